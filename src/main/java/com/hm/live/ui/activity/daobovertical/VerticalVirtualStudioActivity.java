package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo.VirtualStudioActivity;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;

/**
 * The vertical virtual studio that DirectorLayout.VerticalVirtual opens. Its binding names the
 * click handlers and views of VirtualStudioActivity, with the side panel mirrored (drawer on the
 * left, source column on the right), the info text in two lines, a push-info row and a volume
 * lock button. So it is that studio on the vertical layout, its own views standing in for the
 * horizontal ones; the source slots go into a column inside its source area.
 */
public class VerticalVirtualStudioActivity extends VirtualStudioActivity {

    public TextView mInfoText1;
    public TextView mInfoText2;
    public ImageView mLeftPanelHanlde;
    public MultiDirectionSlidingDrawer mLeftSlidingDrawer;
    public View mPushInfoLayout;
    public LinearLayout mRightView;
    public RelativeLayout mSourceLayout;
    public ImageView mVolumeLockBtn;
    public TextView mVolumeLockBtnText;
    public View mVolumeLockLyt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live_vertical_vvs;
    }

    @Override
    protected void initViews() {
        mRightSlidingDrawer = mLeftSlidingDrawer;
        mRightPanelHanlde = mLeftPanelHanlde;
        mLeftView = mRightView;
        mInfoText = mInfoText1;
        mGuideView = findViewById(R.id.guide_view);
        mBadNetLayout = findViewById(R.id.bad_network_layout);
        mLeftLayout = new LinearLayout(this);
        mLeftLayout.setOrientation(LinearLayout.VERTICAL);
        mSourceLayout.addView(mLeftLayout);
        super.initViews();
    }
}

package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.config3.DirectorScene;
import app.scene.SceneConfig;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;

/**
 * The vertical director that DirectorLayout.Vertical and LiveConfig.getVerticalLiveActivity() open.
 * Its binding names the click handlers and views of DirectedLiveActivity3, with the side panel
 * mirrored: the drawer on the left, the source column on the right, the info text in two lines
 * and a push-info row. So it is that director on the vertical layout, its own views standing in
 * for the horizontal ones.
 */
public class VerticalDirectedLiveActivity extends DirectedLiveActivity3 {

    public TextView mInfoText1;
    public TextView mInfoText2;
    public ImageView mLeftPanelHanlde;
    public MultiDirectionSlidingDrawer mLeftSlidingDrawer;
    public View mPushInfoLayout;
    public LinearLayout mRightView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_directed_live_vertical;
    }

    @Override
    public void initViews() {
        mRightSlidingDrawer = mLeftSlidingDrawer;
        mRightPanelHanlde = mLeftPanelHanlde;
        mLeftView = mRightView;
        mInfoText = mInfoText1;
        mGuideView = findViewById(R.id.guide_view);
        mBadNetLayout = findViewById(R.id.bad_network_layout);
        super.initViews();
    }

    // PopSurfaceView2 (the floating window) shows this screen's scenes in its vertical mode list,
    // which holds DirectorScenes: the modes of DirectedLiveActivity3 seen through their mode configs.

    public List<DirectorScene> getDisplayList() {
        List<DirectorScene> scenes = new ArrayList<>();
        List<SceneConfig> modes = getModes();
        if (modes != null) {
            for (SceneConfig mode : modes) {
                if (mode != null && mode.getModeConfig() != null) {
                    scenes.add(mode.getModeConfig());
                }
            }
        }
        return scenes;
    }

    public DirectorScene getCurrentUser() {
        SceneConfig current = getCurrentMode();
        return current != null ? current.getModeConfig() : null;
    }

    /** Selects the mode whose mode config has the scene's key (selectMode); an unknown scene changes nothing. */
    public void switchMode(DirectorScene scene) {
        List<SceneConfig> modes = getModes();
        if (scene == null || modes == null) {
            return;
        }
        for (SceneConfig mode : modes) {
            if (mode != null && mode.getModeConfig() != null && scene.toKey().equals(mode.getModeConfig().toKey())) {
                selectMode(mode);
                return;
            }
        }
    }
}

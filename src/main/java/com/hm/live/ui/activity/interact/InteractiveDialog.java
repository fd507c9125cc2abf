/*
 * Builds a centered, 360 dp wide dialog that offers a resolution choice and three action buttons.
 * All three buttons forward their clicks to one shared listener, so the caller tells them apart by
 * view id. InteractiveDialog_ViewBinding fills radioGroup and btnLayout from the inflated content
 * view. Every show() reads the vipMode flag set by lock(). When locked, the resolution group is
 * hidden and its checked button comes from the stored output resolution; when unlocked, the group
 * is shown and both privilege badges are refreshed, so lock() must come before show() to affect
 * that showing.
 */
package com.hm.live.ui.activity.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import app.live.model.FeatureType;

import app.model3.OutputResolution;

import app.util2.DensityUtils;
import app.util2.VipHelper;

public class InteractiveDialog extends Dialog {
    @BindView(R.id.resolution_radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.dialog_btn_layout)
    View btnLayout;
    /**
     * Only lock() sets this and nothing clears it, so once locked, every later show() takes the
     * locked path.
     */
    boolean vipMode;
    View.OnClickListener clickListener;

    /**
     * These badge views sit inside the btn_send_vip and rb_1080p_vip sub-layouts, which both reuse
     * the ids vip_layout, vip_image and vip_text, so each set is looked up under its own parent
     * view rather than from contentView.
     */
    View vipLayout;
    ImageView vipImage;
    TextView vipText;
    
    View vip1080Layout;
    ImageView vip1080Image;
    TextView vip1080Text;

    public InteractiveDialog(Context context) {
        super(context, R.style.DefaultDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_dialog_interactive, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dp2px(getContext(), 360);

        View v = contentView.findViewById(R.id.btn_send_vip);
        vipLayout = v.findViewById(R.id.vip_layout);
        vipImage = v.findViewById(R.id.vip_image);
        vipText = v.findViewById(R.id.vip_text);
        
        v = contentView.findViewById(R.id.rb_1080p_vip);
        vip1080Layout = v.findViewById(R.id.vip_layout);
        vip1080Image = v.findViewById(R.id.vip_image);
        vip1080Text = v.findViewById(R.id.vip_text);

        // 720p is the default choice until show() overrides it in locked mode.
        radioGroup.check(R.id.rb_720p);
        // Each button checks for null, so clicks made before setClickListener are ignored.
        contentView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        contentView.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        contentView.findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // The width written into lp takes effect only once the attributes are set back on the
        // window.
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public boolean is1080pSelected() {
        return radioGroup.getCheckedRadioButtonId() == R.id.rb_1080p;
    }

    public void lock() {
        vipMode = true;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        btnLayout.setVisibility(View.VISIBLE);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        
        if (vipMode) {
            radioGroup.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            // Locked mode derives the choice from the stored value: a value that maps to degree0
            // checks the 1080p button and any other value checks 720p, so is1080pSelected()
            // reports the stored setting even though the group is hidden.
            OutputResolution res = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
            if (res == OutputResolution.degree0) {
                radioGroup.check(R.id.rb_1080p);
            } else {
                radioGroup.check(R.id.rb_720p);
            }
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            VipHelper.setPrivilegeBadge(vipLayout, vipText, vipImage, FeatureType.TRTC);
            VipHelper.setPrivilegeBadge(vip1080Layout, vip1080Text, vip1080Image, FeatureType.TRTC1080);
        }
    }
}

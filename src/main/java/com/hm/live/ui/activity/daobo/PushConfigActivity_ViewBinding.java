/*
 * Binds PushConfigActivity to its layout: three views fill the codec text, bitrate text and
 * resolution group fields. Nine views get debouncing click listeners that call the matching
 * activity method. unbind undoes each step and throws if it is called twice.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PushConfigActivity_ViewBinding implements Unbinder {
    private PushConfigActivity target;
    /**
     * Each clicked view is kept so that unbind can detach its listener.
     */
    private View view2131298509;
    private View view2131298511;
    private View view2131296904;
    private View view2131296910;
    private View view2131299776;
    private View view2131299725;
    private View view2131298727;
    private View view2131296947;
    private View view2131298231;

    @UiThread
    public PushConfigActivity_ViewBinding(final PushConfigActivity target, View source) {
        this.target = target;
        // Each required view must exist with the right type, or binding throws.
        target.mH265TextView = Utils.findRequiredViewAsType(source, R.id.param_h265_desc, "field 'mH265TextView'", TextView.class);
        target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
        target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
        // The codec row opens the codec menu.
        View view = Utils.findRequiredView(source, R.id.param_h265_item, "method 'clickType'");
        this.view2131298509 = view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely,
        // so a quick double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickType();
            }
        });
        // The bitrate row opens the rate dialog.
        view = Utils.findRequiredView(source, R.id.param_quality_item, "method 'clickRate'");
        this.view2131298511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRate();
            }
        });
        // confirm_btn starts a Horizontal push and confirm_btn_v a Vertical one.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'clickPush'");
        this.view2131296904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPush();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn_v, "method 'clickPushV'");
        this.view2131296910 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPushV();
            }
        });
        // virtual_btn starts Virtual and vertical_virtual_btn starts VerticalVirtual. The second
        // button stays bound even when initViews hides it.
        view = Utils.findRequiredView(source, R.id.virtual_btn, "method 'clickVirLiveBtn'");
        this.view2131299776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickVirLiveBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.vertical_virtual_btn, "method 'clickVerticalVirLiveBtn'");
        this.view2131299725 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickVerticalVirLiveBtn();
            }
        });
        // preview_btn starts V68Horizontal, crop_btn starts Crop and line_btn starts Line6, each
        // through startWithPermissions.
        view = Utils.findRequiredView(source, R.id.preview_btn, "method 'preview'");
        this.view2131298727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.preview();
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_btn, "method 'crop'");
        this.view2131296947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.crop();
            }
        });
        view = Utils.findRequiredView(source, R.id.line_btn, "method 'line6'");
        this.view2131298231 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.line6();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PushConfigActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clears the target first, then the bound fields, then each listener and view
            // reference.
            this.target = null;
            target.mH265TextView = null;
            target.mRateTextView = null;
            target.mResolutionRg = null;
            this.view2131298509.setOnClickListener(null);
            this.view2131298509 = null;
            this.view2131298511.setOnClickListener(null);
            this.view2131298511 = null;
            this.view2131296904.setOnClickListener(null);
            this.view2131296904 = null;
            this.view2131296910.setOnClickListener(null);
            this.view2131296910 = null;
            this.view2131299776.setOnClickListener(null);
            this.view2131299776 = null;
            this.view2131299725.setOnClickListener(null);
            this.view2131299725 = null;
            this.view2131298727.setOnClickListener(null);
            this.view2131298727 = null;
            this.view2131296947.setOnClickListener(null);
            this.view2131296947 = null;
            this.view2131298231.setOnClickListener(null);
            this.view2131298231 = null;
        }
    }
}

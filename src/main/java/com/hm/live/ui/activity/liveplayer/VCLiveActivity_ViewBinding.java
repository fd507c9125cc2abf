/*
 * Binds VCLiveActivity's views from a layout root and wires five click handlers, then clears them
 * all on unbind. The constructor looks up each view by id and stores it on the activity's fields.
 * It keeps its own reference to every view that has a listener, so unbind can detach that
 * listener.
 */
package com.hm.live.ui.activity.liveplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;

public class VCLiveActivity_ViewBinding implements Unbinder {
    private VCLiveActivity target;
    private View container2View;
    private View exitBtnView;
    private View flashlightBtnView;
    private View toggledCamBtnView;
    private View volumeBtnView;

    /**
     * Each required lookup throws IllegalStateException, naming the field or method from its
     * description, when the id is missing or has the wrong type. The layout must therefore contain
     * every one of these ids.
     */
    @UiThread
    public VCLiveActivity_ViewBinding(final VCLiveActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.volume_btn, "field 'mVolumeBtn' and method 'clickAudio'");
        target.mVolumeBtn = view;
        this.volumeBtnView = view;
        // Debouncing listener: after one click, further clicks are dropped until the main thread
        // re-enables them, so a quick double tap calls clickAudio once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudio();
            }
        });
        // Plain lookup with no listener, so no reference is kept for unbind.
        target.mVolumeBlue = Utils.findRequiredView(source, R.id.volume_btn_blue, "field 'mVolumeBlue'");
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        View secondContainer = Utils.findRequiredView(source, R.id.container2, "field 'mContainer2' and method 'clickContainer2'");
        // castView checks that the view already found is a FrameLayout before it is stored.
        target.mContainer2 = Utils.castView(secondContainer, R.id.container2, "field 'mContainer2'", FrameLayout.class);
        this.container2View = secondContainer;
        secondContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContainer2();
            }
        });
        target.mContainerSingle = Utils.findRequiredViewAsType(source, R.id.container_single, "field 'mContainerSingle'", FrameLayout.class);
        target.mFocusView = Utils.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
        View flashlightBtn = Utils.findRequiredView(source, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
        target.mFlashlightBtn = Utils.castView(flashlightBtn, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
        this.flashlightBtnView = flashlightBtn;
        flashlightBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFlashLight();
            }
        });
        View toggledCamBtn = Utils.findRequiredView(source, R.id.cam_change_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
        target.mToggledCamBtn = Utils.castView(toggledCamBtn, R.id.cam_change_btn, "field 'mToggledCamBtn'", ImageView.class);
        this.toggledCamBtnView = toggledCamBtn;
        toggledCamBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickToggledCam();
            }
        });
        target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
        // Only a listener is bound here; the activity has no field for the exit button.
        View exitBtn = Utils.findRequiredView(source, R.id.exit_btn, "method 'onBack'");
        this.exitBtnView = exitBtn;
        exitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    /**
     * Must be called only once: a second call finds target null and throws. Listeners are removed
     * so the views no longer hold the activity after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        VCLiveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mVolumeBtn = null;
        target.mVolumeBlue = null;
        target.mInfoText = null;
        target.mContainerLayout = null;
        target.mContainer = null;
        target.mContainer2 = null;
        target.mContainerSingle = null;
        target.mFocusView = null;
        target.mFlashlightBtn = null;
        target.mToggledCamBtn = null;
        target.mLocalVolume = null;
        this.volumeBtnView.setOnClickListener(null);
        this.volumeBtnView = null;
        this.container2View.setOnClickListener(null);
        this.container2View = null;
        this.flashlightBtnView.setOnClickListener(null);
        this.flashlightBtnView = null;
        this.toggledCamBtnView.setOnClickListener(null);
        this.toggledCamBtnView = null;
        this.exitBtnView.setOnClickListener(null);
        this.exitBtnView = null;
    }
}

/*
 * Connects PhoneLiveActivity to its inflated layout. Each required view is found by id and
 * assigned to the activity's fields. Six views get click listeners that call live, clickAudio,
 * clickFlashLight, clickToggledCam, clickBeauty and onBack. Those six views are kept here so
 * unbind can detach them; unbind nulls the fields and listeners and throws if run twice.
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

public class PhoneLiveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PhoneLiveActivity target;

  /**
   * This field and the five below are held only for listener cleanup in unbind.
   */
  private View liveButtonView;

  private View volumeButtonView;

  private View flashlightButtonView;

  private View toggleCamButtonView;

  private View beautyButtonView;

  private View exitButtonView;

  @UiThread
  public PhoneLiveActivity_ViewBinding(PhoneLiveActivity target, View source) {
    this.target = target;

    View view;
    // live_btn must be a TextView; castView fails with the quoted field description otherwise, as
    // findRequiredView does when the id is missing.
    view = Utils.findRequiredView(source, R.id.live_btn, "field 'mLiveBtn' and method 'live'");
    target.mLiveBtn = Utils.castView(view, R.id.live_btn, "field 'mLiveBtn'", TextView.class);
    liveButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.live();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_btn, "field 'mVolumeBtn' and method 'clickAudio'");
    // Typed as a plain View, so no cast is needed.
    target.mVolumeBtn = view;
    volumeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAudio();
      }
    });
    // This view and the ones up to focus_img are bound as fields only, with no click handling.
    target.mVolumeBlue = Utils.findRequiredView(source, R.id.volume_btn_blue, "field 'mVolumeBlue'");
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mContainerSingle = Utils.findRequiredViewAsType(source, R.id.container_single, "field 'mContainerSingle'", FrameLayout.class);
    target.mFocusView = Utils.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
    view = Utils.findRequiredView(source, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
    target.mFlashlightBtn = Utils.castView(view, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
    flashlightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlashLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.cam_change_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
    target.mToggledCamBtn = Utils.castView(view, R.id.cam_change_btn, "field 'mToggledCamBtn'", ImageView.class);
    toggleCamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToggledCam();
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_btn, "field 'mBeautyBtn' and method 'clickBeauty'");
    target.mBeautyBtn = view;
    beautyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeauty();
      }
    });
    target.mBottomOutView = Utils.findRequiredView(source, R.id.dev_bottom, "field 'mBottomOutView'");
    // Must be the app's VolumeView, or the typed lookup fails.
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
    // exit_btn has no field; only its click is bound, routing to onBack.
    view = Utils.findRequiredView(source, R.id.exit_btn, "method 'onBack'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLiveActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Thirteen fields are nulled, the same thirteen the constructor assigned.
    target.mLiveBtn = null;
    target.mVolumeBtn = null;
    target.mVolumeBlue = null;
    target.mInfoText = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mContainerSingle = null;
    target.mFocusView = null;
    target.mFlashlightBtn = null;
    target.mToggledCamBtn = null;
    target.mBeautyBtn = null;
    target.mBottomOutView = null;
    target.mLocalVolume = null;

    // Listeners are removed from the six stored views so a late click no longer calls the released
    // activity.
    liveButtonView.setOnClickListener(null);
    liveButtonView = null;
    volumeButtonView.setOnClickListener(null);
    volumeButtonView = null;
    flashlightButtonView.setOnClickListener(null);
    flashlightButtonView = null;
    toggleCamButtonView.setOnClickListener(null);
    toggleCamButtonView = null;
    beautyButtonView.setOnClickListener(null);
    beautyButtonView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}

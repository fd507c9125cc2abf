/*
 * Butter Knife binding for ScreenLiveActivity. The constructor looks up each bound view in source,
 * throws if a required view is missing or has the wrong type, stores the views on the activity and
 * wires four click handlers to its methods. unbind reverses all of it, once.
 */
package com.hm.live.ui.activity.liveplayer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;

public class ScreenLiveActivity_ViewBinding implements Unbinder {
  private ScreenLiveActivity target;

  /**
   * Views with click listeners are kept so unbind can detach them.
   */
  private View liveBtnView;

  private View cameraBtnView;

  private View volumeBtnView;

  private View closeBtnView;

  @UiThread
  public ScreenLiveActivity_ViewBinding(final ScreenLiveActivity target, View source) {
    this.target = target;

    View view;
    target.mTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_btn, "field 'mLiveBtn' and method 'live'");
    target.mLiveBtn = Utils.castView(view, R.id.live_btn, "field 'mLiveBtn'", TextView.class);
    liveBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on a later
    // main-thread pass. That is separate from the activity's own checkClickInterval.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.live();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_btn, "field 'mCameraBtn' and method 'clickCamera'");
    target.mCameraBtn = view;
    cameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_btn, "field 'mVolumeBtn' and method 'clickAudio'");
    target.mVolumeBtn = view;
    volumeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAudio();
      }
    });
    // These views only get a field and no click handler.
    target.mVolumeBlue = Utils.findRequiredView(source, R.id.volume_btn_blue, "field 'mVolumeBlue'");
    target.mBottomOutView = Utils.findRequiredView(source, R.id.dev_bottom, "field 'mBottomOutView'");
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
    // close_btn gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'close'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenLiveActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mLiveBtn = null;
    target.mCameraBtn = null;
    target.mVolumeBtn = null;
    target.mVolumeBlue = null;
    target.mBottomOutView = null;
    target.mLocalVolume = null;

    // Removing the listeners stops the views from holding the activity after unbinding.
    liveBtnView.setOnClickListener(null);
    liveBtnView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    volumeBtnView.setOnClickListener(null);
    volumeBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}

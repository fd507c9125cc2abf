/*
 * Connects an InputPhoneSettings screen to its layout with ButterKnife. The constructor looks up
 * three views and stores them in the target's fields, then wires two rows to the target's click
 * methods. Each lookup throws if its id is absent from the source view. unbind reverses all of
 * this and can run only once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputPhoneSettings_ViewBinding implements Unbinder {
  private InputPhoneSettings target;

  /**
   * Kept only so unbind can detach the listener; the same view is also held in the target as
   * mFocusImageCheck.
   */
  private View focusCheckView;

  private View videoShowItemView;

  @UiThread
  public InputPhoneSettings_ViewBinding(final InputPhoneSettings target, View source) {
    this.target = target;

    View view;
    target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.info_resolution_desc, "field 'mResolutionTextView'", TextView.class);
    target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_focus_check, "field 'mFocusImageCheck' and method 'clickFocusCheck'");
    target.mFocusImageCheck = Utils.castView(view, R.id.info_focus_check, "field 'mFocusImageCheck'", ImageView.class);
    focusCheckView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // calls clickFocusCheck once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFocusCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
    videoShowItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoShow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails on the check above instead of
    // touching the views again.
    this.target = null;

    target.mResolutionTextView = null;
    target.mVideoShowDesc = null;
    target.mFocusImageCheck = null;

    focusCheckView.setOnClickListener(null);
    focusCheckView = null;
    videoShowItemView.setOnClickListener(null);
    videoShowItemView = null;
  }
}

/*
 * Binds an InputUsbCamSettings screen to its layout with ButterKnife. Nine views go into the
 * target's fields, and two views get click listeners that call the target's focus toggle and
 * aspect-menu methods. Each required lookup throws if its id is missing. unbind clears every field
 * and listener and may be called only once.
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

public class InputUsbCamSettings_ViewBinding implements Unbinder {
  private InputUsbCamSettings target;

  /**
   * Held only for unbind; the video-show row has no field in the target, only the click handler.
   */
  private View videoShowItemView;

  private View externalFocusCheckView;

  @UiThread
  public InputUsbCamSettings_ViewBinding(final InputUsbCamSettings target, View source) {
    this.target = target;

    View view;
    target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
    // One lookup serves both the field and the listener, so the check view is found once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.info_external_focus_check, "field 'mExternalFocusImageCheck' and method 'clickExternaFocusCheck'");
    target.mExternalFocusImageCheck = Utils.castView(view, R.id.info_external_focus_check, "field 'mExternalFocusImageCheck'", ImageView.class);
    externalFocusCheckView = view;
    // Debounced so that a quick double tap toggles auto focus once; two toggles would leave the
    // stored value unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExternaFocusCheck();
      }
    });
    target.mHueDescTextView = Utils.findRequiredViewAsType(source, R.id.info_hue_desc, "field 'mHueDescTextView'", TextView.class);
    target.mContrastDescTextView = Utils.findRequiredViewAsType(source, R.id.info_contrast_desc, "field 'mContrastDescTextView'", TextView.class);
    target.mSaturationDescTextView = Utils.findRequiredViewAsType(source, R.id.info_saturation_desc, "field 'mSaturationDescTextView'", TextView.class);
    target.mBrightnessDescTextView = Utils.findRequiredViewAsType(source, R.id.info_brightness_desc, "field 'mBrightnessDescTextView'", TextView.class);
    target.mGammaDescTextView = Utils.findRequiredViewAsType(source, R.id.info_gamma_desc, "field 'mGammaDescTextView'", TextView.class);
    target.mWhiteDescTextView = Utils.findRequiredViewAsType(source, R.id.info_white_blance_desc, "field 'mWhiteDescTextView'", TextView.class);
    target.mExternalResolutionTextView = Utils.findRequiredViewAsType(source, R.id.info_external_resolution_desc, "field 'mExternalResolutionTextView'", TextView.class);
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
    InputUsbCamSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated call hits the IllegalStateException
    // above.
    this.target = null;

    target.mVideoShowDesc = null;
    target.mExternalFocusImageCheck = null;
    target.mHueDescTextView = null;
    target.mContrastDescTextView = null;
    target.mSaturationDescTextView = null;
    target.mBrightnessDescTextView = null;
    target.mGammaDescTextView = null;
    target.mWhiteDescTextView = null;
    target.mExternalResolutionTextView = null;

    // Listeners are removed as well as references, so a click on a retained view cannot reach a
    // released activity.
    externalFocusCheckView.setOnClickListener(null);
    externalFocusCheckView = null;
    videoShowItemView.setOnClickListener(null);
    videoShowItemView = null;
  }
}

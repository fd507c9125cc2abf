/*
 * ButterKnife binding that looks up the two required status TextViews by id and assigns them to
 * InfoDeviceActivity's fields, throwing if either is missing. unbind nulls those fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InfoDeviceActivity_ViewBinding implements Unbinder {
  private InfoDeviceActivity target;

  @UiThread
  public InfoDeviceActivity_ViewBinding(InfoDeviceActivity target, View source) {
    this.target = target;

    target.mCodeDeviceTextView = Utils.findRequiredViewAsType(source, R.id.info_code_desc, "field 'mCodeDeviceTextView'", TextView.class);
    target.mUsbCamTextView = Utils.findRequiredViewAsType(source, R.id.info_usbcam_desc, "field 'mUsbCamTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeDeviceTextView = null;
    target.mUsbCamTextView = null;
  }
}

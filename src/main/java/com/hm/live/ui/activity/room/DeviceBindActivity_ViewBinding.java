/*
 * Connects DeviceBindActivity's annotated view fields to the views in its layout by id, and
 * releases them again. The constructor looks up each required view, checks it against its expected
 * type and assigns it to the activity. unbind nulls those fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DeviceBindActivity_ViewBinding implements Unbinder {
  private DeviceBindActivity target;

  @UiThread
  public DeviceBindActivity_ViewBinding(DeviceBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, quoting the
    // field name in the message.
    target.mAccountTextView = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'mAccountTextView'", TextView.class);
    target.mSnTextView = Utils.findRequiredViewAsType(source, R.id.text_sn, "field 'mSnTextView'", TextView.class);
    target.mCouponTextView = Utils.findRequiredViewAsType(source, R.id.text_coupon, "field 'mCouponTextView'", TextView.class);
    target.mDevBndTipTextView = Utils.findRequiredViewAsType(source, R.id.text_dev_bind_tip, "field 'mDevBndTipTextView'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.bind_btn, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail fast instead of touching the
    // activity again.
    this.target = null;

    target.mAccountTextView = null;
    target.mSnTextView = null;
    target.mCouponTextView = null;
    target.mDevBndTipTextView = null;
    target.mButton = null;
  }
}

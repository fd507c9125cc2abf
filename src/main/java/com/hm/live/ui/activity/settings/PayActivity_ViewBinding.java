/*
 * Finds the payment screen's views inside a given root view and stores them in the activity's
 * fields, then clears those fields again on unbind. The constructor must run first. unbind may run
 * only once: a second call finds target already null and throws.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings have been cleared.
   */
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is absent from source, so the layout must
    // contain all eleven ids. The typed lookups also cast to the stated view class.
    target.mPayLayout = Utils.findRequiredView(source, R.id.layout_pay, "field 'mPayLayout'");
    target.mCompleteLayout = Utils.findRequiredView(source, R.id.layout_complete, "field 'mCompleteLayout'");
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
    target.mTipsTextView = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTipsTextView'", TextView.class);
    target.mTips2TextView = Utils.findRequiredViewAsType(source, R.id.text_tips2, "field 'mTips2TextView'", TextView.class);
    target.mRefreshView = Utils.findRequiredView(source, R.id.icon_refresh, "field 'mRefreshView'");
    target.mLoadding = Utils.findRequiredView(source, R.id.loadding, "field 'mLoadding'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mWXPay = Utils.findRequiredView(source, R.id.wx_pay, "field 'mWXPay'");
    target.mResultTextView = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'mResultTextView'", TextView.class);
    target.mResultPayTextView = Utils.findRequiredViewAsType(source, R.id.text_pay, "field 'mResultPayTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.mPayLayout = null;
    target.mCompleteLayout = null;
    target.mNameTextView = null;
    target.mTipsTextView = null;
    target.mTips2TextView = null;
    target.mRefreshView = null;
    target.mLoadding = null;
    target.mImageView = null;
    target.mWXPay = null;
    target.mResultTextView = null;
    target.mResultPayTextView = null;
  }
}

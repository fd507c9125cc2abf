/*
 * Connects SyLoginActivity's three text fields and code button to the inflated layout and sends
 * code and login button clicks to clickCode and clickGet. The views given listeners are held here
 * so unbind can detach them; unbind also nulls the activity's fields and can succeed only once.
 */
package com.hm.live.ui.activity.sy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SyLoginActivity_ViewBinding implements Unbinder {
  private SyLoginActivity target;

  private View viewVcodeBtn;

  private View viewLoginBtn;

  @UiThread
  public SyLoginActivity_ViewBinding(final SyLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEditText'", EditText.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mEditText'", EditText.class);
    target.mVcodeEditText = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVcodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVcodeBtn' and method 'clickCode'");
    target.mVcodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVcodeBtn'", Button.class);
    viewVcodeBtn = view;
    // Debounced clicks; clickCode adds its own checkClickInterval gate on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    // The login button has no activity field; viewLoginBtn is the only reference kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'clickGet'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyLoginActivity target = this.target;
    // Because target is nulled right after this check, any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mEditText = null;
    target.mVcodeEditText = null;
    target.mVcodeBtn = null;

    viewVcodeBtn.setOnClickListener(null);
    viewVcodeBtn = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}

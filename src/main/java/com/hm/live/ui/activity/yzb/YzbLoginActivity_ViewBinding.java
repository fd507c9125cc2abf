/*
 * Connects the login layout to YzbLoginActivity. It assigns the two EditTexts and the code button
 * to the activity's fields. It routes clicks on the code, login and QR buttons to clickCode,
 * clickGet and qrlogin. The clicked views are kept in fields so unbind can detach their listeners
 * while clearing the fields, and a second unbind throws.
 */
package com.hm.live.ui.activity.yzb;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class YzbLoginActivity_ViewBinding implements Unbinder {
  private YzbLoginActivity target;

  private View vcodeButtonView;

  private View loginButtonView;

  private View qrLoginButtonView;

  @UiThread
  public YzbLoginActivity_ViewBinding(final YzbLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEditText'", EditText.class);
    target.mVcodeEditText = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVcodeEditText'", EditText.class);
    // vcode_btn serves as both the mVcodeBtn field and the clickCode trigger, so it is looked up
    // once and then cast to Button.
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVcodeBtn' and method 'clickCode'");
    target.mVcodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVcodeBtn'", Button.class);
    vcodeButtonView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession. This comes
    // on top of the activity's own checkClickInterval in clickCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCode();
      }
    });
    // login_btn and qr_login_btn bind only methods, so just the view reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'clickGet'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGet();
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_login_btn, "method 'qrlogin'");
    qrLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qrlogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YzbLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mVcodeEditText = null;
    target.mVcodeBtn = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity after unbinding.
    vcodeButtonView.setOnClickListener(null);
    vcodeButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    qrLoginButtonView.setOnClickListener(null);
    qrLoginButtonView = null;
  }
}

/*
 * Connects LoginActivity to its layout. The constructor looks up each view in source by id, stores
 * it in the activity's fields, and attaches debounced click listeners that call the matching
 * activity method. Views that receive clicks are also kept in this object's own fields, so unbind
 * can detach their listeners after it nulls the activity's fields. The constructor must run before
 * the activity uses those fields. unbind may run only once, and a second call throws.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still reach the view and remove its
   * listener after the activity's field is cleared.
   */
  private View viewAccountBtn;

  private View viewSmsBtn;

  private View viewVCodeBtn;

  private View viewLoginBtn;

  private View viewRegisterBtn;

  private View viewForgetBtn;

  private View viewLoginWechat;

  private View viewLoginKwai;

  /**
   * Runs on the UI thread. Each required lookup throws when source has no view with the id, and
   * the quoted text names the field or method in that error.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Also casts to EditText, and fails if the layout declares a different view type for this id.
    target.mAccountEdt = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdt'", EditText.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPwdEdt'", EditText.class);
    target.mSmsLayout = Utils.findRequiredView(source, R.id.sms_layout, "field 'mSmsLayout'");
    View view;
    // One lookup serves both the field and the click handler; mAccountBtn is a plain View, so it
    // needs no cast.
    view = Utils.findRequiredView(source, R.id.account_btn, "field 'mAccountBtn' and method 'changeAccout'");
    target.mAccountBtn = view;
    viewAccountBtn = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAccout();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_btn, "field 'mSmsBtn' and method 'changeSms'");
    target.mSmsBtn = view;
    viewSmsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSms();
      }
    });
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVCodeBtn' and method 'vcode'");
    // castView narrows the view already found to Button, while viewVCodeBtn keeps the same object
    // as a plain View for unbinding.
    target.mVCodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVCodeBtn'", Button.class);
    viewVCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mButton' and method 'login'");
    target.mButton = Utils.castView(view, R.id.login_btn, "field 'mButton'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterButton' and method 'register'");
    target.mRegisterButton = Utils.castView(view, R.id.register_btn, "field 'mRegisterButton'", Button.class);
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_btn, "field 'mForgetButton' and method 'forgetPwd'");
    target.mForgetButton = Utils.castView(view, R.id.forget_btn, "field 'mForgetButton'", Button.class);
    viewForgetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPwd();
      }
    });
    target.mProtocolLayout = Utils.findRequiredView(source, R.id.user_protocol_lyt, "field 'mProtocolLayout'");
    target.mProtocolCheck = Utils.findRequiredViewAsType(source, R.id.user_protocol_check, "field 'mProtocolCheck'", CheckBox.class);
    target.mUserProtocolText = Utils.findRequiredViewAsType(source, R.id.user_protocol_text, "field 'mUserProtocolText'", TextView.class);
    // These two views get click handlers only and have no activity field, so the reference held in
    // this object is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'wechat'");
    viewLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_kwai, "method 'kwai'");
    viewLoginKwai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.kwai();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a repeated unbind fails fast with
    // IllegalStateException instead of working on released views.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer references the view tree once it
    // is unbound.
    target.mAccountEdt = null;
    target.mPwdEdt = null;
    target.mSmsLayout = null;
    target.mAccountBtn = null;
    target.mSmsBtn = null;
    target.mCodeEditText = null;
    target.mVCodeBtn = null;
    target.mButton = null;
    target.mRegisterButton = null;
    target.mForgetButton = null;
    target.mProtocolLayout = null;
    target.mProtocolCheck = null;
    target.mUserProtocolText = null;

    // Removing each listener drops the anonymous class that captured the activity, and then the
    // held view reference is cleared.
    viewAccountBtn.setOnClickListener(null);
    viewAccountBtn = null;
    viewSmsBtn.setOnClickListener(null);
    viewSmsBtn = null;
    viewVCodeBtn.setOnClickListener(null);
    viewVCodeBtn = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewForgetBtn.setOnClickListener(null);
    viewForgetBtn = null;
    viewLoginWechat.setOnClickListener(null);
    viewLoginWechat = null;
    viewLoginKwai.setOnClickListener(null);
    viewLoginKwai = null;
  }
}

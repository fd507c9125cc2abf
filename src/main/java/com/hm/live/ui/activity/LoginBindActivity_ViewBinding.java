/*
 * Connects LoginBindActivity to its layout. The constructor finds the two text fields and two
 * buttons in source, casts each one, and routes the buttons' debounced clicks to clickBtn and
 * clickVCode. unbind clears the activity's fields, detaches both listeners, and throws if called
 * again.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LoginBindActivity_ViewBinding implements Unbinder {
  private LoginBindActivity target;

  /**
   * Kept so that unbind can detach the listener after the activity's mButton is nulled.
   */
  private View viewSetBtn;

  private View viewVCodeBtn;

  @UiThread
  public LoginBindActivity_ViewBinding(LoginBindActivity target, View source) {
    this.target = target;

    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
    target.mVCodeEdit = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVCodeEdit'", EditText.class);
    View view;
    // The lookup throws if source lacks the id, and castView then fails if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickBtn'");
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    viewSetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVCodeBtn' and method 'clickVCode'");
    target.mVCodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVCodeBtn'", Button.class);
    viewVCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginBindActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than touch the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mVCodeEdit = null;
    target.mButton = null;
    target.mVCodeBtn = null;

    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
    viewVCodeBtn.setOnClickListener(null);
    viewVCodeBtn = null;
  }
}

/*
 * Connects UnRegisterPhoneActivity to its layout. The constructor finds each required view by id,
 * stores the account text, code input and code button in the activity's fields, and wires
 * debouncing click listeners for vcode_btn and set_btn. unbind() undoes this once by clearing the
 * fields and listeners.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class UnRegisterPhoneActivity_ViewBinding implements Unbinder {
  private UnRegisterPhoneActivity target;

  private View viewVCodeBtn;

  private View viewSetBtn;

  @UiThread
  public UnRegisterPhoneActivity_ViewBinding(final UnRegisterPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", TextView.class);
    target.mVCodeEdit = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVCodeEdit'", EditText.class);
    // vcode_btn is both a field and a click target, so one lookup feeds both the cast and the
    // listener. set_btn only gets a listener.
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVCodeBtn' and method 'clickVCode'");
    target.mVCodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVCodeBtn'", Button.class);
    viewVCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickBtn'");
    viewSetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnRegisterPhoneActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mVCodeEdit = null;
    target.mVCodeBtn = null;

    // Listeners are removed so these views no longer reach the activity through their click
    // handlers.
    viewVCodeBtn.setOnClickListener(null);
    viewVCodeBtn = null;
    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
  }
}

/*
 * Wires RegisterMailActivity's annotated fields to views found in the given root and routes clicks
 * on the register button to clickBtn. Each lookup requires its view and casts it to the field's
 * type. unbind reverses the work: it clears every field, removes the click listener and can run
 * only once.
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

public class RegisterMailActivity_ViewBinding implements Unbinder {
  private RegisterMailActivity target;

  private View registerBtnView;

  @UiThread
  public RegisterMailActivity_ViewBinding(final RegisterMailActivity target, View source) {
    this.target = target;

    View view;
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    // One lookup serves both the mButton field and the click handler, so the same view is kept in
    // registerBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mButton' and method 'clickBtn'");
    target.mButton = Utils.castView(view, R.id.register_btn, "field 'mButton'", Button.class);
    registerBtnView = view;
    // The debouncing listener filters out rapid repeated clicks before calling clickBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
    target.mProtocolView = Utils.findRequiredView(source, R.id.user_protocol_lyt, "field 'mProtocolView'");
    target.mUserProtocolText = Utils.findRequiredViewAsType(source, R.id.user_protocol_text, "field 'mUserProtocolText'", TextView.class);
    target.mProtocolCheck = Utils.findRequiredViewAsType(source, R.id.user_protocol_check, "field 'mProtocolCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterMailActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mPasswordEdit = null;
    target.mButton = null;
    target.mProtocolView = null;
    target.mUserProtocolText = null;
    target.mProtocolCheck = null;

    // Detaching the listener drops its reference to target, so the activity is no longer reachable
    // through the button.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}

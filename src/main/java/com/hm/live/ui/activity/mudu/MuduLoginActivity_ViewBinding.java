/*
 * Wires a login screen's two text fields and its login button to the activity. The constructor
 * looks up each view by id and stores it on the target, and a click on the button calls the
 * target's clickGet. unbind reverses this once; calling it a second time throws.
 */
package com.hm.live.ui.activity.mudu;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MuduLoginActivity_ViewBinding implements Unbinder {
  private MuduLoginActivity target;

  /**
   * Kept so unbind can detach the click listener, which holds a reference to the activity.
   */
  private View loginButton;

  @UiThread
  public MuduLoginActivity_ViewBinding(final MuduLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEditText'", EditText.class);
    target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'mPwdEditText'", EditText.class);
    // Throws if the layout has no view with this id; the quoted text names the member in that
    // error.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'clickGet'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickGet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MuduLoginActivity target = this.target;
    // A second unbind hits this check because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mPwdEditText = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}

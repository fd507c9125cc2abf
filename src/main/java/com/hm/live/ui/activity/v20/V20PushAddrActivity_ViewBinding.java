/*
 * Binds the push-address screen's views into V20PushAddrActivity and routes clicks on eight views
 * to its handler methods, then undoes both in unbind. The constructor looks up each id under the
 * given root view, writes the result straight into the activity's fields, and keeps a private
 * reference to every clickable view. unbind later uses those references to detach the listeners.
 * The constructor must run first, and unbind may run only once, because a second call throws.
 */
package com.hm.live.ui.activity.v20;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.TextViewNotLongClick;

public class V20PushAddrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is the marker that the bindings are released, so a second
   * unbind throws.
   */
  private V20PushAddrActivity activity;

  /**
   * Each clickable view is kept here only so unbind can remove its listener. Confirm, confirm2 and
   * the address-code button have no activity field, so these fields are their only references.
   */
  private View userPwdCheckView;

  private View addrMoreView;

  private View addrCancelView;

  private View addrQrCodeView;

  private View addrBtnView;

  private View confirmView;

  private View confirm2View;

  private View addrCodeView;

  /**
   * Runs on the main thread. Each lookup throws IllegalStateException when its id is missing under
   * view, and the quoted description names the field or method involved. Fields assigned before a
   * failing lookup stay set on the activity.
   */
  @UiThread
  public V20PushAddrActivity_ViewBinding(V20PushAddrActivity activity, View view) {
    this.activity = activity;

    activity.mExampleText = Utils.findRequiredViewAsType(view, R.id.addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
    activity.mEditText = Utils.findRequiredViewAsType(view, R.id.addr_edit, "field 'mEditText'", EditText.class);
    activity.mUserCheckBox = Utils.findRequiredViewAsType(view, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
    activity.mUserLyt = Utils.findRequiredView(view, R.id.user_lyt, "field 'mUserLyt'");
    activity.mUserNameEditText = Utils.findRequiredViewAsType(view, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
    activity.mUserPwdEditText = Utils.findRequiredViewAsType(view, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
    // This view backs both a click method and an ImageView field. It is found once as a plain View
    // for the listener, and castView then throws if the layout gives it another type.
    View userPwdCheck = Utils.findRequiredView(view, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
    activity.mUserPwdCheck = Utils.castView(userPwdCheck, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
    userPwdCheckView = userPwdCheck;
    // The listener captures the constructor parameter activity, not the field, so only removing
    // the listener releases it. DebouncingOnClickListener drops a click that arrives before the
    // main thread re-enables clicking, so a double tap calls checkUserPwd once.
    userPwdCheck.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.checkUserPwd();
      }
    });
    View addrMore = Utils.findRequiredView(view, R.id.addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
    activity.mAddrMoreBtn = addrMore;
    addrMoreView = addrMore;
    addrMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAddrMore();
      }
    });
    View addrCancel = Utils.findRequiredView(view, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
    activity.mAddrCancelBtn = addrCancel;
    addrCancelView = addrCancel;
    addrCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.cancelAddr();
      }
    });
    View addrQrCode = Utils.findRequiredView(view, R.id.addr_qrcode_btn, "field 'mAddrQrCodeBtn' and method 'clickQrCode'");
    activity.mAddrQrCodeBtn = addrQrCode;
    addrQrCodeView = addrQrCode;
    addrQrCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickQrCode();
      }
    });
    View addrBtn = Utils.findRequiredView(view, R.id.addr_my_btn, "field 'mAddrBtn' and method 'clickAddrBtn'");
    activity.mAddrBtn = addrBtn;
    addrBtnView = addrBtn;
    addrBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAddrBtn();
      }
    });
    View confirm = Utils.findRequiredView(view, R.id.btn_confirm, "method 'confirm'");
    confirmView = confirm;
    confirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.confirm();
      }
    });
    View confirm2 = Utils.findRequiredView(view, R.id.btn_confirm2, "method 'confirm2'");
    confirm2View = confirm2;
    confirm2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.confirm2();
      }
    });
    View addrCode = Utils.findRequiredView(view, R.id.addr_code_btn, "method 'clickAddrCodeBtn'");
    addrCodeView = addrCode;
    addrCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAddrCodeBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before any clearing, so a repeated call fails the null check instead of
    // touching released views.
    V20PushAddrActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling the view fields stops the activity from keeping the view tree reachable; code that
    // reads them afterwards gets null.
    target.mExampleText = null;
    target.mEditText = null;
    target.mUserCheckBox = null;
    target.mUserLyt = null;
    target.mUserNameEditText = null;
    target.mUserPwdEditText = null;
    target.mUserPwdCheck = null;
    target.mAddrMoreBtn = null;
    target.mAddrCancelBtn = null;
    target.mAddrQrCodeBtn = null;
    target.mAddrBtn = null;

    // Removing each listener breaks the chain from view to listener to activity that the
    // constructor created.
    userPwdCheckView.setOnClickListener(null);
    userPwdCheckView = null;
    addrMoreView.setOnClickListener(null);
    addrMoreView = null;
    addrCancelView.setOnClickListener(null);
    addrCancelView = null;
    addrQrCodeView.setOnClickListener(null);
    addrQrCodeView = null;
    addrBtnView.setOnClickListener(null);
    addrBtnView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    confirm2View.setOnClickListener(null);
    confirm2View = null;
    addrCodeView.setOnClickListener(null);
    addrCodeView = null;
  }
}

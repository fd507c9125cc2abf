/*
 * Connects PAddrActivity's view fields and click handlers to the views under a given root view,
 * and later detaches them. The constructor finds each view by resource id, casts it to the type of
 * the matching activity field and stores it on the activity. For clickable views it also keeps its
 * own reference and installs a debouncing listener that forwards to an activity method. unbind()
 * must be called exactly once after construction: it nulls the activity fields and removes the
 * listeners so the views no longer reach the activity.
 */
package com.hm.live.ui.activity.plive;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.TextViewNotLongClick;

public class PAddrActivity_ViewBinding implements Unbinder {
  private PAddrActivity activity;
  /**
   * Clickable views are held here only so unbind() can remove their listeners; the last three have
   * no matching activity field, so these are their only references.
   */
  private View infoBtnView;
  private View userPwdCheckView;
  private View addrMoreBtnView;
  private View addrCancelBtnView;
  private View r4View;
  private View warnView;
  private View addrCodeBtnView;
  private View confirmBtnView;
  private View scanBtnView;

  /**
   * Must run on the main thread. Every lookup is required: if an id is missing under bottomView,
   * or a view's type differs from its field's, the ButterKnife helper throws IllegalStateException
   * quoting the description string, and the fields bound before it stay assigned.
   */
  @UiThread
  public PAddrActivity_ViewBinding(PAddrActivity activity, View bottomView) {
    this.activity = activity;
    activity.mRateTextView = Utils.findRequiredViewAsType(bottomView, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    activity.mResolutionRg = Utils.findRequiredViewAsType(bottomView, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    activity.mORg = Utils.findRequiredViewAsType(bottomView, R.id.orientation_rg, "field 'mORg'", RadioGroup.class);
    activity.mExampleText = Utils.findRequiredViewAsType(bottomView, R.id.addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
    activity.mDescText = Utils.findRequiredViewAsType(bottomView, R.id.desc_text, "field 'mDescText'", TextViewNotLongClick.class);
    activity.mDescText1 = Utils.findRequiredViewAsType(bottomView, R.id.addr_desc1, "field 'mDescText1'", TextViewNotLongClick.class);
    // For a view that is both a field and a click target, one lookup feeds the cast field, the
    // stored reference and the listener, so all three point at the same View instance.
    View view = Utils.findRequiredView(bottomView, R.id.info_btn, "field 'mInfoBtn' and method 'clickInfoBtn'");
    activity.mInfoBtn = Utils.castView(view, R.id.info_btn, "field 'mInfoBtn'", TextView.class);
    infoBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's debounce
    // has been reset on the main thread, so a rapid second tap does not call clickInfoBtn again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickInfoBtn();
      }
    });
    activity.mEditText = Utils.findRequiredViewAsType(bottomView, R.id.addr_edit, "field 'mEditText'", EditText.class);
    activity.mUserCheckBox = Utils.findRequiredViewAsType(bottomView, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
    // mUserLyt is typed as plain View, so no cast is done or checked.
    activity.mUserLyt = Utils.findRequiredView(bottomView, R.id.user_lyt, "field 'mUserLyt'");
    activity.mUserNameEditText = Utils.findRequiredViewAsType(bottomView, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
    activity.mUserPwdEditText = Utils.findRequiredViewAsType(bottomView, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
    view = Utils.findRequiredView(bottomView, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
    activity.mUserPwdCheck = Utils.castView(view, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
    userPwdCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.checkUserPwd();
      }
    });
    // mAddrMoreBtn is typed as View, so the found view is stored without castView.
    view = Utils.findRequiredView(bottomView, R.id.addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
    activity.mAddrMoreBtn = view;
    addrMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAddrMore();
      }
    });
    view = Utils.findRequiredView(bottomView, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
    activity.mAddrCancelBtn = view;
    addrCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.cancelAddr();
      }
    });
    view = Utils.findRequiredView(bottomView, R.id.r4_tag, "field 'mR4View' and method 'clickWarn'");
    activity.mR4View = view;
    r4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickWarn();
      }
    });
    view = Utils.findRequiredView(bottomView, R.id.warn_view, "field 'mWarnView' and method 'clickR4Warn'");
    activity.mWarnView = view;
    warnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickR4Warn();
      }
    });
    activity.pushAddrTextView = Utils.findRequiredViewAsType(bottomView, R.id.push_addr_tips, "field 'pushAddrTextView'", TextView.class);
    // Bound only for its click; no activity field receives this view.
    view = Utils.findRequiredView(bottomView, R.id.addr_code_btn, "method 'clickAddrCodeBtn'");
    addrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAddrCodeBtn();
      }
    });
    view = Utils.findRequiredView(bottomView, R.id.confirm_btn, "method 'clickPush'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPush();
      }
    });
    view = Utils.findRequiredView(bottomView, R.id.scan_btn, "method 'clickScan'");
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickScan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and then clearing activity first makes a second unbind() fail the null check instead
    // of touching the views again.
    PAddrActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.mRateTextView = null;
    target.mResolutionRg = null;
    target.mORg = null;
    target.mExampleText = null;
    target.mDescText = null;
    target.mDescText1 = null;
    target.mInfoBtn = null;
    target.mEditText = null;
    target.mUserCheckBox = null;
    target.mUserLyt = null;
    target.mUserNameEditText = null;
    target.mUserPwdEditText = null;
    target.mUserPwdCheck = null;
    target.mAddrMoreBtn = null;
    target.mAddrCancelBtn = null;
    target.mR4View = null;
    target.mWarnView = null;
    target.pushAddrTextView = null;

    // Each anonymous listener captures the activity, so leaving it set would keep the activity
    // reachable from any view that outlives it; the view is then dropped from this binding as
    // well.
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    userPwdCheckView.setOnClickListener(null);
    userPwdCheckView = null;
    addrMoreBtnView.setOnClickListener(null);
    addrMoreBtnView = null;
    addrCancelBtnView.setOnClickListener(null);
    addrCancelBtnView = null;
    r4View.setOnClickListener(null);
    r4View = null;
    warnView.setOnClickListener(null);
    warnView = null;
    addrCodeBtnView.setOnClickListener(null);
    addrCodeBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
  }
}

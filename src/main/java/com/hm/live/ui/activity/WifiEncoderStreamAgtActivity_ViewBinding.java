/*
 * Binds the RTMP settings layout into a WifiEncoderStreamAgtActivity. The constructor finds each
 * required view under source and assigns it to the activity's fields. It attaches debounced click
 * listeners that call cancel, checkUserPwd, scan and set. The four clickable views are also kept
 * here so that unbind can detach their listeners. unbind clears everything and throws if it is
 * called a second time.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class WifiEncoderStreamAgtActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null. A null value means the binding is already released.
   */
  private WifiEncoderStreamAgtActivity target;

  private View viewCancel;

  private View viewSet;

  private View viewScan;

  private View viewUserPwdCheck;

  @UiThread
  public WifiEncoderStreamAgtActivity_ViewBinding(WifiEncoderStreamAgtActivity target,
      View source) {
    this.target = target;

    target.mRtmpCheck = Utils.findRequiredViewAsType(source, R.id.imgcheck_rtmp, "field 'mRtmpCheck'", CheckBox.class);
    target.mRtmpTextView = Utils.findRequiredViewAsType(source, R.id.text_rtmp, "field 'mRtmpTextView'", TextView.class);
    View view;
    // rtmp_cancel_btn is both a field and the target of cancel. The same view fills both, stored
    // without a cast because the field is a plain View.
    view = Utils.findRequiredView(source, R.id.rtmp_cancel_btn, "field 'mCancelBtn' and method 'cancel'");
    target.mCancelBtn = view;
    viewCancel = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.rtmp_edit, "field 'mEditText'", EditText.class);
    target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
    target.mUserLyt = Utils.findRequiredView(source, R.id.user_lyt, "field 'mUserLyt'");
    target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
    target.mUserPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
    // The eye icon is cast to ImageView for the field, and the cast throws if the layout gives
    // this id another type.
    view = Utils.findRequiredView(source, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
    target.mUserPwdCheck = Utils.castView(view, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
    viewUserPwdCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUserPwd();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    // scan_btn and set_btn have no activity fields; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'scan'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
    viewSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiEncoderStreamAgtActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRtmpCheck = null;
    target.mRtmpTextView = null;
    target.mCancelBtn = null;
    target.mEditText = null;
    target.mUserCheckBox = null;
    target.mUserLyt = null;
    target.mUserNameEditText = null;
    target.mUserPwdEditText = null;
    target.mUserPwdCheck = null;
    target.mEmptyLayout = null;
    target.mContentView = null;

    // The listeners are detached so that the views no longer hold the activity through the
    // anonymous listeners.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewUserPwdCheck.setOnClickListener(null);
    viewUserPwdCheck = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSet.setOnClickListener(null);
    viewSet = null;
  }
}

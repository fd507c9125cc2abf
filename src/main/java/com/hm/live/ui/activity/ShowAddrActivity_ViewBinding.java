/*
 * Connects the views of a ShowAddrActivity layout to the activity's fields and click handlers, and
 * later removes those links. The constructor looks up each view by resource ID in the given root
 * view, casts it to the field's type and stores it on the activity. For clickable views it also
 * installs a debouncing listener that forwards to a no-argument method on the activity. It keeps
 * its own reference to each clickable view so that unbind can later detach those listeners. The
 * constructor must run on the UI thread after the layout is inflated, and unbind may be called at
 * most once afterwards.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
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

/**
 * Implements Unbinder so the owner can hold this object and call unbind when the activity's views
 * should be released.
 */
public class ShowAddrActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private ShowAddrActivity target;

  /**
   * Each view below that has a click listener is kept here, including views with no matching
   * activity field, because unbind needs them to remove the listeners it installed.
   */
  private View confirmBtnView;
  private View confirmBtnVerticalView;
  private View recordModeBtnView;
  private View infoBtnView;
  private View userPwdCheckView;
  private View scanBtnView;
  private View addrMoreBtnView;
  private View addrCancelBtnView;
  private View addrQrCodeBtnView;
  private View userPwdCheck2View;
  private View scanBtn2View;
  private View addrQrCodeBtn2View;
  private View addrMoreBtn2View;
  private View addrCancelBtn2View;
  private View roomAddrMoreBtnView;
  private View roomScanBtnView;
  private View r4TagView;
  private View warnView;
  private View itemWarnView;
  private View virtualBtn2View;
  private View virtualBtnView;
  private View verticalVirtualBtnView;
  private View addrCodeBtnView;
  private View addrCodeBtn2View;

  /**
   * Binds every field and listener in one pass, so source must be the inflated root containing all
   * the IDs used below. Any lookup that fails throws. A layout missing one ID, or holding a view
   * of another type under it, stops binding at that point, with the earlier fields and listeners
   * already set.
   */
  @UiThread
  public ShowAddrActivity_ViewBinding(ShowAddrActivity target, View source) {
    this.target = target;

    // Reused temporary that holds the most recently found clickable view while its field, retained
    // copy and listener are set.
    View view;
    // findRequiredViewAsType combines the lookup and the cast. The quoted text only names the
    // field in the exception message if the ID is absent or the view has a different class.
    target.pushAddrTextView = Utils.findRequiredViewAsType(source, R.id.push_addr_tips, "field 'pushAddrTextView'", TextView.class);
    target.mZoneTextView = Utils.findRequiredViewAsType(source, R.id.zone_desc, "field 'mZoneTextView'", TextView.class);
    target.mZoneImageView = Utils.findRequiredViewAsType(source, R.id.zone_image, "field 'mZoneImageView'", ImageView.class);
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.param_resolution_desc, "field 'mResolutionTextView'", TextView.class);
    target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    // For views that are both fields and click targets, the lookup and the cast are split. The
    // uncast view is needed for setOnClickListener and the retained copy, while castView yields
    // the typed field, here a Button.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mPushBtn' and method 'clickPush'");
    target.mPushBtn = Utils.castView(view, R.id.confirm_btn, "field 'mPushBtn'", Button.class);
    confirmBtnView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click from any
    // debounced listener is still pending, and re-enables clicks on the next main-thread pass. So
    // a fast double tap, even across two of these views, calls only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, not the field, so the activity
        // stays reachable through the view until unbind clears the listener.
        target.clickPush();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn_v, "field 'mPushBtnV' and method 'clickPushVertical'");
    target.mPushBtnV = Utils.castView(view, R.id.confirm_btn_v, "field 'mPushBtnV'", Button.class);
    confirmBtnVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPushVertical();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_mode_btn, "field 'mModeBtn' and method 'clickRecordMode'");
    // No cast here: the field takes the plain View, so any view type under record_mode_btn is
    // accepted.
    target.mModeBtn = view;
    recordModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordMode();
      }
    });
    // findRequiredViewAsType checks the found view against TextViewNotLongClick, so a plain
    // TextView under these IDs would make binding throw.
    target.mExampleText = Utils.findRequiredViewAsType(source, R.id.addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescText'", TextViewNotLongClick.class);
    target.mDescText1 = Utils.findRequiredViewAsType(source, R.id.addr_desc1, "field 'mDescText1'", TextViewNotLongClick.class);
    view = Utils.findRequiredView(source, R.id.info_btn, "field 'mInfoBtn' and method 'clickInfoBtn'");
    target.mInfoBtn = Utils.castView(view, R.id.info_btn, "field 'mInfoBtn'", TextView.class);
    infoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfoBtn();
      }
    });
    target.mAddrTitle = Utils.findRequiredViewAsType(source, R.id.addr_title, "field 'mAddrTitle'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mEditText'", EditText.class);
    target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
    // Layout containers like this one are bound as plain Views and get no listener.
    target.mUserLyt = Utils.findRequiredView(source, R.id.user_lyt, "field 'mUserLyt'");
    target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
    target.mUserPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
    target.mUserPwdCheck = Utils.castView(view, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
    userPwdCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUserPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanBtn' and method 'clickScan'");
    target.mScanBtn = view;
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
    target.mAddrMoreBtn = view;
    addrMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddrMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
    target.mAddrCancelBtn = view;
    addrCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_qrcode_btn, "field 'mAddrQrCodeBtn' and method 'clickQrCode'");
    target.mAddrQrCodeBtn = view;
    addrQrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrCode();
      }
    });
    // From here a second set of address, user and password views is bound the same way as the
    // first set, each with its own IDs ending in 2 and its own handlers.
    target.mEditText2 = Utils.findRequiredViewAsType(source, R.id.addr_edit2, "field 'mEditText2'", EditText.class);
    target.mUserCheckBox2 = Utils.findRequiredViewAsType(source, R.id.user_check2, "field 'mUserCheckBox2'", CheckBox.class);
    target.mUserLyt2 = Utils.findRequiredView(source, R.id.user_lyt2, "field 'mUserLyt2'");
    target.mUserNameEditText2 = Utils.findRequiredViewAsType(source, R.id.user_name_edit2, "field 'mUserNameEditText2'", EditText.class);
    target.mUserPwdEditText2 = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit2, "field 'mUserPwdEditText2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_pwd_check2, "field 'mUserPwdCheck2' and method 'checkUserPwd2'");
    target.mUserPwdCheck2 = Utils.castView(view, R.id.user_pwd_check2, "field 'mUserPwdCheck2'", ImageView.class);
    userPwdCheck2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUserPwd2();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn2, "field 'mScanBtn2' and method 'clickScan2'");
    target.mScanBtn2 = view;
    scanBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan2();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_qrcode_btn2, "field 'mAddrQrCodeBtn2' and method 'clickQrCode2'");
    target.mAddrQrCodeBtn2 = view;
    addrQrCodeBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrCode2();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_more_btn2, "field 'mAddrMoreBtn2' and method 'clickAddrMore2'");
    target.mAddrMoreBtn2 = view;
    addrMoreBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddrMore2();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_cancel_btn2, "field 'mAddrCancelBtn2' and method 'cancelAddr2'");
    target.mAddrCancelBtn2 = view;
    addrCancelBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAddr2();
      }
    });
    target.mRoomAddrEditText = Utils.findRequiredViewAsType(source, R.id.room_addr_edit, "field 'mRoomAddrEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.room_addr_more_btn, "field 'mRoomAddrMoreBtn' and method 'clickRoomMore'");
    target.mRoomAddrMoreBtn = view;
    roomAddrMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoomMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.room_scan_btn, "field 'mRoomScanBtn' and method 'clickRoomScan'");
    target.mRoomScanBtn = view;
    roomScanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoomScan();
      }
    });
    target.mAddr2Block = Utils.findRequiredView(source, R.id.addr2_block, "field 'mAddr2Block'");
    target.mHemiaoTips = Utils.findRequiredViewAsType(source, R.id.hemiao_desc, "field 'mHemiaoTips'", TextView.class);
    target.mHemiaoDesc = Utils.findRequiredViewAsType(source, R.id.item_hemiao_desc, "field 'mHemiaoDesc'", TextView.class);
    // As written, the view with ID r4_tag calls clickWarn and the view with ID warn_view calls
    // clickR4Warn. Keep this pairing in mind when changing either handler.
    view = Utils.findRequiredView(source, R.id.r4_tag, "field 'mR4View' and method 'clickWarn'");
    target.mR4View = view;
    r4TagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWarn();
      }
    });
    view = Utils.findRequiredView(source, R.id.warn_view, "field 'mWarnView' and method 'clickR4Warn'");
    target.mWarnView = view;
    warnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickR4Warn();
      }
    });
    target.mH265TextView = Utils.findRequiredViewAsType(source, R.id.param_h265_desc, "field 'mH265TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_warn, "field 'itemWarn' and method 'clickWarnItem'");
    target.itemWarn = view;
    itemWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWarnItem();
      }
    });
    // The remaining four clickable views have no activity field, so the reference retained in this
    // class is the only one. The description passed to findRequiredView therefore names just the
    // method.
    view = Utils.findRequiredView(source, R.id.virtual_btn2, "method 'clickVirtual2'");
    virtualBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVirtual2();
      }
    });
    view = Utils.findRequiredView(source, R.id.virtual_btn, "method 'clickVirtual'");
    virtualBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVirtual();
      }
    });
    view = Utils.findRequiredView(source, R.id.vertical_virtual_btn, "method 'clickVerticalVirtual'");
    verticalVirtualBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerticalVirtual();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_code_btn, "method 'clickAddrCodeBtn'");
    addrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddrCodeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_code_btn2, "method 'clickAddrCodeBtn2'");
    addrCodeBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddrCodeBtn2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so the assignments below still reach the
    // activity.
    ShowAddrActivity target = this.target;
    // A second call finds target already null and throws instead of touching the already-cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its view references. Code in the activity that
    // reads them after unbind sees null.
    target.pushAddrTextView = null;
    target.mZoneTextView = null;
    target.mZoneImageView = null;
    target.mRateTextView = null;
    target.mResolutionTextView = null;
    target.mResolutionRg = null;
    target.mPushBtn = null;
    target.mPushBtnV = null;
    target.mModeBtn = null;
    target.mExampleText = null;
    target.mDescText = null;
    target.mDescText1 = null;
    target.mInfoBtn = null;
    target.mAddrTitle = null;
    target.mEditText = null;
    target.mUserCheckBox = null;
    target.mUserLyt = null;
    target.mUserNameEditText = null;
    target.mUserPwdEditText = null;
    target.mUserPwdCheck = null;
    target.mScanBtn = null;
    target.mAddrMoreBtn = null;
    target.mAddrCancelBtn = null;
    target.mAddrQrCodeBtn = null;
    target.mEditText2 = null;
    target.mUserCheckBox2 = null;
    target.mUserLyt2 = null;
    target.mUserNameEditText2 = null;
    target.mUserPwdEditText2 = null;
    target.mUserPwdCheck2 = null;
    target.mScanBtn2 = null;
    target.mAddrQrCodeBtn2 = null;
    target.mAddrMoreBtn2 = null;
    target.mAddrCancelBtn2 = null;
    target.mRoomAddrEditText = null;
    target.mRoomAddrMoreBtn = null;
    target.mRoomScanBtn = null;
    target.mAddr2Block = null;
    target.mHemiaoTips = null;
    target.mHemiaoDesc = null;
    target.mR4View = null;
    target.mWarnView = null;
    target.mH265TextView = null;
    target.itemWarn = null;

    // Each listener is removed before the retained reference is dropped, because the listeners
    // hold the activity. Without this step the views would keep the activity reachable even though
    // this.target is null.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    confirmBtnVerticalView.setOnClickListener(null);
    confirmBtnVerticalView = null;
    recordModeBtnView.setOnClickListener(null);
    recordModeBtnView = null;
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    userPwdCheckView.setOnClickListener(null);
    userPwdCheckView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    addrMoreBtnView.setOnClickListener(null);
    addrMoreBtnView = null;
    addrCancelBtnView.setOnClickListener(null);
    addrCancelBtnView = null;
    addrQrCodeBtnView.setOnClickListener(null);
    addrQrCodeBtnView = null;
    userPwdCheck2View.setOnClickListener(null);
    userPwdCheck2View = null;
    scanBtn2View.setOnClickListener(null);
    scanBtn2View = null;
    addrQrCodeBtn2View.setOnClickListener(null);
    addrQrCodeBtn2View = null;
    addrMoreBtn2View.setOnClickListener(null);
    addrMoreBtn2View = null;
    addrCancelBtn2View.setOnClickListener(null);
    addrCancelBtn2View = null;
    roomAddrMoreBtnView.setOnClickListener(null);
    roomAddrMoreBtnView = null;
    roomScanBtnView.setOnClickListener(null);
    roomScanBtnView = null;
    r4TagView.setOnClickListener(null);
    r4TagView = null;
    warnView.setOnClickListener(null);
    warnView = null;
    itemWarnView.setOnClickListener(null);
    itemWarnView = null;
    virtualBtn2View.setOnClickListener(null);
    virtualBtn2View = null;
    virtualBtnView.setOnClickListener(null);
    virtualBtnView = null;
    verticalVirtualBtnView.setOnClickListener(null);
    verticalVirtualBtnView = null;
    addrCodeBtnView.setOnClickListener(null);
    addrCodeBtnView = null;
    // This is the last of the listeners set in the constructor. Any new clickable binding added
    // there needs a matching pair of lines here.
    addrCodeBtn2View.setOnClickListener(null);
    addrCodeBtn2View = null;
  }
}

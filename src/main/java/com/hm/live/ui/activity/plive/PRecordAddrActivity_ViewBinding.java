/*
 * Looks up the views of the stream-address setup screen with ButterKnife, stores them in fields of
 * PRecordAddrActivity, and sends clicks on thirteen views to the activity's handler methods. The
 * constructor must run on the UI thread against an already inflated layout, because every lookup
 * is required and fails when an id is absent from source. Each view that gets a click listener is
 * also kept in a field of this object, so that unbind can detach the listener later. unbind undoes
 * the binding once by nulling the activity's view fields and removing every listener, and a second
 * call throws.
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

public class PRecordAddrActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity, set by the constructor and cleared by unbind; null here marks the binding as
   * already released.
   */
  private PRecordAddrActivity activity;

  /**
   * Kept only so unbind can remove the listener later; the activity holds the same view as
   * mInfoBtn.
   */
  private View infoBtnView;

  private View userPwdCheckView;

  private View addrMoreBtnView;

  private View addrCancelBtnView;

  private View r4TagView;

  private View popCheckView;

  /**
   * From here down the views have a click handler but no activity field, so these references are
   * the only way unbind can reach them.
   */
  private View addrCodeBtnView;

  private View infoFpsItemView;

  private View itemLogoView;

  private View confirmBtnView;

  private View recordItemView;

  private View scanBtnView;

  private View cacheDegreeItemView;

  /**
   * Binds in layout order. A missing id throws IllegalStateException whose message quotes the
   * description string, so a layout edit that drops an id fails here at creation rather than as a
   * later NullPointerException.
   */
  @UiThread
  public PRecordAddrActivity_ViewBinding(PRecordAddrActivity target, View source) {
    this.activity = target;

    // Reused for each view that needs both a field and a listener, so each id is looked up only
    // once.
    View view;
    target.mOutFpsTextView = Utils.findRequiredViewAsType(source, R.id.info_fps_desc, "field 'mOutFpsTextView'", TextView.class);
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    target.mExampleText = Utils.findRequiredViewAsType(source, R.id.addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescText'", TextViewNotLongClick.class);
    target.mDescText1 = Utils.findRequiredViewAsType(source, R.id.addr_desc1, "field 'mDescText1'", TextViewNotLongClick.class);
    // The description names both the field and the handler, so an error for a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.info_btn, "field 'mInfoBtn' and method 'clickInfoBtn'");
    // findRequiredView returns a plain View, so castView checks the type separately. A layout that
    // puts something other than a TextView here throws IllegalStateException at bind time instead
    // of ClassCastException at first use.
    target.mInfoBtn = Utils.castView(view, R.id.info_btn, "field 'mInfoBtn'", TextView.class);
    infoBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click has
    // been re-enabled on the main thread. The guard is shared by all such listeners, so a quick
    // tap on another bound view right after this one is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked View v is not passed on; the handler takes no arguments.
        target.clickInfoBtn();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mEditText'", EditText.class);
    target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
    // mUserLyt is requested without a type, so it is stored as a plain View and no cast check
    // happens.
    target.mUserLyt = Utils.findRequiredView(source, R.id.user_lyt, "field 'mUserLyt'");
    target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
    target.mUserPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
    // Same pattern as info_btn but cast to ImageView. The handler is referenced only by name in
    // this call, so renaming checkUserPwd in the activity means changing this line too.
    view = Utils.findRequiredView(source, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
    target.mUserPwdCheck = Utils.castView(view, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
    userPwdCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUserPwd();
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.record_checked, "field 'mCheckBox'", CheckBox.class);
    target.mCameraCheckBox = Utils.findRequiredViewAsType(source, R.id.camera_checked, "field 'mCameraCheckBox'", CheckBox.class);
    target.mCameraOvalCheckBox = Utils.findRequiredViewAsType(source, R.id.camera_oval_checked, "field 'mCameraOvalCheckBox'", CheckBox.class);
    target.mVolumeDesc = Utils.findRequiredViewAsType(source, R.id.record_volume_desc, "field 'mVolumeDesc'", TextView.class);
    // mAddrMoreBtn is stored uncast, so any View subclass in the layout is accepted for it.
    view = Utils.findRequiredView(source, R.id.addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
    target.mAddrMoreBtn = view;
    addrMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddrMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
    target.mAddrCancelBtn = view;
    addrCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAddr();
      }
    });
    target.mAddrLayout = Utils.findRequiredView(source, R.id.addr_layout, "field 'mAddrLayout'");
    // The field mR4View is bound to id r4_tag, and its click goes to clickWarn; error messages
    // quote the field and method names, not the id.
    view = Utils.findRequiredView(source, R.id.r4_tag, "field 'mR4View' and method 'clickWarn'");
    target.mR4View = view;
    r4TagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWarn();
      }
    });
    target.mCacheRecorderDegreeTextView = Utils.findRequiredViewAsType(source, R.id.info_cache_recorder_degree_desc, "field 'mCacheRecorderDegreeTextView'", TextView.class);
    target.mCacheRecorderCheckBox = Utils.findRequiredViewAsType(source, R.id.info_cache_recorder_check, "field 'mCacheRecorderCheckBox'", CheckBox.class);
    target.pushAddrTextView = Utils.findRequiredViewAsType(source, R.id.push_addr_tips, "field 'pushAddrTextView'", TextView.class);
    target.mResolutionRadioGroup = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRadioGroup'", RadioGroup.class);
    target.mOrientationRadioGroup = Utils.findRequiredViewAsType(source, R.id.orientation_rg, "field 'mOrientationRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.pop_checked, "field 'mPopCheck' and method 'clickPopChecked'");
    target.mPopCheck = view;
    popCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPopChecked();
      }
    });
    // Only the handler appears in the description because the activity keeps no field for this
    // view.
    view = Utils.findRequiredView(source, R.id.addr_code_btn, "method 'clickAddrCodeBtn'");
    addrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddrCodeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_fps_item, "method 'clickFps'");
    infoFpsItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFps();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_logo, "method 'clickLogo'");
    itemLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogo();
      }
    });
    // confirm_btn routes to clickPush, so trace the push action by the method name rather than the
    // id.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'clickPush'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPush();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_item, "method 'clickRecord'");
    recordItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'clickScan'");
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScan();
      }
    });
    // The clickable item is info_cache_recorder_degree_item, not the text view bound above as
    // mCacheRecorderDegreeTextView.
    view = Utils.findRequiredView(source, R.id.info_cache_recorder_degree_item, "method 'clickCache'");
    cacheDegreeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PRecordAddrActivity target = activity;
    // Because activity is cleared on the next line, every call after the first reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling the activity's fields drops its references to the view tree, so the views can be
    // collected even if the activity object lives on.
    target.mOutFpsTextView = null;
    target.mRateTextView = null;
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
    target.mCheckBox = null;
    target.mCameraCheckBox = null;
    target.mCameraOvalCheckBox = null;
    target.mVolumeDesc = null;
    target.mAddrMoreBtn = null;
    target.mAddrCancelBtn = null;
    target.mAddrLayout = null;
    target.mR4View = null;
    target.mCacheRecorderDegreeTextView = null;
    target.mCacheRecorderCheckBox = null;
    target.pushAddrTextView = null;
    target.mResolutionRadioGroup = null;
    target.mOrientationRadioGroup = null;
    target.mPopCheck = null;

    // Each anonymous listener captures target, so it must be removed or the view would keep the
    // activity reachable. These references are never null here, since the constructor would have
    // thrown before finishing.
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    userPwdCheckView.setOnClickListener(null);
    userPwdCheckView = null;
    addrMoreBtnView.setOnClickListener(null);
    addrMoreBtnView = null;
    addrCancelBtnView.setOnClickListener(null);
    addrCancelBtnView = null;
    r4TagView.setOnClickListener(null);
    r4TagView = null;
    popCheckView.setOnClickListener(null);
    popCheckView = null;
    addrCodeBtnView.setOnClickListener(null);
    addrCodeBtnView = null;
    infoFpsItemView.setOnClickListener(null);
    infoFpsItemView = null;
    itemLogoView.setOnClickListener(null);
    itemLogoView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    recordItemView.setOnClickListener(null);
    recordItemView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    cacheDegreeItemView.setOnClickListener(null);
    cacheDegreeItemView = null;
  }
}

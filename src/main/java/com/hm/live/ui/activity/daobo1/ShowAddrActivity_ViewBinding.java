/*
 * Connects the activity's annotated view fields and click methods to views found in a root view,
 * and reverses it in unbind. Each clickable view is stored in the target field where there is one
 * and also in a private field, so unbind can remove its listener later. DebouncingOnClickListener
 * forwards clicks to clickInfoBtn, checkUserPwd, clickScan, clickAddrMore, cancelAddr and
 * clickPush. Required lookups fail when an id is missing from the layout, with the description
 * string naming the field or method involved.
 */
package com.hm.live.ui.activity.daobo1;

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

public class ShowAddrActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a second unbind finds null and throws.
	 */
	private ShowAddrActivity target;

	private View infoBtnView;
	private View userPwdCheckView;
	private View scanBtnView;
	private View addrMoreBtnView;
	private View addrCancelBtnView;
	private View confirmBtnView;

	@UiThread
	public ShowAddrActivity_ViewBinding(final ShowAddrActivity target, View source) {
		this.target = target;

		target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
		target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.param_resolution_desc, "field 'mResolutionTextView'", TextView.class);
		target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
		target.mExampleText = Utils.findRequiredViewAsType(source, R.id.addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
		target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescText'", TextViewNotLongClick.class);
		target.mDescText1 = Utils.findRequiredViewAsType(source, R.id.addr_desc1, "field 'mDescText1'", TextViewNotLongClick.class);
		// Reused for each view that has both a field and a click method, and for confirm_btn,
		// which has only a method.
		View view;
		view = Utils.findRequiredView(source, R.id.info_btn, "field 'mInfoBtn' and method 'clickInfoBtn'");
		target.mInfoBtn = Utils.castView(view, R.id.info_btn, "field 'mInfoBtn'", TextView.class);
		infoBtnView = view;
		// Clicks go through DebouncingOnClickListener, which calls the activity method from
		// doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickInfoBtn();
			}
		});
		target.mAddrTitle = Utils.findRequiredViewAsType(source, R.id.addr_title, "field 'mAddrTitle'", TextView.class);
		target.mEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mEditText'", EditText.class);
		target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
		target.mUserLyt = Utils.findRequiredView(source, R.id.user_lyt, "field 'mUserLyt'");
		target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
		target.mUserPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
		view = Utils.findRequiredView(source, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
		target.mUserPwdCheck = Utils.castView(view, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
		userPwdCheckView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.checkUserPwd();
			}
		});
		view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanBtn' and method 'clickScan'");
		target.mScanBtn = view;
		scanBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickScan();
			}
		});
		view = Utils.findRequiredView(source, R.id.addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
		target.mAddrMoreBtn = view;
		addrMoreBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickAddrMore();
			}
		});
		view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
		target.mAddrCancelBtn = view;
		addrCancelBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.cancelAddr();
			}
		});
		target.mPreviewFpsDescTextView = Utils.findRequiredViewAsType(source, R.id.info_preview_fps_desc, "field 'mPreviewFpsDescTextView'", TextView.class);
		// confirm_btn has no activity field, so confirmBtnView is the only reference unbind has
		// for removing its listener.
		view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'clickPush'");
		confirmBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickPush();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ShowAddrActivity target = this.target;
		// Guards against unbinding twice; the target is cleared before the fields so later calls
		// fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the activity's fields means it no longer holds these views.
		target.mRateTextView = null;
		target.mResolutionTextView = null;
		target.mResolutionRg = null;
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
		target.mPreviewFpsDescTextView = null;

		// Each listener is removed so the views can no longer call back into the activity, then
		// the private reference is dropped.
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
		confirmBtnView.setOnClickListener(null);
		confirmBtnView = null;
	}
}

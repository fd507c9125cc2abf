/*
 * Wires RegisterActivity's fields to views in the inflated layout and routes clicks on the submit
 * and code buttons to clickBtn and clickVCode. Each lookup is required, so a missing id or wrong
 * view type fails during construction. unbind nulls every field, removes both click listeners, and
 * may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {

	private RegisterActivity activity;

	/**
	 * Kept only so unbind can detach the click listeners set on these views.
	 */
	private View registerBtnView;
	private View vcodeBtnView;

	@UiThread
	public RegisterActivity_ViewBinding(final RegisterActivity activity, View view) {
		this.activity = activity;
		activity.mAccountEdit = Utils.findRequiredViewAsType(view, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
		activity.mPasswordEdit = Utils.findRequiredViewAsType(view, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
		activity.mVCodeEdit = Utils.findRequiredViewAsType(view, R.id.vcode_edit, "field 'mVCodeEdit'", EditText.class);

		// The same view fills mButton and receives the click listener; the description names both
		// uses for the error raised if the id is missing.
		View registerBtn = Utils.findRequiredView(view, R.id.register_btn, "field 'mButton' and method 'clickBtn'");
		activity.mButton = Utils.castView(registerBtn, R.id.register_btn, "field 'mButton'", Button.class);
		this.registerBtnView = registerBtn;
		// Butter Knife's debouncing listener ignores further clicks until it re-enables itself
		// after the current one, so a quick double tap calls clickBtn once.
		registerBtn.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClickView) {
				activity.clickBtn();
			}
		});

		View vCodeBtn = Utils.findRequiredView(view, R.id.vcode_btn, "field 'mVCodeBtn' and method 'clickVCode'");
		activity.mVCodeBtn = Utils.castView(vCodeBtn, R.id.vcode_btn, "field 'mVCodeBtn'", Button.class);
		this.vcodeBtnView = vCodeBtn;
		vCodeBtn.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClickView) {
				activity.clickVCode();
			}
		});

		activity.mProtocolView = Utils.findRequiredView(view, R.id.user_protocol_lyt, "field 'mProtocolView'");
		activity.mUserProtocolText = Utils.findRequiredViewAsType(view, R.id.user_protocol_text, "field 'mUserProtocolText'", TextView.class);
		activity.mProtocolCheck = Utils.findRequiredViewAsType(view, R.id.user_protocol_check, "field 'mProtocolCheck'", CheckBox.class);
	}

	@Override
	@CallSuper public void unbind() {
		RegisterActivity target = this.activity;
		// A second call finds activity already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		target.mAccountEdit = null;
		target.mPasswordEdit = null;
		target.mVCodeEdit = null;
		target.mButton = null;
		target.mVCodeBtn = null;
		target.mProtocolView = null;
		target.mUserProtocolText = null;
		target.mProtocolCheck = null;

		// Removing the listeners stops the buttons from calling into the activity after unbinding.
		registerBtnView.setOnClickListener(null);
		registerBtnView = null;
		vcodeBtnView.setOnClickListener(null);
		vcodeBtnView = null;
	}
}

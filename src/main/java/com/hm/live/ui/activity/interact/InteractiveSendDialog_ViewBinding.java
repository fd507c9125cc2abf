/*
 * Resolves the views of an InteractiveSendDialog's inflated layout by id and stores them in its
 * fields, then clears those fields again on unbind. The constructor fills every field in one pass,
 * and each lookup is required, so a layout that lacks any listed id fails at construction. The two
 * option lists are filled in the same fixed order as their ids. unbind drops the reference to the
 * dialog, so a second call is detected.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveSendDialog_ViewBinding implements Unbinder {

	/**
	 * Non-null from construction until unbind, which uses the null state to reject a repeated
	 * call.
	 */
	private InteractiveSendDialog target;

	@UiThread
	public InteractiveSendDialog_ViewBinding(InteractiveSendDialog target, View source) {
		this.target = target;

		// A required lookup fails with an exception naming the field when the id is absent from
		// the layout, so a bound field is never left null.
		target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditText'", EditText.class);
		target.mRoomNameTextView = Utils.findRequiredViewAsType(source, R.id.text_room, "field 'mRoomNameTextView'", TextView.class);
		target.rbs = Utils.findRequiredView(source, R.id.dialog_rbs, "field 'rbs'");
		target.tagRb = Utils.findRequiredView(source, R.id.tag_rb, "field 'tagRb'");
		// The nine labels go in rb0 to rb8 order, so index i in mTextViews matches index i in
		// mRbs; the null filter removes nothing, because every lookup is required.
		target.mTextViews = Utils.listFilteringNull(
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb0_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb1_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb2_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb3_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb4_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb5_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb6_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb7_text, "field 'mTextViews'", TextView.class), 
                        Utils.findRequiredViewAsType(source, R.id.dialog_rb8_text, "field 'mTextViews'", TextView.class));
		target.mRbs = Utils.listFilteringNull(
                        Utils.findRequiredView(source, R.id.dialog_rb0, "field 'mRbs'"), 
                        Utils.findRequiredView(source, R.id.dialog_rb1, "field 'mRbs'"), 
                        Utils.findRequiredView(source, R.id.dialog_rb2, "field 'mRbs'"), 
                        Utils.findRequiredView(source, R.id.dialog_rb3, "field 'mRbs'"),
                        Utils.findRequiredView(source, R.id.dialog_rb4, "field 'mRbs'"), 
                        Utils.findRequiredView(source, R.id.dialog_rb5, "field 'mRbs'"), 
                        Utils.findRequiredView(source, R.id.dialog_rb6, "field 'mRbs'"),
                        Utils.findRequiredView(source, R.id.dialog_rb7, "field 'mRbs'"),
                        Utils.findRequiredView(source, R.id.dialog_rb8, "field 'mRbs'"));
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copies the reference to a local and clears the field first, so a second unbind hits the
		// null check and throws.
		InteractiveSendDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only fields are cleared; the listeners the dialog set in its constructor stay on the
		// views.
		target.mEditText = null;
		target.mRoomNameTextView = null;
		target.rbs = null;
		target.tagRb = null;
		target.mTextViews = null;
		target.mRbs = null;
	}
}

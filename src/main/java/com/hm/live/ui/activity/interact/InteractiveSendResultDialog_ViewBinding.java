/*
 * Resolves views of an InteractiveSendResultDialog's inflated layout by id and stores them in its
 * fields, then clears those fields on unbind. Each lookup is required, so a layout that lacks any
 * listed id fails when the binding is built. The seek bar, radio group and mute button are not
 * among these fields; the dialog looks those up itself in its constructor. No click listeners are
 * attached here.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveSendResultDialog_ViewBinding implements Unbinder {

	/**
	 * Set at construction and cleared by unbind, which uses null to reject a second call.
	 */
	private InteractiveSendResultDialog target;

	@UiThread
	public InteractiveSendResultDialog_ViewBinding(InteractiveSendResultDialog target, View source) {
		this.target = target;

		target.qrCodeLayout = Utils.findRequiredView(source, R.id.qrcode_layout, "field 'qrCodeLayout'");
		// The second right button is cast to Button because the dialog changes its label text; the
		// other views are used only for visibility and stay plain Views.
		target.mRightBtn2 = Utils.findRequiredViewAsType(source, R.id.dialog_right_btn2, "field 'mRightBtn2'", Button.class);
		target.btnlayout2 = Utils.findRequiredView(source, R.id.layout_btn2, "field 'btnlayout2'");
		target.btnlayout1 = Utils.findRequiredView(source, R.id.layout_btn1, "field 'btnlayout1'");
		target.changeLayout = Utils.findRequiredView(source, R.id.changelayout, "field 'changeLayout'");
		target.changeBtn1 = Utils.findRequiredView(source, R.id.dialog_change_btn1, "field 'changeBtn1'");
		target.changeBtn2 = Utils.findRequiredView(source, R.id.dialog_change_btn2, "field 'changeBtn2'");
		target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
		target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'mCodeTextView'", TextView.class);
		target.mRoomNameLayout = Utils.findRequiredView(source, R.id.room_name_layout, "field 'mRoomNameLayout'");
		target.mBtn3 = Utils.findRequiredView(source, R.id.dialog_right_btn3, "field 'mBtn3'");
		target.mBtn3Divide = Utils.findRequiredView(source, R.id.dialog_right_btn3_divide, "field 'mBtn3Divide'");
		target.mAudioLayout = Utils.findRequiredView(source, R.id.layout_audio_seekbar, "field 'mAudioLayout'");
		target.mAspectLayout = Utils.findRequiredView(source, R.id.layout_aspect, "field 'mAspectLayout'");
	}

	@Override
	@CallSuper
	public void unbind() {
		// Clears the target reference before clearing the fields, so a repeated unbind throws
		// instead of silently succeeding.
		InteractiveSendResultDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The same fields the constructor set are nulled, so any dialog method called afterwards
		// would meet null views.
		target.qrCodeLayout = null;
		target.mRightBtn2 = null;
		target.btnlayout2 = null;
		target.btnlayout1 = null;
		target.changeLayout = null;
		target.changeBtn1 = null;
		target.changeBtn2 = null;
		target.mNameTextView = null;
		target.mCodeTextView = null;
		target.mRoomNameLayout = null;
		target.mBtn3 = null;
		target.mBtn3Divide = null;
		target.mAudioLayout = null;
		target.mAspectLayout = null;
	}
}

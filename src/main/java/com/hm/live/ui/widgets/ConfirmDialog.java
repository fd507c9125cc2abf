package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.live.R;

/**
 * The app's prompt: a title, a message, an optional tip and "do not ask again" box, and up to
 * three buttons. Positive and negative go to the ConfirmListener, neutral to its own listener;
 * each gets the dialog and the data set with setData. setType marks which prompt the one shared
 * dialog shows now, so its listener can tell them apart.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public static final int DEFAULT_STYLE = R.style.DefaultDialogStyle;

	public interface ConfirmListener {
		void onConfirm(Dialog dialog, Object data);

		void onCancel(Dialog dialog, Object data);
	}

	public interface OnNeutralClickListener {
		void onNeutralClick(Dialog dialog, Object data);
	}

	/** Clicks on the tip line (a link under the message). */
	public interface OnViewClickListener {
		void onViewClick(Dialog dialog, View view);
	}

	private final TextView titleView;
	private final TextView messageView;
	private final TextView tipView;
	private final ImageView iconView;
	private final CheckBox checkBox;
	private final Button positiveButton;
	private final Button negativeButton;
	private final Button neutralButton;

	private ConfirmListener confirmListener;
	private OnNeutralClickListener neutralListener;
	private OnViewClickListener viewClickListener;
	private Object data;
	private int type;

	public ConfirmDialog(Context context) {
		this(context, DEFAULT_STYLE);
	}

	public ConfirmDialog(Context context, int style) {
		super(context, style);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.confirm_title);
		messageView = (TextView) findViewById(R.id.confirm_message);
		tipView = (TextView) findViewById(R.id.prompt_msg_url);
		iconView = (ImageView) findViewById(R.id.confirm_icon);
		checkBox = (CheckBox) findViewById(R.id.confirm_check);
		positiveButton = (Button) findViewById(R.id.confirm_positive);
		negativeButton = (Button) findViewById(R.id.confirm_negative);
		neutralButton = (Button) findViewById(R.id.confirm_neutral);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		neutralButton.setOnClickListener(this);
		tipView.setOnClickListener(this);
		titleView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == tipView) {
			if (viewClickListener != null) {
				viewClickListener.onViewClick(this, v);
			}
			return;
		}
		if (v == neutralButton) {
			if (neutralListener != null) {
				neutralListener.onNeutralClick(this, data);
			} else {
				dismiss();
			}
			return;
		}
		if (confirmListener == null) {
			dismiss();
		} else if (v == positiveButton) {
			confirmListener.onConfirm(this, data);
		} else {
			confirmListener.onCancel(this, data);
		}
	}

	/** Changes the window's style; the content stays. */
	public void setDialogStyle(int style) {
		getContext().setTheme(style);
		TypedArray a = getContext().obtainStyledAttributes(style, new int[] {
				android.R.attr.windowBackground, android.R.attr.windowAnimationStyle });
		Drawable background = a.getDrawable(0);
		if (background != null) {
			getWindow().setBackgroundDrawable(background);
		}
		int animations = a.getResourceId(1, 0);
		if (animations != 0) {
			getWindow().setWindowAnimations(animations);
		}
		a.recycle();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getText(titleId));
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	public void setTip(CharSequence tip) {
		tipView.setText(tip);
	}

	public void setTipVisibility(int visibility) {
		tipView.setVisibility(visibility);
	}

	public void setIconVisibility(int visibility) {
		iconView.setVisibility(visibility);
	}

	public void setPositiveText(CharSequence text) {
		positiveButton.setText(text);
	}

	public void setPositiveText(int textId) {
		positiveButton.setText(textId);
	}

	public void setNegativeText(CharSequence text) {
		negativeButton.setText(text);
	}

	public void setNegativeText(int textId) {
		negativeButton.setText(textId);
	}

	/** Only the text changes; setNeutralVisibility shows or hides the button. */
	public void setNeutralText(CharSequence text) {
		neutralButton.setText(text);
	}

	public void setNeutralText(int textId) {
		setNeutralText(getContext().getText(textId));
	}

	public void setPositiveVisibility(int visibility) {
		positiveButton.setVisibility(visibility);
	}

	public void setNegativeVisibility(int visibility) {
		negativeButton.setVisibility(visibility);
	}

	public void setNeutralVisibility(int visibility) {
		neutralButton.setVisibility(visibility);
	}

	public void setCheckboxVisibility(int visibility) {
		checkBox.setVisibility(visibility);
	}

	public void setCheckText(CharSequence text) {
		checkBox.setText(text);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	public void setOnNeutralClickListener(OnNeutralClickListener listener) {
		this.neutralListener = listener;
	}

	public void setViewClickListener(OnViewClickListener listener) {
		this.viewClickListener = listener;
	}

	/** The object handed to the listeners with the click. */
	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.live.R;

/**
 * The "working..." dialog: a spinner and a message, shown while a request runs. It is not closed by
 * a touch outside.
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	public LoadingDialog(Context context) {
		this(context, R.style.DefaultDialogStyle);
	}

	public LoadingDialog(Context context, int style) {
		super(context, style);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		messageView.setTextColor(0xFF212121);
		messageView.setText(R.string.loading);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	// The device the dialog waits for (a DevRecord or its address) and the source slot it goes to;
	// the director screens set both before connecting and read them back when the reply arrives.
	private Object data;
	private Integer index;

	public void setDevice(Object device) {
		this.data = device;
	}

	public Object getData() {
		return data;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	/** The slot set with setIndex, or -1 when none was set. */
	public int getIndex() {
		return index == null ? -1 : index;
	}
}

package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * The settings pages' prompt: a title, a message and a left and a right button. Both buttons go to
 * the PromptListener with the dialog and the data set with setData; without a listener they just
 * close it. setResult marks which prompt the shared dialog shows now.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

	public interface PromptListener {
		void onLeftClick(Dialog dialog, Object data);

		void onRightClick(Dialog dialog, Object data);
	}

	private final TextView titleView;
	private final TextView messageView;
	private final TextView leftButton;
	private final TextView rightButton;

	private PromptListener listener;
	private Object data;
	private int result;

	public PromptDialog(Context context, int style) {
		super(context, style);
		setContentView(LayoutIds.sys_settings_view_dialog_prompt);
		titleView = (TextView) findViewById(ViewIds.prompt_title);
		messageView = (TextView) findViewById(ViewIds.prompt_msg);
		leftButton = (TextView) findViewById(ViewIds.prompt_btn_left);
		rightButton = (TextView) findViewById(ViewIds.prompt_btn_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else if (v == leftButton) {
			listener.onLeftClick(this, data);
		} else {
			listener.onRightClick(this, data);
		}
	}

	public void setListener(PromptListener listener) {
		this.listener = listener;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setLeftButtonText(CharSequence text) {
		leftButton.setText(text);
	}

	public void setLeftButtonText(int textId) {
		leftButton.setText(textId);
	}

	public void setRightButtonText(CharSequence text) {
		rightButton.setText(text);
	}

	public void setRightButtonText(int textId) {
		rightButton.setText(textId);
	}

	public void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}

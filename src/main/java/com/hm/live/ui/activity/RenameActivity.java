/*
 * Lets the user edit a name that arrives in the launching intent and submits it through
 * service.updateName. The field is prefilled, focused and has its cursor at the end. A blank name
 * or one that fails AppUtils.isValidXmlText is rejected with a toast before anything is sent. The
 * CallbackDispatcher outcome is posted to mHandler: success shows a toast and closes the screen,
 * failure shows the returned message.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.KeyboardUtils;

import app.listener.CallbackDispatcher;
import app.listener.ToggleListener;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class RenameActivity extends TitleBarActivity
		implements ToggleListener {

	@BindView(R.id.name_edit)
	EditText mEditText;

	private String currentName;

	@Override
	public void onNewIntent2(Intent intent) {
		// May be null when the intent has no name extra.
		currentName = intent.getStringExtra(IntentKey.name.getKey());
	}

	@Override
	public void onCreate2() {
		// Unregisters from CallbackDispatcher to match getId, hides the keyboard and drops queued
		// messages so no late result is handled.
		CallbackDispatcher.getInstance().unregister(this);
		KeyboardUtils.hideKeyboard(mEditText);
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_rename;
	}

	@Override
	public void getId() {
		CallbackDispatcher.getInstance().register(this);
	}

	@Override
	public void getIp() {
		mEditText.setText(currentName);
		mEditText.requestFocus();
		// Places the cursor after the prefilled text so typing appends to it.
		KeyboardUtils.moveCursorToEnd(mEditText);
	}

	@Override
	protected void initViews() {

	}

	@OnClick(R.id.set_btn)
	public void rename() {
		String newName = mEditText.getText().toString();
		// The name is not trimmed before sending; only the blank check looks at it as a whole.
		if (AppUtils.isBlank(newName)) {
			showErrorToastRes(R.string.hint_rename);
			return;
		}

		if (!AppUtils.isValidXmlText(newName)) {
			// The illegal-character message is filled with the nick string.
			showErrorToast(String.format(getString(R.string.toast_s_illegal_char),
												getString(R.string.nick)));
			return;
		}

		// With no service the tap does nothing; a code rejected by isNotSpecialState is shown as a
		// failure at once instead of waiting for a callback.
		if (service != null) {
			int flag = service.updateName(newName);
			if (DeviceChecks.isNotSpecialState(flag)) {
				showLoading();
			} else {
				showSubmitFailure(flag);
			}
		}
	}

	@Override
	public void onToggleOff(String newName) {
		// The newName argument is not passed on; code 255 only signals success.
		sendEmptyMessage(mHandler, 255);
	}

	@Override
	public void onToggleOn(String errMsg) {
		sendMessageWithObj(mHandler, 254, errMsg);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				case 255: {
					dismissLoading();
					showErrorToastRes(R.string.toast_success_edit);
					// Closing right after the toast means the edited name is not shown again here.
					finish();
					break;
				}
				case 254: {
					dismissLoading();
					showErrorToast((String) msg.obj);
					break;
				}
			}
		}
	};
}

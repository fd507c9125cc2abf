/*
 * Signs in to the address service from the phone field and a password, then opens MuduAddrActivity
 * on success. clickGet validates the input and sends the login through service. The DataListener
 * callbacks post to handler, which dismisses the loading dialog and then either moves on or shows
 * the error text. user is only carried from this screen's intent to the next screen.
 */
package com.hm.live.ui.activity.mudu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;

import account.StreamStatus;

import app.base2.TitleBarActivity;
import app.listener.DataListener;
import app.listener.DataRegistry;
import app.model2.CouponItem;
import app.model3.IntentKey;
import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class MuduLoginActivity extends TitleBarActivity implements
		DataListener {
	@BindView(R.id.phone_edit)
	EditText mPhoneEditText;
	@BindView(R.id.pwd_edit)
	EditText mPwdEditText;
	private StreamStatus user;

	@Override
	public void onCreate2() {
		DataRegistry.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_mudu_login;
	}

	@Override
	public void getId() {
		DataRegistry.getInstance().register(this);
	}
	

	@OnClick(2131298285)
	public void clickGet() {
		// Both inputs are trimmed before the blank check, so entries of only whitespace are
		// rejected, and loginMudu receives the trimmed values.
		String phone = mPhoneEditText.getText().toString().trim();
		if (AppUtils.isBlank(phone)) {
			showErrorToastRes(R.string.fill_account_hint);
			return;
		}

		String pwd = mPwdEditText.getText().toString().trim();
		if (AppUtils.isBlank(pwd)) {
			showErrorToastRes(R.string.fill_password);
			return;
		}

		if (service != null) {
			int iRet = service.loginMudu(phone, pwd);
			// A passing code means the reply will arrive by callback, so the loading dialog is
			// shown; any other code is reported at once.
			if (DeviceChecks.isNotSpecialState(iRet)) {
				showLoadingProgress(R.string.processing);
			} else {
				showSubmitFailure(iRet);
			}
		}
	}

	@Override
	public void getIp() {
		if (service != null) {
			// Fills the phone field with the code of an account that service already holds, so
			// only the password needs typing.
			CouponItem current = service.getMuduAccount();
			if (current != null) {
				mPhoneEditText.setText(current.getCode());
			}
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onNewIntent2(Intent intent) {
		user = (StreamStatus) intent
				.getSerializableExtra(IntentKey.serializable.getKey());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// login succeeded
			case 253:
				dismissLoading();
				Intent intent = new Intent(MuduLoginActivity.this,
						MuduAddrActivity.class);
				// Forwards the account from this screen's intent; the address list passes it on to
				// MuduCreateActivity.
				intent.putExtra(IntentKey.serializable.getKey(), user);
				startActivity(intent);
				finish();
				break;
			// login failed, obj holds the message
			case 252:
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			}
		}
	};

	@Override
	public void onDataReceived(String ids, CouponItem result) {
		sendEmptyMessage(handler, 253);
	}

	@Override
	public void onTripleReceived(String ids, String dids, String message) {
		sendMessageWithObj(handler, 252, message);
	}
}

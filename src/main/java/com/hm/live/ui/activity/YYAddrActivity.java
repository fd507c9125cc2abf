/*
 * Fetches a push address for an account. The user enters the account and requests a verification
 * code, which starts a 60-second countdown on the code button. The user then submits the code, and
 * the service answers through SmallHub callbacks that are posted to `handler` under codes 252 to
 * 255. The push button either starts a live push at once (push mode, taken from the intent) or
 * returns the address to the caller, directly or through a two-item dialog. Long-pressing the
 * address copies it, and another button opens PushStreamAddActivity with it.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ListItemDialog;

import java.util.ArrayList;
import java.util.List;

import account.StreamStatus;

import app.adapter.OnItemActionListener;

import app.base2.TitleBarActivity;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.listener.PairNameCallback;
import app.listener.SmallHub;
import app.listener.TripleCallback;

import app.model3.IntentKey;
import app.model3.LiveConfig;

import app.stream.StreamTarget;

import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.KeyboardUtils;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

/**
 * Registered with SmallHub in getId and removed in onCreate2.
 */
public class YYAddrActivity extends TitleBarActivity implements PairNameCallback, TripleCallback {

	@BindView(R.id.add_pushstream_btn)
	Button mAddPushStreamBtn;
	@BindView(R.id.addr_text)
	TextView mAddrTextView;
	@BindView(R.id.addr_layout)
	View mAddrLayout;
	@BindView(R.id.vcode_edit)
	EditText mVcodeEditText;
	@BindView(R.id.account_edit)
	EditText mEditText;
	@BindView(R.id.push_btn)
	Button mPushBtn;
	@BindView(R.id.vcode_btn)
	Button mVcodeBtn;

	/**
	 * Null means no countdown is running; cancelCountDown always resets it to null.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Built once in initViews and reused by showAddrDialog.
	 */
	ListItemDialog addrDialog;

	private StreamStatus pushInfo;
	/**
	 * Read from the intent flag in onNewIntent2; pushInfo is loaded only when this is true.
	 */
	private boolean pushMode;

	/**
	 * Codes: 252 from onTripleA (error), 253 from onTripleB (address), 254 from onNamePair
	 * (error), 255 from onName (code sent).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 252:
					dismissLoading();
					String emsg = (String) msg.obj;
					showErrorToast(emsg);
					break;
				case 253:
					dismissLoading();
					String addr = (String) msg.obj;
					mAddrTextView.setText(addr);
					mAddrLayout.setVisibility(View.VISIBLE);
					break;
				case 254:
					dismissLoading();
					String msgError = (String) msg.obj;
					showErrorToast(msgError);

					break;
				case 255:
					// Verification code sent: block resending for the countdown
					dismissLoading();
					startCountDown();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate2() {
		// Unregisters, drops pending messages and stops the countdown so no callback touches views
		// after teardown.
		SmallHub.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
		cancelCountDown();
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_yy_addr;
	}

	@Override
	public void getId() {
		SmallHub.getInstance().addListener(this);
	}

	@Override
	public void getIp() {

	}

	@OnLongClick(R.id.addr_text)
	public boolean longclick() {
		String ad = mAddrTextView.getText().toString();
		if (ad != null) {
			KeyboardUtils.copyText(getApplicationContext(), ad);
			showErrorToastResTimed(R.string.copy_addr_success, 1);
		}
		// Returning false reports the long click as not consumed.
		return false;
	}

	@OnClick(R.id.add_pushstream_btn)
	public void addPushStreamBtm() {
		String addr = mAddrTextView.getText().toString();
		if (addr != null) {
			Intent intent = new Intent(this, PushStreamAddActivity.class);
			intent.putExtra(IntentKey.url.getKey(), addr);
			startActivity(intent);

		}
	}

	@OnClick(R.id.push_btn)
	public void push() {
		String addr = mAddrTextView.getText().toString();
		if (pushMode) {
			// Start the live push to the fetched address right away
			if (LiveUtils.isFloatingOrPlaying()) {
				showErrorToastRes(R.string.toast_screen_running);
				return;
			}
			Intent intent = new Intent(this, LiveConfig.getDirectedLiveActivity());
			// Passes a single target with the fetched URL, a start timestamp and, when known, the
			// channel name.
			ArrayList<StreamTarget> targets = new ArrayList<StreamTarget>();
			StreamTarget streamTarget = new StreamTarget();
			streamTarget.setUrl(addr);
			targets.add(streamTarget);
			intent.putExtra(IntentKey.path.getKey(), targets);
			intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
			if (pushInfo != null) {
				intent.putExtra(IntentKey.id.getKey(), pushInfo.getName());
			}
			startActivity(intent);
			// A non-blank address is remembered as the third-party push address, and any stored
			// third-party username and password are removed.
			if (!AppUtils.isBlank(addr)) {
				if (service != null) {
					service.addThirdStream(addr);
				}
				PrefsStore.putString(PrefKey.thrPushAddr, addr);
				PrefsStore.removeValue(PrefKey.thrUsername);
				PrefsStore.removeValue(PrefKey.thrPwd);
			}

			if (service != null && pushInfo != null) {
				service.notifyChannelPush(pushInfo.getName(), pushInfo.getCoverUrl(), addr);
			}
			finish();
		} else {
			// Outside push mode, either returns the address at once with path 0 or lets the user
			// choose from the dialog, where path is the tapped position.
			if (AppConfig.returnAddrDirectly()) {
				Intent intent = new Intent();
				intent.putExtra(IntentKey.data.getKey(), addr);
				intent.putExtra(IntentKey.path.getKey(), 0);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showAddrDialog(addr);
			}
		}
	}

	@OnClick(2131297391)
	public void clickGet() {

		String account = mEditText.getText().toString().trim();
		String vcode = mVcodeEditText.getText().toString().trim();
		if (account.length() == 0) {
			showErrorToastRes(R.string.third_addr_yy_edit_hint);
			return;
		}
		if (vcode.length() == 0) {
			showErrorToastRes(R.string.verification_code_can_be_empty);
			return;
		}
		if (service != null) {
			int res = service.getYyPushAddr(account, vcode);
			if (DeviceChecks.isNotSpecialState(res)) {
				showLoadingProgress(R.string.processing);
			} else {
				showSubmitFailure(res);
			}
		}
	}

	@Override
	public void onNewIntent2(Intent intent) {
		pushMode = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
		if (pushMode) {
			pushInfo = (StreamStatus) intent.getSerializableExtra(IntentKey.serializable.getKey());
		}
	}

	@Override
	protected void initViews() {
		createAddrDialog();
	}


	/**
	 * Only the first call builds the dialog. The result carries getSelectedItem together with the
	 * tapped position, and showAddrDialog seeds the selection with the fetched address.
	 */
	private void createAddrDialog() {
		if (addrDialog == null) {
			List<String> addrList = new ArrayList<>();
			addrList.add(getString(R.string.push_addr1));
			addrList.add(getString(R.string.push_addr2));
			addrDialog = DialogHelper.createListDialog(this, addrList, new OnItemActionListener() {
				@Override
				public void onItemClick(View itemView, int position, Object data) {
					if (addrDialog.getSelectedItem() == null) {
						return;
					}
					String addr = (String) addrDialog.getSelectedItem();
					Intent intent = new Intent();
					intent.putExtra(IntentKey.data.getKey(), addr);
					intent.putExtra(IntentKey.path.getKey(), position);
					setResult(RESULT_OK, intent);
					finish();
					DialogHelper.dismissDialogSafely(addrDialog);
				}
			});
		}
	}

	@OnClick(R.id.vcode_btn)
	public void clickCode() {
		// Returns early when checkClickInterval rejects the tap.
		if (!checkClickInterval()) {
			return;
		}
		String account = mEditText.getText().toString().trim();
		if (account.length() == 0) {
			showErrorToastRes(R.string.third_addr_yy_edit_hint);
			return;
		}
		if (service != null) {
			// On success, onName later posts code 255, which starts the countdown; on error,
			// onNamePair posts code 254.
			int res = service.sendYyVerifyCode(account);
			if (DeviceChecks.isNotSpecialState(res)) {
				showLoadingProgress(R.string.sending);
			} else {
				showSubmitFailure(res);
			}
		}
	}

	@Override
	public void onName(String stkey) {
		sendEmptyMessage(handler, 255);
	}

	@Override
	public void onTripleA(String stkey, String fileName, String msg) {
		sendMessageWithObj(handler, 252, msg);
	}

	@Override
	public void onTripleB(String stkey, String fileName, String addr) {
		sendMessageWithObj(handler, 253, addr);
	}

	@Override
	public void onNamePair(String stKey, String msg) {
		sendMessageWithObj(handler, 254, msg);
	}


	private void showAddrDialog(Object url) {
		if (addrDialog != null) {
			addrDialog.setSelectedItem(url);
			addrDialog.show();
		}
	}

	/**
	 * Cancels any running timer first, so the null check always passes and every call starts a
	 * fresh 60-second countdown. A tick at 59400 ms left shows "59", and onFinish re-enables the
	 * button.
	 */
	private void startCountDown() {
		cancelCountDown();
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					mVcodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					cancelCountDown();
					setVcodeEnabled(true);
				}
			};
			setVcodeEnabled(false);
			countDownTimer.start();
		}
	}

	private void setVcodeEnabled(boolean enabled) {
		mVcodeBtn.setEnabled(enabled);
		if (enabled) {
			mVcodeBtn.setText(R.string.get_verification_code);
		} else {
			// Matches the countdown length, so "60" shows before the first tick.
			mVcodeBtn.setText( "60");
		}
	}

	/**
	 * Safe to call repeatedly; it does nothing once the timer is null.
	 */
	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}

/*
 * Runs either account registration or password reset on one form. A boolean intent extra read by
 * onNewIntent2 chooses the mode, and getIp applies it to the title, button text and agreement
 * checkbox. Clicks validate the fields and ask SnService to send a code or submit, showing a
 * loading dialog that stays up until a callback answers. The listener callbacks only post numbered
 * messages to handler, whose handleMessage makes every UI change: toasts, the 60-second code
 * countdown, returning the account as the result, or opening the main page.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.base2.TitleBarActivity;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;
import app.config2.PrefKey;
import app.listener.CallbackDispatcher;
import app.listener.HandlerListener;
import app.listener.ListenerRegistry;
import app.listener.PlaybackListener;
import app.listener.ReadyListener;
import app.listener.StatusListener;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.util2.LiveUtils;
import app.util2.UrlUtils;

public class RegisterActivity extends TitleBarActivity implements ReadyListener, HandlerListener, PlaybackListener, StatusListener {
	@BindView(R.id.account_edit)
	EditText mAccountEdit;
	@BindView(R.id.password_edit)
	EditText mPasswordEdit;
	@BindView(R.id.vcode_edit)
	EditText mVCodeEdit;
	@BindView(R.id.register_btn)
	Button mButton;
	@BindView(R.id.vcode_btn)
	Button mVCodeBtn;

	@BindView(R.id.user_protocol_lyt)
	View mProtocolView;
	@BindView(R.id.user_protocol_text)
	TextView mUserProtocolText;
	@BindView(R.id.user_protocol_check)
	CheckBox mProtocolCheck;

	private String initialAccount;
	/**
	 * false means reset-password mode, which is also the default when the intent carries no flag.
	 */
	private boolean isRegistering = false;

	private CountDownTimer countDownTimer;

	/**
	 * Each message code except 251 is posted by one listener callback below; failure codes carry
	 * text in msg.obj, success codes carry nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 246:
					dismissLoading();
					showErrorToast((String) msg.obj);
					break;
				// Password reset succeeded: the entered account goes back to the caller as
				// RESULT_OK data.
				case 247:
					dismissLoading();
					showErrorToastRes(R.string.toast_success_edit);
					Intent intent = new Intent();
					intent.putExtra(IntentKey.data.getKey(), mAccountEdit.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
					break;
				case 248:
					dismissLoading();
					showErrorToast((String) msg.obj);
					break;
				// Failure that closes the screen; the pending timeout message is removed first so
				// it cannot fire after finish.
				case 249:
					showErrorToast((String) msg.obj);
					removeOuttimeMessage();
					dismissLoading();
					finish();
					break;
				case 250:
					removeOuttimeMessage();
					dismissLoading();
					goToMain();
					break;
				// login timed out
				case 251:
					showErrorToastRes(R.string.login_outtime);
					removeOuttimeMessage();
					dismissLoading();
					finish();
					break;
				case 252:
					dismissLoading();
					showErrorToast((String) msg.obj);
					break;
				case 253:
					dismissLoading();
					showErrorToastRes(R.string.register_success);
					Intent intent0 = new Intent();
					intent0.putExtra(IntentKey.data.getKey(), mAccountEdit.getText().toString());
					setResult(RESULT_OK, intent0);
					finish();
					break;
				case 254:
					dismissLoading();
					showErrorToast((String) msg.obj);
					break;
				// verification code sent
				case 255:
					dismissLoading();
					startCountDown();
					break;
				default:
					break;
			}
		}
	};

	private void removeOuttimeMessage() {
		// Drops a queued timeout so its toast and finish do not follow a result that already
		// arrived.
		handler.removeMessages(251);
	}

	private void cancelCountDown() {
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
	}

	private void goToMain() {
		//清除登录页面
		ActivityStack.getInstance().finishActivity(LoginActivity.class.getCanonicalName());
		PrefsStore.saveBooleanFor(PrefKey.isFirsLogin, false);

		IntentHelper.openPage(this, IntentHelper.Destination.main);
		finish();
	}

	private void setVCodeButtonState(boolean enabled) {
		this.mVCodeBtn.setEnabled(enabled);
		if (enabled) {
			this.mVCodeBtn.setText(R.string.get_verification_code);
		}
		else {
			// Shows 60 at once so the button matches the countdown length before the first tick
			// arrives.
			this.mVCodeBtn.setText("60");
		}
	}

	private void startCountDown() {
		// Cancelling first leaves countDownTimer null, so the check below always passes and every
		// call restarts the full 60 seconds.
		cancelCountDown();
		if (this.countDownTimer == null) {
			this.countDownTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onFinish() {
					cancelCountDown();
					setVCodeButtonState(true);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Whole seconds left, truncated, e.g. 42700 ms shows 42.
					mVCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
				}
			};

			this.setVCodeButtonState(false);

			countDownTimer.start();
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_register;
	}

	@Override
	public void getId() {
		ListenerRegistry.getInstance().addListener(this);
		CallbackDispatcher.getInstance().register(this);
	}

	@Override
	public void getIp() {
		LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.user_agreement), new LiveUtils.OnClickCallback() {
			@Override
			public void onClick() {
				IntentHelper.openPage(RegisterActivity.this, IntentHelper.Destination.protocol);
			}
		});
		mUserProtocolText.append("、");
		LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.privacy_policy), new LiveUtils.OnClickCallback() {
			@Override
			public void onClick() {
				IntentHelper.openPage(RegisterActivity.this, IntentHelper.Destination.policy);
			}
		});

		// Reset mode needs no agreement, so the protocol row is hidden and the button is usable at
		// once.
		if (!this.isRegistering) {
			this.getTitleBar().setTitleTag(R.string.reset_password);
			this.mButton.setText(R.string.modify);

			this.mProtocolView.setVisibility(View.GONE);
			this.mButton.setEnabled(true);
		}
		else {
			// In register mode the button follows the agreement checkbox and starts disabled and
			// unchecked.
			mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mButton.setEnabled(isChecked);
				}
			});
			mButton.setEnabled(false);
			mProtocolCheck.setChecked(false);
			this.mProtocolView.setVisibility(View.VISIBLE);
		}

		// initialAccount comes straight from the intent and may be null, which leaves the field
		// empty.
		this.mAccountEdit.setText(this.initialAccount);
	}

	@Override
	public void onCreate2() {
		// Stops the timeout and countdown, removes both listener registrations, then drops every
		// message still queued so no late result reaches the screen.
		removeOuttimeMessage();

		cancelCountDown();

		CallbackDispatcher.getInstance().unregister(this);

		ListenerRegistry.getInstance().removeListener(this);

		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onNewIntent2(Intent intent) {
		this.isRegistering = intent.getBooleanExtra(IntentKey.flag.getKey(), false);
		this.initialAccount = intent.getStringExtra(IntentKey.data.getKey());
	}

	@OnClick(R.id.vcode_btn)
	public void clickVCode() {
		// Returns early when checkClickInterval rejects the tap.
		if (!this.checkClickInterval()) {
			return;
		}

		String ph = mAccountEdit.getText().toString().trim();
		if (ph.length() == 0) {
			showErrorToastRes(R.string.fill_mobile_num_hint);
			return;
		}

		// With no service the tap does nothing and shows no message.
		SnService service = this.service;
		if (service != null) {
			int rst;
			if (isRegistering) {
				rst = service.requestRegisterCode(ph);
			}
			else {
				rst = service.requestResetCode(ph);
			}

			// Only a result that DeviceChecks treats as not special shows the loading dialog,
			// which handler dismisses on 255 from onReady or 246 from onMessage; any other result
			// goes to showSubmitFailure.
			if (DeviceChecks.isNotSpecialState(rst)) {
				this.showLoadingProgress(R.string.sending);
			}
			else {
				showSubmitFailure(rst);
			}
		}
	}

	@OnClick(R.id.register_btn)
	public void clickBtn() {
		String ph = mAccountEdit.getText().toString().trim();
		String code = mVCodeEdit.getText().toString().trim();
		String pwd = mPasswordEdit.getText().toString().trim();
		// Checks run in order phone, code, empty password, password format, and the first failure
		// shows its toast and stops; all three fields are trimmed, so surrounding spaces are never
		// sent.
		if (ph.length() == 0) {
			showErrorToastRes(R.string.fill_mobile_num_hint);
			return;
		}
		if (code.length() == 0) {
			showErrorToastRes(R.string.verification_code_can_be_empty);
			return;
		}
		if (pwd.trim().length() == 0) {
			showErrorToastRes(R.string.password_can_be_empty);
			return;
		}
		if (!UrlUtils.isValidAccount(pwd)) {
			showErrorToastRes(R.string.password_format_is_wrong);
			return;
		}

		SnService service = this.service;
		if (service != null) {
			int rst;
			if (isRegistering) {
				rst = service.register(ph, pwd, code);
			}
			else {
				rst = service.resetPassword(ph, pwd, code);
			}

			if (DeviceChecks.isNotSpecialState(rst)) {
				this.showLoadingProgress(this.isRegistering ? R.string.registering : R.string.modifying);
			}
			else {
				showSubmitFailure(rst);
			}
		}
	}

	@Override
	public void onMessage(String message) {
		// Callbacks below only forward to handler, so all UI work happens in handleMessage on the
		// handler's thread.
		sendMessageWithObj(this.handler, 246, message);
	}

	@Override
	public void onReady() {
		sendEmptyMessage(this.handler, 255);
	}

	@Override
	public void onStatus() {
		sendEmptyMessage(this.handler, 247);
	}

	@Override
	public void onHandleText(String message) {
		sendMessageWithObj(this.handler, 249, message);
	}

	@Override
	public void onHandleTriple(String arg0, String arg1, String arg2) {
		sendEmptyMessage(this.handler, 250);
	}

	@Override
	public void onPlayStarted(String message) {
		sendMessageWithObj(this.handler, 252, message);
	}

	@Override
	public void onStatusText(String message) {
		sendMessageWithObj(this.handler, 254, message);
	}

	@Override
	public void onPlayStopped() {
		sendEmptyMessage(this.handler, 253);
	}
}

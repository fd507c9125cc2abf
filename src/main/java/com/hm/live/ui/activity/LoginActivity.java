/*
 * Login screen that offers password, SMS code, WeChat and Kuaishou sign-in, and sends each attempt
 * to `service`. Clicks check the input, choose a path and start a login request. Results come back
 * through listener callbacks, which post codes to `handler` so the UI work runs on that handler's
 * thread. The flags `wechatLoginPending` and `thirdPartyLoginPending` record which path is active.
 * `retryLogin` reads them to resend the same kind of login, and handlers ignore replies from a
 * path that is no longer active. `getId` registers this screen with the listener hubs and
 * `onCreate2` unregisters it, together with the Kwai and timer listeners, pending messages and the
 * choice dialog.
 */
package com.hm.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.activity.kuaishou.KuaishouScanLoginActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.NoticeDialog;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAPIFactory;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

import account.StreamInfo;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.DeviceKeys;
import app.config2.LoginType;
import app.config2.PrefKey;
import app.session.KuaishouLoginManager;
import app.listener.CallbackB;
import app.listener.HandlerListener;
import app.listener.ListenerRegistry;
import app.listener.PairListener5;
import app.listener.ReadyListener;
import app.manager.IntentHelper;
import app.manager.SmsCodeTimer;
import app.model3.IntentKey;
import app.presenter.ListenerHub;
import app.presenter.TransferListener;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.wechat.PayHelper;

/**
 * Implements the listener interfaces whose callbacks feed `handler` with the codes 247 to 255.
 */
public class LoginActivity extends TitleBarActivity implements HandlerListener,
		ReadyListener, TransferListener, PairListener5, CallbackB {
	
	public static final String TAG = LoginActivity.class.getName();
	
	@BindView(R.id.account_edit)
	EditText mAccountEdt;
	@BindView(R.id.password_edit)
	EditText mPwdEdt;
	
	@BindView(R.id.login_btn)
	Button mButton;
	@BindView(R.id.register_btn)
	Button mRegisterButton;
	@BindView(R.id.forget_btn)
	Button mForgetButton;
	
	@BindView(R.id.user_protocol_text)
	TextView mUserProtocolText;
	@BindView(R.id.user_protocol_check)
	CheckBox mProtocolCheck;
	@BindView(R.id.user_protocol_lyt)
	View mProtocolLayout;
	
	@BindView(R.id.sms_btn)
	View mSmsBtn;
	@BindView(R.id.account_btn)
	View mAccountBtn;
	@BindView(R.id.sms_layout)
	View mSmsLayout;
	@BindView(R.id.vcode_edit)
	EditText mCodeEditText;
	@BindView(R.id.vcode_btn)
	Button mVCodeBtn;
	
	/**
	 * Set when a WeChat login is started and cleared once `doWechatLogin` sends it. While set, a
	 * token that arrives later through `ResultHandler` or `onNewIntent` resumes the login.
	 */
	boolean wechatLoginPending;
	
	@OnClick(R.id.account_btn)
	public void changeAccout() {
		mAccountBtn.setVisibility(View.GONE);
		mSmsBtn.setVisibility(View.VISIBLE);
		mSmsLayout.setVisibility(View.GONE);
		mPwdEdt.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.sms_btn)
	public void changeSms() {
		mAccountBtn.setVisibility(View.VISIBLE);
		mSmsBtn.setVisibility(View.GONE);
		mSmsLayout.setVisibility(View.VISIBLE);
		mPwdEdt.setVisibility(View.GONE);
		// If a code countdown is still running and the account field is empty, the phone number
		// the code was sent to is filled in again.
		if (SmsCodeTimer.getInstance().isRunning() && 0 == mAccountEdt.getText().toString().length()) {
			mAccountEdt.setText(SmsCodeTimer.getInstance().getPhone());
		}
	}

	/**
	 * Handles replies to the WeChat token steps using the JSON string in the message's "result"
	 * extra. An `errcode` of 0 counts as success.
	 */
	private class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// Reply to the token check that `wechat()` starts. A valid token resumes the login
			// straight away.
			case 2:
				// 如果accesstoken没过期就用微信数据登录
				try {
					JSONObject json = new JSONObject(data.getString("result"));
					int code = json.getInt("errcode");
					if (code == 0) {
						if (wechatLoginPending) {
							resumeWechatLogin();
						}
					} else {
						// The stored token is rejected, so a refresh is requested with the stored
						// refresh token, again reporting to `resultHandler`.
						PayHelper.refreshAccessToken(resultHandler, PayHelper.getInstance(
								SnApplication.getInstance()).getTokenInfo().getRefreshToken());
					}
				} catch (JSONException e) {
					HmLogger.logError(LoginActivity.TAG, e.getMessage());
					// A malformed reply ends the attempt quietly: the progress is hidden and the
					// error is only logged.
					dismissLoading();
				}
				break;
			// 用更新refreshtoken得到的新accesstoken用微信数据登录
			case 3:
				try {
					JSONObject json = new JSONObject(data.getString("result"));
					if (json.getInt("errcode") == 0) {
						// The refreshed token set replaces the stored one before the login
						// resumes.
						PayHelper.getInstance(SnApplication.getInstance()).setTokenInfo(json);
						if (wechatLoginPending) {
							resumeWechatLogin();
						}
					} else {
						// The refresh failed, so the stored WeChat data is dropped and the whole
						// WeChat flow starts again.
						PayHelper.getInstance(app).clearWxInfo();
						wechat();
					}
				} catch (JSONException e) {
					HmLogger.logError(LoginActivity.TAG, e.getMessage());
					dismissLoading();
				}
				break;
			}
		}
	}
	
	ResultHandler resultHandler;
	
	@OnClick(R.id.login_btn)
	public void login() {
		// A password or SMS login replaces any third-party login that was started earlier.
		wechatLoginPending = false;
		thirdPartyLoginPending = false;
		// Passing true lets `loginWithAccount` run the login-history check first.
		loginWithAccount(true);
	}
	
	@Override
	public void onHandleText(String authCode) {
		// Each callback only forwards to `handler`; its `what` code selects the branch in
		// `handleMessage`.
		sendMessageWithObj(handler, 254, authCode);
	}
	
	@Override
	public void onTransferFailed(String errorCode, String errorMessage) {
		sendMessageWithObj(handler, 248, errorMessage);
	}
	
	@Override
	public void onReady() {
		// Code 251 starts the resend countdown once the SMS request is reported ready.
		sendEmptyMessage(handler, 251);
	}
	
	@OnClick(R.id.vcode_btn)
	public void vcode() {
		// Guards against repeated taps before checking that the account is a phone number and
		// asking `service` to send a code.
		if (!checkClickInterval()) {
			return;
		}
		String account = mAccountEdt.getText().toString().trim();
		if (account.length() == 0) {
			showErrorToastRes(R.string.fill_mobile_num_hint);
			return;
		}
		if (!AppUtils.isPhoneNumber(account)) {
			showErrorToastRes(R.string.enter_correct_phone);
			return;
		}
		if (null != service) {
			int errcode = service.sendSmsCode(account);
			// Any result accepted by `isNotSpecialState` means the request is in flight. The phone
			// number is stored with the timer so `changeSms` can restore it later.
			if (DeviceChecks.isNotSpecialState(errcode)) {
				showLoadingProgress(R.string.sending);
				SmsCodeTimer.getInstance().setPhone(account);
			} else {
				showSubmitFailure(errcode);
			}
		}
	}
	
	/**
	 * Set while a Kuaishou login is in progress. `showErrorMessage`, `loginByKwaiCode` and the
	 * 247/248/249 branches of `handler` act only while it is set, and they clear it on failure.
	 */
	boolean thirdPartyLoginPending;
	
	@OnClick(2131298286)
	public void kwai() {
		// The login button is enabled only while the agreement box is checked, so its state
		// doubles as the agreement check.
		if (!mButton.isEnabled()) {
			showErrorToastRes(R.string.toast_login_user_protocol);
			return;
		}
		thirdPartyLoginPending = true;
		// With the Kwai SDK in use, the request goes through the SDK. Otherwise the OAuth page
		// opens in `KuaishouScanLoginActivity`.
		if (AppConfig.useKwaiSdk() && !AppConfig.isThirdPartyHidden()) {
			// Both requests are the same except for the last constructor argument: 1 when
			// `validateApp` passes, 2 otherwise. The result arrives at `kwaiLoginListener`.
			if (KwaiAPIFactory.getInstance().getKwaiAPI().validateApp()) {
				// 如果设备中已经安装了快手, 并且快手支持 OpenApi, 尝试登陆
				KwaiAuthRequest request = new KwaiAuthRequest(DeviceKeys.getAppKey(), "user_info,user_video_live", "",
						"code", 1);
				KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(this, request);
			} else {
				KwaiAuthRequest request = new KwaiAuthRequest(DeviceKeys.getAppKey(), "user_info,user_video_live", "",
						"code", 2);
				KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(this, request);
			}
		} else {
			Intent scanLogin = new Intent(this, KuaishouScanLoginActivity.class);
			try {
				// App key, scope and redirect are URL-encoded separately, so characters such as
				// the comma in the scope list become %2C.
				scanLogin.putExtra(
						IntentKey.path.getKey(),
						"https://open.kuaishou.com/oauth2/connect?app_id="
								+ URLEncoder.encode(DeviceKeys.getAppKey(), "UTF-8") + "&response_type=code"
								+ "&scope=" + URLEncoder.encode("user_info,user_video_live", "UTF-8")
								+ "&redirect_uri=" + URLEncoder.encode("http://login.example", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Request code 254 routes the page's result to the Kuaishou branch of
			// `onActivityResult`.
			startActivityForResult(scanLogin, 254);
		}
	}
	
	ListItemDialog choiceDialog;
	
	@OnClick(2131298290)
	public void wechat() {
		// Same agreement check as in `kwai()`.
		if (!mButton.isEnabled()) {
			showErrorToastRes(R.string.toast_login_user_protocol);
			return;
		}
		// Nothing happens when WeChat is not installed.
		if (PayHelper.isWxInstalled(this)) {
			// A stored token is checked before use. Without one, WeChat is asked for a new login,
			// and `onNewIntent` continues once its data arrives.
			if (null != PayHelper.getInstance(app).getTokenInfo()) {
				wechatLoginPending = true;
				String openId = PayHelper.getInstance(app).getTokenInfo().getOpenId();
				String accessToken = PayHelper.getInstance(app).getTokenInfo().getAccessToken();
				showLoadingProgress(R.string.logining);
				PayHelper.checkWxToken(resultHandler, accessToken, openId);
			} else {
				wechatLoginPending = true;
				PayHelper.getInstance(getApplicationContext()).requestWxLogin();
			}
		}
	}

	@OnClick(R.id.forget_btn)
	public void forgetPwd() {
		// Phone mode opens the phone screen. Mail mode opens the mail screen. Otherwise the user
		// picks one from the choice dialog. The flag extra is false for a password reset, and the
		// typed account goes along as the starting value.
		if (!AppConfig.emailMode) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra(IntentKey.flag.getKey(), false);
			String account = mAccountEdt.getText().toString();
			intent.putExtra(IntentKey.data.getKey(), account);
			startActivityForResult(intent, 255);
		} else if (AppConfig.isMailMode()) {
			Intent intent = new Intent(this, RegisterMailActivity.class);
			intent.putExtra(IntentKey.flag.getKey(), false);
			String account = mAccountEdt.getText().toString();
			intent.putExtra(IntentKey.data.getKey(), account);
			startActivityForResult(intent, 255);
		} else {
			// The button id is stored in the dialog, so its item handler knows whether it serves a
			// reset or a registration.
			showChoiceDialog(R.id.forget_btn);
		}
	}
	
	@OnClick(R.id.register_btn)
	public void register() {
		// Same routing as `forgetPwd`, but with the flag set to true and no account passed.
		if (!AppConfig.emailMode) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra(IntentKey.flag.getKey(), true);
			startActivityForResult(intent, 255);
		} else if (AppConfig.isMailMode()) {
			Intent intent = new Intent(this, RegisterMailActivity.class);
			intent.putExtra(IntentKey.flag.getKey(), true);
			startActivityForResult(intent, 255);
		} else {
			showChoiceDialog(R.id.register_btn);
		}
	}
	
	@Override
	public int getBitrate() {
		// Supplies the layout resource that this screen inflates.
		return R.layout.activity_login;
	}
	
	/** Registered with the Kwai SDK singleton, which outlives this screen. */
	private ILoginListener kwaiLoginListener;

	@Override
	public void onCreate2() {
		// Detaches everything this screen attached to shared objects and clears pending messages,
		// so no callback reaches this screen after teardown.
		SmsCodeTimer.getInstance().setListener(null);
		KwaiAPIFactory.getInstance().unregisterListener(kwaiLoginListener);
		cancelLoginTimeout();
		ListenerHub.getInstance().unregister(this);
		ListenerRegistry.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
		DialogHelper.dismissDialog(choiceDialog);
	}
	
	@Override
	public void getId() {
		// Registers with both hubs so the login callbacks reach this screen. `onCreate2` undoes
		// both registrations.
		ListenerHub.getInstance().register(this);
		
		ListenerRegistry.getInstance().addListener(this);
	}
	
	@Override
	protected void initViews() {
		// `resultHandler` must exist before `wechat()` can run a token check.
		resultHandler = new ResultHandler();
		initChoiceDialog();
		// Simplified and limited login offer only the account and password, so registration, reset
		// and the SMS switch are hidden.
		if (AppConfig.isLoginSimplified() || AppConfig.isLoginLimited()) {
			mRegisterButton.setVisibility(View.GONE);
			mForgetButton.setVisibility(View.GONE);
			mSmsBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void getIp() {
		if (AppConfig.isTitleBarEnabled()) {
			getTitleBar().setTitleTag(R.string.login);
		}
		LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.user_agreement),
				new LiveUtils.OnClickCallback() {
					@Override
					public void onClick() {
						IntentHelper.openPage(getApplicationContext(), IntentHelper.Destination.protocol);
					}
				});
		mUserProtocolText.append("、");
		LiveUtils.appendClickableLink(mUserProtocolText, getString(R.string.privacy_policy),
				new LiveUtils.OnClickCallback() {
					@Override
					public void onClick() {
						IntentHelper.openPage(getApplicationContext(), IntentHelper.Destination.policy);
					}
				});
		
		// Ties the login button's enabled state to the agreement box. The box starts unchecked, so
		// the user must tick it before logging in.
		mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mButton.setEnabled(isChecked);
			}
		});
		mProtocolLayout.setVisibility(View.VISIBLE);
		mButton.setEnabled(false);
		mProtocolCheck.setChecked(false);
		
		mAccountEdt.setHint(R.string.mobile);
		if (AppConfig.emailMode) {
			mAccountEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
		} else {
			mAccountEdt.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		// Fills in the account that was last saved.
		mAccountEdt.setText(PrefsStore.loadStringFor(PrefKey.lastAccount));
		
		// Chooses which third-party buttons show. If `hasThirdPartyLogin` is true, the row is
		// hidden unless Kwai login is enabled, and then only the Kwai button shows. Otherwise the
		// row shows unless mail-only mode or hidden third-party login applies, and each button
		// follows its own flag.
		if (AppConfig.hasThirdPartyLogin()) {
			findViewById(R.id.login_third_line).setVisibility(View.GONE);
			findViewById(R.id.login_third_layout).setVisibility(View.GONE);
			if (AppConfig.isMailMode()) {
				mAccountEdt.setHint(R.string.fill_mail_hint);
				mSmsBtn.setVisibility(View.GONE);
			}
			if (AppConfig.kwaiLoginEnabled) {
				findViewById(R.id.login_third_line).setVisibility(View.VISIBLE);
				findViewById(R.id.login_third_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.login_kwai).setVisibility(View.VISIBLE);
				findViewById(R.id.login_wechat).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.login_third_line).setVisibility(View.VISIBLE);
			findViewById(R.id.login_third_layout).setVisibility(View.VISIBLE);
			if (AppConfig.isMailOnlyMode()) {
				mAccountEdt.setHint(R.string.fill_mail_hint);
				mSmsBtn.setVisibility(View.GONE);
				findViewById(R.id.login_third_line).setVisibility(View.GONE);
				findViewById(R.id.login_third_layout).setVisibility(View.GONE);
			} else if (AppConfig.isThirdPartyHidden()) {
				findViewById(R.id.login_third_line).setVisibility(View.GONE);
				findViewById(R.id.login_third_layout).setVisibility(View.GONE);
			} else {
				boolean kwaiMode = AppConfig.kwaiLoginEnabled;
				boolean wechatMode = AppConfig.wechatLoginEnabled;
				// With neither service enabled, the row and its divider are hidden as well as both
				// buttons.
				if (!kwaiMode && !wechatMode) {
					findViewById(R.id.login_third_line).setVisibility(View.GONE);
					findViewById(R.id.login_third_layout).setVisibility(View.GONE);
				}
				if (kwaiMode) {
					findViewById(R.id.login_kwai).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.login_kwai).setVisibility(View.GONE);
				}
				if (wechatMode) {
					findViewById(R.id.login_wechat).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.login_wechat).setVisibility(View.GONE);
				}
			}
		}
		
		KwaiAPIFactory.getInstance().registerListener(kwaiLoginListener = new ILoginListener() {
			
			@Override
			public void onCancel() {
				// 用户在授权过程中被取消了
				HmLogger.logDebug(getClassTag(), "onCancel");
			}

			@Override
			public void onSuccess(@NonNull InternalResponse response) {
				// A successful authorisation hands the returned code to the server login.
				loginByKwaiCode(response.getCode());
			}

			@Override
			public void onFailed(String errorMsg, int errorCode, String nothing) {
				// Shown only while a Kuaishou attempt is still pending; see `showErrorMessage`.
				showErrorMessage(errorCode);
			}
		});
		
		// If a countdown started on an earlier visit is still running, the button starts disabled.
		// Later ticks update its text.
		if (SmsCodeTimer.getInstance().isRunning()) {
			updateVCodeButton(false);
		}
		SmsCodeTimer.getInstance().setListener(new SmsCodeTimer.TickListener() {
			
			@Override
			public void onTick2(final long millisUntilFinished) {
				// Ticks are posted to `handler` so the button is updated through the handler. For
				// example, 42500 ms remaining shows "42".
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mVCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
					}
				});
			}

			@Override
			public void onFinish() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						updateVCodeButton(true);
					}
				});
			}
		});
	}
	
	/**
	 * True while the SMS switch button is visible, which `changeAccout` sets together with the
	 * password field. `loginWithAccount` then takes the password branch.
	 */
	private boolean isSmsMode() {
		return mSmsBtn.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * The last Kuaishou token pair, saved by `saveAndLoginWithToken` so `retryLogin` can send it
	 * again.
	 */
	String accessToken;
	String openId;
	
	@Override
	public void onTransferSucceed(String code, String accessToken, String refreshToken, long offset, String openId) {
		Bundle bundle = new Bundle();
		bundle.putString("accessToken", accessToken);
		bundle.putString("code", code);
		bundle.putString("refreshToken", refreshToken);
		bundle.putString("openId", openId);
		sendMessageWithObj(handler, 249, bundle);
	}
	
	@Override
	public void onPairChanged(String accessToken, String openId) {
		Bundle bundle = new Bundle();
		bundle.putString("accessToken", accessToken);
		bundle.putString("openId", openId);
		sendMessageWithObj(handler, 247, bundle);
	}
	
	/**
	 * Receives the callback codes. Most branches hide the progress. The result branches also
	 * cancel the 30-second timeout, code 253, which `startLoginTimeout` schedules.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 247:
				dismissLoading();
				// Account binding opens only for an active Kuaishou attempt, using the id and
				// token that came with the message.
				if (thirdPartyLoginPending) {
					Bundle bundle = (Bundle) msg.obj;
					String accessToken = bundle.getString("accessToken");
					String openId = bundle.getString("openId");
					Intent intent = new Intent(LoginActivity.this, LoginBindActivity.class);
					intent.putExtra(IntentKey.id.getKey(), openId);
					intent.putExtra(IntentKey.token.getKey(), accessToken);
					startActivity(intent);
				}
				break;
			case 250:
				dismissLoading();
				String error = (String) msg.obj;
				showErrorToast(error);
				break;
			case 251:
				dismissLoading();
				// The SMS request succeeded, so the shared countdown starts and the button is
				// disabled with "60".
				SmsCodeTimer.getInstance().start2();
				resetVCodeButton();
				break;
			case 248:
				dismissLoading();
				if (thirdPartyLoginPending) {
					String error2 = (String) msg.obj;
					showErrorToast(error2);
					thirdPartyLoginPending = false;
				}
				break;
			case 249:
				// The token pair from the exchange is kept and then sent as a login.
				if (thirdPartyLoginPending) {
					Bundle bundle = (Bundle) msg.obj;
					String accessToken = bundle.getString("accessToken");
					String code = bundle.getString("code");
					String refreshToken = bundle.getString("refreshToken");
					String openId = bundle.getString("openId");
					saveAndLoginWithToken(openId, accessToken);
				}
				break;
			case 252:
				showErrorToast((String) msg.obj);
				cancelLoginTimeout();
				dismissLoading();
				break;
			case 253:
				// Code 253 arrives only if the delayed timeout message was not removed earlier.
				showErrorToastRes(R.string.login_outtime);
				dismissLoading();
				cancelLoginTimeout();
				break;
			case 254:
				showErrorToast((String) msg.obj);
				dismissLoading();
				cancelLoginTimeout();
				break;
			case 255:
				dismissLoading();
				cancelLoginTimeout();
				// Code 255 comes from `onHandleTriple` and means the login succeeded.
				finishLoginSuccess();
				break;
			}
		}
	};
	
	@Override
	public void onNewIntent2(Intent intent) {
	}
	
	@Override
	public void onHandleTriple(String url, String clientTime, String clientBackTime) {
		// Treated as login success whatever the arguments hold.
		sendEmptyMessage(handler, 255);
	}

	@Override
	public void onMessage(String message) {
		sendMessageWithObj(handler, 250, message);
	}
	
	private void initChoiceDialog() {
		if (null == choiceDialog) {
			List<String> list = new ArrayList<>();
			list.add(getString(R.string.phone));
			list.add(getString(R.string.mail));
			// Created once per screen. Position 0 is the phone screen and position 1 is the mail
			// screen.
			choiceDialog = DialogHelper.createListDialog(this, list, new OnItemActionListener() {

				@Override
				public void onItemClick(View view, int position, Object data) {
					// The id stored by `showChoiceDialog` says whether the tap is for a reset or a
					// registration.
					Integer id = (Integer) choiceDialog.getSelectedItem();
					if (id == R.id.forget_btn) {
						switch (position) {
						case 0:
							Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), false);
							String account = mAccountEdt.getText().toString();
							intent.putExtra(IntentKey.data.getKey(), account);
							startActivityForResult(intent, 255);
							break;
						case 1:
							Intent mailRegister = new Intent(LoginActivity.this, RegisterMailActivity.class);
							mailRegister.putExtra(IntentKey.flag.getKey(), false);
							String mailAccount = mAccountEdt.getText().toString();
							mailRegister.putExtra(IntentKey.data.getKey(), mailAccount);
							startActivityForResult(mailRegister, 255);
							break;
						default:
							break;
						}
					} else if (id == R.id.register_btn) {
						switch (position) {
						case 0:
							Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 255);
							break;
						case 1:
							Intent mailRegister = new Intent(LoginActivity.this, RegisterMailActivity.class);
							mailRegister.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(mailRegister, 255);
							break;
						default:
							break;
						}
					}
					// Any tap, including an unlisted position, closes the dialog.
					DialogHelper.dismissDialogSafely(choiceDialog);
				}
			});
		}
	}
	
	private void showChoiceDialog(Integer id) {
		// Does nothing if the dialog was never created.
		if (null != choiceDialog) {
			choiceDialog.setSelectedItem(id);
			choiceDialog.show();
		}
	}
	
	@Override
	public void onDataUpdated(String messageId, String type, String value) {
		// This callback also just resends the login through `retryLogin`.
		handler.post(new Runnable() {

			@Override
			public void run() {
				retryLogin();
			}
		});
	}

	@Override
	public void onDataReceived(String messageId, String type, final StreamInfo data) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Without data the login is sent again at once. With data, a last-login prompt
				// appears: the left button closes this screen and the right button resends the
				// login.
				if (data == null) {
					retryLogin();
				} else {
					dismissLoading();
					LiveUtils.showLastLoginPrompt(LoginActivity.this, data, new NoticeDialog.OnNoticeAction() {
						
						@Override
						public void onLeftClick(Dialog dialog) {
							dialog.dismiss();
							finish();
						}
						
						@Override
						public void onRightClick(Dialog dialog) {
							retryLogin();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Resends the active kind of login with `saveLoginHistory` false, which skips the
	 * `autoLoginWithType` check that stopped the first attempt. WeChat is checked first, then
	 * Kuaishou, then the password or SMS fields.
	 */
	private void retryLogin() {
		if (wechatLoginPending) {
			doWechatLogin(false);
		} else if (thirdPartyLoginPending) {
			loginWithToken(false, openId, accessToken);
		} else {
			loginWithAccount(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 255 is the register and reset screens, which may return an account to prefill. Code
		// 254 is the Kuaishou page.
		if (requestCode == 255) {
			if (resultCode == RESULT_OK) {
				String account = data.getStringExtra(IntentKey.data.getKey());
				if (!AppUtils.isBlank(account)) {
					mAccountEdt.setText(account);
				}
			}
		} else if (requestCode == 254) {
			if (resultCode == RESULT_OK) {
				String code = data.getStringExtra("code");
				String error = data.getStringExtra("error");
				String errorMsg = data.getStringExtra("error_msg");
				// A code goes straight to the login. Otherwise the error text becomes an int code
				// for the message, for example "abc" gives -1, and with no code or error -1 is
				// shown.
				if (code != null) {
					loginByKwaiCode(code);
				} else if (error != null) {
					int errorCode = -1;
					try {
						errorCode = Integer.valueOf(error);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showErrorMessage(errorCode);
				} else {
					showErrorMessage(-1);
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent) {
			// WeChat token data arriving here as JSON is saved to preferences and to `PayHelper`.
			// If a WeChat login is waiting, it resumes.
			String wxInfo = intent.getStringExtra(IntentKey.data.getKey());
			if (wxInfo != null) {
				try {
					PrefsStore.saveStringFor(PrefKey.WX_INFO, wxInfo);
					PayHelper.getInstance(getApplicationContext()).setTokenInfo(new JSONObject(wxInfo));
					if (wechatLoginPending) {
						resumeWechatLogin();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void showErrorMessage(int errorCode) {
		// Only an active Kuaishou attempt shows a message. Clearing the flag also stops later
		// reports for the same attempt.
		if (thirdPartyLoginPending) {
			showErrorToast(KuaishouLoginManager.getLoginErrorMessage(getApplicationContext(), errorCode));
			thirdPartyLoginPending = false;
		}
	}
	
	private void saveAndLoginWithToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
		loginWithToken(true, openId, accessToken);
	}
	
	private void loginWithToken(boolean saveLoginHistory, String openId, String accessToken) {
		// When the history check returns false, the progress stays up and nothing is sent.
		// `retryLogin` later calls again with false to continue.
		if (saveLoginHistory && !LiveUtils.autoLoginWithType(LoginType.KuaiShou, openId)) {
			showLoadingProgress(R.string.logining);
			return;
		}
		if (null != service) {
			int result = service.loginWithToken(openId, accessToken);
			// Only a rejected request ends the attempt here. An accepted one waits for the
			// callbacks.
			if (!DeviceChecks.isNotSpecialState(result)) {
				dismissLoading();
				showSubmitFailure(result);
				thirdPartyLoginPending = false;
			}
		}
	}
	
	private void loginByKwaiCode(String code) {
		// Runs only while a Kuaishou attempt is pending, so a late result after a failure or a
		// different login is ignored.
		if (code != null && thirdPartyLoginPending) {
			int result = service.loginWithKwaiCode(code);
			if (DeviceChecks.isNotSpecialState(result)) {
				showLoading();
			} else {
				showSubmitFailure(result);
				thirdPartyLoginPending = false;
			}
		}
	}
	
	private void finishLoginSuccess() {
		// Clears the first-login preference before closing the screen.
		PrefsStore.saveBooleanFor(PrefKey.isFirsLogin, false);
		finish();
	}
	
	private void startLoginTimeout() {
		// Any earlier timeout is removed first, so only one is ever queued. It fires after 30 ×
		// 1000 = 30000 ms.
		cancelLoginTimeout();
		handler.sendEmptyMessageDelayed(253, 30 * 1000);
	}
	
	private void cancelLoginTimeout() {
		handler.removeMessages(253);
	}
	
	private void resumeWechatLogin() {
		doWechatLogin(true);
	}
	
	private void doWechatLogin(boolean saveLoginHistory) {
		// Needs both `service` and stored token info. If either is missing, a login failure toast
		// is shown instead.
		if (null != service && null != PayHelper.getInstance(app).getTokenInfo()) {
			String openId = PayHelper.getInstance(app).getTokenInfo().getOpenId();
			String accessToken = PayHelper.getInstance(app).getTokenInfo().getAccessToken();
			// The same history check as in `loginWithToken`. The pending flag stays set here so
			// that `retryLogin` picks the WeChat path.
			if (saveLoginHistory && !LiveUtils.autoLoginWithType(LoginType.WX, openId)) {
				showLoadingProgress(R.string.logining);
				return;
			}
			// Cleared before the request so later token replies do not start a second WeChat
			// login.
			wechatLoginPending = false;
			int result = service.loginWithWechat(openId, accessToken);
			if (DeviceChecks.isNotSpecialState(result)) {
				showLoadingProgress(R.string.logining);
				startLoginTimeout();
			} else {
				showSubmitFailure(result);
			}
		} else {
			showToastResTimed(R.string.login_fail,  Toast.LENGTH_LONG);
		}
	}
	
	public void loginWithAccount(boolean saveLoginHistory) {
		// Uses the account and password when the password field is shown or a mail, simplified or
		// limited mode is set. Otherwise it uses the SMS branch with the account and code.
		if (isSmsMode() || AppConfig.isMailMode() || AppConfig.isLoginSimplified() || AppConfig.isLoginLimited()) {
			String account = mAccountEdt.getText().toString();
			String pwd = mPwdEdt.getText().toString();
			
			if (AppUtils.isBlank(account)) {
				if (AppConfig.isMailOnlyMode()) {
					showErrorToastRes(R.string.fill_mail_hint);
				} else {
					showErrorToastRes(R.string.fill_account_hint);
				}
				return;
			}
			if (AppUtils.isBlank(pwd)) {
				showErrorToastRes(R.string.fill_password);
				return;
			}
			
			// In email mode, mail-only accepts only an email address. Otherwise an address or an
			// all-digit account is accepted.
			if (AppConfig.emailMode) {
				if (AppConfig.isMailOnlyMode()) {
					if (!UrlUtils.isEmail(account)) {
						showErrorToastRes(R.string.accout_format_error);
						return;
					}
				} else {
					if (!UrlUtils.isEmail(account) && !UrlUtils.isNumeric(account)) {
						showErrorToastRes(R.string.accout_format_error);
						return;
					}
				}
			}
			// A false result from `autoLoginWithType` leaves the progress shown and returns.
			// `retryLogin` resumes with false.
			if (saveLoginHistory && !LiveUtils.autoLoginWithType(LoginType.Account, account)) {
				showLoadingProgress(R.string.logining);
				return;
			}
			if (null != service) {
				// An accepted request shows the progress and arms the timeout. A rejected one is
				// reported at once.
				int result = service.loginWithPassword(account, pwd);
				if (DeviceChecks.isNotSpecialState(result)) {
					showLoadingProgress(R.string.logining);
					startLoginTimeout();
				} else {
					showSubmitFailure(result);
				}
			}
		} else {
			String account = mAccountEdt.getText().toString();
			String code = mCodeEditText.getText().toString();
			
			if (AppUtils.isBlank(account)) {
				showErrorToastRes(R.string.fill_account_hint);
				return;
			}
			if (AppUtils.isBlank(code)) {
				showErrorToastRes(R.string.fill_verification_code);
				return;
			}
			// Same history check as the password branch, keyed by `LoginType.SMS`.
			if (saveLoginHistory && !LiveUtils.autoLoginWithType(LoginType.SMS, account)) {
				showLoadingProgress(R.string.logining);
				return;
			}
			if (null != service) {
				int result = service.loginWithSmsCode(account, code);
				if (DeviceChecks.isNotSpecialState(result)) {
					showLoadingProgress(R.string.logining);
					startLoginTimeout();
				} else {
					showSubmitFailure(result);
				}
			}
		}
	}
	
	/**
	 * Enabled shows the request label. Disabled shows "60" until the first countdown tick replaces
	 * it.
	 */
	private void updateVCodeButton(boolean enabled) {
		mVCodeBtn.setEnabled(enabled);
		if (enabled) {
			mVCodeBtn.setText(R.string.get_verification_code);
		} else {
			mVCodeBtn.setText("60");
		}
	}
	
	/**
	 * Used after the SMS request succeeds to disable the button.
	 */
	private void resetVCodeButton() {
		updateVCodeButton(false);
	}
}

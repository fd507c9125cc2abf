/*
 * Pairs a device over Wi-Fi and saves it as an RTSP video source. On start it checks that Wi-Fi
 * and location are on and then asks `service` to search. The user types or picks an SSID and
 * password, and clickSet asks the service to connect. Service events reach this activity through
 * ListenerHub as WifiScanListener, PairListener4 and RefreshListener calls. Each event is posted
 * to `handler` under a code from 250 to 255, so all view work happens in handleMessage. On pairing
 * success, handleMessage stores a source whose URL points at the Wi-Fi gateway.
 */
package com.hm.live.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;

import app.audio.type.InputType;
import app.audio.type.SourceType;

import java.util.List;

import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import app.util2.NetworkUtils;
import app.util2.PermissionUtils;
import app.util2.SourceHelper;
import app.util2.KeyboardUtils;

import app.listener.ListenerHub;
import app.listener.PairListener4;
import app.listener.RefreshListener;
import app.listener.WifiScanListener;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.WifiHelper;

import app.manager.IntentHelper;

/**
 * Listens to ListenerHub from getId until onCreate2 removes it, so callbacks only arrive while it
 * is registered.
 */
public class XiaoYiSearchActivity extends TitleBarActivity implements WifiScanListener, PairListener4, RefreshListener {

	@BindView(R.id.empty)
	EmptyLayout mEmptyLayout;

	@BindView(R.id.wifi_pwd_layout)
	View mWifiPwdLayout;

	@BindView(R.id.wifi_tips)
	View mTipsView;

	/**
	 * Written only by the observer in requestWifiInfo, after a background lookup; it stays null
	 * until that lookup delivers a value.
	 */
	private WifiInfo wifiInfo;

	@BindView(R.id.edit_password)
	EditText mPasswordEditText;

	@BindView(R.id.edit_ssid)
	EditText mSsidEditText;

	@BindView(R.id.set_btn)
	View mButton;

	@BindView(R.id.check_password)
	CheckBox mPasswordCheckBox;

	@BindView(R.id.search_ssid_img)
	View mSearchImage;

	@BindView(R.id.gopro_wifi_tips)
	TextView mWifiTipsText;

	private int scanCount = 0;

	/**
	 * Cleared by clickSet before each connect attempt and set by onRefresh, so each attempt posts
	 * the success message at most once.
	 */
	private boolean streamStarted = false;

	/**
	 * Codes map to callbacks: 250 from onLoaded, 251 from onRefresh, 252 from onScanError, 253
	 * from onTripleReceived, 254 from onPairChanged, 255 from onScanResults. onCreate2 drops
	 * pending messages so none run after teardown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 250:
					HmLogger.logDebug(getClassTag(), "WHAT_GOPRO_START_STREAM_FAIL");
					dismissLoading();
					showErrorToastRes(R.string.connect_gopro_fail);
					break;
				case 251:
					HmLogger.logDebug(getClassTag(), "WHAT_GOPRO_START_STREAM_SUCCESS");

					dismissLoading();

					break;
				case 252:
					// A null message is allowed and simply produces no toast.
					Object error = msg.obj;
					if (error != null) {
						showErrorToast((String) error);
					}
					break;
				case 253:
					HmLogger.logDebug(getClassTag(), "HANDLER_MESSAGE_SCAN_FAIL count=" + scanCount);
					// resetScan re-enables the set button and stops the search before the loading
					// view is hidden and the error text is shown.
					resetScan();
					dismissLoading();
					String err = (String) msg.obj;
					showErrorToast(err);

					break;
				case 254:
					// Pairing succeeded: register the camera as an RTSP source if it is not known yet
					String sssid = mSsidEditText.getText().toString();
					// The tag derived from the SSID is the duplicate key, so pairing the same SSID
					// twice stores one source. If service is null nothing is saved, but the
					// success toast and finish still happen.
					if (service != null && !service.hasSource(SourceHelper.toYiTag(sssid))) {
						SourceRecord record = new SourceRecord();
						record.setTag(SourceHelper.toYiTag(sssid));
						record.setName2(SourceHelper.withYiPrefix(sssid));
						record.setVideoSource(InputType.Rtsp);
						record.setDevType(SourceType.XiaoYi);
						String url = "rtsp://" + WifiHelper.getInstance(getApplicationContext()).getGatewayIp() + "/live";

						record.setUrl(url);
						service.addSource(record);
						service.saveSources();

					}
					showErrorToastRes(R.string.toast_success_add);
					finish();
					break;
				case 255:
					// Scan results reveal the manual SSID/password form that initViews hid.
					mEmptyLayout.setErrorType(4);
					mWifiPwdLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public int getBitrate() {
		// Supplies the layout resource that the base class inflates.
		return R.layout.activity_xiaoyi_wifi_search;
	}

	@Override
	public void getId() {
		ListenerHub.getInstance().addListener(this);
	}

	@OnClick(R.id.search_ssid_img)
	public void clickSearchWifi() {
		// Hides the user's own access point in the picker; request code 255 is matched in
		// onActivityResult and is separate from handler code 255.
		Intent intent = new Intent(this, WifiSearchActivity.class);
		intent.putExtra(IntentKey.showMyAp.getKey(), false);
		intent.putExtra(IntentKey.title.getKey(), getString(R.string.search_xiaoyi_wifi_title));
		startActivityForResult(intent, 255);
	}

	@OnClick(R.id.set_btn)
	public void clickSet() {

		// Checks run in order: blank SSID, SSID format, blank password, password characters. The
		// first failure shows a toast and stops.
		String ssid = mSsidEditText.getText().toString();
		String pwd = mPasswordEditText.getText().toString();

		if (AppUtils.isBlank(ssid)) {
			showErrorToastRes(R.string.wifi_empty_toast);
			return;
		}
		if (!AppUtils.isValidDeviceName(ssid)) {
			showErrorToastRes(R.string.encoder_ssid_format_error);
			return;
		}
		if (AppUtils.isBlank(pwd)) {
			showErrorToastRes(R.string.wifi_settings_net_hint_password);
			return;
		}
		if (!AppUtils.isValidXmlText(pwd)) {
			showErrorToast(getString(R.string.toast_s_illegal_char, getString(R.string.wifi_password_length_hint)));
			return;
		}
		// With no service, nothing connects and no loading view appears; only the log line below
		// runs.
		if (service != null) {
			streamStarted = false;
			service.connectXiaoYiWifi(ssid, pwd);

			showLoadingText( String.format(getString(R.string.connecting_s), ssid));
		}
		HmLogger.logDebug(getClassTag(), "clickSet connect wifi =" + ssid);
	}

	@Override
	public void onPairChanged(String xiaoyiSsid, String password) {
		// Both arguments are ignored; the handler reads the SSID again from the edit text.
		sendEmptyMessage(handler, 254);
	}

	@Override
	public void getIp() {
		// When location permission is required, Wi-Fi info is fetched only after ensurePermissions
		// reports completion. onRequestPermissionsResult also fetches it for request code 100.
		if (AppConfig.needLocationPermission) {
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					requestWifiInfo();
				}
			}, PermissionUtils.PermissionType.location);
			return;
		}
		requestWifiInfo();
	}

	private void requestWifiInfo() {
		// Runs the synchronous network check first, which may start the search, then looks up
		// Wi-Fi info on an IO thread and stores it on the main thread.
		checkNetworkState();
		Observable.create(new ObservableOnSubscribe<WifiInfo>() {
			@Override
			public void subscribe(ObservableEmitter<WifiInfo> emitter) throws Throwable {
				WifiInfo wifiInfo = NetworkUtils.getWifiInfo(getApplicationContext());
				// RxJava rejects a null item, so a null lookup result goes to onError and leaves
				// the field unchanged.
				emitter.onNext(wifiInfo);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<WifiInfo>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(WifiInfo wifiInfo) {
						XiaoYiSearchActivity.this.wifiInfo = wifiInfo;

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Undoes a scan attempt so the user can press set again.
	 */
	private void resetScan() {
		enableSetButton();
		if (service != null) {
			service.stopXiaoYiSearch();
		}
	}

	private void enableSetButton() {
		mButton.setEnabled(true);
	}

	@Override
	protected void initViews() {

		// Toggles the password field between hidden and visible input.
		mPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				KeyboardUtils.setPasswordInputType(mPasswordEditText, isChecked);
			}
		});
		// Stays hidden until scan results arrive (handler code 255).
		mWifiPwdLayout.setVisibility(View.GONE);
		// Tapping the empty layout re-runs the Wi-Fi/location check, acting as a retry.
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNetworkState();
			}
		});

		// The popup tag is the index passed by checkNetworkState: 0 opens Wi-Fi settings, 1
		// location settings, 2 general settings.
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object tag) {
				dialog.dismiss();
				// Unboxes the Integer tag; any other value only dismisses the dialog.
				int index = (int) tag;
				switch (index) {
					case 0:
						IntentHelper.openWifiSettings(getApplicationContext());
						break;
					case 1:
						IntentHelper.openLocationSettings(getApplicationContext());
						break;
					case 2:
						IntentHelper.openSettings(getApplicationContext());
						break;
				}
			}

			@Override
			public void onCancel(Dialog dialog, Object tag) {
				dialog.dismiss();

			}
		});
		// Substitutes `keep` into the tip, then finds it again to color it red. For "Tap %s now"
		// and "Keep", the text is "Tap Keep now" and the span covers 4 to 8.
		String keep = getString(R.string.keep_connect);
		String tips = getString(R.string.connect_xiaoyi_tip_3);
		tips = String.format(tips, keep);
		int start = tips.indexOf(keep);
		SpannableString ss = new SpannableString(tips);
		ss.setSpan(new ForegroundColorSpan(Color.RED), start, start + keep.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mWifiTipsText.setText(ss);


		// Appending after setText keeps the red span; appending the second hint and then the
		// settings link fixes their order.
		mWifiTipsText.append("\n\n");
		mWifiTipsText.append(getString(R.string.connect_osmo_dev_hint_des_2));
		setupSettingsLink();
	}


	@Override
	public void onRefresh() {
		// Returns early on repeat refreshes within the same connect attempt.
		if (streamStarted) {
			return;
		}
		streamStarted = true;
		sendMessageWithObj(handler, 251, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 255) {
			if (resultCode == RESULT_OK) {
				// With RESULT_OK the picker is expected to return data, and the extra can be
				// either a saved configuration or a scan result.
				Parcelable parcelable = data.getParcelableExtra(IntentKey.parcelable.getKey());
				String ssid = null;
				String pwd = null;
				// A saved configuration supplies both SSID and password. A scan result supplies
				// only the SSID, so the password field is cleared, because setText(null) shows
				// empty text.
				if (parcelable instanceof WifiConfiguration) {
					WifiConfiguration configuration = (WifiConfiguration) parcelable;
					ssid = configuration.SSID;
					pwd = configuration.preSharedKey;
					mSsidEditText.setTag(Boolean.TRUE);
				} else if (parcelable instanceof ScanResult) {
					ScanResult scanResult = (ScanResult) parcelable;
					ssid = scanResult.SSID;
					mSsidEditText.setTag(Boolean.FALSE);
				}
				if (ssid != null) {
					mSsidEditText.setText(ssid);
					KeyboardUtils.moveCursorToEnd(mSsidEditText);
					mPasswordEditText.setText(pwd);
					KeyboardUtils.moveCursorToEnd(mPasswordEditText);
				}
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 100 is the permission request; a non-null rationale means it was not
		// granted, so a tip is shown instead of fetching Wi-Fi info.
		if (requestCode == 100) {
			String errorMsg = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
			if (errorMsg != null) {
				PermissionUtils.showPermissionTip(this, errorMsg, isResumed());
				return;
			}
			requestWifiInfo();
		}
	}

	@Override
	public void onLoaded(String msg) {
		// Maps to code 250, which shows a fixed failure string.
		sendMessageWithObj(handler, 250, msg);
	}

	@Override
	public void onCreate2() {
		// Teardown: stop the search, unregister from the hub and drop pending messages so that
		// delayed 252/255 posts cannot touch the views.
		if (service != null) {
			service.stopXiaoYiSearch();
		}
		ListenerHub.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onScanError(String msg) {
		// Posted one second later, like scan results.
		sendDelayedMessageWithObj(handler, 252, msg, 1000);
	}

	/**
	 * Without a service, neither the search nor the layout change happens.
	 */
	public void startConnecting() {
		if (service != null) {
			service.startXiaoYiSearch();
			mEmptyLayout.setErrorType(2);
		}
	}

	private void showWifiError() {
		mEmptyLayout.setErrorType(3);
		mEmptyLayout.setErrorMessage(getString(R.string.search_dev_not_connect_wifi));
	}

	private void showGpsError() {
		mEmptyLayout.setErrorType(3);
		mEmptyLayout.setErrorMessage(getString(R.string.search_dev_not_connect_gps));
	}

	/**
	 * Starts the search only when Wi-Fi and location are both enabled. Otherwise it shows the
	 * matching popup (index 0, 1 or 2) and an error in the empty layout.
	 */
	private void checkNetworkState() {
		final boolean open = NetworkUtils.isWifiEnabled2(getApplicationContext());
		final boolean gps = NetworkUtils.isLocationEnabled(getApplicationContext());
		if (open) {
			if (gps) {
				startConnecting();
			} else {
				showPopupWithData(getString(R.string.search_no_wifi_tips2), 1);
				showGpsError();
			}
		} else {
			if (gps) {
				showPopupWithData(getString(R.string.search_no_wifi_tips), 0);
				showWifiError();
			} else {
				showPopupWithData(getString(R.string.search_no_wifi_tips3), 2);
				showGpsError();
			}
		}
	}


	@Override
	public void onTripleReceived(String xiaoyiSsid, String error, String errMsg) {
		// Only errMsg is forwarded; the SSID and error code are not.
		sendMessageWithObj(handler, 253, errMsg);
	}

	@Override
	public void onScanResults(List<ScanResult> results) {
		// The one-second delay defers revealing the password form.
		sendDelayedMessageWithObj(handler, 255, results, 1000);
	}

	@Override
	public void onNewIntent2(Intent intent) {

	}

	/**
	 * Appends a link that opens airplane-mode settings. A transparent highlight hides the tap
	 * flash, and LinkMovementMethod is what lets the ClickableSpan receive taps.
	 */
	private void setupSettingsLink() {
		String linkString = getString(R.string.goto_setting);
		SpannableString spannedString = new SpannableString(linkString);
		spannedString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				HmLogger.logDebug(getClassTag(), "showSysMODE........");
				IntentHelper.openAirplaneSettings(getApplicationContext());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.default_color));
				ds.setUnderlineText(true);
			}
		}, 0, linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mWifiTipsText.setHighlightColor(Color.TRANSPARENT);
		mWifiTipsText.append(spannedString);
		mWifiTipsText.setMovementMethod(LinkMovementMethod.getInstance());
	}

}

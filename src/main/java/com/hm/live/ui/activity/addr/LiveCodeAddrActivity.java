/*
 * Lets the user enter a stream address and an optional code, then returns both joined into one
 * path to the caller. Each field can be filled by typing, by a camera scan through
 * CaptureActivity, or by a QR code dialog. The targetEdit field remembers which of the two fields
 * a pending result should fill. Text results from the event dispatcher are passed through handler
 * before the loading indicator is dismissed and the QR dialog is shown. The set button validates
 * and joins the fields, then finishes with RESULT_OK.
 */
package com.hm.live.ui.activity.addr;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.PermissionUtils;
import app.util2.ScreenUtils;
import app.util2.LiveUtils;

import app.listener.EventDispatcher2;
import app.listener.TextListener5;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

public class LiveCodeAddrActivity extends TitleBarActivity implements TextListener5 {
	@BindView(R.id.addr_edit)
	EditText mEditText;
	@BindView(R.id.addr_cancel_btn)
	View mCancelBtn;
	@BindView(R.id.addr_qrcode_btn)
	View mCodeBtn;
	@BindView(R.id.scan_btn)
	View mScanBtn;
	@BindView(R.id.code_edit)
	EditText mCodeEditText;
	@BindView(R.id.code_cancel_btn)
	View mCodeCancelBtn;
	@BindView(R.id.code_qrcode_btn)
	View mCodeCodeBtn;
	@BindView(R.id.code_scan_btn)
	View mCodeScanBtn;

	/**
	 * Orientation and fullscreen flags; onNewIntent2 overwrites them from the launching intent's
	 * extras.
	 */
	boolean direction = true;
	boolean fullscreen = false;
	/**
	 * 0 means the address field, 1 means the code field; it is written before each scan or QR
	 * action and read in onActivityResult.
	 */
	int targetEdit = 0;

	@Override
	public void onCreate2() {
		// Unregisters this activity as a TextListener5 from the shared dispatcher.
		EventDispatcher2.getInstance().removeListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_addr_live_code;
	}

	@Override
	public void getId() {
		// Registers this activity with the shared dispatcher, so its onTextDone and onTextFail
		// callbacks can be invoked.
		EventDispatcher2.getInstance().addListener(this);
	}

	// 246: request failed, 247: code received
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 246: {
					// Replies are handled only while the loading indicator is showing, so a reply
					// arriving when no request is pending is dropped.
					if (isLoadingShowing()) {
						dismissLoading();
						showErrorToast((String) msg.obj);
					}
					break;
				}
				case 247: {
					if (isLoadingShowing()) {
						dismissLoading();
						showQrCode((String) msg.obj);
					}
					break;
				}
			}
		}
	};

	@OnClick(R.id.addr_cancel_btn)
	public void cancelAddr() {
		mEditText.setText(null);
	}
	@OnClick(R.id.code_cancel_btn)
	public void cancelCode() {
		mCodeEditText.setText(null);
	}

	@OnClick(R.id.addr_qrcode_btn)
	public void code0() {
		if (!LiveUtils.requireLogin(this)) {
			return;
		}
		// Set before the request so the QR dialog's result later lands in the address field.
		targetEdit = 0;
		checkLiveStateThenScan();
	}

	@OnClick(R.id.code_qrcode_btn)
	public void code1() {
		if (!LiveUtils.requireLogin(this)) {
			return;
		}
		targetEdit = 1;
		checkLiveStateThenScan();
	}

	private void checkLiveStateThenScan() {
		// Read once into a local variable. If no service is bound, the click does nothing at all.
		SnService service = this.service;
		if (service != null) {
			int state = service.getState();
			if (DeviceChecks.isNotSpecialState(state)) {
				// The loading indicator stays up until handler gets a 246 or 247 message and
				// dismisses it.
				showLoading();
			} else {
				showSubmitFailure(state);
			}
		}
	}

	private void showQrCode(String path) {
		Intent intent = new Intent(this, DialogQRCode.class);
		intent.putExtra(IntentKey.url.getKey(), path);
		intent.putExtra(IntentKey.desc.getKey(), getString(R.string.showaddr_qrcode_tips));
		intent.putExtra(IntentKey.flag.getKey(), true);
		intent.putExtra(IntentKey.type.getKey(), DialogQRCode.DisplayMode.rtmp.toString());
		// Request code 247 routes this dialog's result to the 247 branch of onActivityResult.
		startActivityForResult(intent, 247);
	}

	@OnClick(R.id.scan_btn)
	public void clickScan() {
		targetEdit = 0;
		// When the config requires camera permission, the scan starts only from the permission
		// callback; otherwise it starts at once.
		if (AppConfig.cameraPermissionRequired) {
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					startCaptureScan();
				}
			}, PermissionUtils.PermissionType.camera);
		} else {
			startCaptureScan();
		}
	}

	@OnClick(R.id.code_scan_btn)
	public void clickCodeScan() {
		targetEdit = 1;
		if (AppConfig.cameraPermissionRequired) {
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					startCaptureScan();
				}
			}, PermissionUtils.PermissionType.camera);
		} else {
			startCaptureScan();
		}
	}

	private void startCaptureScan() {
		Intent intent  = new Intent(this,CaptureActivity.class);
		intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.Text.getValue());
		// Request code 255 sends the scanned text to onActivityResult.
		startActivityForResult(intent, 255);
	}

	@Override
	protected boolean isStatusBarEnabled() {
		// Fullscreen mode disables the status bar and theme updates; the same rule applies in
		// isThemeUpdatable.
		return !fullscreen;
	}

	@Override
	protected boolean isThemeUpdatable() {
		return !fullscreen;
	}

	@Override
	public void onNewIntent2(Intent intent) {
		// The current values serve as defaults, so an extra missing from the intent keeps the
		// previous setting.
		direction = intent.getBooleanExtra(IntentKey.direction.getKey(), direction);
		fullscreen = intent.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen) ;
		setOrientationLocked(direction);
		if (fullscreen) {
			ScreenUtils.setFullScreenFlags(getWindow());
		}
	}

	@Override
	public void initData() {
		// With codes enabled, the QR buttons are shown and the scan buttons hidden; otherwise the
		// reverse. If codes are also hidden, the check below hides the QR buttons too. Example:
		// enabled and hidden together leave all four buttons gone.
		if (AppConfig.isCodeEnabled()) {
			mCodeBtn.setVisibility(View.VISIBLE);
			mCodeCodeBtn.setVisibility(View.VISIBLE);
			mScanBtn.setVisibility(View.GONE);
			mCodeScanBtn.setVisibility(View.GONE);
		} else {
			mCodeBtn.setVisibility(View.GONE);
			mCodeCodeBtn.setVisibility(View.GONE);
			mScanBtn.setVisibility(View.VISIBLE);
			mCodeScanBtn.setVisibility(View.VISIBLE);
		}
		if (AppConfig.isCodeHidden()) {
			mCodeCodeBtn.setVisibility(View.GONE);
			mCodeBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		applyTheme(fullscreen,direction);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The clear button appears only while the field has text; the code field below
				// follows the same rule.
				if (editable.length() > 0) {
					mCancelBtn.setVisibility(View.VISIBLE);
				} else {
					mCancelBtn.setVisibility(View.GONE);
				}
			}
		});
		mCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 0) {
					mCodeCancelBtn.setVisibility(View.VISIBLE);
				} else {
					mCodeCancelBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	// 255: scan result, 247: QR code dialog result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 255:
				// The intent extras are read only on RESULT_OK; for any other result, both fields
				// are left unchanged.
				if (resultCode == Activity.RESULT_OK) {
					String path = intent.getStringExtra(IntentKey.path.getKey());
					// targetEdit, set by the button that started the scan, selects which field
					// receives the text.
					if (targetEdit == 0) {
						mEditText.setText(path);
					} else {
						mCodeEditText.setText(path);
					}
				}
				break;
			case 247:
				if (resultCode == Activity.RESULT_OK) {
					String data = intent.getStringExtra(IntentKey.data.getKey());
					if (targetEdit == 0) {
						mEditText.setText(data);
					} else {
						mCodeEditText.setText(data);
					}
				}
				break;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request 100, a non-null rationale means permission was not granted, so a tip is
		// shown instead of the scan.
		if (requestCode == 100) {
			String tip = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
			if (tip != null) {
				PermissionUtils.showPermissionTip(this, tip, isResumed());
			} else {
				startCaptureScan();
			}
		}
	}

	@OnClick(R.id.btn_set)
	public void set() {
		String path = mEditText.getText().toString();
		// A blank address stops here with an error toast, and the activity stays open.
		if(AppUtils.isBlank(path)) {
			showErrorToastRes(R.string.hint_push_flow_addr_service);
			return;
		}
		String appcode = mCodeEditText.getText().toString();
		if(!AppUtils.isBlank(appcode)) {
			if (!path.endsWith("/") && !appcode.startsWith("/")) {
				path = path + "/" + appcode;
			} else {
				path = path + appcode;
			}
		}
		Intent data = new Intent();
		data.putExtra(IntentKey.path.getKey(), path);
		// The joined path goes back to the caller under the path key, and the activity closes.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onTextAck(String s) {

	}

	@Override
	public void onTextDone(String s) {
		// Callbacks are posted to handler rather than touching the UI directly; handleMessage does
		// the dismiss and display work.
		sendMessageWithObj(handler, 247, s);
	}

	@Override
	public void onTextFail(String s) {
		sendMessageWithObj(handler, 246, s);
	}
}

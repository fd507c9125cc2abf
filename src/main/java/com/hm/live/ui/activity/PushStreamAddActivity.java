/*
 * Screen for entering a named push-stream address, checking it and handing a new entry to service,
 * then closing once the outcome arrives. onNewIntent2 reads orientation, fullscreen and any
 * starting name and URL from the Intent, and getIp applies them to the theme and fields and sets
 * up the clear and scan buttons. add checks the input and skips a name-and-address pair already in
 * the service list; otherwise it calls addPushStream and shows loading. The result comes back
 * through the listener registered in getId, whose callbacks post to handler, and scanning fills
 * the address field from CaptureActivity's result.
 */
package com.hm.live.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import account.ReportEvent;
import account.TimeRange;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.listener.EventDispatcher2;
import app.listener.ShareResultListener;
import app.model3.IntentKey;
import app.util2.PermissionUtils;
import app.util2.ScreenUtils;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import live.habit.HabitLogger;

/**
 * 添加推流
 */
public class PushStreamAddActivity extends TitleBarActivity implements ShareResultListener {

	@BindView(R.id.name_edit)
	EditText mEditText;
	@BindView(R.id.addr_edit)
	EditText mAddrEditText;
	@BindView(R.id.addr_cancel_btn)
	View mAddrCancelBtn;
	@BindView(R.id.scan_btn)
	View mScanView;

	/**
	 * Stay null when the launching Intent lacks these extras, and getIp then leaves the fields
	 * untouched.
	 */
	private String initialName;
	private String initialUrl;
	/**
	 * Defaults used when the Intent lacks the extra; fullscreen also turns off theme updates and
	 * the status bar further down.
	 */
	boolean direction = true;
	boolean fullscreen = false;
	boolean flag = false;

	@Override
	public void getIp() {
		// Uses whatever direction and fullscreen hold at this point, which are the field defaults
		// unless onNewIntent2 has already set them.
		applyTheme(fullscreen, direction);

		if (initialUrl != null) {
			mAddrEditText.setText(initialUrl);
		}

		if (initialName != null) {
			mEditText.setText(initialName);
		}

		// Added after the starting text is set, so that text does not pass through this watcher.
		mAddrEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mAddrCancelBtn.setVisibility(View.VISIBLE);
				} else {
					mAddrCancelBtn.setVisibility(View.GONE);
				}
			}

		});
		if (AppConfig.isScanHidden()) {
			mScanView.setVisibility(View.GONE);
		} else {
			mScanView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getBitrate() {
		return R.layout.activity_push_stream_add;
	}

	@Override
	public void getId() {
		// Registers for the add-result callbacks below; onCreate2 removes the registration.
		EventDispatcher2.getInstance().addListener(this);
	}

	@Override
	public void onNewIntent2(Intent data) {
		// Each boolean keeps its current value when its extra is missing.
		direction = data.getBooleanExtra(IntentKey.direction.getKey(), direction);
		flag = data.getBooleanExtra(IntentKey.flag.getKey(), flag);
		fullscreen = data.getBooleanExtra(IntentKey.fullscreen.getKey(), fullscreen);
		applyOrientation(direction, flag);
		if (fullscreen) {
			ScreenUtils.setFullScreenFlags(getWindow());
		}
		initialName = data.getStringExtra(IntentKey.name.getKey());
		initialUrl = data.getStringExtra(IntentKey.url.getKey());
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onCreate2() {
		// Unregisters and drops pending handler messages, so a result arriving afterwards cannot
		// toast or finish through handler.
		EventDispatcher2.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@OnClick(R.id.addr_cancel_btn)
	public void clickCancel() {
		mAddrEditText.setText(null);
	}

	@OnClick(R.id.scan_btn)
	public void clickScan() {
		// With runtime checks on, scanning starts only from the camera permission callback's
		// onComplete; otherwise it starts at once.
		if (AppConfig.checkRuntimePermission) {
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {

				@Override
				public void onComplete() {
					startScan();
				}
			}, PermissionUtils.PermissionType.camera);
		} else {
			startScan();
		}
	}

	@OnClick(R.id.set_btn)
	public void add() {
		String name = mEditText.getText().toString().trim();
		if (AppUtils.isBlank(name)) {
			showErrorToastRes(R.string.pushstream_add_name_tag);
			return;
		}

		String addr = mAddrEditText.getText().toString().trim();
		if (!AppUtils.isBlank(addr) && (UrlUtils.isStreamUrl(addr) || (AppConfig.mlpEnabled && UrlUtils.isMlpUrl(addr)))) {
			if (addr.length() > 2048) {
				showErrorToastRes(R.string.pushstream_add_addr_length);
				return;
			}
		} else {
			showErrorToastRes(R.string.pushstream_add_addr_error);
			return;
		}
		// With no service, a tap that passed every check does nothing and shows nothing.
		if (service == null) {
			return;
		}
		boolean exists = false;
		// Works on a copy of the service list; a null list counts as empty.
		List<TimeRange> list = new ArrayList<TimeRange>();
		List<TimeRange> oldList = service.getPushStreams();
		if (oldList != null) {
			list.addAll(oldList);
		}
		if (list.size() > 0) {
			for (TimeRange timeRange : list) {
				// A duplicate needs the same name (subtitle) and the same address (remark); the
				// same name with another address is added as a new entry, and null entries are
				// skipped.
				if (timeRange != null && name.equals(timeRange.getSubtitle()) && addr.equals(timeRange.getRemark())) {
					exists = true;
					break;
				}
			}
		}
		// Logged whether or not the entry already exists.
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_MyAddr);
		if (exists) {
			// An existing pair is not sent again: the success message shows and the screen closes
			// at once, without waiting for a callback.
			showErrorToastRes(R.string.toast_success_add);
			finish();
		} else {
			TimeRange timeRange = new TimeRange();
			timeRange.setSubtitle(name);
			timeRange.setRemark(addr);
			service.addPushStream(timeRange);
			// Loading stays up until handler receives 254 or 255 from the callbacks below.
			showLoading();
		}
	}

	/**
	 * Runs result handling on this Handler's thread: 254 shows the error text it carries, and 255
	 * shows success and closes the screen; both first dismiss the loading shown by add.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 254:
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
			case 255:
				dismissLoading();
				showErrorToastRes(R.string.toast_success_add);
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onTimeRangeResult(TimeRange timeRange, String errInfo) {
		// Every call is treated as a failure and posts errInfo under 254; timeRange is not used.
		sendMessageWithObj(handler, 254, errInfo);
	}

	@Override
	public void onTimeRange(TimeRange timeRange) {
		sendEmptyMessage(handler, 255);
	}

	private void startScan() {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Asks CaptureActivity for a stream-address scan; request code 255 is matched in
		// onActivityResult.
		intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
		startActivityForResult(intent, 255);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 255 with RESULT_OK fills the field, and the watcher then shows the clear
		// button; the scanned text is not checked until add.
		if (requestCode == 255 && resultCode == RESULT_OK) {
			String url = data.getStringExtra(IntentKey.path.getKey());
			mAddrEditText.setText(url);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 100 is handled: a non-null rationale message shows a tip, passing
		// whether the screen is resumed, and otherwise the scan starts.
		if (requestCode == 100) {
			String rationaleMessage = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
			if (rationaleMessage != null) {
				PermissionUtils.showPermissionTip(this, rationaleMessage, isResumed());
			} else {// goto scan
				startScan();
			}
		}
	}

	/**
	 * In fullscreen mode the theme is not updated and the status bar is off.
	 */
	@Override
	protected boolean isThemeUpdatable() {
		return !fullscreen;
	}

	@Override
	protected boolean isStatusBarEnabled() {
		return !fullscreen;
	}

}

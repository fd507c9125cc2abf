/*
 * Builds and runs the device settings screen. initContent picks which SettingsItem rows to show,
 * either from an intent_list extra or from the product variant of the inherited settings service.
 * It lays the rows out in a one- or two-column grid and routes row taps to sub-screens, service
 * calls or one shared confirmation dialog. initData then fills each row's text from the service
 * and device helpers. Service and network callbacks are turned into numbered handler messages,
 * which update row badges and, for user-started checks, open an upgrade dialog. Every prompt
 * reuses the dialog from getDialog, whose stored result code tells the shared right-button
 * listener which action to run.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DeviceAdapter;

import ui.TitleBarActivity;

import com.hm.settings.mode.VersionRecord;
import com.hm.settings.service.SettingsService;
import com.hm.settings.widgets.titlebar.TitleBar;

import app.adapter.OnItemActionListener;
import config.profile.ProductVariants;

import com.hm.live.ui.widgets.AddViewDialog;
import app.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import app.manager.ActivityStack;
import app.manager.DownloadManager;
import listener.OnHardwareVersionListener;
import listener.OnModuleVersionListener;
import listener.OnNetworkChangedListener;
import listener.OnSerialNumberListener;
import service.ServiceRegistry;

import app.settings.DeviceMode;
import app.settings.PrefKey;
import app.settings.Language;
import app.settings.SettingsItem;
import app.settings.ThemeManager;

import app.res.LayoutIds;
import app.res.StyleRes;
import app.res.ViewIds;
import com.hm.live.R;

import app.device2.ClassNames;
import app.device2.DeviceInfo2;
import app.device2.FileUtils2;
import app.device2.SettingsLauncher;
import app.device2.ViewUtils;
import app.util2.DialogHelper;
import app.util3.HmLogger;
import app.util3.WifiHelper;
import shell.ShellUtils;
import util.Prefs;

/**
 * 설정 액티비티 클래스
 */
public class SettingsActivity extends TitleBarActivity implements OnHardwareVersionListener, OnModuleVersionListener,
		OnSerialNumberListener, OnNetworkChangedListener {
	/**
	 * Package taken from the intent_packageName extra. The title bar's back button launches it
	 * before finishing; when it is null, back just finishes.
	 */
	String returnPackage;
	private AddViewDialog passwordDialog;
	private EditText passwordEdit;
	CheckBox passwordCheckBox;
	RecyclerView recyclerView;
	DeviceAdapter adapter;
	/**
	 * Set when the user taps the hardware-version row. The 255 handler branch opens the upgrade
	 * dialog only while this is true, and both 255 and 254 clear it.
	 */
	boolean hardwareCheckRequested;
	/**
	 * Account fields copied from intent extras by handleIntent. accountLoaded becomes true only
	 * when both intent_url and intent_name were present, and refreshAccount does nothing until
	 * then.
	 */
	String accountIcon;
	String accountName;
	String accountInfo;
	/**
	 * Decides whether tapping the account row opens the login page (true) or the logout prompt
	 * (false). In the default row list it also decides whether the logout row is kept.
	 */
	boolean accountNext;
	boolean accountLoaded;
	/**
	 * Rows chosen by initContent and passed to the DeviceAdapter constructor; later additions and
	 * removals go through the adapter methods.
	 */
	List<SettingsItem> items = new ArrayList<>();
	/**
	 * Tap count and previous tap time for the hidden MAC-row gesture in onMacClicked. Both return
	 * to zero once the password dialog opens.
	 */
	private int clickCount = 0;
	private long lastClickTime = 0L;
	/**
	 * These two flags play the same role for the software and 5G-module rows as
	 * hardwareCheckRequested: a tap sets them, and the handler reads and clears them.
	 */
	boolean softwareCheckRequested = false;
	boolean moduleCheckRequested = false;
	int pageMode = 1;
	/**
	 * Layout request from the intent_fullScreen extra. 1 means landscape with two columns, 0 means
	 * portrait with one column, and the default -1 follows the current orientation.
	 */
	int fullScreenMode = -1;

	/*
	 * 255/254: 하드웨어 버전, 248/247/246: 5G 모듈, 251/252/253: 소프트웨어 버전,
	 * 249: 네트워크 변경, 245: SN 변경
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Each version branch first checks that its row is in the adapter and returns
			// otherwise, because the row list differs by variant. The matching ...Requested flag
			// then separates a user-started check, which may open a dialog or toast, from a
			// background one, which only sets or clears the row's new-version badge.
			int what = message.what;
			if (what == 255) {
				DeviceAdapter adapter = SettingsActivity.this.adapter;
				SettingsItem hver = SettingsItem.hver;
				if (!adapter.contains(hver)) {
					return;
				}
				// A non-null obj is the VersionRecord passed by onHardwareNewVersion and turns the
				// badge on; null turns it off.
				if (message.obj != null) {
					SettingsActivity.this.adapter.setNew(hver, true);
					SettingsActivity activity = SettingsActivity.this;
					if (activity.hardwareCheckRequested) {
						VersionRecord obj = (VersionRecord) message.obj;
						// Loads the shared dialog with details from the record. Result 0 later
						// makes the right button open DialogDownload with this same record as
						// intent_record.
						activity.getDialog().setTitle(R.string.sys_settings_item_hver_up);
						SettingsActivity.this.getDialog()
								.setMessage(SettingsActivity.this.getString(R.string.sys_settings_new_version_desc, obj.getDownloadUrl(),
								FileUtils2.formatSize(obj.getPublishTime()), obj.getReleaseNote()));
						SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
						SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_upgrade);
						SettingsActivity.this.getDialog().setData(obj);
						SettingsActivity.this.getDialog().setResult(0);
						SettingsActivity.this.showDialog();
					}
				} else {
					SettingsActivity.this.adapter.setNew(hver, false);
				}
				// Cleared whether or not a dialog opened, so a later background result does not
				// show a dialog meant for this tap.
				SettingsActivity.this.hardwareCheckRequested = false;
			} else if (what == 254) {
				// Failure report from onHardwareVersionFailed. It only ends the pending request
				// and leaves the badge as it was.
				SettingsActivity.this.hardwareCheckRequested = false;
			} else if (what == 248) {
				DeviceAdapter adapter = SettingsActivity.this.adapter;
				SettingsItem mode5gver = SettingsItem.mode5gver;
				if (!adapter.contains(mode5gver)) {
					return;
				}
				if (message.obj != null) {
					SettingsActivity.this.adapter.setNew(mode5gver, true);
					SettingsActivity activity = SettingsActivity.this;
					if (activity.moduleCheckRequested) {
						VersionRecord obj = (VersionRecord) message.obj;
						// Same flow as the hardware branch, with the module title and result 5.
						activity.getDialog().setTitle(R.string.sys_settings_item_5gver_up);
						SettingsActivity.this.getDialog()
								.setMessage(SettingsActivity.this.getString(R.string.sys_settings_new_version_desc, obj.getDownloadUrl(),
								FileUtils2.formatSize(obj.getPublishTime()), obj.getReleaseNote()));
						SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
						SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_upgrade);
						SettingsActivity.this.getDialog().setData(obj);
						// Result 5 sends the record to DialogDownload together with
						// intent_record_type 1.
						SettingsActivity.this.getDialog().setResult(5);
						SettingsActivity.this.showDialog();
					}
				} else {
					SettingsActivity.this.adapter.setNew(mode5gver, false);
				}
				SettingsActivity.this.moduleCheckRequested = false;
			} else if (what == 247) {
				SettingsActivity.this.moduleCheckRequested = false;
			} else if (what == 251) {
				DeviceAdapter adapter = SettingsActivity.this.adapter;
				SettingsItem sver = SettingsItem.sver;
				if (!adapter.contains(sver)) {
					return;
				}
				// The progress dialog is closed before any outcome is shown, and the badge is set
				// even for a background check.
				SettingsActivity.this.dismissProcessingDialog();
				SettingsActivity.this.adapter.setNew(sver, true);
				// The message Bundle itself becomes the dialog data. The dialog opens only if the
				// Bundle holds intent_uri, and with result 1 the right button passes the Bundle to
				// installSoftwareUpdate.
				BaseBundle data = message.getData();
				if (SettingsActivity.this.softwareCheckRequested && data.containsKey("intent_uri")) {
					SettingsActivity.this.getDialog().setTitle(R.string.sys_settings_item_sver_up);
					SettingsActivity.this.getDialog()
							.setMessage(SettingsActivity.this.getString(R.string.new_sver_desc, data.getString("intent_version"),
							data.getString("intent_desc")));
					SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
					SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_upgrade);
					SettingsActivity.this.getDialog().setData(data);
					SettingsActivity.this.getDialog().setResult(1);
					SettingsActivity.this.showDialog();
				}
				SettingsActivity.this.softwareCheckRequested = false;
			} else if (what == 253) {
				// Up-to-date reply. The toast appears only for a user-started check, but the badge
				// is cleared either way.
				DeviceAdapter adapter = SettingsActivity.this.adapter;
				SettingsItem sver = SettingsItem.sver;
				if (!adapter.contains(sver)) {
					return;
				}
				SettingsActivity.this.dismissProcessingDialog();
				SettingsActivity activity = SettingsActivity.this;
				if (activity.softwareCheckRequested) {
					activity.showToastResId(R.string.sys_settings_is_latest_version);
				}
				SettingsActivity.this.adapter.setNew(sver, false);
				SettingsActivity.this.softwareCheckRequested = false;
			} else if (what == 252) {
				// Error reply: obj is the message text, shown as a toast only when the user asked
				// for the check. The badge is left unchanged.
				if (!SettingsActivity.this.adapter.contains(SettingsItem.sver)) {
					return;
				}
				SettingsActivity.this.dismissProcessingDialog();
				SettingsActivity activity = SettingsActivity.this;
				if (activity.softwareCheckRequested) {
					activity.showToastMessage((String) message.obj);
				}
				SettingsActivity.this.softwareCheckRequested = false;
			} else if (what == 249) {
				// Network change forwarded by onNetworkChanged. refreshWifi does its own row
				// check.
				SettingsActivity.this.refreshWifi();
			} else if (what == 246) {
				// Module state change: clears the badge, then reloads the version text and asks
				// again through refreshModuleVersion, without setting moduleCheckRequested.
				DeviceAdapter adapter = SettingsActivity.this.adapter;
				SettingsItem mode5gver = SettingsItem.mode5gver;
				if (!adapter.contains(mode5gver)) {
					return;
				}
				SettingsActivity.this.adapter.setNew(mode5gver, false);
				SettingsActivity.this.refreshModuleVersion();
			} else if (what == 245) {
				// Serial number change from onSerialNumberChanged. refreshSerialNumber re-reads
				// the serial and does its own row check.
				SettingsActivity.this.refreshSerialNumber();
			}
		}
	};

	/**
	 * Shows the module version from the service when one is present, then starts a background
	 * check. moduleCheckRequested stays as it is, so the 248 branch opens a dialog only after a
	 * tap on the row.
	 */
	private void refreshModuleVersion() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem mode5gver = SettingsItem.mode5gver;
		if (!adapter.contains(mode5gver)) {
			return;
		}
		SettingsService settingsService = settings;
		if (settingsService != null) {
			this.adapter.setDescription(mode5gver, settingsService.getModuleVersion());
		}
		checkModuleUpdate();
	}

	/**
	 * Applies the handleIntent account data to the account row. The name is set only if non-null
	 * and the icon tag only if non-empty; the description and next arrow are always written, even
	 * when null or false.
	 */
	private void refreshAccount() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem account = SettingsItem.account;
		if (!adapter.contains(account)) {
			return;
		}
		if (!accountLoaded) {
			return;
		}
		String name = this.accountName;
		if (name != null) {
			this.adapter.setName(account, name);
		}
		this.adapter.setDescription(account, accountInfo);
		this.adapter.setNext(account, accountNext);
		String icon = accountIcon;
		if (icon != null && !"".equals(icon)) {
			this.adapter.setTag(account, accountIcon);
		}
	}

	private void refreshHardwareVersion() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem hver = SettingsItem.hver;
		if (!adapter.contains(hver)) {
			return;
		}
		SettingsService settingsService = settings;
		if (settingsService != null) {
			// Rewrites model prefixes for display on three variants. For example, on cx a name
			// containing V68-CX shows CXLIVE8. The replacements run in order, and V68E-CX is not
			// touched by the V68-CX step because the E breaks that match.
			String version = settingsService.getVersionName();
			if (settings.getMode() == ProductVariants.ProductVariant.cx && version != null) {
				version = version.replace("V66-CX", "CXLIVE").replace("V68-CX", "CXLIVE8").replace("V68E-CX", "CXLIVE8E");
			} else if (settings.getMode() == ProductVariants.ProductVariant.cxzbV88 && version != null) {
				version = version.replace("V88-CX", "CXLIVE8PRO");
			} else if (settings.getMode() == ProductVariants.ProductVariant.lungcare && version != null) {
				version = version.replace("LK-G6", "LKG6");
			}
			this.adapter.setDescription(hver, version);
			// Calls the same service method as checkHardwareUpdate but leaves
			// hardwareCheckRequested unset, which the 255 handler branch needs before it opens an
			// upgrade dialog.
			settings.getLinkState();
		}
	}

	private void refreshImei() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem imei = SettingsItem.imei;
		if (!adapter.contains(imei)) {
			return;
		}
		// In the default row list only cmcc-family variants keep this row, so elsewhere the method
		// returns at once.
		this.adapter.setDescription(imei, DeviceInfo2.getImei(getApplicationContext()));
	}

	private void refreshLanguage() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem language = SettingsItem.language;
		if (!adapter.contains(language)) {
			return;
		}
		// The current language label goes into the row's name, not its description.
		this.adapter.setName(language, Language.getCurrent().getLabel());
	}

	private void refreshMac() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem mac = SettingsItem.mac;
		if (!adapter.contains(mac)) {
			return;
		}
		// The MAC row shows the Wi-Fi MAC from WifiHelper; the debug log line fetches it a second
		// time.
		HmLogger.logDebug(getLogTag(), "getMac=" + WifiHelper.getInstance(getApplicationContext()).getMacAddress3());
		this.adapter.setDescription(mac, WifiHelper.getInstance(getApplicationContext()).getMacAddress3());
		DeviceAdapter lanAdapter = this.adapter;
		SettingsItem lanmac = SettingsItem.lanmac;
		// The wired eth0 MAC row is updated only when the Wi-Fi mac row is also present, because
		// the method returns early otherwise.
		if (!lanAdapter.contains(lanmac)) {
			return;
		}
		this.adapter.setDescription(lanmac, DeviceInfo2.getMacAddress("eth0"));
	}

	private void refreshSerialNumber() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem sn = SettingsItem.sn;
		if (!adapter.contains(sn)) {
			return;
		}
		SettingsService settingsService = settings;
		String serial;
		// Every variant reads DeviceInfo2 first. On cmccV68 a missing serial also triggers
		// getSecondaryState on the service before the fallback below.
		if (settingsService != null && settingsService.getMode() == ProductVariants.ProductVariant.cmccV68) {
			serial = DeviceInfo2.getSerialNumber();
			if (serial == null) {
				settings.getSecondaryState();
			}
		} else {
			serial = DeviceInfo2.getSerialNumber();
		}
		// SN이 없으면 기기 ID 앞 16자리 사용
		if (serial == null || serial.trim().equals("")) {
			serial = DeviceInfo2.getEncryptedSn(getApplicationContext());
			// Example: a 32-character encrypted value keeps only its first 16 characters. Shorter
			// values pass through unchanged, and a null value stays null, so the row description
			// may be null.
			if (serial != null && serial.length() > 16) {
				serial = serial.substring(0, 16);
			}
		}
		this.adapter.setDescription(sn, serial);
	}

	private void refreshSoftwareVersion() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem sver = SettingsItem.sver;
		if (!adapter.contains(sver)) {
			return;
		}
		// Shows the installed app version, then starts a check without touching
		// softwareCheckRequested, so only a prior tap on the row leads to a dialog or toast.
		this.adapter.setDescription(sver, DeviceInfo2.getVersionName(getApplicationContext()));
		checkSoftwareUpdate();
	}

	private void refreshWifi() {
		DeviceAdapter adapter = this.adapter;
		SettingsItem wifi = SettingsItem.wifi;
		if (!adapter.contains(wifi)) {
			return;
		}
		// With Wi-Fi off, the description is set to an empty string rather than keeping an old
		// SSID.
		if (WifiHelper.getInstance(getApplicationContext()).isWifiEnabled()) {
			String ssid = WifiHelper.getInstance(getApplicationContext()).getSsid();
			HmLogger.logDebug(getLogTag(), "getWifi:" + ssid);
			this.adapter.setDescription(wifi, ssid);
		} else {
			HmLogger.logDebug(getLogTag(), "getWifi:unenabled");
			this.adapter.setDescription(wifi, "");
		}
	}

	/**
	 * Builds the password dialog once. onMacClicked reuses it and clears the field and checkbox
	 * before each showing.
	 */
	private void initPasswordDialog() {
		passwordDialog = new AddViewDialog(this, StyleRes.SysSettingsDefaultDialogStyle);
		View view = LayoutInflater.from(this).inflate(LayoutIds.sys_settings_view_password, null);
		passwordDialog.setTitle(R.string.sys_settings_wifi_password_hint);
		// The field starts with its characters hidden; the checkbox below switches visibility.
		ViewUtils.setPasswordVisible(passwordEdit = (EditText) view.findViewById(ViewIds.dialog_edit), false);
		(passwordCheckBox = (CheckBox) view.findViewById(ViewIds.dialog_checkbox))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				ViewUtils.setPasswordVisible(SettingsActivity.this.passwordEdit, checked);
				// After the visibility changes, the cursor is moved to the end of the typed text.
				ViewUtils.moveCursorToEnd(SettingsActivity.this.passwordEdit);
			}
		});
		passwordDialog.addContent(view);
		passwordDialog.setListener(new AddViewDialog.AddViewDialogListener() {
			@Override
			public void onLeftButtonClick(Dialog dialog, View view, Object data) {
				dialog.dismiss();
			}

			@Override
			public void onRightButtonClick(Dialog dialog, View view, Object data) {
				// Input is compared with the screen-lock password stored in Prefs. With no stored
				// password, every attempt shows the error toast.
				String input = SettingsActivity.this.passwordEdit.getText().toString();
				String password = Prefs.getString(PrefKey.screenLockPwd);
				if (password != null && ClassNames.isEqual(input, password)) {
					if (SettingsActivity.this.settings != null
							&& ProductVariants.ProductVariant.isTysxFamily(SettingsActivity.this.settings.getMode())) {
						DeviceAdapter adapter = SettingsActivity.this.adapter;
						SettingsItem domainInput = SettingsItem.domainInput;
						if (!adapter.contains(domainInput)) {
							SettingsActivity.this.adapter.addItem(domainInput);
						}
					}
					SettingsActivity.this.enableDebugMode();
				} else {
					SettingsActivity.this.showToastResId(R.string.sys_settings_toast_screenlock_error);
				}
				// Dismissed after both outcomes, so after a wrong entry the tap gesture must be
				// repeated.
				dialog.dismiss();
			}
		});
		passwordDialog.setLeftButtonText(R.string.sys_settings_cancel);
		passwordDialog.setRightButtonText(R.string.sys_settings_confirm);
	}

	/** True when the app is signed with the platform key (the system image's own signature). */
	private boolean isSystemSigned() {
		return getPackageManager().checkSignatures("android", getPackageName()) == PackageManager.SIGNATURE_MATCH;
	}

	private boolean isAccountLoaded() {
		return accountLoaded;
	}

	private void checkModuleUpdate() {
		SettingsService settingsService = settings;
		if (settingsService != null) {
			// Shared by the row tap, which sets moduleCheckRequested first, and
			// refreshModuleVersion, which does not. Without a service nothing is called.
			settingsService.getPrimaryState();
		}
	}

	private void checkHardwareUpdate() {
		SettingsService settingsService = settings;
		if (settingsService != null) {
			settingsService.getLinkState();
			// Unlike the other two checks, this method raises its own flag, and only the row tap
			// calls it. The flag stays false when there is no service.
			hardwareCheckRequested = true;
		}
	}

	private void checkSoftwareUpdate() {
		SettingsService settingsService = settings;
		if (settingsService != null) {
			// Shared by the row tap, which sets softwareCheckRequested first, and
			// refreshSoftwareVersion, which does not.
			settingsService.checkSoftwareVersion();
		}
	}

	@Override
	public void onHardwareVersionFailed(String message) {
		// Forwarded as code 254 so the flag is cleared on the handler's thread, like every other
		// update.
		sendObject(handler, 254, message);
	}

	/**
	 * MAC 항목을 1.5초 이내에 연속으로 여러 번 누르면 비밀번호 입력창을 띄운다
	 */
	public void onMacClicked() {
		// Example: the first tap after a pause only resets the count. Each further tap within 1.5
		// s of the previous one adds one, so the seventh quick tap pushes the count past 5 and
		// opens the dialog. A gap of 1.5 s or more starts over.
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastClickTime < 1500L) {
			lastClickTime = currentTimeMillis;
			if (++clickCount > 5) {
				// passwordEdit and passwordCheckBox come from initPasswordDialog, so this gesture
				// relies on initData having run. The field is emptied and masked before each
				// showing.
				passwordEdit.setText("");
				passwordCheckBox.setChecked(false);
				DialogHelper.showDialogSafely(passwordDialog);
				clickCount = 0;
				lastClickTime = 0L;
			}
		} else {
			lastClickTime = currentTimeMillis;
			clickCount = 0;
		}
	}

	@Override
	public void unregisterListeners() {
		// Mirror of registerListeners: removes the activity from ServiceRegistry and from
		// DownloadManager.
		ServiceRegistry.getInstance().unregister(this);
		DownloadManager.getInstance().removeListener(this);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.sys_settings_activity_settings;
	}

	@Override
	public void registerListeners() {
		// Registers for service callbacks and download updates; unregisterListeners removes both.
		ServiceRegistry.getInstance().register(this);
		DownloadManager.getInstance().addListener(this);
	}

	public void enableDebugMode() {
		SettingsService deviceService = settings;
		// The HDMI settings screen opens first unless the variant is in the V156 group; it also
		// opens when there is no service.
		if (deviceService == null || !ProductVariants.ProductVariant.isV156Group(deviceService.getMode())) {
			startActivity(new Intent(this, SettingsHDMIActivity.class));
		}
		SettingsService propService = settings;
		// tysxGj builds without the platform signature only set the adb Wi-Fi property through the
		// shell and return. They skip the service debug flags and the VPN steps below.
		if (propService != null && ProductVariants.ProductVariant.isTysxGj(propService.getMode()) && !isSystemSigned()) {
			ShellUtils.exec(getApplicationContext(), "setprop sys.connect.adb.wifi 1");
			return;
		}
		SettingsService debugService = settings;
		if (debugService != null) {
			// Turns on VPN and debug mode in the service before the version-specific steps.
			debugService.setVpnEnabled(true);
			settings.setDebugMode(true);
		}
		// On API 29 and later, ADB is switched on through the global adb_enabled setting. The tool
		// app's MainActivity is then started with data=startVpn and the encrypted serial; a launch
		// failure is only printed.
		if (Build.VERSION.SDK_INT >= 29) {
			ShellUtils.putSetting(getApplicationContext(), ShellUtils.Table.Global, "adb_enabled", "1");
			ShellUtils.exec(getApplicationContext(), "setprop sys.connect.adb.wifi 1");
			try {
				Intent intent = new Intent();
				intent.setPackage("com.hm.tool");
				intent.setClassName("com.hm.tool", "com.hm.tool.MainActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("data", "startVpn");
				intent.putExtra("sn", DeviceInfo2.getEncryptedSn(getApplicationContext()));
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The VPN flag is set again after the launch attempt, whether or not that attempt
			// succeeded.
			SettingsService adbService = settings;
			if (adbService != null) {
				adbService.setVpnEnabled(true);
			}
		} else {
			// Older releases instead send an empty update to the tool app's content provider URI.
			// The toast appears only if that update did not throw; errors are printed, not shown.
			try {
				Uri uri = Uri.parse("content://com.hm.tool.provider.contentprovider/startVpn");
				ContentValues values = new ContentValues();
				getContentResolver().update(uri, values, null, null);
				Toast.makeText(getApplicationContext(), getString(R.string.sys_settings_debug_mode), Toast.LENGTH_LONG).show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {
		// Uses the adapter that initContent creates. The help row takes a custom name from page
		// config 1 when the service has one.
		SettingsService settingsService = settings;
		if (settingsService != null) {
			String name = settingsService.getPageConfig(1, "name");
			if (name != null) {
				adapter.setName(SettingsItem.help, name);
			}
		}
		// The debug row, when listed, is shown checked; unchecking it is handled in the item_check
		// branch of the row listener.
		adapter.setChecked(SettingsItem.debug, true);
		initPasswordDialog();
		// Each refresh returns early when its row is absent, so calling all of them is harmless on
		// any variant.
		refreshSerialNumber();
		refreshHardwareVersion();
		refreshLanguage();
		refreshSoftwareVersion();
		refreshModuleVersion();
		refreshWifi();
		refreshMac();
		refreshImei();
		refreshAccount();
		SettingsService currentService = settings;
		if (currentService != null) {
			// Third-party push support renames the twoPush row; otherwise v156Icbt variants rename
			// the vertical-mode row.
			if (SettingsPushActivity.isThirdPushSupported(currentService)) {
				adapter.setName(SettingsItem.twoPush, getString(R.string.sys_settings_item_third_push));
			} else if (ProductVariants.ProductVariant.isV156Icbt(settings.getMode())) {
				adapter.setName(SettingsItem.verticalModeSelect, getString(R.string.sys_settings_item_change_vertical2));
			}
			// The local-upgrade prompt is offered only on screens that show the hardware-version
			// row.
			if (!adapter.contains(SettingsItem.hver)) {
				return;
			}
			// 로컬 업그레이드 파일이 있으면 바로 안내
			String path = settings.getLocalUpgradeFile();
			if (path != null) {
				getDialog().setMessage(R.string.sys_settings_wifi_local_upgrade);
				getDialog().setLeftButtonText(R.string.sys_settings_cancel);
				getDialog().setRightButtonText(R.string.sys_settings_wifi_local_upgrade_right_btn);
				// Result 4 makes the right button open DialogDownload with this file path as
				// intent_path.
				getDialog().setResult(4);
				getDialog().setData(path);
				showDialog();
			}
		}
	}

	@Override
	public void onSerialNumberChanged(String serial) {
		// Code 245 makes the handler call refreshSerialNumber on its own thread.
		sendMessage(handler, 245);
	}

	@Override
	public void handleIntent(Intent intent) {
		// Account data is taken only when both the url and name extras are present. intent_info
		// and intent_next may be missing, which gives null and false.
		if (intent.hasExtra("intent_url") && intent.hasExtra("intent_name")) {
			accountIcon = intent.getStringExtra("intent_url");
			accountName = intent.getStringExtra("intent_name");
			accountInfo = intent.getStringExtra("intent_info");
			accountNext = intent.getBooleanExtra("intent_next", false);
			accountLoaded = true;
		}
		if (intent.hasExtra("intent_packageName")) {
			returnPackage = intent.getStringExtra("intent_packageName");
		}
		if (intent.hasExtra("intent_fullScreen")) {
			// Stays -1 when the extra is absent, so neither orientation is forced below and the
			// grid follows the device orientation.
			fullScreenMode = intent.getIntExtra("intent_fullScreen", -1);
		}
		int mode = fullScreenMode;
		// Mode 1 asks for landscape and 0 for portrait; other values leave orientation alone.
		if (mode == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (mode == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void initContent() {
		getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.TitleBarClickListener() {
			@Override
			public void onLeftBtnClick(View view) {
				// When debounceClick returns false the tap is ignored, which drops rapid repeats
				// on the back button.
				if (!SettingsActivity.this.debounceClick()) {
					return;
				}
				SettingsActivity activity = SettingsActivity.this;
				if (activity.returnPackage != null) {
					// The caller's package is reopened before this screen finishes.
					SettingsLauncher.launch(activity.getApplicationContext(), SettingsActivity.this.returnPackage);
				}
				SettingsActivity.this.finish();
			}
		});
		SettingsService currentService = settings;
		// zhxctV68 always turns the domain pref on, so the domain-input row is offered on every
		// visit.
		if (currentService != null && currentService.getMode() == ProductVariants.ProductVariant.zhxctV68) {
			Prefs.putBoolean(PrefKey.domainEnabled, true);
		}
		recyclerView = (RecyclerView) findViewById(ViewIds.recycleView);
		if (getIntent().hasExtra("intent_title")) {
			getTitleBar().setTitleTag(getIntent().getStringExtra("intent_title"));
		}
		// intent_list names rows by SettingsItem constant, and valueOf throws
		// IllegalArgumentException on an unknown name. The domain-input row is appended only when
		// the list includes mac and the domain pref is on.
		boolean hasExtra = getIntent().hasExtra("intent_list");
		boolean singleColumn = false;
		if (hasExtra) {
			int containsMac = 0;
			for (String name : getIntent().getStringArrayListExtra("intent_list")) {
				SettingsItem item = SettingsItem.valueOf(name);
				if (item == SettingsItem.mac) {
					containsMac = 1;
				}
				items.add(item);
			}
			if (containsMac != 0 && Prefs.getBoolean(PrefKey.domainEnabled)) {
				items.add(SettingsItem.domainInput);
			}
		} else {
			// 기기 종류에 따라 표시할 항목을 고른다
			for (SettingsItem item : SettingsItem.values()) {
				// Language is never listed here. Without loaded account data, account, logout and
				// oname are dropped; with it, logout stays only when accountNext is true.
				// screenLock stays only if SettingsScreenLockSetActivity reports support for the
				// service.
				if (item != SettingsItem.language
						&& (!isAccountLoaded() ? item != SettingsItem.account && item != SettingsItem.logout && item != SettingsItem.oname : accountNext || item != SettingsItem.logout)
						&& (item != SettingsItem.screenLock || SettingsScreenLockSetActivity.isSupported(settings))) {
					// Each check below drops one row for variants it does not fit, and a null
					// service drops every one of these rows.
					if (item == SettingsItem.networkPriority) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isAdvanced(settingsService.getMode())) {
							continue;
						}
					}
					if (item == SettingsItem.mode5gver) {
						SettingsService settingsService = settings;
						// The 5G module row also needs a logged-in service.
						if (settingsService == null || !ProductVariants.ProductVariant.isAdvanced(settingsService.getMode()) || !settings.isLoggedIn()) {
							continue;
						}
					}
					if (item == SettingsItem.imei) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isCmccFamily(settingsService.getMode())) {
							continue;
						}
					}
					if (item == SettingsItem.speedtest) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isCmccFamily(settingsService.getMode())) {
							continue;
						}
					}
					if (item == SettingsItem.oname) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isTysxFamily(settingsService.getMode()) && !ProductVariants.ProductVariant.isTysxFamily(settings.getMode())) {
							continue;
						}
					}
					if (item == SettingsItem.help) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isTysxFamily(settingsService.getMode()) && settings.getMode() != ProductVariants.ProductVariant.cx && settings.getMode() != ProductVariants.ProductVariant.tysxhd) {
							continue;
						}
					}
					if (item == SettingsItem.record) {
						SettingsService settingsService = settings;
						if (settingsService == null || ProductVariants.ProductVariant.isTysxGj(settingsService.getMode()) || settings.getMode() == ProductVariants.ProductVariant.lungcare || ProductVariants.ProductVariant.isCmccFamily(settings.getMode())
								|| settings.getMode() == ProductVariants.ProductVariant.lt || settings.getMode() == ProductVariants.ProductVariant.syyV68 || settings.getMode() == ProductVariants.ProductVariant.v88_vsbox) {
							continue;
						}
					}
					if (item == SettingsItem.twoPush) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isTysxGj(settingsService.getMode()) || ProductVariants.ProductVariant.isV156Group(settings.getMode())) {
							continue;
						}
					}
					if (item == SettingsItem.file) {
						SettingsService settingsService = settings;
						if (settingsService == null || settingsService.getMode() == ProductVariants.ProductVariant.lungcare) {
							continue;
						}
					}
					if (item == SettingsItem.livesettings) {
						SettingsService settingsService = settings;
						if (settingsService == null || ProductVariants.ProductVariant.isCmccFamily(settingsService.getMode()) || settings.getMode() == ProductVariants.ProductVariant.lt || settings.getMode() == ProductVariants.ProductVariant.lungcare
								|| settings.getMode() == ProductVariants.ProductVariant.v88_vsbox) {
							continue;
						}
					}
					if (item == SettingsItem.serviceSelect) {
						SettingsService settingsService = settings;
						if (settingsService == null || !ProductVariants.ProductVariant.isTysxGj(settingsService.getMode()) || settings.getMode() == ProductVariants.ProductVariant.v156_tysxgj) {
							continue;
						}
					}
					if (item == SettingsItem.time) {
						SettingsService settingsService = settings;
						if (settingsService == null || ProductVariants.ProductVariant.isTysxGj(settingsService.getMode())) {
							continue;
						}
					}
					if (item == SettingsItem.usb) {
						SettingsService settingsService = settings;
						if (settingsService == null || settingsService.getMode() == ProductVariants.ProductVariant.tysxgjV68) {
							continue;
						}
					}
					// otherSettings and debug are never added by this loop, and domainInput only
					// while the domain pref is on.
					if (item != SettingsItem.otherSettings && item != SettingsItem.debug
							&& (item != SettingsItem.domainInput || Prefs.getBoolean(PrefKey.domainEnabled))) {
						if (item == SettingsItem.verticalModeSelect) {
							SettingsService settingsService = settings;
							if (settingsService == null || !ProductVariants.ProductVariant.isV156Group(settingsService.getMode()) || ProductVariants.ProductVariant.isTysxGj(settings.getMode())) {
								continue;
							}
						}
						items.add(item);
					}
				}
			}
		}
		SettingsService settingsService = settings;
		int spanCount = 2;
		if (settingsService != null) {
			// Theme by variant: lt and syyV68 use style 3, with syyV68 also blue; the cmcc family
			// uses style 2; others keep the current theme.
			if (settingsService.getMode() == ProductVariants.ProductVariant.lt) {
				ThemeManager.getInstance().setStyleId(3);
			} else if (ProductVariants.ProductVariant.isCmccFamily(settings.getMode())) {
				ThemeManager.getInstance().setStyleId(2);
			} else if (settings.getMode() == ProductVariants.ProductVariant.syyV68) {
				ThemeManager.getInstance().setStyleId(3);
				ThemeManager.getInstance().setTheme(ThemeManager.ThemeColor.blue);
			}
		}
		// Column choice: fullScreenMode 1 keeps two columns even in portrait, 0 forces one column,
		// and -1 gives one column in portrait and two in landscape.
		boolean portrait = !isLandscape();
		int fullScreen = fullScreenMode;
		if (fullScreen != 1) {
			if (fullScreen == 0) {
				singleColumn = true;
			} else {
				singleColumn = portrait;
			}
		}
		adapter = new DeviceAdapter(this, items, singleColumn);
		LinearLayoutManager manager = new GridLayoutManager(this, singleColumn ? 1 : spanCount);
		// Lets the RecyclerView recycle its rows when it is detached from the window.
		manager.setRecycleChildrenOnDetach(true);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		adapter.setListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				SettingsItem item = (SettingsItem) data;
				// Taps on the row body come here. Taps on the row's item_check view are handled
				// only for the debug row.
				if (view.getId() == ViewIds.item_layout) {
					if (item == SettingsItem.twoPush) {
						Intent intent = new Intent(SettingsActivity.this, SettingsPushActivity.class);
						SettingsActivity.this.startActivity(intent);
					} else if (item == SettingsItem.file) {
						Intent intent = new Intent(SettingsActivity.this, SettingsFilesActivity.class);
						SettingsActivity.this.startActivity(intent);
					} else if (item == SettingsItem.hver) {
						SettingsActivity.this.checkHardwareUpdate();
					} else if (item == SettingsItem.sver) {
						SettingsActivity activity = SettingsActivity.this;
						// The flag is set before the check so that the handler's reply may show a
						// dialog or toast.
						activity.softwareCheckRequested = true;
						activity.checkSoftwareUpdate();
					} else if (item == SettingsItem.mode5gver) {
						SettingsActivity activity = SettingsActivity.this;
						activity.moduleCheckRequested = true;
						activity.checkModuleUpdate();
					} else {
						SettingsItem language = SettingsItem.language;
						if (item == language) {
							// 중국어와 영어를 번갈아 전환
							Language current = Language.getCurrent();
							// Any language other than zhCN switches to zhCN, and zhCN switches to
							// enUS. The choice is saved before the app restarts to apply it.
							Language target = Language.zhCN;
							if (current == target) {
								target = Language.enUS;
							}
							Language.saveLanguage(target);
							SettingsActivity.this.adapter.setDescription(language, target.getLabel());
							ActivityStack.getInstance().restartApp(SettingsActivity.this.getApplicationContext());
						} else if (item == SettingsItem.wifi) {
							Intent intent = new Intent(SettingsActivity.this, SettingsWifiActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.net) {
							Intent intent = new Intent(SettingsActivity.this, SettingsNetActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.mac) {
							// MAC taps feed the hidden password gesture.
							SettingsActivity.this.onMacClicked();
						} else if (item == SettingsItem.sn) {
							if (SettingsActivity.this.settings != null) {
								// The QR dialog gets the service's QR code and the serial text
								// currently shown in the row.
								String serial = SettingsActivity.this.adapter.getDescription(item);
								Intent intent = new Intent(SettingsActivity.this, DialogQRCode.class);
								intent.putExtra("intent_url", SettingsActivity.this.settings.buildQrCode());
								intent.putExtra("intent_url2", serial);
								SettingsActivity.this.startActivity(intent);
							}
						} else if (item == SettingsItem.recovery) {
							SettingsActivity.this.getDialog().setTitle(R.string.sys_settings_item_recovery);
							SettingsActivity.this.getDialog()
									.setMessage(SettingsActivity.this.getString(R.string.sys_settings_prompt_recovery));
							SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
							SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_confirm);
							// Result 2 makes the right button call restoreDefaults.
							SettingsActivity.this.getDialog().setResult(2);
							SettingsActivity.this.showDialog();
						} else if (item == SettingsItem.livesettings) {
							if (SettingsActivity.this.settings != null) {
								SettingsActivity.this.settings.openLiveSettings();
							}
						} else if (item == SettingsItem.record) {
							if (SettingsActivity.this.settings != null) {
								SettingsActivity.this.settings.openRecordSettings();
							}
						} else if (item == SettingsItem.account) {
							SettingsActivity activity = SettingsActivity.this;
							if (activity.accountNext) {
								if (activity.settings != null) {
									// Request code 255 returns to onActivityResult, which stores
									// the returned account info.
									SettingsActivity.this.settings.openLogin(SettingsActivity.this, 255);
								}
							} else {
								activity.getDialog().setTitle(R.string.sys_settings_logout);
								SettingsActivity.this.getDialog()
										.setMessage(SettingsActivity.this.getString(R.string.sys_settings_prompt_logout));
								SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
								SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_confirm);
								// Result 3 leads to logout, the same action as the logout row.
								SettingsActivity.this.getDialog().setResult(3);
								SettingsActivity.this.showDialog();
							}
						} else if (item == SettingsItem.oname) {
							if (SettingsActivity.this.settings != null) {
								SettingsActivity.this.settings.openPage(0, null);
							}
						} else if (item == SettingsItem.soundView) {
							Intent intent = new Intent(SettingsActivity.this, SettingsABActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.logout) {
							SettingsActivity.this.getDialog().setTitle(R.string.sys_settings_logout);
							SettingsActivity.this.getDialog().setMessage(SettingsActivity.this.getString(R.string.sys_settings_prompt_logout));
							SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
							SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_confirm);
							SettingsActivity.this.getDialog().setResult(3);
							SettingsActivity.this.showDialog();
						} else if (item == SettingsItem.networkPriority) {
							Intent intent = new Intent(SettingsActivity.this, SettingsNetworkPriorityActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.wifiAp) {
							Intent intent = new Intent(SettingsActivity.this, SettingsWifiAPActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.help) {
							if (SettingsActivity.this.settings != null) {
								SettingsActivity.this.settings.openPage(1, null);
							}
						} else if (item == SettingsItem.certification) {
							Intent intent = new Intent(SettingsActivity.this, SettingsCertActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.time) {
							Intent intent = new Intent(SettingsActivity.this, SettingsTimeActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.serviceSelect) {
							Intent intent = new Intent(SettingsActivity.this, SettingsServiceSelectActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.speedtest) {
							Intent intent = new Intent(SettingsActivity.this, NormalBrower.class);
							intent.putExtra("intent_path", "http://plugin.speedtest.cn");
							// The page title is the string resource returned by the item's
							// getIconRes.
							intent.putExtra("intent_title", SettingsActivity.this.getString(item.getIconRes()));
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.screenLock) {
							Intent intent = new Intent(SettingsActivity.this, SettingsScreenLockSetActivity.class);
							SettingsActivity.this.startActivity(intent);
						} else if (item == SettingsItem.otherSettings) {
							SettingsLauncher.openOtherSettings(SettingsActivity.this.getApplicationContext());
						} else if (item == SettingsItem.usb) {
							SettingsLauncher.openUsbSettings(SettingsActivity.this.getApplicationContext());
						} else if (item == SettingsItem.domainInput) {
							Intent intent = new Intent(SettingsActivity.this, SettingsDomainActivity.class);
							// Request code 254 lets onActivityResult sync the domain-input row
							// with the pref when this page returns OK.
							SettingsActivity.this.startActivityForResult(intent, 254);
						} else if (item == SettingsItem.verticalModeSelect) {
							PromptDialog dialog = SettingsActivity.this.getDialog();
							SettingsActivity activity = SettingsActivity.this;
							// Title and message use alternate strings on v156Icbt variants. Result
							// 6 makes the right button switch the server config to
							// DeviceMode.Virtually.
							dialog.setTitle(activity.getString(ProductVariants.ProductVariant.isV156Icbt(activity.settings.getMode()) ? R.string.sys_settings_item_change_vertical3
									: R.string.sys_settings_item_change_vertical));
							PromptDialog messageDialog = SettingsActivity.this.getDialog();
							SettingsActivity owner = SettingsActivity.this;
							messageDialog.setMessage(owner.getString(ProductVariants.ProductVariant.isV156Icbt(owner.settings.getMode())
									? R.string.sys_settings_verticalmode_prompt_msg2
									: R.string.sys_settings_verticalmode_prompt_msg));
							SettingsActivity.this.getDialog().setLeftButtonText(R.string.sys_settings_cancel);
							SettingsActivity.this.getDialog().setRightButtonText(R.string.sys_settings_confirm);
							SettingsActivity.this.getDialog().setResult(6);
							SettingsActivity.this.showDialog();
						}
					}
				} else if (view.getId() == ViewIds.item_check) {
					SettingsItem debug = SettingsItem.debug;
					// Any check event on the debug row turns debug mode off in the service,
					// removes the row and shows a toast. Check events on other rows are ignored.
					if (item == debug) {
						if (SettingsActivity.this.settings != null) {
							SettingsActivity.this.settings.setDebugMode(false);
						}
						SettingsActivity.this.adapter.removeItem(debug);
						SettingsActivity.this.showToastResId(R.string.sys_settings_debug_mode_close);
					}
				}
			}
		});
		// One listener serves every prompt. The right button reads the result code last stored on
		// the shared dialog, then casts data to the type that code's sender stored: VersionRecord
		// for 0 and 5, Bundle for 1, String path for 4.
		setDialogListener(new PromptDialog.PromptListener() {
			@Override
			public void onRightClick(Dialog dialog, Object data) {
				dialog.dismiss();
				int type = SettingsActivity.this.getDialog().getResult();
				// Result 0 is a hardware upgrade and opens DialogDownload with the record alone.
				if (type == 0) {
					VersionRecord record = (VersionRecord) data;
					Intent intent = new Intent(SettingsActivity.this, DialogDownload.class);
					intent.putExtra("intent_record", record);
					SettingsActivity.this.startActivity(intent);
				} else if (type == 5) {
					VersionRecord record = (VersionRecord) data;
					Intent intent = new Intent(SettingsActivity.this, DialogDownload.class);
					intent.putExtra("intent_record", record);
					intent.putExtra("intent_record_type", 1);
					SettingsActivity.this.startActivity(intent);
				} else if (type == 1) {
					Bundle bundle = (Bundle) data;
					if (SettingsActivity.this.settings != null) {
						SettingsActivity.this.settings.installSoftwareUpdate(bundle);
					}
				} else if (type == 2) {
					if (SettingsActivity.this.settings != null) {
						SettingsActivity.this.settings.restoreDefaults();
					}
				} else if (type == 3) {
					if (SettingsActivity.this.settings != null) {
						SettingsActivity.this.settings.logout();
					}
				} else if (type == 4) {
					String path = (String) data;
					Intent intent = new Intent(SettingsActivity.this, DialogDownload.class);
					intent.putExtra("intent_path", path);
					SettingsActivity.this.startActivity(intent);
				} else if (type == 6 && SettingsActivity.this.settings != null) {
					SettingsActivity.this.settings.setServerConfig(DeviceMode.Virtually);
				}
			}

			@Override
			public void onLeftClick(Dialog dialog, Object data) {
				// For every result code the left button only closes the prompt.
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onNetworkChanged(NetworkInfo info) {
		// Forwarded as code 249 so the Wi-Fi row is refreshed on the handler's thread.
		sendMessage(handler, 249);
	}

	public void onMessage(String message) {}

	public void onModuleStateChanged() {
		// Code 246 clears the module badge and re-reads the module version.
		sendMessage(handler, 246);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 255 is the login page opened from the account row, and 254 is the domain page opened
		// from the domain-input row.
		if (requestCode == 255) {
			// On RESULT_OK, data carries intent_name as the new account info.
			if (resultCode == RESULT_OK) {
				accountInfo = data.getStringExtra("intent_name");
				refreshAccount();
			}
		} else if (requestCode == 254 && resultCode == RESULT_OK) {
			// After the domain page returns OK, the domain-input row is shown or removed to match
			// the pref, and the service then logs out.
			if (!Prefs.getBoolean(PrefKey.domainEnabled)) {
				DeviceAdapter adapter = this.adapter;
				SettingsItem domainInput = SettingsItem.domainInput;
				if (adapter.contains(domainInput)) {
					this.adapter.removeItem(domainInput);
				}
			} else {
				DeviceAdapter adapter = this.adapter;
				SettingsItem domainInput = SettingsItem.domainInput;
				if (!adapter.contains(domainInput)) {
					this.adapter.addItem(domainInput);
				}
			}
			HmLogger.logDebug(getLogTag(), "logout");
			SettingsService settingsService = settings;
			if (settingsService != null) {
				settingsService.logout();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that changes made in sub-screens show. The oname info and
		// arrow come from page config 0, with the arrow only when next is the string 1; on tysxGj
		// variants the service-select label follows the releaseService pref.
		SettingsService settingsService = settings;
		if (settingsService != null) {
			DeviceAdapter adapter = this.adapter;
			SettingsItem oname = SettingsItem.oname;
			adapter.setDescription(oname, settingsService.getPageConfig(0, "info"));
			this.adapter.setNext(oname, "1".equals(settings.getPageConfig(0, "next")));
			if (ProductVariants.ProductVariant.isTysxGj(settings.getMode())) {
				if (Prefs.getBoolean(PrefKey.releaseService)) {
					this.adapter.setDescription(SettingsItem.serviceSelect, getString(R.string.sys_settings_release_service));
				} else {
					this.adapter.setDescription(SettingsItem.serviceSelect, getString(R.string.sys_settings_debug_service));
				}
			}
		}
		// The Wi-Fi text is refreshed on return, for example from SettingsWifiActivity.
		refreshWifi();
	}

	@Override
	public void onModuleNewVersion(VersionRecord record, String desc) {
		// The record travels as the message object and desc in a Bundle under the key desc. The
		// 248 branch reads the record.
		Bundle bundle = new Bundle();
		bundle.putString("desc", desc);
		sendObjectWithBundle(handler, 248, record, bundle);
	}

	@Override
	public void onModuleVersionFailed(String message) {
		// Code 247 only clears moduleCheckRequested.
		sendObject(handler, 247, message);
	}

	public void onProgress(int progress) {}

	@Override
	public void onHardwareNewVersion(VersionRecord record, String desc) {
		// Same packing as onModuleNewVersion, but with code 255, which the hardware branch
		// handles.
		Bundle bundle = new Bundle();
		bundle.putString("desc", desc);
		sendObjectWithBundle(handler, 255, record, bundle);
	}
}

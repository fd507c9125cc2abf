/*
 * Settings screen for one encoder device, described by a DevRecord from the launching intent whose
 * display IP identifies the device. Device events reach the activity through ListenerHub
 * (registered in getId, removed in onCreate2). Each callback keeps only events whose device code
 * equals ip, or whose device type matches, and posts a numeric code to the handler, which updates
 * views, toasts and popups. Rows open child screens, passing deviceInfo and ip. Request code 255
 * returning RESULT_OK finishes this screen, 221 applies an aspect-ratio choice and 254 reloads the
 * name. Reboot, reset and hotspot actions go through a confirm popup tagged with a SettingsAction.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.TitleBarActivity;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.device.Message2;
import app.device.model.DevRecord;
import app.device.model.DeviceInfo2;
import app.device.model.WifiItem;
import app.listener.FlagCallback;
import app.listener.ListenerHub;
import app.listener.PairListener3;
import app.listener.ShareListener4;
import app.listener.StringPairCallback;
import app.manager.IntentHelper;
import app.audio.type.AspectRatioMode;
import app.model3.ActionCode;
import app.model3.IntentKey;
import app.model3.ThemeColor;
import app.refresh.AlignMode;
import app.util2.SourceHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class WifiEncoderSettingsActivity extends TitleBarActivity implements PairListener3, StringPairCallback, ShareListener4, FlagCallback{
	
	@BindView(R.id.top_view)
	View mTopView;
	@BindView(R.id.text_version)
	TextView mVersionTextView;
	@BindView(R.id.text_version_new)
	View mVersionNewView;
	@BindView(R.id.text_id)
	TextView mIdTextView;
	@BindView(R.id.text_name)
	TextView mNameTextView;
	@BindView(R.id.refresh_layout)
	SwipyRefreshLayout mRefreshLayout;
	@BindView(R.id.text_state_input)
	TextView mTextStateInput;
	@BindView(R.id.text_state_main)
	TextView mTextStateMainStream;
	@BindView(R.id.text_state_main_live)
	TextView mTextStateMainLive;
	@BindView(R.id.text_rtsp_copy_tv)
	TextView mTextRtspCopyTV;
	@BindView(R.id.text_http_copy_tv)
	TextView mTextHttpCopyTV;
	@BindView(R.id.upgrade_new)
	View mNewVersion;
	@BindView(R.id.info_video_show_desc)
	TextView mVideoShowDesc;
	@BindView(R.id.text_addr_copy_lay)
	LinearLayout mTextAddrCopyLayout;
	
	private String ip;
	private String deviceName;
	private DevRecord deviceInfo;
	private String ssid;
	private String password;
	private Message2.DeviceType deviceType;

	// UI updates for the listener callbacks, keyed by message code
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by onPairText with an error string; stops the pull-to-refresh spinner started
			// by refreshStatus.
			case 254:
				mRefreshLayout.setRefreshing(false);
				showErrorToast((String) msg.obj);
				break;
				
			// Posted by onPairObject; a null DeviceInfo2 only stops the spinner and leaves the
			// status text as it was.
			case 255:
				mRefreshLayout.setRefreshing(false);
				if(msg.obj != null){
					DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
					showStreamInfo(deviceInfo);
				}
				break;
				
			// Posted by onShareResult with the firmware WifiItem.
			case 249:
				dismissLoading();
				if(msg.obj != null){
					WifiItem item = (WifiItem) msg.obj;
					showUpgradeInfo(item);
				}
				break;
				
			// Posted by onShareStarted; the error is shown only while a loading dialog is up, such
			// as the one checkUpgrade opens, so background checks from refreshStatus stay silent.
			case 248:
				if(isLoadingShowing()){
					showErrorToast((String) msg.obj);
					dismissLoading();
				}
				break;
				
			// Posted by onStringPair and onStringPairB with the error text from a failed reboot or
			// reset request.
			case 250:
			case 252:
				dismissLoading();
				showErrorToast((String) msg.obj);
				break;
				
			// Posted by onStringB. When the launching intent supplied both ssid and password, the
			// user is asked whether to enable the hotspot; otherwise the screen closes.
			case 253:
				if(isLoadingShowing()){
					showErrorToastRes(R.string.reboot_success);
					dismissLoading();
				}
				if(ssid != null && password != null){
					getPopupDialog().setMessage(getString(R.string.wifi_settings_prompt_hotspot));
					getPopupDialog().setData(SettingsAction.hotspot);
					getPopupDialog().setPositiveVisibility(View.VISIBLE);
					getPopupDialog().setNegativeText(R.string.no);
					getPopupDialog().setPositiveText(R.string.ok);
					showPopup();
				}else {
					finish();
				}
				break;
				
			// Posted by onFlagC after the hotspot request succeeds while loading is shown.
			case 247:
				dismissLoading();
				showErrorToastRes(R.string.phone_ap_open_success);
				finish();
				break;
			// Posted by onFlagA or onFlagD. The popup shows only a negative button, and its
			// openHotFail tag makes onCancel finish the screen.
			case 246:
				dismissLoading();
				getPopupDialog().setMessage(getString(R.string.phone_ap_open_fail));
				getPopupDialog().setData(SettingsAction.openHotFail);
				getPopupDialog().setPositiveVisibility(View.GONE);
				getPopupDialog().setNegativeText(R.string.known);
				showPopup();
				break;
				
			// Posted by onStringA; the screen finishes even when no loading dialog was showing.
			case 251:
				if(isLoadingShowing()){
					dismissLoading();
					showErrorToastRes(R.string.reset_success);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds three multi-line status blocks from DeviceInfo2, one formatted string resource per
	 * line. The RTSP and HTTP values are also saved as view tags so copyRtspAddr and copyHttpAddr
	 * have something to copy. Until this runs, those tags are null and the copy row stays in
	 * whatever visibility the layout gives it.
	 */
	private void showStreamInfo(DeviceInfo2 deviceInfo) {
		
		StringBuilder sb = new StringBuilder();
		String softVer = deviceInfo.getSoftVersion();
		String videoRes = deviceInfo.getHardVersion();
		String interType = deviceInfo.getName();
		sb.append(getString(R.string.wifi_settings_state_input_intertype_s, softVer)).append("\n").append(getString(R.string.wifi_settings_state_input_video_s, videoRes)).append("\n").append(getString(R.string.wifi_settings_state_input_audio_s, interType));
		mTextStateInput.setText(sb.toString());
		
		StringBuilder sb2 = new StringBuilder();
		String videoBitrate = deviceInfo.getWifiIp();
		String videoFps = deviceInfo.getWifiSsid();
		String audioBitrate = deviceInfo.getWifiGateway();
		sb2.append(getString(R.string.wifi_settings_state_mainstream_video_s, videoBitrate)).append("\n").append(getString(R.string.wifi_settings_state_mainstream_audio_s, videoFps)).append("\n").append(getString(R.string.wifi_settings_state_mainstream_cast_s, audioBitrate));
		mTextStateMainStream.setText(sb2.toString());
		
		StringBuilder sb3 = new StringBuilder();
		String castI = deviceInfo.getWifiMask();
		String castP = deviceInfo.getRemark();
		sb3.append(getString(R.string.wifi_settings_state_mainlive_rtsp_s, castI)).append("\n").append(getString(R.string.wifi_settings_state_mainlive_http_s, castP));
		mTextStateMainLive.setText(sb3.toString());
		
		mTextAddrCopyLayout.setVisibility(View.VISIBLE);
		mTextRtspCopyTV.setTag(castI);
		mTextHttpCopyTV.setTag(castP);
		
	}
	
	/**
	 * If either version is null, the text keeps its previous value rather than showing a partial
	 * string.
	 */
	private void showVersion(String appVersion, String encoderVersion) {
		if(appVersion != null && encoderVersion != null)
		mVersionTextView.setText(getString(R.string.hs_version_s, appVersion, encoderVersion));
	}
	
	/**
	 * The item is kept as the tag of mNewVersion so upgrade() can open the upgrade screen.
	 * isSelected decides whether both new-version markers are shown.
	 */
	private void showUpgradeInfo(WifiItem item) {

		if(item == null){
			return;
		}
		mNewVersion.setTag(item);
		if(item.isSelected()){
			showNewVersion();
			mNewVersion.setVisibility(View.VISIBLE);
		}else {
			hideNewVersion();
			mNewVersion.setVisibility(View.GONE);
		}
		

	}
	private void hideNewVersion() {
		mVersionNewView.setVisibility(View.GONE);
		
	}
/**
 * Returns false for liveRouterEncoder, lanDev and liveRouter4G, and true for every other type,
 * including null.
 */
private boolean supportsNetSettings(Message2.DeviceType deviceType){

		
		if(deviceType == Message2.DeviceType.liveRouterEncoder || deviceType == Message2.DeviceType.lanDev || deviceType == Message2.DeviceType.liveRouter4G){
			return false;
		}
		
		return true;
	}
	
	/**
	 * showSubmitFailure always receives the returned state, and loading appears only for a
	 * non-special state. That loading dialog is what case 248 checks before reporting an error,
	 * and case 249 dismisses it.
	 */
	private void checkUpgrade() {
		if(service != null && deviceInfo != null){
			int state = service.checkFirmware(deviceInfo.getState(), deviceInfo.getHardVersion(), deviceInfo.getSoftVersion());
			showSubmitFailure(state);
			if(DeviceChecks.isNotSpecialState(state)){
				showLoadingProgress(R.string.in_check);
			}
		}
		
	}

	private void showNewVersion() {
		mVersionNewView.setVisibility(View.VISIBLE);
		
	}
	private void showId(String id){
		if(id != null)
		mIdTextView.setText(getString(R.string.wifi_id_s, id));
	}
	/**
	 * Overwrites the name taken from the intent with the service's value. It does nothing if
	 * either the service or deviceInfo is null.
	 */
	private void loadDeviceName() {
		if(service != null && deviceInfo != null){
			deviceName = service.getDeviceName(deviceInfo.getState(), deviceInfo.getDevId());
		}
	}
	private void showName(String name){
		if(name != null)
			mNameTextView.setText(name);
	}
	/**
	 * Looks up the source config keyed by the device's tag, converts it to an aspect type and
	 * shows that type's label resource.
	 */
	public void showVideoShowDesc() {
		if (service != null) {
			mVideoShowDesc.setText(SourceHelper.toAspectType(service.getSourceConfig(SourceHelper.toHbdpTag(deviceInfo))).getLabelRes());
		}

	}
	
	/**
	 * Only acts during a hotspot request, while loading is shown; onFlagD does the same, and
	 * onFlagC reports success.
	 */
	@Override
	public void onFlagA(boolean success, String deviceCode, String code){
		if (success && isLoadingShowing()) {
			sendEmptyMessage(handler, 246);
		}
	}
	@Override
	public void onFlagB(boolean arg0, String arg1, String arg2) {
	}
	@Override
	public void onFlagC(boolean arg0, String arg1, String arg2) {
		if(arg0 && isLoadingShowing()){
			sendEmptyMessage(handler, 247);
		}
	}
	@Override
	public void onFlagD(boolean arg0, String arg1, String arg2) {
		if(arg0 && isLoadingShowing()){
			sendEmptyMessage(handler, 246);
		}
	}
	@Override
	public int getBitrate() {
		return R.layout.activity_encoder_settings;
	}

	@Override
	public void getId() {
		ListenerHub.getInstance().addListener(this);
	}

	
	@Override
	public void onStringA(String deviceCode) {
		// equalsNullSafe compares the reported device with this screen's ip, so events for other
		// devices are dropped.
		if (AppUtils.equalsNullSafe(deviceCode, ip)) {
			sendEmptyMessage(handler, 251);
		}
	}

	@Override
	public void onStringB( String deviceCode) {
		if (AppUtils.equalsNullSafe(deviceCode, ip)) {
			sendEmptyMessage(handler, 253);
		}
	}

	@Override
	public void onStringPair(String deviceCode, String error) {
		if (AppUtils.equalsNullSafe(deviceCode, ip)) {
			sendMessageWithObj(handler, 250, error);
		}
	}
	@Override
	public void onStringPairB(String deviceCode, String error) {
		if (AppUtils.equalsNullSafe(deviceCode, ip)) {
			sendMessageWithObj(handler, 252, error);
		}
	}
	
	@Override
	public void onShareStarted(Message2.DeviceType type, String deviceCode,
			String key, String error) {
		// Share events are filtered by device type value, not by ip, so any device of the same
		// type can update this screen.
		if(AppUtils.equalsNullSafe(deviceType.getValue(), type.getValue())){
		sendMessageWithObj(handler, 248, error);
		}
	}

	@Override
	public void onShareResult(Message2.DeviceType type, WifiItem item) {
		if(AppUtils.equalsNullSafe(deviceType.getValue(), type.getValue())){
		sendMessageWithObj(handler, 249, item);
		}
	}

	@Override
	public void onPairText(String deviceCode, String info) {
		if (AppUtils.equalsNullSafe(deviceCode, ip)) {
			// The error is posted first, then the device list is refreshed. The service is copied
			// to a local variable so the null check and the call use the same reference.
			sendMessageWithObj(handler, 254, info);
			SnService service = this.service;
			if(service != null)
			service.refreshDevices();
		}
	}

	@Override
	public void onPairObject(String deviceCode, DeviceInfo2 info) {
		if (AppUtils.equalsNullSafe(deviceCode, ip)) {
			sendMessageWithObj(handler, 255, info);
		}
	}

	
    @Override
	public void onCreate2() {
		ListenerHub.getInstance().removeListener(this);
	}
	
	@OnClick(R.id.info_libyuv_lay)
	public void clickVideoShow() {
		if(deviceInfo != null && service != null){
			// Opens a menu of keep, fill and crop with request code 221; onActivityResult applies
			// the chosen code.
			IntentHelper.startMenuWithCheck(this, SourceHelper.toAspectType(service.getSourceConfig(SourceHelper.toHbdpTag(deviceInfo))), 221, ActionCode.aspectKeep, ActionCode.aspectFill, ActionCode.aspectCrop);
		}
	}

	@OnClick(R.id.text_addr_copy_lay)
	public void copyHttpAddr() {
		if (mTextHttpCopyTV.getTag() != null) {
			String text = (String) mTextHttpCopyTV.getTag();
			KeyboardUtils.copyText(getApplicationContext(), text);
			showErrorToastResTimed(R.string.copy_addr_success, 1);
		}
	}
	
	@OnClick(R.id.text_rtsp_copy_tv)
	public void copyRtspAddr() {
		if (mTextRtspCopyTV.getTag() != null) {
			String text = (String) mTextRtspCopyTV.getTag();
			KeyboardUtils.copyText(getApplicationContext(), text);
			showErrorToastResTimed(R.string.copy_addr_success, 1);
		}
	}
	
	
	@OnClick(R.id.info_name_lay)
	public void clickName() {
		if (deviceInfo != null) {
			Intent intent = new Intent(this, WifiEncoderRenameActivity.class);
			intent.putExtra(IntentKey.name.getKey(), deviceName);
			intent.putExtra(IntentKey.id.getKey(), deviceInfo.getDevId());
		startActivityForResult(intent, 254);
		}
		
	}
	@OnClick(R.id.info_audio_lay)
	public void clickAudio(){
		startActivity(new Intent(this, WifiEncoderAudioActivity.class).putExtra(IntentKey.serializable.getKey(), deviceInfo)
				.putExtra(IntentKey.ip.getKey(), ip));
	}
	@OnClick(R.id.info_net_lay)
	public void clickNet(){
		startActivityForResult(new Intent(this, WifiEncoderNetActivity.class).putExtra(IntentKey.serializable.getKey(), deviceInfo)
				.putExtra(IntentKey.ip.getKey(), ip), 255);
	}
	@OnClick(R.id.info_rtmp_lay)
	public void clickRtmp(){
		startActivityForResult(new Intent(this, WifiEncoderStreamAgtActivity.class).putExtra(IntentKey.serializable.getKey(), deviceInfo)
				.putExtra(IntentKey.ip.getKey(), ip), 255);
	}
	@OnClick(R.id.about_content_lay)
	public void clickOSD(){
		startActivity(new Intent(this, WifiEncoderOSDActivity.class).putExtra(IntentKey.serializable.getKey(), deviceInfo)
				.putExtra(IntentKey.ip.getKey(), ip));
	}
	@OnClick(R.id.info_main_stream)
	public void clickMainStream(){
		startActivityForResult(new Intent(this, WifiEncoderMainStreamActivity.class).putExtra(IntentKey.serializable.getKey(), deviceInfo)
				.putExtra(IntentKey.ip.getKey(), ip), 255);
	}
	
	@OnClick(R.id.info_reboot_lay)
	public void clickReboot(){
		getPopupDialog().setMessage(getString(R.string.wifi_settings_prompt_reboot, deviceName));
		getPopupDialog().setData(SettingsAction.reboot);
		getPopupDialog().setNegativeText(R.string.cancel);
		getPopupDialog().setPositiveText(R.string.confirm);
		getPopupDialog().setPositiveVisibility(View.VISIBLE);
		showPopup();
	}
	@OnClick(R.id.info_reset_lay)
	public void clickReset(){
		getPopupDialog().setMessage(getString(R.string.wifi_settings_prompt_reset, deviceName));
		getPopupDialog().setData(SettingsAction.reset);
		getPopupDialog().setNegativeText(R.string.cancel);
		getPopupDialog().setPositiveText(R.string.confirm);
		getPopupDialog().setPositiveVisibility(View.VISIBLE);
		showPopup();
	}
	
	@OnClick(R.id.upgrade_lay)
	public void upgrade(){
		WifiItem wifiItem = (WifiItem) mNewVersion.getTag();
		if(wifiItem != null){
			startActivityForResult(new Intent(this, WifiEncoderUpgradeActivity.class).putExtra(IntentKey.data.getKey(), wifiItem)
					.putExtra(IntentKey.ip.getKey(), ip).putExtra(IntentKey.serializable.getKey(), deviceInfo), 255);
		}else {
			checkUpgrade();
		}
	}
	
	@Override
	public void getIp() {
		if (deviceInfo != null) {
			loadDeviceName();
			showName(deviceName);
			showVersion(deviceInfo.getHardVersion(), deviceInfo.getSoftVersion());
			showId(deviceInfo.getDevId());
			getTitleBar().setTitleTag(getString(R.string.wifi_settings_title, getString(deviceInfo.getState().getResId())));
			showVideoShowDesc();
		}
		refreshStatus();
	}
	
	@Override
	protected void initViews() {
		// Each pull gesture reruns refreshStatus; the spinner stops in cases 254 or 255, or
		// immediately when the query returns a special state.
		mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(AlignMode direction) {
				refreshStatus();
			}
		});
		
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			
			@Override
			public void onConfirm(Dialog dialog, Object action) {
				dialog.dismiss();
				SettingsAction settingsAction = (SettingsAction) action;
				switch (settingsAction) {
				case reboot:
					if(service != null){
						// The returned state decides whether loading appears; success is later
						// reported through case 253 (reboot) or 251 (reset).
						int state = service.rebootDevice(ip);
						if(DeviceChecks.isNotSpecialState(state)){
							showLoading();
						}
						showSubmitFailure(state);
					}
					break;

				case reset:
					if(service != null){
						int state = service.resetDevice(ip);
						if(DeviceChecks.isNotSpecialState(state)){
							showLoading();
						}
						showSubmitFailure(state);
					}
					break;
				case hotspot:
					// The toast is shown even if the service is null and nothing was sent. The
					// loading started here is what onFlagA, onFlagC and onFlagD require before
					// posting a result.
					if(service != null){
						service.setHotspot(true, ssid, password);
						showLoadingProgress(R.string.in_setting);
					}
					showErrorToastRes(R.string.wifi_settings_enable_hotspot_toast);
					break;
				
				default:
					break;
				}
			}
			
			@Override
			public void onCancel(Dialog dialog, Object action) {
				dialog.dismiss();
				
				SettingsAction settingsAction = (SettingsAction) action;
				switch (settingsAction) {
				case hotspot:
					finish();
					break;
				case openHotFail:
					finish();
					break;
				default:
					break;
				}
				
			}
		});
		
		//隐藏无线屏播器网络设置项
		if (supportsNetSettings(deviceType)) {
			findViewById(R.id.item_net_set).setVisibility(View.VISIBLE);
			findViewById(R.id.item_net_set_divide).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.item_net_set).setVisibility(View.GONE);
			findViewById(R.id.item_net_set_divide).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onNewIntent2(Intent intent) {
		deviceInfo = (DevRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
		ip = deviceInfo.getDisplayIp();
		deviceName = deviceInfo.getDevName();
		ssid = intent.getStringExtra(IntentKey.ssid.getKey());
		password = intent.getStringExtra(IntentKey.password.getKey());
		deviceType = deviceInfo.getState();
		if(ip == null){
			showErrorToastRes(R.string.param_error);
			finish();
		}
	}

	public void refreshStatus() {
		// Skipped entirely without a service. Results come back through onPairObject or
		// onPairText. A special state means the spinner is stopped here, and the state is passed
		// on for display.
		if(service != null){
			int state = service.queryStatus(ip);
			if(deviceInfo != null){
				service.checkFirmware(deviceInfo.getState(), deviceInfo.getHardVersion(), deviceInfo.getSoftVersion());
			}
			if(!(DeviceChecks.isNotSpecialState(state))){
				mRefreshLayout.setRefreshing(false);
			}
			showSubmitFailure(state);
		}
	}

	@Override
	public void onParticipantChanged(ThemeColor color, boolean fromSwitch) {
		super.onParticipantChanged(color, fromSwitch);
		// Skips the colour change while mTopView is still null.
		if(mTopView != null)
		mTopView.setBackgroundResource(color.getColorRes());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns RESULT_OK under 255 closes this one as well.
		if(requestCode == 255 && resultCode == RESULT_OK){
			finish();
		}else if(requestCode == 221){
			 
			// The menu returns its choice as the result code; fromCode gives null for a code with
			// no ActionCode, and then nothing changes.
			ActionCode code =  ActionCode.fromCode(resultCode);
			if(code != null){
				AspectRatioMode aspectType = SourceHelper.toAspectMode(code);
				if(aspectType != null && deviceInfo != null){
					if (service != null) {
						service.setAspectType(SourceHelper.toHbdpTag(deviceInfo),
								aspectType);
					}
					showVideoShowDesc();
				}
			}
		}else if(requestCode == 254){
			loadDeviceName();
			showName(deviceName);
		}
	}

	/**
	 * Stored as popup data by each prompt and cast back in onConfirm and onCancel to choose the
	 * action.
	 */
	private enum SettingsAction {
		reboot,
		reset, hotspot, openHotFail
	}

}

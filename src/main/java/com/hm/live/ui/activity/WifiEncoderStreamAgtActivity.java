/*
 * Lets the user view and change the RTMP push settings of the encoder whose address comes from the
 * intent. It asks the service for the current status and fills the form from the returned
 * Settings2. It then checks the edited URL and optional user and password, confirms in a popup,
 * and submits a StreamConfig for the main input. Replies arrive through the listener callbacks,
 * which keep only events for this ip (and for the main input where one is given). Each kept event
 * is posted as a numbered message to handler, which updates the UI on the main thread. getId
 * registers with ListenerHub, and onCreate2 unregisters and clears pending messages.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.config2.AppConfig;
import app.config2.InputSource;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.PermissionUtils;
import app.util2.UrlUtils;

import app.listener.AccountListener3;
import app.listener.ListenerHub;
import app.listener.OptionListener;
import app.listener.StringPairCallback;

import app.util3.AppUtils;
import app.util3.DeviceChecks;

import app.device.model.Settings2;
import app.device.model.StreamConfig;

public class WifiEncoderStreamAgtActivity extends TitleBarActivity implements OptionListener, AccountListener3, StringPairCallback {
	@BindView(R.id.rtmp_cancel_btn)
	View mCancelBtn;
	@BindView(R.id.rtmp_edit)
	EditText mEditText;
	@BindView(R.id.empty)
	EmptyLayout mEmptyLayout;
	@BindView(R.id.content_view)
	View mContentView;
	@BindView(R.id.imgcheck_rtmp)
	CheckBox mRtmpCheck;
	@BindView(R.id.text_rtmp)
	TextView mRtmpTextView;
	@BindView(R.id.user_check)
	CheckBox mUserCheckBox;
	@BindView(R.id.user_lyt)
	View mUserLyt;
	@BindView(R.id.user_name_edit)
	EditText mUserNameEditText;
	@BindView(R.id.user_pwd_edit)
	EditText mUserPwdEditText;
	@BindView(R.id.user_pwd_check)
	ImageView mUserPwdCheck;

	/**
	 * Device address read in onNewIntent2. Each callback compares its ip with this value to drop
	 * events for other devices.
	 */
	private String ipAddress;
	/**
	 * Last config received in message 253. set() builds each new config by calling copyFrom on it.
	 */
	private StreamConfig streamConfig;

	// Handles the messages posted by the listener callbacks below on the UI thread.
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// msg.what codes: 250 and 254 show a text error, 251 a finished reboot, 252 a status
			// failure, 253 the settings, and 255 a received config that leads to a reboot request.
			switch(msg.what){
				case 250:{
					dismissLoading();
					showErrorToast((String)msg.obj);
					break;
				}
				case 251:{
					dismissLoading();
					showErrorToastRes(R.string.reboot_success);
					// RESULT_OK tells the caller that the change went through before the screen
					// closes.
					setResult(RESULT_OK);
					finish();
					break;
				}
				case 252:{
					// The failure shows only while the empty layout is still loading, so a late
					// failure does not replace content that is already shown.
					if(mEmptyLayout.isLoading()){
						mEmptyLayout.setErrorType(7);
						showErrorToast((String)msg.obj);
					}
					break;
				}
				case 253:{
					// A null settings object is ignored, and the screen stays in its loading
					// state.
					if((Settings2)msg.obj !=null){
						streamConfig=((Settings2)msg.obj).getStreamConfig();
						mEmptyLayout.setErrorType(4);
						mContentView.setVisibility(View.VISIBLE);
						mEditText.setText(streamConfig.getRtmpUrl());
						// The user and password fields are filled only when a username is present.
						// Otherwise the checkbox and fields keep their current state.
						if(!AppUtils.isBlank(streamConfig.getUsername())){
							mUserCheckBox.setChecked(true);
							mUserNameEditText.setText(streamConfig.getUsername());
							mUserPwdEditText.setText(streamConfig.getPassword());
						}
						mRtmpCheck.setChecked(streamConfig.isAuthEnabled());
					}
					break;
				}
				case 254:{
					dismissLoading();
					showErrorToast((String)msg.obj);
					break;
				}
				case 255:{
					// After a config reply, the handler asks the service to reboot the device.
					// Loading stays shown only while the request is accepted, and the reboot's
					// completion comes back as 251.
					if(service!=null){
						int status;
						status=service.reboot(ipAddress);
						if(!DeviceChecks.isNotSpecialState(status)){
							dismissLoading();
						}else{
							showLoading();
						}
						showSubmitFailure(status);
					}
					break;
				}
				default:
					break;
			}
		}
	};

	@OnClick(R.id.rtmp_cancel_btn)
	public void cancel(){
		// Clearing the text also hides the clear button, through the text watcher set up in
		// initViews.
		mEditText.setText(null);
	}

	@OnClick(R.id.user_pwd_check)
	public void checkUserPwd(){
		final boolean visible;
		// The eye icon's selected state doubles as the visibility flag. Each click flips it,
		// switches the input type to match, and puts the cursor at the end of the text.
		visible= !mUserPwdCheck.isSelected();
		KeyboardUtils.setPasswordInputType(mUserPwdEditText,visible);
		mUserPwdCheck.setSelected(visible);
		KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
	}

	/**
	 * Sends a status request. The reply comes back as 253 (settings) or 252 (failure), and does
	 * nothing when service is null.
	 */
	public void refreshStatus(){
		int status;
		if(service!=null){
			status=service.fetchStatus(ipAddress);
			// The empty layout shows type 2 while the request is pending, and type 7 when it was
			// not accepted. Type 7 is the same state that message 252 uses.
			if(DeviceChecks.isNotSpecialState(status)){
				mEmptyLayout.setErrorType(2);
			}else{
				mEmptyLayout.setErrorType(7);
			}
			showSubmitFailure(status);
		}
	}

	@OnClick(R.id.scan_btn)
	public void scan(){
		// Camera permission is requested only when AppConfig asks for it. Once granted, the
		// callback starts the scanner.
		if(AppConfig.needCameraPermission){
			PermissionUtils.ensurePermissions(WifiEncoderStreamAgtActivity.this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete(){
					startScanner();
				}
			}, PermissionUtils.PermissionType.camera);
		}else{
			startScanner();
		}
	}

	private void startScanner(){
		Intent intent;
		intent=new Intent(this, CaptureActivity.class);
		// Request code 255 here is used only for the scanner result and is unrelated to handler
		// message 255.
		intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
		startActivityForResult(intent, 255);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		String addr;
		super.onActivityResult(requestCode, resultCode, data);
		// A successful scan replaces the field's text. A cancelled scan leaves the field as it
		// was.
		if(requestCode==255){
			if(resultCode==RESULT_OK){
				addr=data.getStringExtra(IntentKey.path.getKey());
				mEditText.setText(addr);
				KeyboardUtils.moveCursorToEnd(mEditText);
			}
		}
	}

	@OnClick(R.id.set_btn)
	public void set(){
		String rtmpUrl,user,pwd;
		StreamConfig r;
		rtmpUrl=mEditText.getText().toString();
		// The URL is checked first. The credentials are checked only when the user box is ticked,
		// and then both must be non-blank.
		if(!UrlUtils.isRtmpUrl(rtmpUrl)){
			showErrorToastRes(R.string.stream_addr_error);
			return;
		}
		// With the user box unticked, empty strings are sent as the username and password in the
		// new config.
		user="";
		pwd="";
		if(mUserCheckBox.isChecked()){
			user=mUserNameEditText.getText().toString();
			pwd=mUserPwdEditText.getText().toString();
			if(AppUtils.isBlank(user)||AppUtils.isBlank(pwd)){
				showErrorToastRes(R.string.show_addr_user_null);
				return;
			}
		}
		r=new StreamConfig();
		r.copyFrom(streamConfig);
		r.setUsername(user);
		r.setPassword(pwd);
		r.setRtmpUrl(rtmpUrl);
		// RTSP is always enabled in the submitted config, whatever its previous value.
		r.setRtspEnabled(true);
		r.setAuthEnabled(mRtmpCheck.isChecked());
		getPopupDialog().setMessage(R.string.encoder_net_prompt);
		getPopupDialog().setPositiveText(R.string.setting);
		// Nothing is sent yet. The config travels with the popup, and onConfirm in initViews
		// submits it.
		getPopupDialog().setData(r);
		showPopup();
	}

	@Override
	public int getBitrate(){
		// Returns the layout resource for this screen.
		return R.layout.activity_encoder_steam_agt;
	}

	@Override
	public void getId(){
		// Starts receiving device callbacks. This must be paired with the removal in onCreate2.
		ListenerHub.getInstance().addListener(this);
	}

	@Override
	public void getIp(){
		// Triggers the first status request, whose reply arrives as 253 or 252.
		refreshStatus();
	}

	@Override
	protected void initViews(){
		mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean visible){
				mUserLyt.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
		mRtmpCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
				// The label follows the RTMP auth checkbox, including when message 253 sets it.
				mRtmpTextView.setText(isChecked ? R.string.enable : R.string.disable);
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after){
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count){
			}

			@Override
			public void afterTextChanged(Editable editable){
				// The clear button is visible only while the field has text.
				if(editable.length()>0){
					mCancelBtn.setVisibility(View.VISIBLE);
				}else{
					mCancelBtn.setVisibility(View.GONE);
				}
			}
		});
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object obj){
				StreamConfig streamConfig;
				int state;
				dialog.dismiss();
				streamConfig=(StreamConfig)obj;
				// With no service, the dialog just closes and nothing is applied.
				if(service!=null){
					state=service.applyStreamConfig(ipAddress, InputSource.main, streamConfig);
					// Progress shows only when the request was accepted; showSubmitFailure reports the
					// state either way.
					if(DeviceChecks.isNotSpecialState(state)){
						showLoadingProgress(R.string.in_setting);
					}
					showSubmitFailure(state);
				}
			}

			@Override
			public void onCancel(Dialog dialog, Object object){
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onCreate2(){
		// Removing the listener and all pending messages keeps late callbacks from touching the
		// views.
		ListenerHub.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onNewIntent2(Intent intent){
		ipAddress=intent.getStringExtra(IntentKey.ip.getKey());
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		String warn;
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 100 is handled. With no rationale message the scanner starts;
		// otherwise a tip is shown.
		if(requestCode==100){
			warn=PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
			if(warn!=null){
				PermissionUtils.showPermissionTip(this, warn, isResumed());
			}else{
				startScanner();
			}
		}
	}

	@Override
	public void onOption(String ip, InputSource inputSource, String value){
		// An error for this device's main input is shown through message 254.
		if(inputSource==InputSource.main&&AppUtils.equalsNullSafe(ip, ipAddress)){
			sendMessageWithObj(handler, 254, value);
		}
	}

	@Override
	public void onOptionObject(String ip, InputSource inputSource, StreamConfig config){
		if(inputSource==InputSource.main&&AppUtils.equalsNullSafe(ip, ipAddress)){
			// A config for this device's main input leads to the reboot step in the handler.
			sendMessageWithObj(handler, 255, config);
		}
	}

	@Override
	public void onStringA(String s){
	}

	@Override
	public void onStringB(String ip){
		// Reboot completion for this device closes the screen through message 251. No input filter
		// applies here.
		if(AppUtils.equalsNullSafe(ip, ipAddress)){
			sendEmptyMessage(handler, 251);
		}
	}

	@Override
	public void onAccountNamed(String ip, InputSource inputSource, String msg){
		if(inputSource==InputSource.main&&AppUtils.equalsNullSafe(ip, ipAddress)){
			// The failure text goes to message 252, which shows it only while still loading.
			sendMessageWithObj(handler, 252, msg);
		}
	}

	@Override
	public void onAccountObject(String ip, InputSource inputSource, Settings2 settings){
		if(inputSource==InputSource.main&&AppUtils.equalsNullSafe(ip, ipAddress)){
			// Settings for the main input fill the form through message 253.
			sendMessageWithObj(handler, 253, settings);
		}
	}

	@Override
	public void onStringPair(String ip, String s){
		// A message for this device from any input is shown as an error through message 250.
		if(AppUtils.equalsNullSafe(ip, ipAddress)){
			sendMessageWithObj(handler, 250, s);
		}
	}

	@Override
	public void onStringPairB(String s, String s1){
	}
}

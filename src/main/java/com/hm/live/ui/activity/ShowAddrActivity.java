/*
 * Collects one or two push-stream addresses, optional credentials for each, a room address and
 * output settings, checks them, saves them to history and preferences, then starts the chosen live
 * screen with the address list in the intent and closes itself. Service and dispatcher callbacks
 * only post codes 244 to 255 with a payload to the inner handler, which does the UI work:
 * refreshing address histories and zone lists, updating the MLP status line, and opening the QR
 * and room info screens. Every start button goes through requestPermissionAndLaunch, then
 * checkPromptAndLaunch, then launchLive, and pendingMode and pendingAction carry the choice across
 * permission requests and the reminder popup. Picker screens report back through onActivityResult,
 * and each request code is tied to the field its result fills.
 */
package com.hm.live.ui.activity;

import app.util2.KeyboardUtils;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.ThirdStream;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.addr.LiveCodeAddrActivity;
import com.hm.live.ui.activity.conference.ConferenceActivity;
import com.hm.live.ui.activity.daobo.SingleLiveActivity;
import com.hm.live.ui.activity.r4.R4AddrActivity;
import com.hm.live.ui.activity.room.RoomInfoActivity;
import com.hm.live.ui.adapter.ShowAddrAdapter;
import com.hm.live.ui.adapter.ZoneListAdapter;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.TextViewNotLongClick;
import com.hm.live.ui.widgets.qrcode.CaptureActivity;

import app.net.task.DeviceType;

import app.media.MediaCaps;
import app.manager.IntentHelper;
import app.adapter.OnItemActionListener;
import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.device.model.DevRecord;
import app.listener.CallbackRegistry;
import app.listener.ErrorListener;
import app.listener.DownloadListener2;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.FunctionListener;
import app.listener.ItemsCallback;
import app.listener.ListStringListener;
import app.listener.SecondaryListenerHub;
import app.listener.SessionStateListener;
import app.listener.TextListener5;
import app.listener.ThirdStreamListener;
import app.listener.UserSessionListener;
import app.model3.IntentKey;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.model3.ActionCode;
import app.model3.VideoCodec;
import app.model3.ZoneType;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.util2.DateTimeUtils;
import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.PermissionUtils;
import app.util2.ShapeDrawableFactory;
import app.util2.SourceHelper;
import app.util2.UrlUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

import app.model.LiveRoomInfo;
import app.model.ServerZone;
import app.model.MlsState;

import java.util.ArrayList;
import java.util.List;

import danmaku.Platform;

/**
 * 三方地址列表
 */
public class ShowAddrActivity extends TitleBarActivity implements ThirdStreamListener, View.OnClickListener, ErrorListener, SessionStateListener, FunctionListener, DownloadListener2,
ItemsCallback, TextListener5, ListStringListener, UserSessionListener {
	/**
	 * Taken from the launching intent. When presetData is set, getIp clears both addresses and
	 * both credential sets and puts presetData into the first field.
	 */
	private String presetData, presetTitle;
	/**
	 * When set, launchLive starts SingleLiveActivity with this record whatever mode was chosen,
	 * and getIp hides the output settings block.
	 */
	private SourceRecord singleLiveInfo;
	@BindView(R.id.addr_desc1)
	TextViewNotLongClick mDescText1;
	@BindView(R.id.addr_edit)
	EditText mEditText;
	@BindView(R.id.addr_title)
	TextView mAddrTitle;
	@BindView(R.id.addr_edit2)
	EditText mEditText2;
	@BindView(R.id.addr_cancel_btn)
	View mAddrCancelBtn;
	@BindView(R.id.addr_cancel_btn2)
	View mAddrCancelBtn2;
	@BindView(R.id.user_name_edit)
	EditText mUserNameEditText;
	@BindView(R.id.user_pwd_edit)
	EditText mUserPwdEditText;
	@BindView(R.id.user_name_edit2)
	EditText mUserNameEditText2;
	@BindView(R.id.user_pwd_edit2)
	EditText mUserPwdEditText2;
	@BindView(R.id.room_addr_edit)
	EditText mRoomAddrEditText;
	@BindView(R.id.warn_view)
	View mWarnView;
	@BindView(R.id.user_check)
	CheckBox mUserCheckBox;
	@BindView(R.id.user_check2)
	CheckBox mUserCheckBox2;
	@BindView(R.id.user_lyt)
	View mUserLyt;
	@BindView(R.id.user_lyt2)
	View mUserLyt2;
	@BindView(R.id.user_pwd_check)
	ImageView mUserPwdCheck;
	@BindView(R.id.user_pwd_check2)
	ImageView mUserPwdCheck2;
	@BindView(R.id.desc_text)
	TextViewNotLongClick mDescText;
	@BindView(R.id.addr_example)
	TextViewNotLongClick mExampleText;
	@BindView(R.id.addr_more_btn)
	View mAddrMoreBtn;
	@BindView(R.id.confirm_btn)
	Button mPushBtn;
	@BindView(R.id.confirm_btn_v)
	Button mPushBtnV;
	@BindView(R.id.addr_more_btn2)
	View mAddrMoreBtn2;
	@BindView(R.id.room_addr_more_btn)
	View mRoomAddrMoreBtn;
	@BindView(R.id.scan_btn)
	View mScanBtn;
	@BindView(R.id.scan_btn2)
	View mScanBtn2;
	@BindView(R.id.addr_qrcode_btn2)
	View mAddrQrCodeBtn2;
	@BindView(R.id.addr_qrcode_btn)
	View mAddrQrCodeBtn;
	@BindView(R.id.room_scan_btn)
	View mRoomScanBtn;
	@BindView(R.id.addr2_block)
	View mAddr2Block;
	@BindView(R.id.resolution_rg)
	RadioGroup mResolutionRg;
	@BindView(R.id.param_quality_desc)
	TextView mRateTextView;
	@BindView(R.id.param_resolution_desc)
	TextView mResolutionTextView;
	@BindView(R.id.param_h265_desc)
	TextView mH265TextView;
	@BindView(R.id.info_btn)
	TextView mInfoBtn;
	@BindView(R.id.item_warn)
	View itemWarn;
	@BindView(R.id.r4_tag)
	View mR4View;
	@BindView(R.id.item_hemiao_desc)
	TextView mHemiaoDesc;
	@BindView(R.id.record_mode_btn)
	View mModeBtn;
	
	@BindView(R.id.zone_desc)
	TextView mZoneTextView;
	@BindView(R.id.zone_image)
	ImageView mZoneImageView;
	@BindView(R.id.hemiao_desc)
	TextView mHemiaoTips;
	
	/**
	 * Seek bar inside rateDialog. Its tag holds the current resolution's minimum bitrate, set by
	 * showRateDialog, and both rate listeners add that offset to progress × 100.
	 */
	private SeekBar rateSeekBar;
	
	private AddViewDialog rateDialog;
	/**
	 * One dialog shared by both push fields. Its tag is the EditText that a picked entry fills,
	 * and showPushAddrDialog sets it before each show.
	 */
	private CustomizeListItemDialog pushAddrDialog;
	private CustomizeListItemDialog roomAddrDialog;
	CustomizeListItemDialog zoneDialog;
	
	/**
	 * Backing list of pushAddrAdapter. Handler code 255 replaces its whole contents, and delete
	 * clicks remove single entries.
	 */
	private List<ThirdStream> pushStreams;
	private ShowAddrAdapter pushAddrAdapter;
	/**
	 * Backing list of roomAddrAdapter. Handler code 254 replaces its contents.
	 */
	private List<ThirdStream> roomStreams;
	private ShowAddrAdapter roomAddrAdapter;
	
	/**
	 * Filled only by handler code 245. The zone dialog and updateZoneSelection read it, and the
	 * zone_item click uses its size to decide whether to show the dialog at once.
	 */
	List<ServerZone> zoneList = new ArrayList<ServerZone>();
	ZoneListAdapter zoneAdapter;
	
	// set once the MLP status has been shown
	boolean mlpStatusShown;
	@BindView(R.id.push_addr_tips)
	TextView pushAddrTextView;
	/**
	 * Cached when handler code 252 receives it, so later item_hemiao clicks open RoomInfoActivity
	 * without asking the service again.
	 */
	private LiveRoomInfo roomInfo;
	/**
	 * Step that onRequestPermissionsResult resumes: 0 scans into the first field, 1 scans into the
	 * second, 2 scans the room address, and 3 runs checkPromptAndLaunch with pendingMode.
	 */
	int pendingAction = 0;
	/**
	 * Field that the QR dialog result (request code 247) fills: 0 is the first push address, 1 is
	 * the second.
	 */
	int qrTarget = 0;
	/**
	 * Mode waiting on permissions or on the reminder popup. onRequestPermissionsResult and the
	 * popup's onCancel read it back.
	 */
	DirectorLayout pendingMode = null;
	/**
	 * Mode named by the type extra. When set, getIp shows a single start button for it in place of
	 * the normal button row.
	 */
	DirectorLayout intentMode = null;
	
	/**
	 * Created without a Looper argument, so messages run on the thread that built the activity.
	 * The listener callbacks further down only post here, so every view change happens on that
	 * thread and not inside the callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Failure text from onTextFail. The finished check keeps toasts off a closing
				// screen.
				case 244:
					if (!isFinishedFlag()) {
						showToast((String) msg.obj);
					}
					break;
				// Zone list from onItemsChanged. The list contents are replaced and the adapter
				// refreshed, then updateZoneSelection reselects the saved zone or falls back to
				// the first available one.
				case 245:
					if(msg.obj != null){
						dismissLoading();
						List<ServerZone> list = (List<ServerZone>) msg.obj;
						zoneList.clear();
						zoneList.addAll(list);
						zoneAdapter.notifyDataSetChanged();
						updateZoneSelection();
					}
					break;
				// Error from onItemError. It ends the loading indicator that requestZoneList may
				// have shown, then shows the message.
				case 246:
					if (!isFinishedFlag()) {
						dismissLoading();
						String error = (String) msg.obj;
						showToast(error);
					}
					break;
				// Text from onTextDone opens DialogQRCode, and its result returns as request code
				// 247.
				case 247:
					if (!isFinishedFlag()) {
						dismissLoading();
						String url = (String) msg.obj;
						showQrCodeDialog(url);
					}
					break;
				case 248:
					// Expects a non-null List. An empty list hides the warning row, and any entry
					// shows it.
					if(((List) msg.obj).size() == 0){
						mWarnView.setVisibility(View.GONE);
					}
					else{
						mWarnView.setVisibility(View.VISIBLE);
					}
					break;
				// Sent by onDownloadFailed. The error text is not read; the status resets to idle
				// with show false, which setHemiaoDesc skips once a network result has been shown.
				case 249:
					updateSolleLin(MlsState.idle, false);
					break;
				// Sent by onDownloadDone. With show true the status line is always overwritten and
				// marked as network-driven.
				case 250:
					if(msg.obj != null){
						MlsState state = (MlsState) msg.obj;
						updateSolleLin(state, true);
					}
					break;
				// Sent by onSessionClosed.
				case 251:
					if (!isFinishedFlag()) {
						dismissLoading();
						String error = (String) msg.obj;
						showToast(error);
					}
					break;
				case 252:
					// Room info from onSessionReady is cached even when the activity is finishing.
					// It then opens with request code 249, so an OK result closes this screen too.
					roomInfo = (LiveRoomInfo) msg.obj;
					if (!isFinishedFlag()) {
						dismissLoading();
						Intent intent = new Intent(ShowAddrActivity.this, RoomInfoActivity.class);
						intent.putExtra(IntentKey.serializable.getKey(), roomInfo);
						startActivityForResult(intent, 249);
					}
					break;
				// Sent by onFunctionsLoaded and onUserLoaded. updateMlpInfo does nothing after it
				// has shown the status once.
				case 253:
					updateMlpInfo();
					break;
				// The list delivered by onThirdStreamsRemoved replaces the room address history,
				// and the room more button is then shown or hidden to match.
				case 254:
					if(msg.obj != null){
						List<ThirdStream> list = (List<ThirdStream>) msg.obj;
						roomStreams.clear();
						roomStreams.addAll(list);
						roomAddrAdapter.setItems(roomStreams);
						updateRoomAddrMoreBtn();
					}
					break;
				// The list delivered by onThirdStreamsAdded replaces the push address history and
				// refreshes both more buttons.
				case 255:
					if(msg.obj != null){
						List<ThirdStream> list = (List<ThirdStream>) msg.obj;
						pushStreams.clear();
						pushStreams.addAll(list);
						pushAddrAdapter.setItems(pushStreams);
						updatePushAddrMoreBtn();
					}
					break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each value is taken only when its extra is present, so a missing extra keeps any earlier
	 * value. valueOf throws IllegalArgumentException for a type string that names no
	 * DirectorLayout.
	 */
	@Override
	public void onNewIntent2(Intent intent) {
		if (intent.hasExtra(IntentKey.parcelable.getKey())) {
			singleLiveInfo = (SourceRecord) intent.getParcelableExtra(IntentKey.parcelable.getKey());
		}
		if (intent.hasExtra(IntentKey.data.getKey())) {
			presetData = intent.getStringExtra(IntentKey.data.getKey());
			presetTitle = intent.getStringExtra(IntentKey.name.getKey());
		}
		if (intent.hasExtra(IntentKey.type.getKey())) {
			intentMode = DirectorLayout.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
		}
	}
	
	/**
	 * Sets up the form from config flags, saved preferences and intent data. The order matters:
	 * text watchers are attached before the saved addresses are restored, so the clear buttons
	 * match the restored text. presetData is applied after that, so it overrides the restored
	 * values.
	 */
	@Override
	public void getIp() {
		if(intentMode != null){
			getTitleBar().setTitleTag(intentMode.getTitleRes());
			findViewById(R.id.start_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.btns_layout).setVisibility(View.GONE);
			findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestPermissionAndLaunch(intentMode);
				}
			});
		}
		if (AppConfig.directorEnabled) {
			mPushBtn.setText(R.string.director2);
			mPushBtnV.setText(R.string.director_vertical2);
		}
		
		if(LiveConfig.isAvailable()){
			pushAddrTextView.setText(getString(R.string.push_flow_tips, LiveConfig.getProtocolNames()));
		}
		
		itemWarn.setVisibility(View.GONE);
		
		// Shows the MLP status now if the user state is already loaded; otherwise handler code 253
		// retries when functions or the user arrive.
		updateMlpInfo();
		mWarnView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.warn_text)).setText(R.string.find_r4_warn_tag);
		mR4View.setVisibility(View.GONE);
		mWarnView.setVisibility(View.GONE);
		// A single-source launch hides the output settings. Otherwise the rate and codec labels
		// are filled, and each resolution tap refreshes the rate label and reveals the second
		// address block.
		if (singleLiveInfo != null) {
			findViewById(R.id.output_layout).setVisibility(View.GONE);
		} else {
			updateRateText();
			updateH265Text();
			OutputResolution.bindOutResolution(mResolutionRg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateRateText();
					setAddr2Visible(true);
				}
			});
		}
		// Requests both address histories. They come back through onThirdStreamsAdded and
		// onThirdStreamsRemoved as handler codes 255 and 254.
		if(service != null){
			service.loadRoomUrls();
			service.loadThirdStreams();
		}
		
		LiveUtils.appendExampleLinks(ShowAddrActivity.this, mExampleText, mEditText);
		mDescText.setMovementMethod(LinkMovementMethod.getInstance());
		
		String hintAddr = getString(R.string.push_flow_addr_hint_addr);
		
		// Makes the hint text tappable. One span colors it; a second span, when tapped, puts the
		// same text in the first address field, focuses it and moves the cursor to the end, and it
		// draws no underline.
		SpannableStringBuilder text = new SpannableStringBuilder(hintAddr);
		text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.examp_color)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				mEditText.setText(hintAddr);
				mDescText.clearFocus();
				mEditText.requestFocus();
				KeyboardUtils.moveCursorToEnd(mEditText);
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mDescText.append(text);
		
		// Each clear button is visible only while its field holds text.
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
		mEditText2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mAddrCancelBtn2.setVisibility(View.VISIBLE);
				} else {
					mAddrCancelBtn2.setVisibility(View.GONE);
				}
			}
		});
		
		// The default applies only when no first address has been saved.
		mEditText.setText(PrefsStore.loadStringWithDefault(PrefKey.thrPushAddr.getKey(), "rtmp://8.8.8.8/streamcode"));
		mEditText2.setText(PrefsStore.loadStringFor(PrefKey.thrPushAddr2));
		
		mRoomAddrEditText.setText(PrefsStore.loadStringFor(PrefKey.thrRoomUrl));
		KeyboardUtils.moveCursorToEnd(mRoomAddrEditText);
		KeyboardUtils.moveCursorToEnd(mEditText);
		
		// Preset data replaces everything restored above. Both fields and both credential sets are
		// emptied before the preset goes into the first field.
		if (presetData != null) {
			mEditText.setText(null);
			mEditText2.setText(null);
			mUserCheckBox.setChecked(false);
			mUserCheckBox2.setChecked(false);
			mUserNameEditText.setText(null);
			mUserPwdEditText.setText(null);
			mUserNameEditText2.setText(null);
			mUserPwdEditText2.setText(null);
			mEditText.setText(presetData);
			if (presetTitle != null) {
				mAddrTitle.setVisibility(View.VISIBLE);
				mAddrTitle.setText(presetTitle);
			}
			// An MLP preset hides the full push address block and retitles the screen.
			if (UrlUtils.isMlpUrl(presetData)) {
				findViewById(R.id.allpush_addr_block).setVisibility(View.GONE);
				getTitleBar().setTitleTag(getString(R.string.director_s, getString(R.string.hm_mlp_server)));
			}
		}
		// QR-only mode swaps the scan buttons for QR buttons. isQrHidden is checked afterwards, so
		// it can hide the QR buttons again.
		if (AppConfig.isQrCodeOnly()) {
			mAddrQrCodeBtn.setVisibility(View.VISIBLE);
			mAddrQrCodeBtn2.setVisibility(View.VISIBLE);
			mScanBtn.setVisibility(View.GONE);
			mScanBtn2.setVisibility(View.GONE);
			mRoomScanBtn.setVisibility(View.GONE);
		} else {
			mAddrQrCodeBtn.setVisibility(View.GONE);
			mAddrQrCodeBtn2.setVisibility(View.GONE);
			mScanBtn.setVisibility(View.VISIBLE);
			mScanBtn2.setVisibility(View.VISIBLE);
			mRoomScanBtn.setVisibility(View.VISIBLE);
		}
		if (AppConfig.isQrHidden()) {
			mAddrQrCodeBtn.setVisibility(View.GONE);
			mAddrQrCodeBtn2.setVisibility(View.GONE);
		}
		
		// In interact mode the conference button shows only a type-2 notice popup, which neither
		// popup callback acts on. Otherwise it needs a login and a resolution whose degree is
		// degree1 before launching Conference.
		if(AppConfig.conferenceEnabled){
			if(AppConfig.interactEnabled){
				Button button = (Button) findViewById(R.id.conference_btn);
				button.setText(R.string.interact_addr_btn_text);
				button.setBackgroundResource(R.drawable.shape_orange_btn_bg_selector);
			}
			findViewById(R.id.conference_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.conference_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppConfig.interactEnabled){
						getPopupDialog().setTitle(R.string.interact_addr_title);
						getPopupDialog().setMessage(R.string.interact_addr_prompt_message);
						getPopupDialog().setNegativeText(R.string.known);
						getPopupDialog().setPositiveVisibility(View.GONE);
						getPopupDialog().setType(2);
						getPopupDialog().setCheckboxVisibility(android.view.View.GONE);
						showPopup();
					}
					else{
						if (!LiveUtils.requireLogin(ShowAddrActivity.this)) {
							return;
						}
						if (OutputResolution.fromDegree(OutputResolution.getOutResolutionValue()) != OutputResolution.degree1) {
							showToast(getString(R.string.conference_not_support_resolution));
							return;
						}
						requestPermissionAndLaunch(DirectorLayout.Conference);
					}
				}
			});
		}
		else{
			findViewById(R.id.conference_btn).setVisibility(View.GONE);
		}
		findViewById(R.id.line_btn).setVisibility(View.GONE);
		findViewById(R.id.crop_btn).setVisibility(View.GONE);
		if(!AppConfig.conferenceEnabled){
			findViewById(R.id.conference_and_6).setVisibility(View.GONE);
		}
		
		findViewById(R.id.confirm_btn_v).setVisibility(View.VISIBLE);
		// Simple mode hides the address block and the output settings. launchLive then skips the
		// address and credential checks and sends an empty target list.
		if (AppConfig.isSimpleMode()) {
			findViewById(R.id.allpush_addr_block).setVisibility(View.GONE);
			findViewById(R.id.resolution_4k).setVisibility(View.GONE);
			findViewById(R.id.resolution_4k_divide).setVisibility(View.GONE);
			findViewById(R.id.resolution_480_divide).setVisibility(View.GONE);
			findViewById(R.id.resolution_480).setVisibility(View.GONE);
			
			findViewById(R.id.param_quality_item).setVisibility(View.GONE);
			findViewById(R.id.param_quality_item_divide).setVisibility(View.GONE);
			findViewById(R.id.output_layout).setVisibility(View.GONE);
		}
		if (AppConfig.isLimitedDevice() || AppConfig.isLimitedResolution()) {
			findViewById(R.id.resolution_4k).setVisibility(View.GONE);
			findViewById(R.id.resolution_4k_divide).setVisibility(View.GONE);
		}
		findViewById(R.id.preview_btn_layout).setVisibility(View.GONE);
	}
	
	/**
	 * Checks the form, saves history and preferences, builds the target list, starts the screen
	 * for mode and finishes. Each failed check shows a toast and returns. The checks up to the
	 * speed-test popup run before anything is saved, but a first credential set can already be
	 * saved when the second set or the intent check fails.
	 */
	private void launchLive(DirectorLayout mode) {
		// Refused while a floating window or playback is already running.
		if (LiveUtils.isFloatingOrPlaying()) {
			showToastRes(R.string.toast_screen_running);
			return;
		}
		boolean hidden = AppConfig.isSimpleMode();
		String addr1 = null, addr2 = null;
		if (!hidden) {
			addr1 = mEditText.getText().toString().trim();
			addr2 = mEditText2.getText().toString().trim();
			if (AppUtils.isBlank(addr1) && AppUtils.isBlank(addr2)) {
				showToastRes(R.string.show_addr_null);
				return;
			}
			// Each non-blank address must be a stream URL, or an MLP URL when MLP is enabled.
			if (!AppUtils.isBlank(addr1) && !UrlUtils.isStreamUrl(addr1) && !(AppConfig.mlpEnabled && UrlUtils.isMlpUrl(addr1))) {
				showToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_addr1)));
				return;
			}
			if (!AppUtils.isBlank(addr2) && !UrlUtils.isStreamUrl(addr2) && !(AppConfig.mlpEnabled && UrlUtils.isMlpUrl(addr2))) {
				showToast(getString(R.string.stream_addr_error_diff, getString(R.string.push_addr2)));
				return;
			}
			// An MLP address must stand alone: an MLP URL in one field with anything in the other
			// field is rejected.
			if((UrlUtils.isMlpUrl(addr1) && !AppUtils.isBlank(addr2)) || (UrlUtils.isMlpUrl(addr2) && !AppUtils.isBlank(addr1))){
				showToastResTimed(R.string.mlp_addr_only_one, 1);
				return;
			}
			if(UrlUtils.isMlpUrl(addr1) && UrlUtils.isMlpUrl(addr2)){
				showToastRes(R.string.more_mlp_addr);
				return;
			}
			// Two identical addresses are rejected.
			if (AppUtils.equalsNullSafe(addr1, addr2)) {
				showToastRes(R.string.show_addr_diff_error);
				return;
			}
		}
		OutputResolution res = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
		VideoCodec codec = VideoCodec.getCurrent();
		// Unless allowAllResolutions is set, H264 is refused for degree3 and degree4.
		if (!AppConfig.allowAllResolutions) {
			if (res == OutputResolution.degree3 && codec == VideoCodec.H264) {
				showToast(getString(R.string.resolution_2k_not_support_h264));
				return;
			}
			if (res == OutputResolution.degree4 && codec == VideoCodec.H264) {
				showToast(getString(R.string.resolution_4k_not_support_h264));
				return;
			}
		}
		// RTSP targets also require a codec other than H264.
		if (codec == VideoCodec.H264 && (UrlUtils.isRtspUrl(addr1) || UrlUtils.isRtspUrl(addr2))) {
			showToastRes(R.string.rtsp_not_support_h264);
			return;
		}
		// If the first address is MLP, operator mode is off and the service is speed testing, a
		// type-1 popup appears, and its confirm opens TransportSetActivity. The launch stops here.
		if(AppConfig.mlpEnabled){
			if(UrlUtils.isMlpUrl(addr1)){
				if(!AppConfig.operatorEnabled){
					if(service != null && service.isSpeedTesting()){
						getPopupDialog().setTitle(R.string.notice);
						getPopupDialog().setMessage(R.string.addr_speed_prompt);
						getPopupDialog().setPositiveText(R.string.dialog_btn_go_set);
						getPopupDialog().setNegativeText(R.string.cancel);
						getPopupDialog().setPositiveVisibility(View.VISIBLE);
						getPopupDialog().setType(1);
						getPopupDialog().setCheckboxVisibility(android.view.View.GONE);
						showPopup();
						return;
					}
				}
			}
		}
		
		// Credentials stay null unless their checkbox is checked. The second set is read only
		// outside QR-only mode.
		String user1 = null, pwd1 = null, user2 = null, pwd2 = null;
		if (!AppConfig.isSimpleMode()) {
			// check user info
			if (mUserCheckBox.isChecked()) {
				user1 = mUserNameEditText.getText().toString().trim();
				pwd1 = mUserPwdEditText.getText().toString().trim();
				if (AppUtils.isBlank(user1) || AppUtils.isBlank(pwd1)) {
					showToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_addr1)));
					return;
				}
				PrefsStore.saveStringFor(PrefKey.thrUsername, user1);
				// The password is stored as Base64 of its default-charset bytes. The checkbox
				// listeners in initViews decode it back into the field.
				PrefsStore.saveStringFor(PrefKey.thrPwd, Base64.encodeToString(pwd1.getBytes(), Base64.NO_WRAP));
			}

			if (!AppConfig.isQrCodeOnly()) {
			if (mUserCheckBox2.isChecked()) {
				user2 = mUserNameEditText2.getText().toString().trim();
				pwd2 = mUserPwdEditText2.getText().toString().trim();
				if (AppUtils.isBlank(user2) || AppUtils.isBlank(pwd2)) {
					showToast(getString(R.string.show_addr_user_null_diff, getString(R.string.push_addr2)));
					return;
				}
				PrefsStore.saveStringFor(PrefKey.thrUsername2, user2);
				PrefsStore.saveStringFor(PrefKey.thrPwd2, Base64.encodeToString(pwd2.getBytes(), Base64.NO_WRAP));
			}
			}
		}
		
		// 保存房间地址
		String roomUrl = mRoomAddrEditText.getText().toString().trim();
		// A non-empty room address that is not a supported URL gets an http prefix, and the
		// prefixed form is what gets saved.
		if (!roomUrl.isEmpty()) {
			if (!UrlUtils.isSupportedUrl(roomUrl)) {
				roomUrl = UrlUtils.addHttpPrefix(roomUrl);
			}
		}
		// MLP addresses skip both the history and the saved preference, so the preference keeps
		// the last non-MLP address.
		if (service != null) {
			if (!AppUtils.isBlank(addr1) && !UrlUtils.isMlpUrl(addr1)) {
				service.addThirdStream(addr1);
			}
			if (!AppUtils.isBlank(addr2) && !UrlUtils.isMlpUrl(addr2)) {
				service.addThirdStream(addr2);
			}
			if (!AppUtils.isBlank(roomUrl)) {
				service.addRoomUrl(roomUrl);
			}
		}
		PrefsStore.saveStringFor(PrefKey.thrRoomUrl, roomUrl);
		if (!UrlUtils.isMlpUrl(addr1)) {
			PrefsStore.saveStringFor(PrefKey.thrPushAddr, addr1);
		}
		if (!UrlUtils.isMlpUrl(addr2)) {
			PrefsStore.saveStringFor(PrefKey.thrPushAddr2, addr2);
		}

		Intent intent = null;
		// singleLiveInfo takes priority. Otherwise Conference maps to ConferenceActivity and every
		// other mode uses its own activity class. A null mode with no single-source record ends
		// with param_error.
		if(singleLiveInfo == null){
			if (mode != null) {
				if(mode == DirectorLayout.Conference){
					intent = new Intent(ShowAddrActivity.this, ConferenceActivity.class);
				}
				else{
					intent = new Intent(ShowAddrActivity.this, mode.getActivityClass());
				}
			}
		}
		else{
			intent = new Intent(ShowAddrActivity.this, SingleLiveActivity.class);
			intent.putExtra(IntentKey.parcelable.getKey(), singleLiveInfo);
		}
		if (intent == null) {
			showToastRes(R.string.param_error);
			return;
		}
		
		// 配置流地址列表
		ArrayList<StreamTarget> list = new ArrayList<StreamTarget>();
		if (!AppUtils.isBlank(addr1)) {
			StreamTarget target = new StreamTarget();
			target.setUrl(addr1);
			target.setUser(user1);
			target.setPassword(pwd1);
			list.add(target);
		}
		if (!AppUtils.isBlank(addr2)) {
			StreamTarget target = new StreamTarget();
			target.setUrl(addr2);
			target.setUser(user2);
			target.setPassword(pwd2);
			list.add(target);
		}
		
		String mlp = null;
		// The first MLP target found, if any, drives the expiry toast.
		for(StreamTarget target : list){
			if(target != null){
				if(UrlUtils.isMlpUrl(target.getUrl())){
					mlp = target.getUrl();
					break;
				}
			}
		}
		if(mlp != null){
			// the last path segment holds the expiry time in milliseconds
			try{
				// The expiry is the text after the last '/', cut at the first '-' when that '-' is
				// past position 0, read as epoch milliseconds. For example, 2 h left (7,200,000
				// ms) is under 10,800,000 and gives the "less" toast; 10 h left is under
				// 86,400,000 and gives the "more" toast; a day or more shows nothing. A
				// non-numeric segment throws, is printed, and the launch goes on.
				String left = mlp.substring(mlp.lastIndexOf("/") + 1, mlp.length());
				int index = left.indexOf("-");
				if(index > 0){
					left = left.substring(0, index);
				}
				long end = Long.valueOf(left);
				long time = end - System.currentTimeMillis();
				if(time < 0){
					time = 0;
				}
				left = DateTimeUtils.formatMinutesSecondsFromMillis(time);
				if(time < 3 * 60 * 60 * 1000){
					showToastTimed(getString(R.string.get_aodian_addr_toast_mlp_less, left), 1);
				}
				else if(time < 24 * 60 * 60 * 1000){
					showToastTimed(getString(R.string.get_aodian_addr_toast_mlp_more, left), 1);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		intent.putExtra(IntentKey.type.getKey(), mode.toString());
		intent.putExtra(IntentKey.path.getKey(), list);
		intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
		
		AppUtils.isBlank(roomUrl);
		startActivity(intent);
		// The live screen replaces this one.
		finish();
	}
	
	/**
	 * Records mode first so that both the permission callback and onRequestPermissionsResult
	 * (through pendingAction 3) continue with the same mode.
	 */
	private void requestPermissionAndLaunch(DirectorLayout mode) {
		pendingMode = mode;
		if (AppConfig.permissionRequired) {
			pendingAction = 3;
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					checkPromptAndLaunch(pendingMode);
				}
			}, PermissionUtils.PermissionType.storage, PermissionUtils.PermissionType.camera, PermissionUtils.PermissionType.location, PermissionUtils.PermissionType.audio, PermissionUtils.PermissionType.huawei, PermissionUtils.PermissionType.huaweiVir);
		} else {
			checkPromptAndLaunch(mode);
		}
	}
	
	private void checkPromptAndLaunch(DirectorLayout mode) {
		// The reminder appears only in director mode, only for Horizontal and Vertical, and only
		// until the user ticks its checkbox. The launch then waits for the popup's onCancel.
		if (AppConfig.directorEnabled 
				&& (mode == DirectorLayout.Horizontal || mode == DirectorLayout.Vertical)
				&& PrefsStore.loadBooleanForDefault(PrefKey.promptInterAddr, true)) {
			getPopupDialog().setTitle(R.string.notice);
			getPopupDialog().setMessage(R.string.interact_addr_prompt_message_live);
			getPopupDialog().setNegativeText(R.string.i_known);
			getPopupDialog().setPositiveVisibility(View.GONE);
			getPopupDialog().setType(3);
			getPopupDialog().setCheckboxVisibility(android.view.View.VISIBLE);
			getPopupDialog().setChecked(false);
			showPopup();
		} else {
			launchLive(mode);
		}
	}
	
	/**
	 * Builds the push history dialog once; later calls do nothing. Tapping an entry fills the
	 * tagged field. Deleting an entry removes it from the service and the list and clears the
	 * field if it held that address; once the list is empty, both saved push addresses are also
	 * blanked.
	 */
	private void initPushAddrDialog() {
		if (pushAddrDialog == null) {
			pushAddrDialog = new CustomizeListItemDialog(this);
			pushStreams = new ArrayList<ThirdStream>();
			pushAddrAdapter = new ShowAddrAdapter(this, pushStreams);
			pushAddrAdapter.setActivityListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object data) {
					ThirdStream s = (ThirdStream) data;
					EditText e = (EditText) pushAddrDialog.getTag();
					switch (view.getId()) {
						case R.id.item_layout:
							e.setText(s.getUrl());
							KeyboardUtils.moveCursorToEnd(e);
							dismissPushAddrDialog();
							break;
						case R.id.item_cancel:
							if (service != null) {
								service.deleteThirdStream(s.getUrl());
								pushStreams.remove(s);
								pushAddrAdapter.notifyDataSetChanged();
								updatePushAddrMoreBtn();
								if (s.getUrl() != null && s.getUrl().equals(e.getText().toString())) {
									e.setText("");
								}
								if(pushStreams.isEmpty()){
									PrefsStore.saveStringFor(PrefKey.thrPushAddr, "");
									PrefsStore.saveStringFor(PrefKey.thrPushAddr2, "");
								}
							}
							break;
					default:
						break;
					}
				}
			});
			pushAddrDialog.setAdapter(pushAddrAdapter);
		}
	}
	
	/**
	 * Same pattern for the room history, always bound to the room address field. Once the list is
	 * empty, the saved room address is blanked.
	 */
	private void initRoomAddrDialog() {
		if (roomAddrDialog == null) {
			roomAddrDialog = new CustomizeListItemDialog(this);
			final EditText roomEdit = mRoomAddrEditText;
			
			List<String> roomAddrs = new ArrayList<String>();
			roomStreams = new ArrayList<ThirdStream>();
			roomAddrAdapter = new ShowAddrAdapter(this, roomStreams);
			roomAddrAdapter.setActivityListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object data) {
					ThirdStream s = (ThirdStream) data;
					switch (view.getId()) {
						case R.id.item_layout:
							roomEdit.setText(s.getUrl());
							KeyboardUtils.moveCursorToEnd(roomEdit);
							dismissRoomAddrDialog();
							break;
						case R.id.item_cancel:
							if (service != null) {
								service.deleteRoomUrl(s.getUrl());
								roomStreams.remove(s);
								roomAddrAdapter.notifyDataSetChanged();
								updateRoomAddrMoreBtn();
								if(s.getUrl() != null && s.getUrl().equals(roomEdit.getText().toString())){
									roomEdit.setText("");
								}
								if(roomStreams.isEmpty()){
									PrefsStore.saveStringFor(PrefKey.thrRoomUrl, "");
								}
							}
							break;
					default:
						break;
					}
				}
			});
			roomAddrDialog.setAdapter(roomAddrAdapter);
		}
	}
	
	/**
	 * Builds the zone picker once, over the shared zoneList.
	 */
	private void initZoneDialog(){
		if (zoneDialog == null) {
			zoneDialog = new CustomizeListItemDialog(this);
			zoneAdapter = new ZoneListAdapter(this, zoneList);
			zoneAdapter.setActivityListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object obj) {
					ServerZone zone = (ServerZone) obj;
					switch (view.getId()) {
					case R.id.item_layout:
						// Unavailable zones cannot be chosen. A blank name shows as empty text in
						// the toast.
						if(zone.getState() == MlsState.Unavailable){
							String name = zone.getName();
							if(AppUtils.isBlank(name)){
								name = "";
							}
							showToast(getString(R.string.toast_zone_unavailable, name));
							return;
						}
						ZoneType.setZone(zone.getZone());
						updateZoneSelection();
						DialogHelper.dismissDialogSafely(zoneDialog);
						break;
					default:
						break;
					}
				}
			});
			zoneDialog.setAdapter(zoneAdapter);
		}
	}
	
	private void dismissPushAddrDialog() {
		if (pushAddrDialog != null) {
			pushAddrDialog.dismiss();
		}
	}
	
	private void dismissRateDialog() {
		if (rateDialog != null) {
			rateDialog.dismiss();
		}
	}
	
	private void dismissRoomAddrDialog() {
		if (roomAddrDialog != null) {
			roomAddrDialog.dismiss();
		}
	}
	
	/**
	 * Confirm turns the seek position back into kbps, saves it as the output bitrate and refreshes
	 * the label. Cancel only closes the dialog.
	 */
	private void initRateDialog() {
		rateDialog = new AddViewDialog(ShowAddrActivity.this);
		rateDialog.setTitle(R.string.rate_setting);
		rateDialog.setListener(new AddViewDialog.AddViewDialogListener() {
			@Override
			public void onLeftButtonClick(Dialog dialog, View view, Object obj) {
				dialog.dismiss();
			}
			
			@Override
			public void onRightButtonClick(Dialog dialog, View view, Object obj) {
				dialog.dismiss();
				int offset = (Integer) rateSeekBar.getTag();
				// For example, with a minimum of 1000 and progress 15, the rate is 1000 + 1500 =
				// 2500 kbps.
				int rate = offset + rateSeekBar.getProgress() * 100;
				PrefsStore.saveIntFor(PrefKey.outBitrate, rate);
				updateRateText();
			}
		});
		
		View content = LayoutInflater.from(this).inflate(R.layout.view_seekbar_layout, null);
		rateSeekBar = (SeekBar) content.findViewById(R.id.seek_progressbar);
		
		rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags retitle the dialog, so the setProgress call in showRateDialog
				// does not.
				if (fromUser) {
					int rate = (progress) * 100 + (Integer) seekBar.getTag();
					rateDialog.setTitleText(rate + "kbps");
				}
			}
		});
		rateDialog.addContent(content);
	}
	
	/**
	 * With an empty history, both more buttons hide and an open picker closes.
	 */
	private void updatePushAddrMoreBtn() {
		if (pushAddrAdapter.getCount() <= 0) {
			mAddrMoreBtn.setVisibility(View.GONE);
			mAddrMoreBtn2.setVisibility(View.GONE);
			dismissPushAddrDialog();
		} else {
			mAddrMoreBtn.setVisibility(View.VISIBLE);
			mAddrMoreBtn2.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateRoomAddrMoreBtn() {
		if (roomAddrAdapter.getCount() <= 0) {
			mRoomAddrMoreBtn.setVisibility(View.GONE);
			dismissRoomAddrDialog();
		} else {
			mRoomAddrMoreBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * In a normal service state this only shows the loading indicator; otherwise it reports the
	 * failure for that code.
	 */
	private void checkQrAuth() {
		if (service != null) {
			int code = service.getState();
			if (DeviceChecks.isNotSpecialState(code)) {
				showLoading();
			} else {
				showSubmitFailure(code);
			}
		}
	}
	
	/**
	 * Always asks the service. With progress true, the loading indicator appears only for a normal
	 * state code, and handler codes 245 or 246 later dismiss it.
	 */
	private void requestZoneList(boolean progress){
		if(service != null){
			int code = service.getServerZoneList();
			if(progress){
				if(DeviceChecks.isNotSpecialState(code)){
					showLoading();
				}
			}
		}
	}
	
	/**
	 * Hiding also empties the second field, so launchLive sees it as blank.
	 */
	private void setAddr2Visible(boolean show) {
		if (show) {
			mAddr2Block.setVisibility(View.VISIBLE);
		} else {
			mAddr2Block.setVisibility(View.GONE);
			mEditText2.setText(null);
		}
	}
	
	/**
	 * Builds the dialog on first use, then points it at the field that a picked entry should fill.
	 */
	private void showPushAddrDialog(EditText e) {
		if(pushAddrDialog == null){
			initPushAddrDialog();
		}
		if (pushAddrDialog != null) {
			pushAddrDialog.setTag(e);
			pushAddrDialog.show();
		}
	}
	
	/**
	 * Maps the saved bitrate onto the current resolution's range in 100 kbps steps. For example, a
	 * range of 1000 to 8000 gives max 70, and a rate of 2500 gives progress (2500 − 1000) / 100 =
	 * 15.
	 */
	private void showRateDialog() {
		if (rateDialog != null && rateSeekBar != null) {
			OutputResolution res = OutputResolution.getOutResolution();
			int rate = SourceHelper.getOutBitrate();
			rateSeekBar.setMax((res.getMaxBitrate() - res.getMinBitrate()) / 100);
			rateSeekBar.setTag(Integer.valueOf(res.getMinBitrate()));
			rateSeekBar.setProgress((rate - res.getMinBitrate()) / 100);
			rateDialog.setTitleText(rate + "kbps");
			rateDialog.show();
		}
	}
	
	private void showRoomAddrDialog() {
		if (roomAddrDialog == null) {
			initPushAddrDialog();
		}
		if (roomAddrDialog != null) {
			roomAddrDialog.show();
		}
	}
	
	/**
	 * The result returns as request code 247 and fills the field chosen by qrTarget.
	 */
	private void showQrCodeDialog(String url) {
		Intent intent = new Intent(ShowAddrActivity.this, DialogQRCode.class);
		intent.putExtra(IntentKey.url.getKey(), url);
		intent.putExtra(IntentKey.desc.getKey(), getString(R.string.showaddr_qrcode_tips));
		intent.putExtra(IntentKey.flag.getKey(), true);
		intent.putExtra(IntentKey.type.getKey(), DialogQRCode.DisplayMode.rtmp.toString());
		startActivityForResult(intent, 247);
	}
	
	/**
	 * Supplies the layout resource for this screen.
	 */
	@Override
	public int getBitrate() {
		return R.layout.activity_show_addr;
	}
	
	/**
	 * Registers with the four dispatchers whose callbacks feed the handler. onCreate2 removes
	 * them.
	 */
	@Override
	public void getId() {
		EventDispatcher2.getInstance().addListener(this);
		FunctionEventDispatcher.getInstance().addListener(this);
		EventDispatcher3.getInstance().register(this);
		CallbackRegistry.getInstance().register(this);
	}
	
	/**
	 * Wires listeners and dialogs that do not depend on intent data. The popup callback set at the
	 * end resolves the popups raised by launchLive and checkPromptAndLaunch.
	 */
	@Override
	protected void initViews() {
		if (AppConfig.pushStreamListEnabled) {
			getTitleBar().addDefaultTextButton(R.string.push_stream_list_title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!LiveUtils.requireLogin(ShowAddrActivity.this)){
						return;
					}
					Intent intent = new Intent(ShowAddrActivity.this, PushStreamListActivity.class);
					startActivityForResult(intent, 250);
				}
			});
		}
		// Checking the box restores the saved name and the Base64-decoded password; a decode
		// failure is printed and leaves the field as it was. Unchecking empties both fields.
		mUserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mUserLyt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked) {
					//用户名
					String name = PrefsStore.loadStringFor(PrefKey.thrUsername);
					if (name != null && !"".equals(name)) {
						mUserNameEditText.setText(name);
					}
					//密码
					String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd);
					if (pwd != null && !"".equals(pwd)) {
						try {
							pwd = new String(Base64.decode(pwd, Base64.NO_WRAP));
							mUserPwdEditText.setText(pwd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					mUserNameEditText.setText("");
					mUserPwdEditText.setText("");
				}
			}
		});
		
		mUserCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mUserLyt2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked) {
					//用户名
					String name = PrefsStore.loadStringFor(PrefKey.thrUsername2);
					if (name != null && !"".equals(name)) {
						mUserNameEditText2.setText(name);
					}
					//密码
					String pwd = PrefsStore.loadStringFor(PrefKey.thrPwd2);
					if (pwd != null && !"".equals(pwd)) {
						try {
							pwd = new String(Base64.decode(pwd, Base64.NO_WRAP));
							mUserPwdEditText2.setText(pwd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					mUserNameEditText2.setText("");
					mUserPwdEditText2.setText("");
				}
			}
		});
		initPushAddrDialog();
		initRoomAddrDialog();
		
		// Tapping a platform puts its URL into the room address field.
		final GridView grid = (GridView) findViewById(R.id.addr_plats);
		Platform[] addrs = Platform.all();
		List<Platform> strings = new ArrayList<Platform>();
		for (int i = 0; i < addrs.length; i++) {
			strings.add(addrs[i]);
		}
		PlatGridAdapter adapter = new PlatGridAdapter(ShowAddrActivity.this, strings);
		grid.setAdapter(adapter);
		adapter.setActivityListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object object) {
				Platform plat = (Platform) object;
				if (plat != null) {
					mRoomAddrEditText.setText(plat.getUrl());
					KeyboardUtils.moveCursorToEnd(mRoomAddrEditText);
				}
			}
		});
		
		findViewById(R.id.param_quality_item).setOnClickListener(this);
		findViewById(R.id.param_resolution_item).setOnClickListener(this);
		
		findViewById(R.id.param_h265_item).setOnClickListener(this);
		
		initRateDialog();
		// The second address block starts hidden for degree4 and visible for every other
		// resolution.
		OutputResolution res = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
		if (res == OutputResolution.degree4) {
			mAddr2Block.setVisibility(View.GONE);
		} else {
			mAddr2Block.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.item_hemiao).setOnClickListener(this);
		findViewById(R.id.room_layout).setVisibility(View.GONE);
		findViewById(R.id.virtual_layout).setVisibility(View.GONE);
		findViewById(R.id.virtual_btn).setVisibility(View.VISIBLE);
		// When virtual modes are enabled, the single virtual button gives way to a layout holding
		// the virtual buttons.
		if (AppConfig.virtualEnabled) {
			findViewById(R.id.virtual_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.virtual_btn).setVisibility(View.GONE);
			findViewById(R.id.vertical_virtual_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.virtual_btn2).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.record_mode_btn).setVisibility(View.GONE);
		findViewById(R.id.param_h265_item).setVisibility(View.VISIBLE);
		findViewById(R.id.h265_item_divide).setVisibility(View.VISIBLE);
		if(AppConfig.operatorEnabled){
			findViewById(R.id.transport_operator_layout).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.transport_operator_layout).setVisibility(View.GONE);
		}
		if(AppConfig.is4kBlocked()){
			findViewById(R.id.resolution_4k).setVisibility(View.GONE);
			findViewById(R.id.resolution_4k_divide).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.resolution_4k).setVisibility(View.VISIBLE);
			findViewById(R.id.resolution_4k_divide).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.zone_item).setOnClickListener(this);
		
		initZoneDialog();
		
		// Popup types: on confirm, type 1 opens transport settings with request code 249. On
		// cancel, type 3 saves the "don't remind" choice if its box is ticked and launches
		// pendingMode. Type 2 gets no extra action.
		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object obj) {
				dialog.dismiss();
				if(getPopupDialog().getType() == 1){
					Intent intent = new Intent(ShowAddrActivity.this, TransportSetActivity.class);
					startActivityForResult(intent, 249);
				}
			}
			
			@Override
			public void onCancel(Dialog dialog, Object obj) {
				dialog.dismiss();
				if(getPopupDialog().getType() == 3){
					if(getPopupDialog().isChecked()){
						PrefsStore.saveBooleanFor(PrefKey.promptInterAddr, false);
					}
					launchLive(pendingMode);
				}
			}
		});
	}
	
	@OnClick(R.id.addr_cancel_btn)
	public void cancelAddr() {
		mEditText.setText(null);
	}
	
	@OnClick(R.id.addr_cancel_btn2)
	public void cancelAddr2() {
		mEditText2.setText(null);
	}
	
	@OnClick(R.id.user_pwd_check)
	public void checkUserPwd() {
		// Toggles password visibility and keeps the cursor at the end.
		boolean selected = !mUserPwdCheck.isSelected();
		KeyboardUtils.setPasswordInputType(mUserPwdEditText, selected);
		mUserPwdCheck.setSelected(selected);
		KeyboardUtils.moveCursorToEnd(mUserPwdEditText);
	}
	
	@OnClick(R.id.user_pwd_check2)
	public void checkUserPwd2() {
		boolean selected = !mUserPwdCheck2.isSelected();
		KeyboardUtils.setPasswordInputType(mUserPwdEditText2, selected);
		mUserPwdCheck2.setSelected(selected);
		KeyboardUtils.moveCursorToEnd(mUserPwdEditText2);
	}
	
	/**
	 * Request codes 245 and 244 send the returned address to the first or the second field.
	 */
	@OnClick(R.id.addr_code_btn)
	public void clickAddrCodeBtn() {
		Intent intent = new Intent(ShowAddrActivity.this, LiveCodeAddrActivity.class);
		startActivityForResult(intent, 245);
	}
	
	@OnClick(R.id.addr_code_btn2)
	public void clickAddrCodeBtn2() {
		Intent intent = new Intent(ShowAddrActivity.this, LiveCodeAddrActivity.class);
		startActivityForResult(intent, 244);
	}
	
	@OnClick(R.id.addr_more_btn)
	public void clickAddrMore() {
		showPushAddrDialog(mEditText);
	}
	
	@OnClick(R.id.addr_more_btn2)
	public void clickAddrMore2() {
		showPushAddrDialog(mEditText2);
	}
	
	@OnClick(R.id.info_btn)
	public void clickInfoBtn() {
		// Toggles both description texts and the button label together.
		if(mInfoBtn.isSelected()){
			mDescText.setVisibility(View.GONE);
			mDescText1.setVisibility(View.GONE);
			mInfoBtn.setText(R.string.show_addr_desc1);
			mInfoBtn.setSelected(false);
		}
		else{
			mInfoBtn.setText(R.string.show_addr_desc2);
			mDescText.setVisibility(View.VISIBLE);
			mDescText1.setVisibility(View.VISIBLE);
			mInfoBtn.setSelected(true);
		}
	}
	
	@OnClick(R.id.confirm_btn)
	public void clickPush() {
		requestPermissionAndLaunch(DirectorLayout.Horizontal);
	}
	
	@OnClick(R.id.confirm_btn_v)
	public void clickPushVertical() {
		// Vertical is refused at degree4 unless allowAllResolutions is set.
		if (!AppConfig.allowAllResolutions && OutputResolution.fromDegree(OutputResolution.getOutResolutionValue()) == OutputResolution.degree4) {
			showToast(getString(R.string.director_vertical_not_support_resolution));
			return;
		}
		requestPermissionAndLaunch(DirectorLayout.Vertical);
	}
	
	@OnClick(R.id.addr_qrcode_btn)
	public void clickQrCode() {
		if(!LiveUtils.requireLogin(ShowAddrActivity.this)){
			return;
		}
		// Remembers which field the QR result should fill before the auth check starts.
		qrTarget = 0;
		checkQrAuth();
	}
	
	@OnClick(R.id.addr_qrcode_btn2)
	public void clickQrCode2() {
		if(!LiveUtils.requireLogin(ShowAddrActivity.this)){
			return;
		}
		qrTarget = 1;
		checkQrAuth();
	}
	
	@OnClick(R.id.warn_view)
	public void clickR4Warn() {
		Intent intent = new Intent(this, R4AddrActivity.class);
		startActivityForResult(intent, 248);
	}
	
	@OnClick(R.id.record_mode_btn)
	public void clickRecordMode() {
		Intent intent = new Intent(this, RecordModeActivity.class);
		startActivity(intent);
		// Leaves this screen for record mode.
		finish();
	}
	
	@OnClick(R.id.room_addr_more_btn)
	public void clickRoomMore() {
		showRoomAddrDialog();
	}
	
	@OnClick(R.id.room_scan_btn)
	public void clickRoomScan() {
		// pendingAction lets onRequestPermissionsResult run the same scan if the permission result
		// arrives there.
		if (AppConfig.permissionRequired) {
			pendingAction = 2;
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					scanRoomAddr();
				}
			}, PermissionUtils.PermissionType.camera);
			return;
		}
		scanRoomAddr();
	}
	
	@OnClick(R.id.scan_btn)
	public void clickScan() {
		if (AppConfig.permissionRequired) {
			pendingAction = 0;
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					scanStreamAddr();
				}
			}, PermissionUtils.PermissionType.camera);
			return;
		}
		scanStreamAddr();
	}
	
	@OnClick(R.id.scan_btn2)
	public void clickScan2() {
		if (AppConfig.permissionRequired) {
			pendingAction = 1;
			PermissionUtils.ensurePermissions(this, new PermissionUtils.PermissionCallback() {
				@Override
				public void onComplete() {
					scanStreamAddr2();
				}
			}, PermissionUtils.PermissionType.camera);
			return;
		}
		scanStreamAddr2();
	}
	
	@OnClick(R.id.vertical_virtual_btn)
	public void clickVerticalVirtual() {
		// Virtual modes are refused at degree3 and degree4 unless allowAllResolutions is set.
		if (!AppConfig.allowAllResolutions) {
			OutputResolution res = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
			if (res == OutputResolution.degree3 || res == OutputResolution.degree4) {
				showToast(getString(R.string.virtual_not_support_resolution));
				return;
			}
		}
		requestPermissionAndLaunch(DirectorLayout.VerticalVirtual);
	}
	
	@OnClick(R.id.virtual_btn)
	public void clickVirtual() {
		if (!AppConfig.allowAllResolutions) {
			OutputResolution res = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
			if (res == OutputResolution.degree3 || res == OutputResolution.degree4) {
				showToast(getString(R.string.virtual_not_support_resolution));
				return;
			}
		}
		requestPermissionAndLaunch(DirectorLayout.Virtual);
	}
	
	@OnClick(R.id.virtual_btn2)
	public void clickVirtual2() {
		clickVirtual();
	}
	
	@OnClick(R.id.r4_tag)
	public void clickWarn() {
		Intent intent = new Intent(this, R4AddrActivity.class);
		startActivityForResult(intent, 248);
	}
	
	@OnClick(R.id.item_warn)
	public void clickWarnItem() {
		IntentHelper.launchApp(this, "com.hm.dev");
	}
	
	/**
	 * Request codes 255 and 251 route the scanned stream address to the first or the second field,
	 * and 254 routes a room scan to the room field.
	 */
	private void scanStreamAddr() {
		Intent intent = new Intent(ShowAddrActivity.this, CaptureActivity.class);
		intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
		startActivityForResult(intent, 255);
	}
	
	private void scanStreamAddr2() {
		Intent intent = new Intent(ShowAddrActivity.this, CaptureActivity.class);
		intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.StreamAddr.getValue());
		startActivityForResult(intent, 251);
	}
	
	private void scanRoomAddr() {
		Intent intent = new Intent(ShowAddrActivity.this, CaptureActivity.class);
		intent.putExtra(IntentKey.type.getKey(), CaptureActivity.ScanType.RoomAddr.getValue());
		startActivityForResult(intent, 254);
	}
	
	/**
	 * Most codes act only on RESULT_OK. Codes 246 and 252 carry an ActionCode in resultCode, and
	 * 249 closes this screen on OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 245: {
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.path.getKey());
					mEditText.setText(url);
				}
				break;
			}
			case 244: {
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.path.getKey());
					mEditText2.setText(url);
				}
				break;
			}
			case 250: {
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.data.getKey());
					// Int extra 0 (also the default when the extra is missing) targets the first
					// field; any other value targets the second. The credential box for that field
					// is unchecked and emptied before the address goes in.
					if (data.getIntExtra(IntentKey.path.getKey(), 0) == 0) {
						mUserCheckBox.setChecked(false);
						mUserNameEditText.setText(null);
						mUserPwdEditText.setText(null);
						mEditText.setText(url);
					} else {
						mUserCheckBox2.setChecked(false);
						mUserNameEditText2.setText(null);
						mUserPwdEditText2.setText(null);
						mEditText2.setText(url);
					}
				}
				break;
			}
			case 249: {
				if (resultCode == RESULT_OK) {
					finish();
				}
				break;
			}
			case 248: {
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.data.getKey());
					if (data.getIntExtra(IntentKey.path.getKey(), 0) == 0) {
						mUserCheckBox.setChecked(false);
						mUserNameEditText.setText(null);
						mUserPwdEditText.setText(null);
						mEditText.setText(url);
					} else {
						mUserCheckBox2.setChecked(false);
						mUserNameEditText2.setText(null);
						mUserPwdEditText2.setText(null);
						mEditText2.setText(url);
					}
				}
				break;
			}
			case 255: {
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.path.getKey());
					mEditText.setText(url);
				}
				break;
			}
			case 251: {
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.path.getKey());
					mEditText2.setText(url);
				}
				break;
			}
			case 246: {
				// The result code is a ActionCode code, not RESULT_OK; an unknown code returns
				// with nothing changed.
				ActionCode value=ActionCode.fromCode(resultCode);
				if(value == null){
					return;
				}
				VideoCodec current = VideoCodec.fromMode(value);
				// If H265 is chosen on a device without H265 support, the current codec is kept
				// and a toast shows after 500 ms.
				if (current == VideoCodec.H265 && !MediaCaps.isH265Supported()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showToastRes(R.string.error_h265_no_support);
						}
					}, 500);
				} else {
					VideoCodec.setCurrent(current);
					updateH265Text();
				}
				break;
			}
			case 247: {
					if (resultCode == RESULT_OK) {
						String url = data.getStringExtra(IntentKey.data.getKey());
						if (qrTarget == 0) {
							mUserCheckBox.setChecked(false);
							mUserNameEditText.setText(null);
							mUserPwdEditText.setText(null);
							mEditText.setText(url);
						} else {
							mUserCheckBox2.setChecked(false);
							mUserNameEditText2.setText(null);
							mUserPwdEditText2.setText(null);
							mEditText2.setText(url);
						}
					}
					break;
				}
			case 252:
			{
				ActionCode value=ActionCode.fromCode(resultCode);
				if(value == null){
					return;
				}
				// The chosen resolution becomes current, and the bitrate resets to that
				// resolution's default, so an earlier custom rate is dropped.
				OutputResolution current = OutputResolution.findBySetting(value);
				OutputResolution.setOutResolution(current.getDegree());
				PrefsStore.saveIntFor(PrefKey.outBitrate, current.getBitrate());
				updateRateText();
				break;
			}
			case 254:
				if (resultCode == RESULT_OK) {
					String url = data.getStringExtra(IntentKey.path.getKey());
					mRoomAddrEditText.setText(url);
				}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Forwards the zone list to handler code 245.
	 */
	@Override
	public void onItemsChanged(ArrayList<ServerZone> items) {
		sendMessageWithObj(handler, 245, items);
	}
	
	private void updateRateText() {
		mRateTextView.setText(SourceHelper.getOutBitrate() + "kbps");
	}
	
	private void updateH265Text(){
		mH265TextView.setText(VideoCodec.getCurrent().getMode().getLabelRes());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.param_quality_item: {
			showRateDialog();
			break;
		}
		case R.id.param_resolution_item: {
			// Builds the menu choices in enum order, with the current value checked. The choice
			// returns as request code 252 (resolution) or 246 (codec).
			OutputResolution[] values = OutputResolution.values();
			ActionCode[] options = new ActionCode[values.length];
			int index = 0;
			for (OutputResolution v1 : values) {
				options[index++] = v1.getSettingValue();
			}
			IntentHelper.startMenuWithCheck(this, OutputResolution.fromDegree(OutputResolution.getOutResolutionValue()).getSettingValue(), 252, options);
				break;
			}
		case R.id.param_h265_item: {
			VideoCodec[] codecs = VideoCodec.values();
			ActionCode[] options = new ActionCode[codecs.length];
			int index = 0;
			for (VideoCodec v1 : codecs) {
				options[index++] = v1.getMode();
			}
			IntentHelper.startMenuWithCheck(this, VideoCodec.getCurrent().getMode(), 246, options);
			break;
		}
		case R.id.item_hemiao: {
			if(!LiveUtils.requireLogin(this)){
				return;
			}
			// Ignored until updateMlpInfo has shown an MLP status. The account must look like a
			// phone number.
			if(!mlpStatusShown){
				return;
			}
			String account = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
			if(!AppUtils.isPhoneNumber(account)){
				showToast(getString(R.string.aodian_url_account_prompt));
				break;
			}
			FunctionRecord mlpFunction = service.getFunctionRecord(DeviceType.hmMLPService);
			// If the function is opened, RoomInfoActivity opens with cached room info, or the room
			// info is requested first. If the function is not opened, param_error appears. With no
			// record yet, function records are requested, and they come back through handler code
			// 253.
			if(mlpFunction != null){
				if(mlpFunction.getState() == FunctionRecord.FunctionState.Opened){
					if(roomInfo != null){
						Intent intent = new Intent(ShowAddrActivity.this, RoomInfoActivity.class);
						intent.putExtra(IntentKey.serializable.getKey(), roomInfo);
						startActivityForResult(intent, 249);
					}
					else{
						if(service != null){
							service.requestRoomInfo();
							showLoading();
						}
					}
				}
				else{
					showToastRes(R.string.param_error);
				}
			}
			else{
				if(service != null){
					service.requestFunctionRecords();
				}
			}
			break;
		}
		case R.id.zone_item: {
			if(!LiveUtils.requireLogin(this)){
				return;
			}
			// When zones are already loaded, the dialog opens at once and the list is refreshed
			// quietly; otherwise the request shows the loading indicator.
			if(zoneList.size() > 0){
				DialogHelper.showDialogSafely(zoneDialog);
				requestZoneList(false);
			}
			else{
				requestZoneList(true);
			}
				break;
			}
		default:
			break;
		}
	}
	
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 100 is handled. A rationale message means a permission is still
		// missing, so only the tip is shown; otherwise the step stored in pendingAction runs.
		if (requestCode == 100) {
			String msg = PermissionUtils.getRationaleMessage(this, requestCode, permissions, grantResults);
			if (msg != null) {
				PermissionUtils.showPermissionTip(this, msg, isResumed());
			} else {
				if (pendingAction == 0) {
					scanStreamAddr();
				} else if (pendingAction == 1) {
					scanStreamAddr2();
				} else if (pendingAction == 2) {
					scanRoomAddr();
				} else if (pendingAction == 3) {
					checkPromptAndLaunch(pendingMode);
				}
			}
		}
	}
	
	@Override
	public void onError(String message) {
	}
	
	@Override
	public void onSessionReady(LiveRoomInfo info) {
		sendMessageWithObj(handler, 252, info);
	}
	
	@Override
	public void onSessionClosed(String message) {
		sendMessageWithObj(handler, 251, message);
	}
	
	@Override
	public void onFunctionsLoaded(List<FunctionRecord> list) {
		sendEmptyMessage(handler, 253);
	}
	
	@Override
	public void onFunctionError(String message) {
	}
	
	@Override
	public void onDownloadDone(MlsState state) {
		sendMessageWithObj(handler, 250, state);
	}
	
	@Override
	public void onDownloadFailed(String error) {
		sendMessageWithObj(handler, 249, error);
	}
	
	@Override
	public void onTextDone(String text) {
		sendMessageWithObj(handler, 247, text);
	}
	
	@Override
	public void onTextFail(String message) {
		sendMessageWithObj(handler, 244, message);
	}
	
	@Override
	public void onTextAck(String message) {
	}
	
	/**
	 * Undoes the registrations made in getId, drops pending handler messages so no queued UI work
	 * runs afterwards, and closes and releases the dialogs.
	 */
	@Override
	public void onCreate2() {
		DialogHelper.dismissDialog(zoneDialog);
		EventDispatcher2.getInstance().removeListener(this);
		FunctionEventDispatcher.getInstance().removeListener(this);
		EventDispatcher3.getInstance().unregister(this);
		SecondaryListenerHub.getInstance().unregister(this);
		CallbackRegistry.getInstance().unregister(this);
		this.handler.removeCallbacksAndMessages(null);
		dismissPushAddrDialog();
		pushAddrDialog = null;
		dismissRoomAddrDialog();
		roomAddrDialog = null;
		dismissRateDialog();
		rateDialog = null;
	}
	
	@Override
	public void onThirdStreamsAdded(List<ThirdStream> list) {
		sendMessageWithObj(handler, 255, list);
	}
	
	@Override
	public void onThirdStreamsRemoved(List<ThirdStream> list) {
		sendMessageWithObj(handler, 254, list);
	}
	
	@Override
	public void onItemError(String message) {
		sendMessageWithObj(handler, 246, message);
	}
	
	@Override
	public void onErrorObject(AppConfig.ErrorInfo info) {
	}
	
	@Override
	public void onItemsReady(List<DevRecord> items) {
	}
	
	/**
	 * Maps the state to a network quality, then to the text and color of the status line.
	 */
	private void updateSolleLin(MlsState state, boolean show){
		SourceHelper.NetworkQuality n = SourceHelper.NetworkQuality.fromState(state);
		setHemiaoDesc(SourceHelper.getNetworkStateText(getApplicationContext(), n), SourceHelper.getNetworkColor(getApplicationContext(), n), show);
	}
	
	private void setHemiaoDesc(String text, int color, boolean network){
		// The tag marks that a network result was shown. After that, calls with network false are
		// ignored and only network updates replace the text.
		if(mHemiaoDesc.getTag() != null && !network){
			return;
		}
		mHemiaoDesc.setTextColor(color);
		mHemiaoDesc.setText(text);
		if(network){
			mHemiaoDesc.setTag(true);
		}
	}
	@Override
	public void onUserLoaded(LiveState item) {
		sendEmptyMessage(handler, 253);
	}
	
	@Override
	public void onTokenExpired(String error) {
		
	}
	
	/**
	 * Runs at most once effectively, since it returns early after mlpStatusShown is set. Expired
	 * or Opened states show the zone row and the start time and load zones quietly; any other
	 * state, or no state, hides the zone row and shows the not-opened text.
	 */
	private void updateMlpInfo(){
		if(!AppConfig.mlpEnabled){
			return;
		}
		if(service == null){
			return;
		}
		if(mlpStatusShown){
			return;
		}
		LiveState auth = service.getLiveState();
		if(auth != null){
			if(LiveState.StateCode.Expired == auth.getStatus() || LiveState.StateCode.Opened == auth.getStatus()){
				requestZoneList(false);
				mlpStatusShown = true;

				findViewById(R.id.zone_layout).setVisibility(View.VISIBLE);
				
				mHemiaoDesc.setText(getString(R.string.mlp_time_s, DateTimeUtils.formatDate(auth.getStartTime(), "yyyy-MM-dd HH:mm:ss")));
				mHemiaoTips.setVisibility(View.GONE);
				if(AppConfig.isHemiaoHidden()){
					mHemiaoDesc.setVisibility(View.GONE);
				}
			}
			else{
				findViewById(R.id.zone_layout).setVisibility(View.GONE);

				mHemiaoDesc.setText(R.string.mlp_not_opened);
				mHemiaoTips.setVisibility(View.GONE);
			}
		}
		else{
			findViewById(R.id.zone_layout).setVisibility(View.GONE);
			mHemiaoTips.setVisibility(View.GONE);
			mHemiaoDesc.setText(R.string.mlp_not_opened);
		}
	}
	
	/**
	 * Shows the saved zone when the list contains it. Otherwise it picks the first non-null zone
	 * that is not Unavailable and saves it as the zone. With an empty list, or no available zone,
	 * the display stays as it was.
	 */
	private void updateZoneSelection(){
		String zoneId = ZoneType.getZone();
		if(zoneList != null && zoneList.size() > 0){
			if(!AppUtils.isBlank(zoneId)){
				for(ServerZone item : zoneList){
					if(AppUtils.equalsNullSafe(zoneId, item.getZone())){
						mZoneTextView.setText(item.getName());
						mZoneTextView.setTextColor(ZoneListAdapter.colorForValue(item.getSpeed()));
						mZoneImageView.setImageDrawable(ShapeDrawableFactory.createRoundedShape(getApplicationContext(), ZoneListAdapter.colorForState(item.getState())));
						return;
					}
				}
			}

			for(ServerZone item : zoneList){
				if(item == null){
					continue;
				}
				if(item.getState() != MlsState.Unavailable){
					mZoneTextView.setText(item.getName());
					
					// set default zone
					ZoneType.setZone(item.getZone());
					
					mZoneTextView.setTextColor(ZoneListAdapter.colorForValue(item.getSpeed()));
					mZoneImageView.setImageDrawable(ShapeDrawableFactory.createRoundedShape(getApplicationContext(), ZoneListAdapter.colorForState(item.getState())));
					break;
				}
			}
		}
	}
	
	/**
	 * Grid adapter over the platform list. A click on a cell's text is forwarded to
	 * activityListener with the position and the platform.
	 */
	static class PlatGridAdapter extends BaseListAdapter<Platform, PlatGridAdapter.ViewHolder> {
		
		public PlatGridAdapter(Context context, List<Platform> list) {
			super(context, list);
		}
		@Override
		protected int getLayoutId() {
			return R.layout.item_show_addr_platname;
		}
		@Override
		protected ViewHolder createViewHolder(View convertView) {
			return new ViewHolder(convertView);
		}
		@Override
		protected void bindViewHolder(ViewHolder holder, int position, final Platform data) {
			holder.text.setText(data.getText());
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityListener != null) {
						activityListener.onItemClick(v, position, data);
					}
				}
			});
		}
		
		/**
		 * Its text field is filled by the generated binding class for R.id.item_text.
		 */
		static class ViewHolder extends AdapterViewHolder {
			@BindView(R.id.item_text)
			TextView text;

			public ViewHolder(View view) {
				super(view);
			}
		}
	}
}

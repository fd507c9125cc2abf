package com.hm.live.ui.activity.daobo8;

import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.crop.VideoSettingsDialog;
import app.base2.BaseCompatActivity;
import app.camera.ImageSlidePlayer;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.KeyUtils;
import app.util2.MlpStartRequest;
import app.util2.ScreenUtils;
import tools.AppLogger;
import app.util3.DeviceChecks;
import app.util3.LiveReporter;
import app.manager.IntentHelper;
import app.manager.VirtualGuideHelper;
import app.adapter.OnItemActionListener;
import app.callback.DeleteCallback;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.report2.ReportThirdPushStreamTask;
import model.IntentKey;
import app.model3.RtspType;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.event.ActionListener;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import device.DeviceHelper;

import app.listener.MapListener;
import listener.SizeCallback;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import listener.LiveEventListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.ReservedListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.TextListener2;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RtmpListener2;
import app.listener.CallbackD;

import account.ControlState;

public class DirectedLiveActivity8 extends BaseCompatActivity implements
		VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener,
		MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2,
		StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
		IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
		ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
		RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, LiveEventListener
		, StateListener, ItemListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, DeviceHelper{
    private enum PlayState {
		playing,stopped,loading,
	}
	/**
	 * Null until first assigned; isPlaying and isLoading both return false while it is null.
	 */
	private PlayState playState;
	boolean isOpenAuto = false;
	private DamakuAdapter damakuAdapter;
	@BindView(R.id.transport_btn_lyt) View mTransportBtnLyt;
	@BindView(R.id.play_btn_lyt) View mPlayBtnLyt;
	@BindView(R.id.danmu_btn_lyt) View mDanmuBtnLyt;
	@BindView(R.id.play_btn) ImageView mPlayBtn;
	@BindView(R.id.touch_btn_lyt) View mTouchBtnLyt;
	@BindView(R.id.touch_btn) ImageView mTouchBtn;
	@BindView(R.id.share_screen_btn_lyt) View mShareScreenBtnLyt;
	@BindView(R.id.hdmiout_btn) ImageView mHdmiOutBtn;
	@BindView(R.id.hdmiout_btn_text) TextView mHdmiOutBtnText;
	@BindView(R.id.rtsps_btn) ImageView mRtspSBtn;
	@BindView(R.id.rtsps_tag) TextView mRtspsTag;
	@BindView(R.id.rtmp_btn) ImageView mRtmpBtn;
	@BindView(R.id.rtmp_tag) TextView mRtmpTag;

	int controlHeight;
	private LiveAudioDialog funcPanel;

	private long timestamp;
	private boolean suspended;
	private String currentSource2;
	private String currentSourceId;

	boolean cameraReady;
	Timer timer;
	private boolean danmuEnabled;

	PptSettingsDialog mediaController;

	boolean directorMode;
	PicsDialog imagePopup;
	private boolean dirty = false;

	private boolean isLive = false;
	private Dialog hintDialog;
	private Dialog rtmpDialog;
	private ListView listView;
	DlnaPresenter dlnaHelper = new DlnaPresenter();
	VideoSettingsDialog audioSource;

	LiveReporter statusReporter;

	private SourceRecord extraSourceItem;
	boolean micMuted;
	VirtualGuideHelper virtualGuideHelper;
	MlpStartRequest mlpRequest;

    ArrayList<StreamTarget> pendingItems2 = new ArrayList<>();
	private boolean autoFocus;
	private boolean portraitLocked;
	ModeStateBinder<Line6ViewHolder> holderAdapter;
	private ModeListAdapter listAdapter;
	private List<DirectorScene> channelItems = new ArrayList<>();
	List<CustomPlayModeRecord> customModes = new ArrayList<>();
	private int currentIndex = -1;
	private List<TransportRecord> transportRecords = new ArrayList<>();
	private List<SessionInfo> channelList = new ArrayList<>();
	private List<String> rtmpCodeNames = new ArrayList<>();
	private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
	private Point touchPoint = new Point();

	private void showModePickDialog() {
		if (modePickDialog == null) {
			modePickDialog = new ModePickDialog2(this);
			// The dialog is created and configured once and then reused; the limit is 10.
			modePickDialog.setLimit(10);
			modePickDialog.setOnModePickListener(new ModePickDialog2.OnModePickListener() {
				@Override
				public void onModePicked(DirectorScene sender, DirectorScene mode, boolean recordAudio, CustomPlayModeRecord record) {
					DialogHelper.dismissDialogSafely(modePickDialog);
					for (DirectorScene item : channelItems) {
						// Scenes are compared by toKey(), so a scene whose key matches an existing
						// one is refused with a toast and is never persisted or added.
						if (item.toKey().equals(mode.toKey())) {
							showErrorToastRes(R.string.conference_mode_has_add);
							return;
						}
					}
					if (service != null) {
						try {
							// The type is set before toJson() so that the stored value carries
							// type 3. On a JSONException nothing is stored, but the mode is still
							// added to the list below.
							mode.setType(3);
							TextKey textKey = new TextKey();
							textKey.setKey(mode.toKey());
							textKey.setValue(mode.toJson());
							service.addModeRecord(recordAudio, textKey);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The mode is inserted at index 3, so channelItems must already hold at least
					// three entries or this throws; the adapter notification must use the same
					// index.
					channelItems.add(3, mode);
					listAdapter.notifyItemInserted(3);
					holderAdapter.setReadyMode(mode);
				}
			});
		}

	}

	private boolean isFeatureAvailable() {
		return DeviceChecks.isSupported() && AppConfig.enabled;
	}

	private void applyPushState(boolean isPush) {
		dirty = false;
		setControlsEnabled(isPush);
	}

    /**
	 * 停止RTMP
	 */
	private void stopRtmpService() {
		if (service != null){
			// The tag is cleared before the state update. When there is no service, the stop
			// report is never sent.
			mRtmpBtn.setTag(null);
			updateRtmpState(false);
			service.stopRtmpServer();
			loadRtmpSources(null);
			sendRecorderCommand(LiveReporter.ReportEvent.rtmpServiceClose, null);
		}
	}

	private void showTextInputDialog() {
		if (mediaController == null) {
			mediaController = new PptSettingsDialog(this);
			mediaController.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String token) {
					showPrompt(1, token);
					DialogHelper.dismissDialogSafely(mediaController);
				}
			});
		}
	}

	private boolean isKeyDown(KeyEvent event) {
		return event.getAction() == KeyEvent.ACTION_DOWN;
	}

	private  void updatePushState(boolean isPush){

		// 已经是了当前状态，就不需要重新赋值了
		if (isPush == isDanmuSelected()){
			return;
		}

		setDanmuState(isPush);

		if(isPush){
			hideViews();
		}else{
			showListViews();
		}
	}

	private void stopRtmpTagAnimation() {

		// The tag background must be an AnimationDrawable or this cast throws. Failures from
		// stop() are ignored, and the drawable is always reset to its first frame.
		final AnimationDrawable mAnimationDrawable = (AnimationDrawable) mRtmpTag.getBackground();
		if (mAnimationDrawable != null) {
			try {
				mAnimationDrawable.stop();
			} catch (Exception e) {
			}
			mAnimationDrawable.selectDrawable(0);
		}
	}

	private void showRtmpListDialog() {

		if (imagePopup == null) {
			imagePopup = new PicsDialog(this);
			imagePopup.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String token) {
					showPrompt(1, token);
					DialogHelper.dismissDialogSafely(imagePopup);
				}
			});
			imagePopup.setPicListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object obj) {
					// The controller index is moved before the popup selection so that playback
					// and the popup show the same picture.
					ImageSlidePlayer.ImageListController localpicsource = service.getImageController(imagePopup.getSourceId());
					if (localpicsource != null){
						localpicsource.setIndex(position);
					}
					imagePopup.setCurrentPic((String)obj);
				}
			});
			imagePopup.setEditClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DirectedLiveActivity8.this, BmpMoreImagePickActivity.class);
					// extraSourceItem must be set before the edit button is tapped. The picker
					// result comes back with request code 233.
					intent.putExtra(IntentKey.index.key(), indexOfSource(extraSourceItem.getTag()));
					intent.putExtra(IntentKey.state.key(), true);
					intent.putExtra(IntentKey.path.key(), extraSourceItem.getSpeedUp());
					startActivityForResult(intent, 233);
				}
			});
		}
	}

	private boolean isLoading(){
		return playState == PlayState.loading;
	}

	private void clearFlag(boolean enabled) {
	}

	/**
	 * 停止RTSP、SIP
	 */
	private void startRtspOrSip(RtspType rtspType) {
		if (service == null || rtspType == null) {
			return;
		}
		mRtspSBtn.setTag(null);
		setRtspsState(!mRtspSBtn.isSelected());
		sendRecorderCommand(LiveReporter.ReportEvent.rtspServiceClose,null);
		switch(rtspType){
			case RtspS:
				service.stopRtspServer();
				break;
			case Sip:
				service.stopSipServer();
				break;
		}
	}

    private ModePickDialog2 modePickDialog;

    /**
	 * 弹出显示连接码的对话框
	 */
	private void showRtmpCodeDialog() {
		if (rtmpDialog == null) {
			rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
			listView = (ListView) dialogView.findViewById(R.id.audioListView);
			// The adapter is built over rtmpCodeNames itself, so changes to that list show up in
			// this dialog once the adapter is notified.
			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, rtmpCodeNames));
			rtmpDialog.setCanceledOnTouchOutside(true);
			rtmpDialog.setContentView(dialogView);
			rtmpDialog.setCancelable(true);
			DialogHelper.centerDialog(rtmpDialog);
			ScreenUtils.setDefaultDialogSize(rtmpDialog.getWindow());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The last row is always "disconnect" and the one before it is the local
					// session. The last row is tested first, so a list with a single row treats it
					// as disconnect. Rows between channelList.size() and the last two do nothing.
					if (position == listView.getAdapter().getCount() - 1) {
						// 断开RTMP服务
						stopRtmpService();
						DialogHelper.dismissDialogSafely(rtmpDialog);
						removeLocalRtmpItems();
					} else if (position == listView.getAdapter().getCount() - 2) {
						if (service != null) {
							SessionInfo input = service.getLocalSession();
							Intent intent = new Intent(DirectedLiveActivity8.this, DialogRtmpCode.class);
							intent.putStringArrayListExtra(IntentKey.list.key(), input.getUrls());
							intent.putExtra(IntentKey.type.key(), 1);
							startActivity(intent);
						}
					} else if (position < channelList.size()) {
						SessionInfo input = channelList.get(position);
						// 显示RTMP详情
						Intent intent = new Intent(DirectedLiveActivity8.this, DialogRtmpCode.class);
						intent.putStringArrayListExtra(IntentKey.list.key(), input.getUrls());
						intent.putExtra(IntentKey.type.key(), 0);
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 判断当前按钮或键盘输入是否是需要处理的按键
	 */
	private boolean isHandledKey(KeyEvent event){
		return KeyUtils.isControlKey(event);
	}

	private void notifyStatus(int batteryLevel){
		if (statusReporter != null){
			// Ignored until a reporter exists.
			statusReporter.setBatteryLevel(batteryLevel);
		}
	}

	private void stopRtspTagAnimation() {
		// Same rule as the RTMP tag: the background must be an AnimationDrawable, and the drawable
		// always ends on frame 0.
		final AnimationDrawable mRtspsAnimation = (AnimationDrawable) mRtspsTag.getBackground();
		if (mRtspsAnimation != null) {
			try {
				mRtspsAnimation.stop();
			} catch (Exception e) {
			}
			mRtspsAnimation.selectDrawable(0);
		}
	}

	/**
	 * 弹出选择RTSP、SIP服务的对话框
	 */
	private void showProtocolDialog() {
		if (hintDialog == null) {
			hintDialog = new Dialog(this, R.style.DefaultDialogStyle);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
			ListView listView = (ListView) dialogView.findViewById(R.id.audioListView);

			List<String> rtspsStrings = new ArrayList<String>();
			RtspType[] rtspstypes = RtspType.values();
			for (RtspType type : rtspstypes){
				rtspsStrings.add(getString(type.getNameRes()));
			}

			// The USB tip row is decided when the dialog is first built; because the dialog is
			// cached, later changes to the setting do not add or remove it.
			if (AppConfig.isUsbNetworkEnabled() == false) {
				rtspsStrings.add(getString(R.string.rtsps_usb_net_open_tips));
			}

			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_show_overlay_style, R.id.item_text, rtspsStrings));
			hintDialog.setCanceledOnTouchOutside(true);
			hintDialog.setContentView(dialogView);
			hintDialog.setCancelable(true);
			hintDialog.getWindow().setGravity(Gravity.CENTER);
			ScreenUtils.setDefaultDialogSize(hintDialog.getWindow());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Rows follow RtspType.values() order, so a position maps back to its type.
					// The USB row works only if fromIndex returns null for a position past the
					// last type.
					RtspType rtspType= RtspType.fromIndex(position);

					if (rtspType != null) {
						dismissHintDialog();
						toggleRtspServer(rtspType);
					} else {
						// 额外的USB网络提示项
						IntentHelper.openTetheringSettings(getApplicationContext());
					}
				}
			});
		}
	}

	private boolean isPlayButtonOn() {
		// The tag holds a Boolean; a null tag means off. Any other tag type would throw here.
		return mPlayBtn.getTag() != null && (Boolean) mPlayBtn.getTag();
	}

	private void setHdmiOut(boolean open) {
		if (service != null) {
			if (open) {
				// When start fails, the button state is left unchanged; stopping is assumed to
				// succeed. Nothing happens without a service.
				if (!service.startHdmiOut(this)){
					showErrorToastRes(R.string.toast_hdmiout_on_fail);
					return;
				}
			} else {
				service.stopHdmiOut();
			}
			updateHdmiButton(open);
		}
	}

	private void suspendPlayback() {
		suspended = true;

		// Remembers whether a push was running at suspend time; the preview is stopped either way.
		portraitLocked = isLive;

		if (portraitLocked) {
			stopPush();
		}

		stopPreview(true);
	}

	private void showKeyboardDialog() {
		// A new dialog is created on every call, replacing the previous one held in audioSource.
		audioSource = new VideoSettingsDialog(this);
		audioSource.setMode(DirectorLayout.Line8);
		audioSource.setCamInfoProvider(dlnaHelper);
		audioSource.setDeleteListener(new DeleteCallback() {
			@Override
			public void onDelete(String token) {
				showPrompt(1, token);
				dismissPopupMenu();
			}
		});

		audioSource.setCallback(new VideoSettingsDialog.SettingsCallback() {
			@Override
			public void onProgress(String token) {
				showLoadingText(token);
			}

			@Override
			public void onCancel(String back) {
			}

			@Override
			public void onSourceChanged(String token) {
				// Settings are re-applied only when the changed source is the one currently
				// selected.
				if (isSelectedIndex(indexOfSource(token))) {
					applySourceMode(listAdapter.getSettings(), true);
				}
			}

			@Override
			public void onAudioChanged() {
				refreshVolumeIndicators();
				updateMuteButtons();
			}

			@Override
			public void onNameChanged(String token) {
			}

			@Override
			public void onHideTip() {
				postDelayedTipHide();
			}

			@Override
			public void onShowAgain() {
				DialogHelper.showDialogSafely(audioSource);
			}
		});

		audioSource.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				AppLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());

				// Non-down events are consumed. A down key that the dialog does not handle closes
				// the dialog and is then passed to the activity's own onKeyDown.
				if (event.getAction() != KeyEvent.ACTION_DOWN){
					return true;
				}

				if (handleKeyCode(keyCode, event) == false) {
					dialog.dismiss();

					DirectedLiveActivity8.this.onKeyDown(keyCode, event);
				}

				return true;
			}
		});
	}

	private boolean isTouchOn() {
		// Same rule as the play button: a null tag means off.
		return mTouchBtn.getTag() != null && (Boolean) mTouchBtn.getTag();
	}

    private void updateHdmiButton(boolean isOpen) {
		mHdmiOutBtn.setSelected(isOpen);
		// The label shows the action the next tap performs: "off" text while output is open.
		if (isOpen){
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
		}else {
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
		}
	}

	private void resetControls() {
		resetLiveInfo();
		emptyHook();
		hideViews();

		mDanmuBtnLyt.setTag(null);

		dismissLoading5();
		hideBadNetTip();
		// funcPanel must already exist when this runs.
		funcPanel.showBgmAdd();
		funcPanel.hideBgmLayout();
	}
	private void sendDanmaku(String danmuId, String danmu){
		// Removes the entry whose id matches danmuId from the adapter.
		damakuAdapter.removeItemById(danmuId);
	}

	private boolean isPlaying(){
		return playState == PlayState.playing;
	}

	/**
	 * Order matters here: the paths are set on the source, the service is updated, then the popup
	 * and the slide controller are both moved to the first image so that they agree.
	 */
	private void applyPlaySource(int index, ArrayList<String> items) {
		extraSourceItem.setFilePathList(items);
		if (service != null) {
			service.updateSource(extraSourceItem);
		}

		if (imagePopup != null) {
			imagePopup.setSourceIdValue(extraSourceItem.getTag());
			imagePopup.setSourceNameText(extraSourceItem.getName2());
			imagePopup.setPics(items);
			// 进来默认选中第一个
			imagePopup.setCurrentPic(items.get(0));
		}

		assignDevice(index, extraSourceItem);

		if (service != null) {
			ImageSlidePlayer.ImageListController pyz = service.getImageController(extraSourceItem.getTag());
			if (pyz != null){
				pyz.setImages(items);
				pyz.setIndex(0);
			}
		}

		DialogHelper.showDialogSafely(imagePopup);
	}
	private void setPushing(boolean isPush){
		if(isLive == isPush){
			return;
		}
		// Each branch below starts a prerequisite step, or waits for a running request, and
		// returns before isLive changes, so the push only starts once these checks pass.
		if (isPush) {
            if (danmuEnabled){
				if (!autoFocus){
					startPendingRecord(true);
					return;
				}else if (mlpRequest != null && mlpRequest.isRunning()){
					return;
				}
			}
			if (isTouchOn()){
				if (pendingItems2.size() == 0){
					checkRecordStatus(true);return;
				}else if (!micMuted){
					uploadFile(true);return;
				}else if (!cameraReady){
					startRtmpPush();return;
				}else if (mlpRequest != null && mlpRequest.isRunning()){
					return;
				}
			}
		}

		AppLogger.logDebug(getClassTag(), "toggled push state .isPush=" + isPush);
		isLive = isPush;

		// Only the button that started the push stays visible; the other two mode buttons are
		// hidden.
		if (isPlayButtonOn()){
			updatePlayState(isPush);

			mShareScreenBtnLyt.setVisibility(View.GONE);
			mTouchBtnLyt.setVisibility(View.GONE);
		}else if(isShareScreenSelected()){
			setShareScreenSelected(isPush);

			mPlayBtnLyt.setVisibility(View.GONE);
			mTouchBtnLyt.setVisibility(View.GONE);
		}else if (isTouchOn()){
			updateTouchButton(isPush);

			mPlayBtnLyt.setVisibility(View.GONE);
			mShareScreenBtnLyt.setVisibility(View.GONE);
		}

		if (isPush) {
			startPush(true);

			if (!isTimerRunning()){
				startTimer();
			}

			updateDelayText();

			// The id is the current time in milliseconds as decimal text. It is sent as the device
			// id in the start report and reused for the matching stop report.
			currentSourceId = "" + System.currentTimeMillis();

			if (activeChannels != null && activeChannels.size() > 0){
				currentSourceId = "" + System.currentTimeMillis();

				ControlState notifyInfoEntity = new ControlState();
				notifyInfoEntity.setDeviceId(currentSourceId);
				// Only the first active channel's URL is reported as the room id.
				notifyInfoEntity.setRoomId(activeChannels.get(0).getUrl());
				notifyInfoEntity.setState(ReportThirdPushStreamTask.ThirdPushStreamState.start);

				if (currentSource2 != null){
					notifyInfoEntity.setMessage(currentSource2);
					service.reportPushStateWithForm(notifyInfoEntity);

					sendRecorderCommand(LiveReporter.ReportEvent.report, "start formId=" + currentSource2);
				}else{
					service.reportPushState(notifyInfoEntity);
				}

				if (virtualGuideHelper != null){
					virtualGuideHelper.start(service, currentSourceId);
				}
			}
		} else {
			if (isTouchOn()){
				mTransportBtnLyt.setVisibility(View.GONE);
			}

			hideBadNetTip();
			resetLiveInfo();

			hideDelayPublish();
			stopPush();
			clearViewTags();

			// The play button always comes back after stopping; the touch button returns only in
			// director mode.
			mPlayBtnLyt.setVisibility(View.VISIBLE);
			if (directorMode){
				mTouchBtnLyt.setVisibility(View.VISIBLE);
			}

			// A stop report is sent only when a start id exists. The id is cleared afterwards so a
			// later stop cannot report it again.
			if (currentSourceId != null && activeChannels != null && activeChannels.size() > 0){
				ControlState notifyInfoEntity = new ControlState();
				notifyInfoEntity.setDeviceId(currentSourceId);
				notifyInfoEntity.setRoomId(activeChannels.get(0).getUrl());
				notifyInfoEntity.setState(ReportThirdPushStreamTask.ThirdPushStreamState.stop);

				if (currentSource2 != null){
					notifyInfoEntity.setMessage(currentSource2);
					service.reportPushStateWithForm(notifyInfoEntity);

					sendRecorderCommand(LiveReporter.ReportEvent.report, "stop formId=" + currentSource2);
				}else{
					service.reportPushState(notifyInfoEntity);
				}

				if (virtualGuideHelper != null){
					virtualGuideHelper.stop();
				}
			}

			currentSourceId = null;
		}
    }

    @Override
    public void onSourcesUpdated(List<TransportRecord> records) {
        if (isLive) {
            // Records are handed to the handler as message 223 and processed there, and only while
            // live.
            sendMessageWithObj(messageHandler, 223, records);
        }
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true marks the event as handled, so the detector resets its factor instead
            // of accumulating movement. While disabled or locked, pinches are discarded.
            if (scaleEnabled == false || isScaleLocked()){
                return true;
            }

            float scale = detector.getScaleFactor();
            if (scale != 1f) {
                // Factors between 0.99 and 1.01 are ignored, so small jitter does not toggle the
                // full container.
                if (scale > 1.01 ) {
                    // 放大
                    setFullContainer(true);
                } else if (scale < 0.99) {
                    // 缩小
                    setFullContainer(false);
                }
            }

            return true;
        }
    }
}

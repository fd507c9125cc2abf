package com.hm.live.ui.activity.v68;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.AudioTypes;

import app.base2.BaseCompatActivity;

import butterknife.BindView;

import app.listener.AccountListener;
import callback.DataCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import callback.MarkerCallback;
import callback.MessageListener;
import app.listener.ModeRecordListener;
import callback.PairChangeListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import callback.RtmpStateListener;
import callback.ScaleListener;
import callback.SizeChangeListener;
import app.listener.SoundEffectListener;
import callback.SourceListener;
import app.listener.StateListener;
import callback.TextChangeListener;
import app.listener.TextKeysListener;

import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.WifiHelper;

import app.model3.LiveConfig;
import app.model3.RtspType;

import device.DeviceHelper;

import live.habit.HabitLogger;

import hardware.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import listener.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceChangeListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.audio.type.MosaicType;

import player.PlayerManager;

import report.ReportType;

import app.util2.DialogHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

import widget.SourceInfoDialog;
import widget.VolumePanel;

import valvivik.WoaoScoreDialog;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
		TextListener, FlagListener, RectListener, ReservedListener, MessageListener, MarkerCallback,
		AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener, TextChangeListener, StatusListener,
		ValueListener, FloatListener, ItemListCallback, PairListener, ModeRecordListener, IntTextListener,
		PairChangeListener, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
		ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
		RangeListener, ReportListener, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener,
		RtmpStateListener, DataCallback, SourceListener, StateListener, ItemListener, SizeChangeListener, TripleListener,
		FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ScaleListener, DeviceHelper,
		SurfaceChangeListener {
	/**
	 * Loops over channels run from 0 to channelCount - 1, so DEFAULT_FILTER_MODE, equal to
	 * channelCount, is one past the last channel index.
	 */
	private static final int channelCount = LiveConfig.streamCount;
	private static final int DEFAULT_FILTER_MODE = channelCount;

	V68OsAdapter osAdapter;
	private List<OverlayItem> sourceList;
	WoaoScoreDialog delegate;
	private SourceRecord activeSource;
	private LiveAudioPanel audioSwitcher;

	//计时器
	private Timer clockTimer;
	private TimerTask clockTask;
	private long startTime;
	private SysTimeRecord sysTimeRecord;

	//标题定时器
	private Timer hideTimer;
	private TimerTask hideTask;
	private TitleRecord titleRecord;

	private OverlayItem[] sourceArray;
	SourceInfoDialog sourceInfoDialog;
	private SourceRecord auxSourceB;
	private SourceRecord extraSource;

	@BindView(R.id.audio_btn_lyt)
	View mAudioLyt;
	@BindView(R.id.hdmiout_btn)
	ImageView mHdmiOutBtn;
	@BindView(R.id.hdmiout_btn_text)
	TextView mHdmiOutBtnText;
	@BindView(R.id.play_btn)
	ImageView mPlayBtn;
	@BindView(R.id.play_btn_text)
	TextView mPlayBtnText;
	@BindView(R.id.record_anim_image)
	ImageView mRecordAnimImageView;
	@BindView(R.id.record_btn)
	ImageView mRecordBtn;
	@BindView(R.id.record_btn_text)
	TextView mRecordBtnText;
	@BindView(R.id.refresh_btn_lyt)
	View mRefreshLayout;
	@BindView(R.id.rtmp_btn)
	ImageView mRtmpBtn;
	@BindView(R.id.rtmp_tag)
	TextView mRtmpTag;
	@BindView(R.id.rtsps_btn)
	ImageView mRtspSBtn;
	@BindView(R.id.rtsps_btn_text)
	TextView mRtspSBtnText;
	@BindView(R.id.touch_btn)
	ImageView mTouchBtn;
	@BindView(R.id.touch_btn_text)
	TextView mTouchBtnText;
	@BindView(R.id.transport_btn)
	ImageView mTransportBtn;
	@BindView(R.id.transport_btn_text)
	TextView mTransportBtnText;

	private ListSourceItemDialog sourceDialog;
	private Dialog loadingDialog2;
	private boolean gameEnabled;
	private boolean hasAudioSource;
	private GameDialog gameDialog;
	private boolean filterEnabled;

	/**
	 * //当前单屏选中的View
	 */
	private int selectedIndex = -1;
	private List<TransportRecord> mlpItems = new ArrayList<>();

	/**
	 * 记录视频源与播放窗口的对应关系
	 */
	private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
	/**
	 * 多个视频源窗口句柄
	 */
	private Map<Integer, DirectedLiveViewHolder3> holderMap = new HashMap<>();

	private ArrayList<StreamTarget> activeItems = new ArrayList<>();
	private Point viewSize = new Point();//每个view的大小
	/**
	 * 存储播放控制播放列表
	 */
	private List<SourceRecord> channelList = new ArrayList<>();

	private enum PlayState {
		playing, stopped, loading
	}

	private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The gesture is consumed without zooming whenever zoom is off or isZoomAllowed() is
			// true.
			if (!zoomEnabled || isZoomAllowed()) {
				return true;
			}
			float scale = detector.getScaleFactor();
			// Returning true in the dead band between 0.99 and 1.01 makes the detector drop that
			// movement instead of adding it to the next event. Each scale event therefore moves
			// the zoom by at most one step in or out.
			if (scale == 1) {
				return true;
			}
			if (scale > 1.01) {
				adjustZoom(true);
			} else if (scale < 0.99) {
				adjustZoom(false);
			}
			return true;
		}

	}

	public enum PushErrorType {
		netError,
		pushError,
		netState,
		addrAccupy
	}

	/**
	 * Works out a restore level for the two HDMI inputs and passes it to the audio panel both by
	 * window index and by channel. A stored level of 0 on an active input becomes 16, so an active
	 * input never comes back at zero. An input that is inactive, or that has no window (-1), is
	 * restored at 0.
	 */
	private void applyHdmiInputs(List<String> selectedList) {
		if (showAudioConfig()) {
			int index = findPlayableIndex();
			int data1 = 0;
			if (index != -1) {
				if (isPlayerReady() && isChannelAvailable(index)) {
					data1 = audioSwitcher.getSoundCardProgress(AudioTypes.AudioChannel.HDMI1);
					if (data1 == 0) {
						data1 = 16;
					}
				} else if (isPlayerReady()) {
					data1 = 0;
				} else {
					String sourceid = getSourceId(index);
					if (!AppUtils.isBlank(sourceid) && selectedList.contains(sourceid)) {
						data1 = audioSwitcher.getSoundCardProgress(AudioTypes.AudioChannel.HDMI1);
						if (data1 == 0) {
							data1 = 16;
						}
					}
				}
			}
			int index2 = findReachableSlot();
			int data2 = 0;
			if (index2 != -1) {
				if (isPlayerReady() && isChannelAvailable(index2)) {
					data2 = audioSwitcher.getSoundCardProgress(AudioTypes.AudioChannel.HDMI2);
					if (data2 == 0) {
						data2 = 16;
					}
				} else if (!isPlayerReady()) {
					String sourceid = getSourceId(index2);
					if (!AppUtils.isBlank(sourceid) && selectedList.contains(sourceid)) {
						data2 = audioSwitcher.getSoundCardProgress(AudioTypes.AudioChannel.HDMI2);
						if (data2 == 0) {
							data2 = 16;
						}
					}
				}
			}

			// If index and index2 are equal, for example both -1, map1 keeps only one entry,
			// holding data2.
			Map<Integer, Integer> map1 = new HashMap<>();
			map1.put(index, data1);
			map1.put(index2, data2);
			Map<AudioTypes.AudioChannel, Integer> map2 = new HashMap<>();
			map2.put(AudioTypes.AudioChannel.HDMI1, data1);
			map2.put(AudioTypes.AudioChannel.HDMI2, data2);
			audioSwitcher.restoreSettings(map1, map2);
		}
	}

	/**
	 * The task runs on the Timer thread, so the elapsed value goes to the UI through
	 * messageHandler as message 1. The first tick comes after 1000 ms, then one every second. With
	 * startTime = 5, the messages carry 5, 6, 7 and so on, because the value is sent before it is
	 * incremented.
	 */
	private void startElapsedTimer() {
		clearDisplayInfo();

		if (clockTimer == null) {
			clockTimer = new Timer();
		}
		if (clockTask == null) {
			clockTask = new TimerTask() {
				@Override
				public void run() {
					sendMessageWithObj(messageHandler, 1, startTime++);
				}
			};
		}
		if (clockTimer != null && clockTask != null) {
			// java.util.Timer rejects a task that was already scheduled or cancelled with
			// IllegalStateException. clockTask must be set back to null before this method runs
			// again.
			clockTimer.schedule(clockTask, 1000, 1000);
		}
	}

	private void updateTouchButton(boolean enabled) {
		mTouchBtn.setSelected(enabled);
		if (enabled) {
			// When zoom is allowed, the refresh and audio buttons are hidden while touch mode is
			// on and shown again when it is off.
			if (isZoomAllowed()) {
				mRefreshLayout.setVisibility(View.GONE);
				mAudioLyt.setVisibility(View.GONE);
			}
			mTouchBtnText.setText(R.string.show_play_off);
		} else {
			if (isZoomAllowed()) {
				mRefreshLayout.setVisibility(View.VISIBLE);
				mAudioLyt.setVisibility(View.VISIBLE);
			}
			mTouchBtnText.setText(R.string.show_touch_on);
		}
	}

	/**
	 * Returns null when no source is bound to the window at this index.
	 */
	private String getSourceId(int index) {
		SourceRecord record = this.sourceMap.get(index);
		if (record != null) {
			return record.getTag();
		}
		return null;
	}

	// F4~F12 功能键：依次调节0~2通道音量（静音/加/减）
	private boolean handleVolumeKey(int keyCode, KeyEvent event) {
		if (!DeviceInfo.supportsFunctionKeys()) {
			return false;
		}
		switch (keyCode) {
			case 134:
				// Both key down and key up are consumed for these codes, but the volume action
				// fires only when isKeyPressed(event) is true. Returning false elsewhere lets
				// other handlers see the key.
				if (isKeyPressed(event)) {
					adjustVolume(0, VolumePanel.VolumeAction.mute);
				}
				return true;
			case 135:
				if (isKeyPressed(event)) {
					adjustVolume(0, VolumePanel.VolumeAction.add);
				}
				return true;
			case 136:
				if (isKeyPressed(event)) {
					adjustVolume(0, VolumePanel.VolumeAction.sub);
				}
				return true;
			case 137:
				if (isKeyPressed(event)) {
					adjustVolume(1, VolumePanel.VolumeAction.mute);
				}
				return true;
			case 138:
				if (isKeyPressed(event)) {
					adjustVolume(1, VolumePanel.VolumeAction.add);
				}
				return true;
			case 139:
				if (isKeyPressed(event)) {
					adjustVolume(1, VolumePanel.VolumeAction.sub);
				}
				return true;
			case 140:
				if (isKeyPressed(event)) {
					adjustVolume(2, VolumePanel.VolumeAction.mute);
				}
				return true;
			case 141:
				if (isKeyPressed(event)) {
					adjustVolume(2, VolumePanel.VolumeAction.add);
				}
				return true;
			case 142:
				if (isKeyPressed(event)) {
					adjustVolume(2, VolumePanel.VolumeAction.sub);
				}
				return true;
			default:
				return false;
		}
	}

	private void toggleHdmiOut(boolean enabled) {
		if (service != null) {
			if (enabled) {
				// If HDMI out fails to start, the button is left in its current state and an error
				// toast is shown.
				if(!this.service.startHdmiOut(this)) {
					showErrorToastRes(R.string.toast_hdmiout_on_fail);
					return;
				}
			} else {
				this.service.stopHdmiOut();
			}
			updateHdmiOutButton(enabled);
		}
	}

	/**
	 * Any earlier title timer is cancelled first, because a TimerTask cannot be scheduled twice.
	 * hideTask must be null when the timer is started again.
	 */
	private void startTitleTimer(TitleRecord record) {
		if (record == null) {
			return;
		}
		//停止之前的记录
		cancelHideTimers();

		HmLogger.logDebug(getClassTag(), "start title timer id=" + record.getId());
		titleRecord = record;
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		if (hideTask == null) {
			hideTask = new TimerTask() {
				@Override
				public void run() {
					if (titleRecord != null) {
						titleRecord.setDurationSeconds(titleRecord.getDurationSeconds() + 1);
						sendEmptyMessage(messageHandler, 9);
					}
				}
			};
		}
		if (hideTimer != null && hideTask != null) {
			// With delay 0 the first tick runs at once. Each tick adds one second to the title
			// duration and posts message 9 from the Timer thread.
			hideTimer.schedule(hideTask, 0, 1000);
		}
	}

	/**
	 * The service receives the opposite of enabled, while both views show enabled. The service is
	 * only updated when hasAudioSource is set; the button always is.
	 */
	private void setTransportState(boolean enabled) {
		if (service != null && hasAudioSource) {
			service.setTransportEnabled(!enabled);
		}
		mTransportBtn.setSelected(enabled);
		mTransportBtnText.setSelected(enabled);
	}

	/**
	 * Only the second target (position 1) gets push_addr2. A match at position 0 or 2 or later,
	 * and an address with no match at all (pos then equals the list size), all get push_addr1.
	 */
	private String getPushAddrLabel(String address) {
		int pos = 0;
		for (StreamTarget target : activeItems) {
			if (AppUtils.equalsNullSafe(target.getUrl(), address)) {
				break;
			}
			pos++;
		}
		if (pos == 0) {
			return getString(R.string.push_addr1);
		} else if (pos == 1) {
			return getString(R.string.push_addr2);
		}
		return getString(R.string.push_addr1);
	}

	private void selectOsItem(int pos) {
		Object item = this.osAdapter.getItem(pos);
		if (item != null) {
			if (item instanceof OverlayItem) {
				OverlayItem table = (OverlayItem) item;
				this.addLogo(table);
			}
		}
	}

	private void updateHdmiOutButton(boolean enabled) {
		mHdmiOutBtn.setSelected(enabled);
		if (enabled) {
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_off);
		} else {
			mHdmiOutBtnText.setText(R.string.hdmiout_btn_text_on);
		}
	}

	/**
	 * Does nothing unless a preview is running or loading. The service preview is stopped before
	 * the windows are cleared and the state is set to stopped.
	 */
	private void stopPreview(boolean release) {
		if (!isPreviewRunning() && !isLoading()) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "stop preview....");
		if (service != null) {
			if (isZoomAllowed()) {
				service.stopCameraPreview();
			} else {
				service.stopLocalPreview();
			}
		}
		clearPreviews();
		setPreviewState(PlayState.stopped);
		releaseUnused();
		restartPush(false);
		if (!release) {
			releaseResources();
		}
	}

	/**
	 * A null list leaves mlpItems empty; the info text is refreshed either way.
	 */
	private void setSourceItems(List<TransportRecord> items) {
		this.mlpItems.clear();
		if (items != null) {
			this.mlpItems.addAll(items);
		}
		updateInfoText();
	}

	/**
	 * An address with no match also returns 0, so callers cannot tell it apart from a match on the
	 * first target.
	 */
	private int getPushAddrIndex(String address) {
		int pos = 0;
		for (StreamTarget target : activeItems) {
			if (AppUtils.equalsNullSafe(target.getUrl(), address)) {
				return pos;
			}
			pos++;
		}
		return 0;
	}

	/**
	 * extraSource must be set. While a dialog is open, list must be non-empty because its first
	 * address is selected. The playlist index is reset to 0 to match that first address.
	 */
	private void updateSourcePlaylist(int index, ArrayList<String> list) {
		extraSource.setPlaylist(list);
		SnService service = this.service;
		if (service != null) {
			service.updateCameraRecord(extraSource);
		}
		SourceInfoDialog dialog = sourceInfoDialog;
		if (dialog != null) {
			dialog.setSourceTag(extraSource.getTag());
			sourceInfoDialog.setSourceName(extraSource.getName2());
			sourceInfoDialog.setAddresses(list);
			sourceInfoDialog.setSelectedAddress(list.get(0));
		}
		refreshChannel(index, extraSource);
		SnService currentService = this.service;
		if (currentService != null) {
			PlayerManager.Playlist playlist = currentService.getPlaylist(extraSource.getTag());
			if (playlist != null) {
				playlist.setItems(list);
				playlist.setIndex(0);
			}
		}
		DialogHelper.showDialogSafely(sourceInfoDialog);
	}

	/**
	 * In zoom mode a single stop call is used. Otherwise the RTMP push is stopped and its
	 * resources released. The end-of-push report and info refresh run even when service is null.
	 */
	private void stopPush() {
		HmLogger.logDebug(getClassTag(), "stop push....");
		if (service != null) {
			if (isZoomAllowed()) {
				this.service.stopPushStream();
			} else {
				this.service.stopRtmpPush();
				this.service.releasePushResources();
			}
		}

		notifyOverlayEffect(LiveReporter.ReportEvent.endPush, null);
		updateInfoText();
	}

	private void setSelectedIndex(int index) {
		this.selectedIndex = index;
		updateInfoText();
	}

	private DirectedLiveViewHolder3 getViewHolder(int index) {
		return holderMap.get(index);
	}

	private void startRtmpServer() {
		// With no network address the server is not started and the button is left unchanged.
		if (!WifiHelper.hasNetworkAddress(getApplicationContext())) {
			// 无网络提示
			showErrorToastResTimed(R.string.rtmp_server_toast_no_wifi, 1);
			return;
		}
		if (service != null) {
			updateRtmpButton(true);
			this.service.startRtmpService();
			showErrorToastResTimed(R.string.rtmp_server_start_toast, 1);
			DialogHelper.showDialogSafely(loadingDialog2);
			notifyOverlayEffect(LiveReporter.ReportEvent.rtmpServiceOpen, null);
			HabitLogger.getInstance().addLog(ReportType.ReportSubtype.DI_RTMP);
		}
	}

	/**
	 * All window holders are released before the mosaic is rebuilt. activeSource must be non-null
	 * while service is set.
	 */
	private void startPreview() {
		releaseAllHolders();
		if (this.service != null) {
			ArrayList<String> sources = new ArrayList<>();
			sources.add(activeSource.getTag());

			if (isPlayerReady()) {
				ArrayList<String> sourceIds = new ArrayList<>();
				// Only available channels whose source is a remote type are passed as audio
				// sources. Loop positions are mapped through toChannelIndex before the lookup.
				for (int i = 0; i < channelCount; i++) {
					if (isChannelAvailable(i)) {
						int index = toChannelIndex(i);
						if (hasSourceAt(index)) {
							SourceRecord record = getChannel(index);
							if (isRemoteType(record.getVideoSource())) {
								HmLogger.logDebug(getClassTag(), "setnoplay add audio: " + record.getName2());
								sourceIds.add(record.getTag());
							}
						}
					}
				}
				this.service.startMosaicWithAudio(MosaicType.mosaic1x1, sources, sourceIds);
			} else {
				this.service.startMosaic(MosaicType.mosaic1x1, sources);
			}
			// The selected list holds only the active source's tag. When the player is not ready,
			// an HDMI level is therefore restored only for a window showing that source.
			applyHdmiInputs(sources);
			this.service.applyPreviewLayout();
		}
		onPlayStreamsChanged(null);
		updateRecorderLogos(null);
	}

	/**
	 * The image drawable must be an AnimationDrawable, or the cast throws. After stopping, frame 0
	 * is shown so the button goes back to its idle look.
	 */
	private void stopRecordAnim() {
		AnimationDrawable anim = (AnimationDrawable) mRecordAnimImageView.getDrawable();
		if (anim != null) {
			try {
				anim.stop();
			} catch (Exception e) {
			}
			anim.selectDrawable(0);
		}
	}

	private void toggleOsRecord(OverlayItem textRecord) {
		// Adding is refused once 10 items are selected or 10 are pre-selected. An item already in
		// both sets passes this check and is removed below.
		if ((!osAdapter.isSelected(textRecord.getId()) && osAdapter.getSelectedCount() >= 10) ||
				(!osAdapter.isPreSelected(textRecord.getId()) && osAdapter.getPreSelectedCount() >= 10)) {
			showErrorToastRes(R.string.os_max_length_toast);
			return;
		}
		if (this.service == null) {
			return;
		}
		if (!osAdapter.isSelected(textRecord.getId())) {
			//特殊叠加源只能选择一个，先删除其他的
			if (SourceHelper.isSpecialRecord(textRecord)) {
				for (OverlayItem item : sourceList) {
					if (item.getLogoType() == textRecord.getLogoType() && osAdapter.isSelected(item.getId())) {
						if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(item.getId(), gameDialog.getRecord().getId())) {
							//停止计时器
							if (gameDialog.isRunning()) {
								gameDialog.resetGame(true);
							}
							gameDialog.setRecord(null);
						} else if (sysTimeRecord != null && AppUtils.equalsNullSafe(item.getId(), sysTimeRecord.getId())) {
							//停止计时器
							if (isPushTimerRunning()) {
								cancelPushTimers();
							}
							sysTimeRecord = null;
						} else if (titleRecord != null && AppUtils.equalsNullSafe(item.getId(), titleRecord.getId())) {
							//停止隐藏计时器
							if (isHideTimerRunning()) {
								cancelHideTimers();
								clearPendingTitle();
							}
							titleRecord = null;
						}

						HmLogger.logDebug(getClassTag(), "del pre and live logo = " + item.getId());
						osAdapter.deselectItem(item.getId());
						osAdapter.removePreSelected(item.getId());
						if (service != null) {
							service.removeLogoOverlay(item.getId());
							service.removeLogoRecord(item.getId());
						}
					}
				}
			}
			HmLogger.logDebug(getClassTag(), "add pre and live logo = " + textRecord.getId());

			//保存当前的实例
			if (textRecord instanceof SysTimeRecord) {
				startPollTimer();
				sysTimeRecord = (SysTimeRecord) textRecord;
			} else if (textRecord instanceof TextGroupRecord) {
				applyTextRecord((TextGroupRecord) textRecord);
			} else if (textRecord instanceof WoaoLogoRecord) {
				delegate.startTimer();
			}
			// Adapter state is updated before the service adds and applies the overlay.
			osAdapter.selectItem(textRecord.getId());
			osAdapter.addPreId(textRecord.getId());
			this.service.addOverlayRecord(textRecord);
			this.service.applyOverlayRecord(textRecord);
			HabitLogger.getInstance().addElementLog(textRecord);
		} else {
			// A game timer is reset only when the dialog holds this same record.
			if (textRecord instanceof GameRecord) {
				if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(textRecord.getId(),
					gameDialog.getRecord().getId())) {
					//停止计时器
					if (gameDialog.isRunning()) {
						gameDialog.resetGame(true);
					}
					gameDialog.setRecord(null);
				}
			} else if (textRecord instanceof SysTimeRecord) {
				//停止计时器
				if (isPushTimerRunning()) {
					cancelPushTimers();
				}
				HmLogger.logDebug(getClassTag(), "end sys timer = " + textRecord.getId());
				sysTimeRecord = null;
			} else if (textRecord instanceof TitleRecord) {
				//停止隐藏计时器
				if (isHideTimerRunning()) {
					cancelHideTimers();
					clearPendingTitle();
				}
				HmLogger.logDebug(getClassTag(), "end title timer = " + textRecord.getId());
				titleRecord = null;
			} else if (textRecord instanceof TextGroupRecord) {
				removeOverlayRecord(textRecord.getId());
			} else if (textRecord instanceof WoaoLogoRecord) {
				delegate.cancelTimer();
			}

			HmLogger.logDebug(getClassTag(), "del pre and live logo = " + textRecord.getId());
			osAdapter.deselectItem(textRecord.getId());
			osAdapter.removePreSelected(textRecord.getId());

			if (service != null) {
				service.removeLogoOverlay(textRecord.getId());
				service.removeLogoRecord(textRecord.getId());
			}
		}
	}

	/**
	 * Returns the holder for the first window whose source tag matches, or null. A null tag
	 * matches a source with a null tag. HashMap order is not defined, so with duplicate tags any
	 * matching window may be returned.
	 */
	private DirectedLiveViewHolder3 findViewHolderBySource(String tag) {
		for (Integer index : sourceMap.keySet()) {
			SourceRecord record = sourceMap.get(index);
			if (record != null && AppUtils.equalsNullSafe(tag, record.getTag())) {
				return getViewHolder(index);
			}
		}
		return null;
	}

	private void startRtspServer(RtspType type) {
		if (service != null && type != null) {
			// The button tag records which server type is running. updateRtspButton flips the
			// current selection. Types other than RtspS and Sip only change the button.
			mRtspSBtn.setTag(type);
			updateRtspButton(!mRtspSBtn.isSelected());
			notifyOverlayEffect(LiveReporter.ReportEvent.rtspServiceOpen, null);
			switch (type) {
				case RtspS:
					service.startRtspsServer();
					showToast(getString(R.string.rtsp_server, getString(R.string.rtsps_tag)));
					break;
				case Sip:
					service.startSipServer();
					showToast(getString(R.string.rtsp_server, getString(R.string.sip_tag)));
					break;
				default:
					break;
			}
			HabitLogger.getInstance().addLog(ReportType.ReportSubtype.DI_RTSP);
		}
	}

	/**
	 * Does nothing when auxSourceB is null. The display name is taken from the new address before
	 * the service and the window are refreshed.
	 */
	private void updateSourceAddress(int index, String address) {
		SourceRecord record = this.auxSourceB;
		if (record != null) {
			record.setAddress(address);
			this.auxSourceB.setDisplayName(AppUtils.getNameFromAddress(address));
			SnService service = this.service;
			if (service != null) {
				service.updateCameraRecord(this.auxSourceB);
			}
			refreshChannel(index, this.auxSourceB);
		}
	}

	private void stopRtmpServer() {
		if (service != null) {
			// The tag is cleared and the RTMP channel binding is reset to null, so no window stays
			// tied to the stopped server.
			mRtmpBtn.setTag(null);
			updateRtmpButton(false);
			this.service.stopRtmpService();
			bindRtmpChannels(null);
			notifyOverlayEffect(LiveReporter.ReportEvent.rtmpServiceClose, null);
		}
	}

	private void setViewSize(int width, int height) {
		this.viewSize.x = width;
		this.viewSize.y = height;
		HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
		updateInfoText();
	}

	/**
	 * Returns the first window whose source passes the LiveUtils camera check, or -1 when none
	 * does. Which match comes first follows HashMap order.
	 */
	private int findPlayableIndex() {
		for (Integer cIndex : this.sourceMap.keySet()) {
			SourceRecord info = this.sourceMap.get(cIndex);
			if (LiveUtils.isCameraN8Type(getApplicationContext(), info.getVideoSource(), info.getName2())) {
				return cIndex;
			}
		}
		return -1;
	}

	private void refreshSourceDialog() {
		Dialog dialog = this.sourceDialog;
		if (dialog != null && dialog.isShowing()) {
			updateSourceItem((Integer) this.sourceDialog.getSourceIndex(), false);
		}
	}

	private void setPlayControlsEnabled(boolean enabled) {
		mPlayBtn.setEnabled(enabled);
		mPlayBtnText.setEnabled(enabled);
		mRecordBtn.setEnabled(enabled);
		mRecordBtnText.setEnabled(enabled);
		mRtspSBtn.setEnabled(enabled);
		mRtspSBtnText.setEnabled(enabled);
	}

	private void stopRtmpTagAnim() {
		// Same reset as the record animation, but on the background drawable of mRtmpTag.
		AnimationDrawable anim = (AnimationDrawable) mRtmpTag.getBackground();
		if (anim != null) {
			try {
				anim.stop();
			} catch (Exception e) {
			}
			anim.selectDrawable(0);
		}
	}
}

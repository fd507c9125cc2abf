package com.hm.live.ui.activity.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.conference.ModePickDialog;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.sn.stream.model.SubSourceBoxRecord;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;

import model.IntentKey;
import app.model3.OutputResolution;

import org.json.JSONException;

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
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;
import app.util2.DeviceInfo2;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import listener.HostListener;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.TextKeyTypeListener;
import app.listener.TextListener2;

import account.ChatMessage;
import account.ReportEvent;

import app.device.model.DevRecord;

import app.config2.AppConfig;
import app.config2.DeviceCommand;
import app.listener.TextCallback;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import app.adapter.OnItemActionListener;
import app.config3.DirectorScene;
import app.modelist.ModeListAdapter;
import app.modelist.ModeStateBinder;
import app.model4.TaskState;
import cropbox.CropBoxDialog;
import cropbox.CropBoxHelper;
import live.habit.HabitLogger;
import flow.FlowItem;

/**
 * Directed-live screen. Most service callbacks don't touch views directly; they forward a numbered
 * message to messageHandler, and that handler does the UI work.
 */
public class CropDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
		TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC,
		AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
		ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
		IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener,
		TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener,
		SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener,
		IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, HostListener,
		StateListener, ItemListener, listener.SizeListener, TripleListener, FinishListener, HdmiListener,
		CaptureSink, KeyEventListener, TextKeyTypeListener, DeviceHelper {

	@BindView(R.id.bg_btn)
	ImageView mBgBtn;
	@BindView(R.id.bg_del_btn)
	ImageView mBgDelBtn;
	@BindView(R.id.local_volume)
	HorizontalVolumeView mLocalVolume;
	@BindView(R.id.local_usb_volume)
	HorizontalVolumeView mLocalUsbVolume;

	@BindView(R.id.danmu_btn)
	ImageView mDanmuBtn;
	@BindView(R.id.rtsps_tag)
	TextView mRtspsTag;
	@BindView(R.id.fullscreen_btn)
	ImageView mFullscreenBtn;
	@BindView(R.id.hdmiout_btn)
	ImageView mHdmiOutBtn;

	private void startRtspsTagAnimation() {
		AnimationDrawable animationDrawable = (AnimationDrawable) mRtspsTag.getBackground();
		if (animationDrawable != null) {
			try {
				animationDrawable.start();
			} catch (Exception e) {
			}
			// Frame 0 is shown even if start() threw, so the tag never sits on a blank background.
			animationDrawable.selectDrawable(0);
		}
	}

	private List<DirectorScene> sourceItems2 = new ArrayList<>();
	private ModeListAdapter boxAdapter;
	private SourceRecord currentSource2;
	private String currentStatusText;
	private ModePickDialog modePickDialog;
	private com.hm.live.ui.widgets.func.LiveAudioDialog audioPanel;
	PptSettingsDialog listAdapterHelper;
	PicsDialog channelSelector;
	CropBoxDialog cropBoxPicker;
	private Dialog rtmpDialog;
	private ListView giftListView;
	private boolean isStreaming;
	private boolean isDanmuOn;
	boolean firstLoad = true;
	List<CustomPlayModeRecord> modeRecords = new ArrayList<>();
	private List<SubSourceBoxRecord> subSourceRecords = new ArrayList<>();
	private int lastIndex = -1;
	private int lastPosition = -1;
	private int currentIndex = -1;
	private List<SessionInfo> cameraList = new ArrayList<>();
	private List<String> nameList = new ArrayList<>();
	private Map<Integer, SourceRecord> sourceById = new HashMap<>();
	Timer refreshTimer;
	TimerTask refreshTask;
	private Timer elapsedTimer;
	private TimerTask elapsedTask;
	boolean isSwitching;
	private long elapsedSeconds;

	int activeCount;
	private List<ChatMessage> giftItems;

	ModeStateBinder<Line6ViewHolder> holderAdapter;
	private Map<Integer, Line6ViewHolder> holderMap = new HashMap<>();
	boolean autoStart;
	OutputResolution degreeMode;
	private SurfaceView previewSurface;
	private SourceRecord[] sourceArray;
	private Map<InputType, Boolean> dialogHandler = new HashMap<>();

	private Point viewSize = new Point();
	private boolean activityVisible = false;
	private List<DevRecord> danmuList = new ArrayList<>();
	boolean dialogShown = false;

	private boolean isDanmuSelected() {
		return mDanmuBtn.isSelected();
	}

	private boolean isFullscreenSelected() {
		return mFullscreenBtn.isSelected();
	}

	private boolean isHdmiOutSelected() {
		return mHdmiOutBtn.isSelected();
	}

	private boolean isFeatureEnabled() {
		return DeviceChecks.checkReady() && AppConfig.extendedFeatures;
	}

	private enum PlayState {
		playing, stopped, loading
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each onScale step zooms by at most one notch. Factors between 0.99 and 1.01 are
			// ignored so a hand held still doesn't jitter the zoom. No zooming happens in directed
			// mode.
			if (isScaleEnabled && !isDirectedMode()) {
				float scaleFactor = detector.getScaleFactor();
				if (scaleFactor != 1.0F) {
					double factor = scaleFactor;
					if (factor > 1.01) {
						zoomPreview(true);
					} else if (factor < 0.99) {
						zoomPreview(false);
					}
				}
			}
			// Returning true tells ScaleGestureDetector the event was used, so the next factor is
			// measured from this event rather than from the gesture start.
			return true;
		}
	}

	private void initModePickDialog() {
		if (modePickDialog == null) {
			(modePickDialog = new ModePickDialog(this)).setMaxCount(6);
			modePickDialog.setOnModePickListener(new ModePickDialog.OnModePickListener() {
				@Override
				public void onModePicked(DirectorScene current, DirectorScene picked, boolean flag,
						CustomPlayModeRecord record) {
					DialogHelper.dismiss(modePickDialog);
					// A mode whose key is already listed is rejected before anything is saved or
					// inserted.
					for (DirectorScene item : sourceItems2) {
						if (item.getKey().equals(picked.getKey())) {
							showToast(R.string.conference_mode_has_add);
							return;
						}
					}
					// Without a bound service the mode is still added to the screen, but it is not
					// saved.
					if (service != null) {
						try {
							// Status is set before toJsonString so the saved value carries status
							// 1.
							picked.setStatus(1);
							TextKey key = new TextKey();
							key.setKey(picked.getKey());
							key.setValue(picked.toJsonString());
							service.saveModeKey(flag, key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The list must already hold at least two items, or add(2, ...) throws. The
					// adapter is told about the same index so rows stay in step.
					sourceItems2.add(2, picked);
					boxAdapter.notifyItemInserted(2);
					holderAdapter.addMode(picked);
				}
			});
		}
	}

	private void applyCropBox(CropBox box) {
		// Contents are replaced in place, so anything holding this list sees the new records.
		subSourceRecords.clear();
		subSourceRecords.addAll(box.getRecords());
		cropBoxPicker.setBoxKeyword(box.getBoxId());
	}

	private void updateCurrentIndex(int index) {
		currentIndex = index;
		applyLayout();
	}

	private void initPptDialog() {
		if (listAdapterHelper == null) {
			(listAdapterHelper = new PptSettingsDialog(this)).setTextCallback(new TextCallback() {
				@Override
				public void onText(String text) {
					handleDialogResult(1, text);
					DialogHelper.dismiss(listAdapterHelper);
				}
			});
		}
	}

	private void refreshAllHolders() {
		for (Integer slot : holderMap.keySet()) {
			refreshHolder(slot);
		}
	}

	// Polls every minute; stops once no address is available
	private void startRefreshTimer() {
		// Any running schedule is stopped first so two calls never poll twice. java.util.Timer
		// rejects a timer or task that was already scheduled or cancelled, so both fields must be
		// null here for a fresh start.
		cancelRefreshTimer();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					// The Timer runs on a background thread. The check and view update are posted
					// to messageHandler instead.
					messageHandler.post(new Runnable() {
						@Override
						public void run() {
							String address = DeviceInfo2.getAddress();
							if (!AppUtils.isEmpty(address)) {
								showAddress(address);
								// firstLoad stays true while an address is present. The first
								// empty result stops polling and clears it.
								firstLoad = true;
							} else {
								cancelRefreshTimer();
								firstLoad = false;
							}
						}
					});
				}
			};
		}
		Timer timer = refreshTimer;
		if (timer != null) {
			TimerTask task = refreshTask;
			if (task != null) {
				// No initial delay, then every 60000 ms (one minute).
				timer.schedule(task, 0L, 60000L);
			}
		}
	}

	private void initPicsDialog() {
		if (channelSelector == null) {
			(channelSelector = new PicsDialog(this)).setTextCallback(new TextCallback() {
				@Override
				public void onText(String text) {
					handleDialogResult(1, text);
					DialogHelper.dismiss(channelSelector);
				}
			});
			channelSelector.setOnItemActionListener(new OnItemActionListener() {
				@Override
				public void onItemAction(View view, int position, Object item) {
					ImageSlidePlayer.ImageListController controller = service
							.getImageController(channelSelector.getSourceId());
					if (controller != null) {
						controller.setCurrentIndex(position);
					}
					channelSelector.selectImage((String) item);
				}
			});
			channelSelector.setOnAddClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CropDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
					String indexKey = IntentKey.index.getKey();
					// currentSource2 must be set before the add button can be used. Request code
					// 233 has to match the code the result handler checks.
					intent.putExtra(indexKey, findSlotBySourceId(currentSource2.getTag()));
					intent.putExtra(IntentKey.state.getKey(), true);
					intent.putExtra(IntentKey.path.getKey(), currentSource2.getPath());
					startActivityForResult(intent, 233);
				}
			});
		}
	}

	private void applyBackground(String path) {
		mBgBtn.setTag(path);
		mBgDelBtn.setVisibility(View.VISIBLE);
		SnService service = this.service;
		if (service != null) {
			service.setBackground(path, true);
		}
		HabitLogger.getInstance().record(ReportEvent.Action.DI_Background);
	}

	// Sends an incrementing counter to the handler once per second
	private void startElapsedTimer() {
		cancelElapsedTimer();
		if (elapsedTimer == null) {
			elapsedTimer = new Timer();
		}
		if (elapsedTask == null) {
			elapsedTask = new TimerTask() {
				@Override
				public void run() {
					CropDirectedLiveActivity activity = CropDirectedLiveActivity.this;
					// Post-increment, so the first message, sent after one second, carries 0, then
					// 1, 2, and so on. The counter is advanced on the Timer thread.
					activity.sendMessageWithObj(activity.messageHandler, 1, elapsedSeconds++);
				}
			};
		}
		Timer timer = elapsedTimer;
		if (timer != null) {
			TimerTask task = elapsedTask;
			if (task != null) {
				// The first tick comes after 1000 ms, then every 1000 ms.
				timer.schedule(task, 1000L, 1000L);
			}
		}
	}

	private void updateViewSize(int width, int height) {
		Point viewSize = this.viewSize;
		viewSize.x = width;
		viewSize.y = height;
		HmLogger.logDebug(getClassTag(), "update view size=(" + width + "," + height + ")");
		applyLayout();
	}

	private void initRtspsDialog() {
		// The dialog is built and shown only on the first call. Later calls do nothing while
		// rtmpDialog is non-null.
		if (rtmpDialog == null) {
			rtmpDialog = new Dialog(this, R.style.DefaultDialogStyle);
			View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_rtsps_dialog, null);
			(giftListView = (ListView) view.findViewById(R.id.audioListView))
					.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style, R.id.item_text, nameList));
			rtmpDialog.setCanceledOnTouchOutside(true);
			rtmpDialog.setContentView(view);
			rtmpDialog.setCancelable(true);
			DialogHelper.show(rtmpDialog);
			ScreenUtils.fitWindow(rtmpDialog.getWindow());
			giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// The last two rows are fixed actions after the camera names: the last row
					// stops RTSPS and the one before it shows the RTSPS session URLs. These are
					// checked first, so they win even if nameList and cameraList differ in length.
					if (position == giftListView.getAdapter().getCount() - 1) {
						stopRtsps();
						DialogHelper.dismiss(rtmpDialog);
						updateRtspsTag();
					} else if (position == giftListView.getAdapter().getCount() - 2) {
						if (service != null) {
							SessionInfo session = service.getRtspsSession();
							Intent intent = new Intent(CropDirectedLiveActivity.this, DialogRtmpCode.class);
							intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getUrls());
							// Type 1 marks the RTSPS session; camera sessions below use type 0.
							intent.putExtra(IntentKey.type.getKey(), 1);
							startActivity(intent);
						}
					} else if (position < cameraList.size()) {
						SessionInfo session = cameraList.get(position);
						Intent intent = new Intent(CropDirectedLiveActivity.this, DialogRtmpCode.class);
						intent.putStringArrayListExtra(IntentKey.list.getKey(), session.getUrls());
						intent.putExtra(IntentKey.type.getKey(), 0);
						startActivity(intent);
					}
				}
			});
		}
	}

	private void startPreview(boolean flag) {
		startPreview(flag, false);
	}

	private void stopPreview(boolean isDestroy) {
		// Stopping is a no-op unless playing or loading, so repeated calls are harmless.
		if (!isPlaying() && !isLoading())
			return;
		HmLogger.logDebug(getClassTag(), "stop preview....");
		if (service != null) {
			if (isDirectedMode()) {
				service.stopDirectedPreview();
			} else {
				service.stopPreview();
			}
		}
		releaseSurfaces();
		setPreviewState(PlayState.stopped);
		resetPreviewUi();
		resetPendingStart(false);

		// The handler is only emptied on a normal stop, not during destroy.
		if (!isDestroy) {
			emptyHandler();
		}
	}

	private void updateVolumeBar(String sourceId, int value, boolean isPlaying) {
		// Level 0..100 maps to 0.0..1.0 with float division, so 45 gives 0.45.
		float per = Float.valueOf(value) / 100;
		if (DeviceChecks.isSpecialDevice(sourceId)) {
			// local audio shows no level unless a mode using it can play
			List<Integer> lockIndexes = audioPanel.getVolumeLockIndexes();
			if (null != lockIndexes && lockIndexes.size() > 0) {
				boolean isActiveModeType = false;
				for (Integer index : lockIndexes) {
					int slotIndex = findSlotByIndex(index);
					if (canPlaySource(slotIndex) || isModeEnabled(index)) {
						isActiveModeType = true;
						break;
					}
				}
				if (!isActiveModeType)
					per = 0;
			}

			if (DeviceChecks.isUsbAudio(sourceId)) {
				mLocalUsbVolume.setPlay(isPlaying);
				mLocalUsbVolume.setPer(per);
			} else {
				mLocalVolume.setPlay(isPlaying);
				mLocalVolume.setPer(per);
			}
			return;
		}
		int slotIndex = findSlotBySourceId(sourceId);
		Line6ViewHolder viewHolder = getViewHolder(slotIndex);
		if (viewHolder != null) {
			// A slot shows a level only if it can play and its meter is visible. Otherwise the
			// meter is reset to 0.
			if (canPlaySource(slotIndex) && viewHolder.volumeView.getVisibility() == View.VISIBLE) {
				viewHolder.volumeView.setPer(per);
			} else {
				viewHolder.volumeView.setCurrent(0);
			}
		}
	}

	@Override
	public void onRecordListUpdated(List<TransportRecord> records) {
		// Record list updates are dropped while the activity is not visible.
		if (activityVisible) {
			sendMessageWithObj(messageHandler, 223, records);
		}
	}

	@Override
	public void onPreviewReady() {
		sendMessageWithObj(messageHandler, 204, null);
	}

	@Override
	public void onSoundEffects(List<SoundEffectInfo> effects) {
		sendMessageWithObj(messageHandler, 222, effects);
	}

	@Override
	public void onTextChanged(String text) {
	}

	@Override
	public void onStatus(boolean flag, String msg) {
		// The boolean travels as arg1, 1 or 0.
		sendMessageWithData(messageHandler, 236, flag ? 1 : 0, 0, msg, null);
	}

	@Override
	public void onTextReceived(String text) {
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 190, text);
		}
	}

	@Override
	public void onRecordsLoaded(List<OverlayItem> records) {
		List<OverlayItem> filtered = SourceHelper.filterSourceRecords(records, false);
		if (service != null) {
			service.setOverlayItems(filtered);
		}
		sendMessageWithObj(messageHandler, 239, filtered);
	}

	@Override
	public void onItem(SourceRecord record) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null record refreshes the main preview. Otherwise only the first slot whose
				// source tag matches is refreshed, and the loop returns after it.
				if (record != null) {
					for (Integer key : sourceById.keySet()) {
						SourceRecord source = sourceById.get(key);
						if (source != null && AppUtils.equalsNullSafe(record.getTag(), source.getTag())) {
							Line6ViewHolder viewHolder = getViewHolder(key);
							if (viewHolder.container.getChildCount() > 0) {
								View view = viewHolder.container.getChildAt(0);
								if (view instanceof SurfaceView) {
									// Hiding and reshowing the first child SurfaceView makes it
									// redraw.
									view.setVisibility(View.INVISIBLE);
									view.setVisibility(View.VISIBLE);
								}
							}
							return;
						}
					}
					return;
				}
				if (previewSurface != null) {
					previewSurface.setVisibility(View.INVISIBLE);
					previewSurface.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onTextReceived(int direction, int state, String text) {
		sendMessageWithObj(messageHandler, 233, text);
	}

	@Override
	public void onReportLoaded(TaskState item) {
		sendMessageWithObj(messageHandler, 202, item);
	}

	@Override
	public void onSurfaceCreated(MosaicType type, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(messageHandler, 255, width, height, surfaceView, null);
	}

	@Override
	public void onRtmpStatusChanged(RtmpRecord record, String msg) {
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 194, msg);
		}
	}

	@Override
	public void onWarning(String warn) {
		sendEmptyMessage(messageHandler, 4);
	}

	@Override
	public void onUnusedEvent(String p1, int p2, String p3) {
	}

	@Override
	public void onSurfaceChanged(SourceRecord record, SurfaceView surfaceView, int width, int height) {
		Bundle extras = new Bundle();
		// The record travels in the Bundle as a Serializable together with the surface.
		extras.putSerializable(IntentKey.parcelable.getKey(), record);
		sendMessageWithData(messageHandler, 237, width, height, surfaceView, extras);
	}

	@Override
	public void onIdleSignal() {
	}

	@Override
	public void onSourceMuted(SourceRecord record, SurfaceView surfaceView) {
		Bundle extras = new Bundle();
		extras.putString(IntentKey.id.getKey(), record.getTag());
		// Mute and unmute share message 207. The flag is false for muted and true for unmuted.
		extras.putBoolean(IntentKey.flag.getKey(), false);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, extras);
	}

	@Override
	public void onSourceUnmuted(SourceRecord record, SurfaceView surfaceView) {
		Bundle extras = new Bundle();
		extras.putString(IntentKey.id.getKey(), record.getTag());
		extras.putBoolean(IntentKey.flag.getKey(), true);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, extras);
	}

	@Override
	public void onMuteChanged(boolean flag, boolean flag2) {
		sendMessageWithData(messageHandler, 182, flag ? 1 : 0, flag2 ? 1 : 0, null, null);
	}

	@Override
	public void onTextKeysByType(TextKey.Type key, List<TextKey> values) {
		// Only sub_source_box keys are handled. If the JSON fails to parse, the update is dropped
		// and no message is sent.
		if (key == TextKey.Type.sub_source_box && values != null) {
			List<CropBox> cropBoxes;
			try {
				cropBoxes = CropBoxHelper.toCropBoxes(values);
				sendMessageWithObj(messageHandler, 180, cropBoxes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSurfaceError(SourceRecord record, String msg) {
		Bundle bundle = new Bundle();
		// With a null record the bundle carries no id, only the message text.
		if (record != null)
			bundle.putString(IntentKey.id.getKey(), record.getTag());
		sendMessageWithBundle(messageHandler, 232, msg, bundle);
	}

	@Override
	public void onTitleChanged(String msg) {
		sendMessageWithObj(messageHandler, 210, msg);
	}

	@Override
	public void onDisplayMessage(String msg) {
		sendMessageWithObj(messageHandler, 8, msg);
	}

	@Override
	public void onLabelChanged(String text) {
		sendMessageWithObj(messageHandler, 213, text);
	}

	@Override
	public void onObjectReceived(FlowItem item) {
		// Both checks are independent, so one item can send both 193 and 191.
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 193, item);
		}
		if (isSwitching) {
			sendMessageWithObj(messageHandler, 191, item);
		}
	}

	@Override
	public void onError(String error) {
		sendEmptyMessage(messageHandler, 3);
	}

	@Override
	public void onAlertMessage(String msg) {
		sendMessageWithObj(messageHandler, 241, msg);
	}

	@Override
	public void onLoginResult(String tag, String msg) {
		if (isFeatureEnabled() && dialogShown) {
			sendMessageWithObj(messageHandler, 196, msg);
		}
	}

	@Override
	public void onInfo(String info) {
		sendEmptyMessage(messageHandler, 2);
	}

	@Override
	public void onSessionsUpdated(ArrayList<SessionInfo> items, SessionInfo info) {
		sendMessageWithObj(messageHandler, 200, items);
	}

	@Override
	public void onUnusedPair(String p1, String p2) {
	}

	@Override
	public void onEmptyEvent() {
	}

	@Override
	public void onEmptyEventTwo() {
	}

	@Override
	public void onSizeChanged(int width, int height, String p3, boolean p4) {
		if (AppConfig.isDebugMode()) {
			BaseBundle bundle = new Bundle();
			bundle.putInt("width", width);
			bundle.putInt("height", height);
		}
	}

	@Override
	public void onStartStreamRequest(String p1) {
		// The start command needs the device ready, a bound service and a non-null status text.
		// Otherwise the request is ignored.
		if (DeviceChecks.isReady() && null != service && null != currentStatusText) {
			service.sendCommand(DeviceCommand.start, currentStatusText);
		}
	}
}

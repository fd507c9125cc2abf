package com.hm.live.ui.activity.v68;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.AtmosphereRecyclerAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;

import base.BaseLiveActivity;
import box.BoxDevice;
import box.BoxStreamInfo;
import app.config2.AppConfig;
import app.model3.BoxStreamType;
import consts.IntentKey;
import app.model3.LiveConfig;
import app.model3.RtspType;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import account.ChatMessage;
import danmu.DanmuMessage;
import app.session.DeviceManager;
import filter.FilterItem;
import helper.DeviceHelper;
import media.CodecType;
import app.audio.type.InputType;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import notification.PlayNotificationManager;
import panel.ControlPanel;
import panel.SourceControlPanel;
import playlist.PlaylistController;
import push.PushResult;
import stream.StreamUrls;
import app.model4.TaskState;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.HeaderCallback;
import callback.HintListener;
import callback.HintListener2;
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
import callback.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;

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

public class V68DirectedLiveActivity2 extends BaseLiveActivity implements VideoViewListener, HeaderCallback, TextListener,
		FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
		StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener,
		FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
		SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener,
		ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
		TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
		RtmpListener, AccountListener, RtmpListener2, CallbackD, HintListener2, StateListener, ItemListener,
		callback.SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener,
		TextKeysListener, HintListener, DeviceHelper, SurfaceChangeListener {

	/**
	 * Holds channelCount. Message 209 uses it as the number of channels to scan.
	 */
	private static final int DEFAULT_FILTER_MODE = V68DirectedLiveActivity2.channelCount;

	V68OsAdapter osAdapter;
	private List<OverlayItem> logoItems;
	DeviceManager deviceManager;
	private AudioSettingsPanel player;
	private Timer clockTimer;
	private TimerTask timerTask;
	private TimerTask refreshTask;
	private SysTimeRecord sysTimeRecord;
	private SourceControlPanel sourcePanel;
	private Timer refreshTimer2;
	RemoteControlManager dialogInterceptor;
	private TitleRecord titleRecord;
	private boolean sourcesLoaded;
	private boolean exitRequested;
	/** 0 idle, 1 ringing, 2 off hook */
	private int callState;
	private AtmosphereRecyclerAdapter atmosphereAdapter;
	private OverlayItem[] logoSlots;
	private TaskState taskState;
	private SourceRecord extraSource;
	private SourceRecord auxSourceB;

	@BindView(com.hm.live.R.id.danmu_content)
	TextView mDanmuContent;

	@BindView(com.hm.live.R.id.filter_surface_container)
	RelativeLayout mFilterSurfaceLyt;

	@BindView(com.hm.live.R.id.play_btn)
	ImageView mPlayBtn;

	@BindView(com.hm.live.R.id.record_btn)
	ImageView mRecordBtn;

	@BindView(com.hm.live.R.id.rtsps_btn)
	ImageView mRtspSBtn;

	@BindView(com.hm.live.R.id.text_time)
	TextView mTimeText;

	private ListSourceItemDialog sourceDialog;
	boolean pendingPlusMlp;
	Timer pollTimer;
	boolean plusMlpReady;
	boolean plusRtmpReady;
	private ListView sourceList2;
	private boolean filterEnabled;
	MagicFilterRecyclerAdapter filterAdapter;
	boolean viewsInitialized;
	private boolean awaitingMlp;
	private GameDialog gameDialog;
	private boolean mlpReady;
	private ControlPanel controlPanel;
	private PlaylistController modeManager;
	private String selectedSourceId;
	private List<FilterItem> filterItems = new ArrayList<>();
	private int lastIndex = -1;
	private int selectedIndex = -1;
	private int focusedIndex = -1;
	private List<TransportRecord> mlpItems = new ArrayList<>();
	private List<SessionInfo> overlayList = new ArrayList<>();
	private Map<Integer, Integer> indexMap = new HashMap<>();
	private List<Object> atmosphereItems = new ArrayList<>();
	private ArrayList<StreamTarget> activeItems = new ArrayList<>();
	private boolean isPush = false;
	private List<SourceRecord> allSources = new ArrayList<>();
	private List<BoxDevice> boxDevices = new ArrayList<>();
	ArrayList<StreamTarget> plusTargets = new ArrayList<>();
	int expectedTaskCount = 0;
	int finishedTaskCount = 0;
	boolean rtmpStarting = false;

	private enum PlayState {
		playing,
		stopped,
		loading
	}

	private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Zoom steps only when zoomEnabled is set and isZoomAllowed returns false.
			if (zoomEnabled && !isZoomAllowed()) {
				float scaleFactor = detector.getScaleFactor();
				if (scaleFactor != 1.0F) {
					double factor = scaleFactor;
					// A dead band from 0.99 to 1.01 ignores finger jitter. Each event outside it
					// moves exactly one step, however large the factor.
					if (factor > 1.01) {
						adjustZoom(true);
					} else if (factor < 0.99) {
						adjustZoom(false);
					}
				}
			}
			// Returning true marks the event handled, so the next getScaleFactor is relative to
			// this event rather than accumulated.
			return true;
		}
	}

	public enum ErrorType {
		netError,
		pushError,
		netState,
		addrAccupy
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity. Posting
	 * here brings service callbacks onto that thread before views are touched. The interceptor
	 * sees every message first, and the switch still runs afterwards.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			RemoteControlManager interceptor = dialogInterceptor;
			if (interceptor != null) {
				interceptor.handleMessage(message);
			}
			switch (message.what) {
			case 1:
				// running time tick, in seconds
				if (isRecording() || isPush) {
					long seconds = (Long) message.obj;
					mTimeText.setText(AppUtils.formatDuration(seconds));
					// Updates the notification only on whole minutes, e.g. 120 seconds gives 2.
					// The tick at 0 seconds also sends 0.
					if (seconds % 60L == 0L) {
						PlayNotificationManager.getInstance().updateRunningTime(seconds / 60L);
					}
				}
				break;
			case 2:
				HmLogger.logInfo(getClassTag(), "phone offhook...");
				pauseForCall();
				callState = 2;
				break;
			case 3:
				HmLogger.logInfo(getClassTag(), "phone idel...");
				// Resumes only when the call was answered. A ring that ends without going off hook
				// just returns to idle.
				if (callState == 2) {
					resumeAfterCall();
				}
				callState = 0;
				break;
			case 4:
				HmLogger.logInfo(getClassTag(), "phone ring...");
				if (isLiveShowing()) {
					showToastRes(com.hm.live.R.string.toast_phone_showlive);
				}
				callState = 1;
				break;
			case 6:
				if (sysTimeRecord != null && service != null) {
					// Each target gets its own new SysTimeRecord. Preview and program therefore
					// never receive the same instance, either from each other or from the field.
					if (osAdapter.isPreviewSelected(sysTimeRecord.getId())) {
						SysTimeRecord record = new SysTimeRecord();
						record.copyFrom(sysTimeRecord);
						service.updatePreviewOverlay(record);
					}
					if (osAdapter.isProgramSelected(sysTimeRecord.getId())) {
						SysTimeRecord record = new SysTimeRecord();
						record.copyFrom(sysTimeRecord);
						service.updateProgramOverlay(record);
					}
				}
				break;
			case 8: {
				Object obj = message.obj;
				if (obj != null && obj instanceof String) {
					showToast(String.valueOf(obj));
				}
				break;
			}
			case 9:
				if (titleRecord != null && service != null) {
					if (osAdapter.isPreviewSelected(titleRecord.getId())) {
						TitleRecord record = new TitleRecord();
						record.copyFrom(titleRecord);
						service.updatePreviewOverlay(record);
					}
					if (osAdapter.isProgramSelected(titleRecord.getId())) {
						TitleRecord record = new TitleRecord();
						record.copyFrom(titleRecord);
						service.updateProgramOverlay(record);
					}
				}
				break;
			case 16:
				refreshStatus();
				break;
			case 159:
				mDanmuContent.setVisibility(View.GONE);
				break;
			case 180: {
				Object obj = message.obj;
				if (obj != null) {
					SurfaceView view = (SurfaceView) obj;
					// A SurfaceView that already has a parent cannot be added to another layout;
					// addView would throw IllegalStateException. Such a view is only logged.
					if (view.getParent() != null) {
						HmLogger.logError(getClassTag(), "pre surface has parent view!!!!");
					} else {
						// The preview size is set before the preview starts with this view.
						setPreviewSize(message.arg1, message.arg2);
						startPreview(view);
					}
				}
				break;
			}
			case 182:
				updateMicState(message.arg1 == 1, message.arg2 == 1);
				break;
			case 183:
				hideLoading();
				break;
			case 184:
				hideLoading();
				finish();
				break;
			case 185:
				hideLoading();
				showToast((String) message.obj);
				setPlaying(false);
				service.stopLive();
				setLiveButtonActive(false);
				break;
			case 186:
				if (isLoadingShowing()) {
					showToast((String) message.obj);
					hideLoading();
				}
				break;
			case 187:
				if (isLoadingShowing()) {
					showToastRes(com.hm.live.R.string.successful_share);
					hideLoading();
				}
				break;
			case 188:
				HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_FAIL");
				if (isBoxMode()) {
					if (isLoadingShowing()) {
						showToast((String) message.obj);
						hideLoading();
					}
					resetPushState();
				}
				break;
			case 189:
				HmLogger.logDebug(getClassTag(), "CONVENIENT_SET_RTMP_SUCCESS");
				if (isBoxMode()) {
					plusRtmpReady = true;
					hideLoading();
					setPlaying(true);
				}
				break;
			case 190:
				HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS_FAIL");
				if (isBoxMode()) {
					hideLoading();
					showToast((String) message.obj);
					resetPushState();
				}
				break;
			case 191: {
				HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS_PLUS");
				String url = ((PushResult) message.obj).getUrl();
				StreamTarget target = new StreamTarget();
				target.setUrl(url);
				// A successful plus start leaves exactly one plus target, holding the returned
				// URL. Message 225 later matches that URL.
				plusTargets.clear();
				plusTargets.add(target);
				onPlusRtmpStarted();
				break;
			}
			case 192:
				HmLogger.logDebug(getClassTag(), "START_RTMP_FAIL");
				// Every start failure clears rtmpStarting so a new start can be made, and shows
				// task dialog 7.
				rtmpStarting = false;
				hideLoading();
				showToast((String) message.obj);
				showTaskDialog(7, null);
				break;
			case 193: {
				HmLogger.logDebug(getClassTag(), "START_RTMP_SUCCESS");
				hideLoading();
				String url = ((PushResult) message.obj).getUrl();
				StreamTarget target = new StreamTarget();
				target.setUrl(url);
				// A successful start leaves exactly one active target, which 225 matches by URL.
				activeItems.clear();
				activeItems.add(target);
				onRtmpStarted();
				break;
			}
			case 194:
				rtmpStarting = false;
				hideLoading();
				showToast((String) message.obj);
				showTaskDialog(7, null);
				break;
			case 195:
				refreshRtmpState();
				break;
			case 196:
				// The failure is reported only while loading is showing; rtmpStarting is cleared
				// either way.
				rtmpStarting = false;
				if (isLoadingShowing()) {
					hideLoading();
					showToast((String) message.obj);
					showTaskDialog(7, null);
				}
				break;
			case 197:
				// Counts finished start tasks. onAllTargetsStarted runs once, when the count
				// reaches expectedTaskCount; later messages pass that value and do not fire again.
				// With expectedTaskCount 3, the third 197 fires it. If expectedTaskCount is 0, the
				// first message makes the count 1, so it never fires.
				if (++finishedTaskCount == expectedTaskCount) {
					onAllTargetsStarted();
				}
				break;
			case 198:
				rtmpStarting = false;
				hideLoading();
				showTaskDialog(7, null);
				showToast((String) message.obj);
				break;
			case 199: {
				List list = (List) message.obj;
				applySceneList(list);
				break;
			}
			case 200: {
				ArrayList list = (ArrayList) message.obj;
				applyPushAddresses(list);
				break;
			}
			case 201: {
				if (filterEnabled || isBoxMode()) {
					hideLoading();
				}
				String text = (String) message.obj;
				// -65536 is opaque red
				showBadNetTip(ErrorType.addrAccupy, text, -65536);
				notifyOverlayEffect(LiveReporter.Event.pushError, "PUSH ADDR OCCUPY");
				break;
			}
			case 202:
				taskState = (TaskState) message.obj;
				refreshTaskState();
				break;
			case 203: {
				String sourceId = (String) message.obj;
				DirectedLiveViewHolder3 holder = findViewHolderBySource(sourceId);
				resizeViewHolder(holder, message.arg1, message.arg2);
				updateResolutionTip(holder, message.arg1, message.arg2);
				break;
			}
			case 204:
				showTaskDialog(5, null);
				break;
			case 205: {
				Object obj = message.obj;
				if (obj != null && obj instanceof Long) {
					showAlertDialog(4, null,
							String.format(getString(com.hm.live.R.string.show_capacity_alarm_prompt),
									"" + ((Long) message.obj).longValue()));
				}
				break;
			}
			case 206: {
				int status = message.arg1;
				String sourceId = (String) message.obj;
				updateSourceStatus(sourceId, status, message.arg2 == 1);
				break;
			}
			case 207: {
				message.getData().getString(IntentKey.id.getKey());
				// A missing flag reads as false, so the surface is removed. Attached surfaces are
				// given 10x10 pixel layout params.
				boolean attach = message.getData().getBoolean(IntentKey.flag.getKey(), false);
				SurfaceView view = (SurfaceView) message.obj;
				if (attach) {
					mFilterSurfaceLyt.addView(view, new RelativeLayout.LayoutParams(10, 10));
					break;
				}
				mFilterSurfaceLyt.removeView(view);
				break;
			}
			case 208: {
				String sourceId = message.getData().getString(IntentKey.id.getKey());
				View view = (View) message.obj;
				attachSourceView(sourceId, view);
				break;
			}
			case 209: {
				boolean standard = message.arg1 == 1;
				String resolution = (String) message.obj;
				// show the HDMI tip on the first camera channel
				for (int index = 0; index < DEFAULT_FILTER_MODE; index++) {
					SourceRecord source = getChannel(index);
					if (source == null || source.getInputType() != InputType.Camera) {
						continue;
					}
					DirectedLiveViewHolder3 holder = getViewHolder(index);
					holder.hdmiTipLayout.setVisibility(View.VISIBLE);
					holder.hdmiTipRsTextView.setText(resolution);
					holder.hdmiTipIsStandardTextView.setVisibility(standard ? View.VISIBLE : View.GONE);
					// Width and height read as 0 when the bundle lacks them.
					updateResolutionTip(holder, message.getData().getInt("width"), message.getData().getInt("height"));
					break;
				}
				break;
			}
			case 210:
				showToastWithDuration((String) message.obj, 1);
				break;
			case 211: {
				Object obj = message.obj;
				if (obj != null) {
					String path = (String) obj;
					File file = new File(path);
					addRecordedFile(path);
					showToast(getString(com.hm.live.R.string.cache_recorder_toast, file.getName()));
				}
				break;
			}
			case 212:
				if (!awaitingMlp) {
					hideLoading();
				}
				break;
			case 213: {
				Object obj = message.obj;
				if (obj != null) {
					String itemId = (String) obj;
					if (osAdapter.isPreviewSelected(itemId)) {
						OverlayItem item = osAdapter.findItem(itemId);
						if (item != null) {
							addPreviewLogo(item);
						}
					}
					if (osAdapter.isProgramSelected(itemId)) {
						OverlayItem item = osAdapter.findItem(itemId);
						if (item != null) {
							addProgramLogo(item);
						}
					}
				}
				break;
			}
			case 214:
				if (service != null) {
					Map<String, StreamUrls> map = service.getStreamUrlMap();
					// Forwards the map through the same handler, so the in-use check runs as a
					// later message.
					sendMessageWithObj(messageHandler, 215, map);
				}
				break;
			case 215: {
				Object obj = message.obj;
				if (obj != null) {
					Map<String, StreamUrls> map = (Map<String, StreamUrls>) obj;
					// The button tag holds the current RtspType. With no tag, or a type other than
					// RtspS or Sip, there is no URL, so the button is marked idle.
					RtspType tag = (RtspType) mRtspSBtn.getTag();
					if (tag == null) {
						markRtspsIdle();
						return;
					}
					String url = null;
					switch (tag) {
					case RtspS:
						url = service.getRtspsUrl();
						break;
					case Sip:
						url = service.getSipUrl();
						break;
					default:
						break;
					}
					if (url == null) {
						markRtspsIdle();
						return;
					}
					String alternateUrl = service.getAlternateUrl(url);
					boolean inUse = false;
					// The URL counts as in use if any stream of any source lists either it or its
					// alternate form. Breaking out of the inner loop leaves inUse set while the
					// outer loop ends.
					for (String key : map.keySet()) {
						StreamUrls urls = map.get(key);
						if (urls != null) {
							for (String candidate : urls.getUrls()) {
								if (!AppUtils.equalsNullSafe(url, candidate)
										&& !AppUtils.equalsNullSafe(alternateUrl, candidate)) {
									continue;
								}
								inUse = true;
								break;
							}
						}
					}
					if (inUse) {
						markRtspsInUse();
						break;
					}
					markRtspsIdle();
				}
				break;
			}
			case 217:
				clickRecord();
				// Pushes the push and record state to the notification after the click has changed
				// them.
				PlayNotificationManager.getInstance().updateState(isPush, mRecordBtn.isSelected());
				break;
			case 218:
				clickPlay();
				PlayNotificationManager.getInstance().updateState(isPush, mRecordBtn.isSelected());
				break;
			case 219: {
				int channel = (Integer) message.obj;
				selectChannel(channel);
				break;
			}
			case 220: {
				if (filterEnabled || isBoxMode()) {
					hideLoading();
				}
				int netIndex = message.arg1;
				String addr = (String) message.obj;
				// Push address index 1 goes to forwardStatus; any other index goes to
				// forwardEvent.
				if (indexOfPushAddr(addr) == 1) {
					forwardStatus(SourceHelper.NetworkQuality.fromIndex(netIndex));
				} else {
					forwardEvent(SourceHelper.NetworkQuality.fromIndex(netIndex));
				}
				showNetQuality(SourceHelper.getNetworkIconRes(SourceHelper.NetworkQuality.fromIndex(netIndex)),
						SourceHelper.getNetworkColor(getApplicationContext(),
								SourceHelper.NetworkQuality.fromIndex(netIndex)));
				break;
			}
			case 221:
				if (!filterEnabled && !isBoxMode()) {
					break;
				}
				hideLoading();
				break;
			case 222: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					atmosphereItems.clear();
					atmosphereItems.addAll(list);
					if (AppConfig.atmosphereAddEnabled) {
						// The "ADD" string goes last, which is why the list holds Object rather
						// than one item type.
						atmosphereItems.add("ADD");
					}
					atmosphereAdapter.setData(atmosphereItems);
				}
				break;
			}
			case 223: {
				Object obj = message.obj;
				if (obj != null) {
					updateOverlayTexts((List) obj);
				}
				break;
			}
			case 224:
				HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_FAIL");
				// On a plus failure the whole push state is reset and the handler returns. The
				// normal path below only clears awaitingMlp.
				if (pendingPlusMlp) {
					if (isLoadingShowing()) {
						hideLoading();
						showToast((String) message.obj);
					}
					pendingPlusMlp = false;
					resetPushState();
					return;
				}
				if (isLoadingShowing() && awaitingMlp) {
					hideLoading();
					showToast((String) message.obj);
				}
				awaitingMlp = false;
				break;
			case 225: {
				HmLogger.logDebug(getClassTag(), "GET_MLP_INFO_SUCCESS");
				String url = message.getData().getString(IntentKey.url.getKey());
				String serverAddr = (String) message.obj;
				HmLogger.logDebug(getClassTag(), "get mlp server addr:" + serverAddr);
				// A pending plus request routes the server address to plusTargets, not
				// activeItems. In box mode, playing starts only once both the plus MLP address and
				// the plus RTMP have succeeded. Whichever of 189 and 225 arrives last completes
				// the start; if RTMP is not ready yet, it is requested here.
				if (pendingPlusMlp) {
					for (StreamTarget target : plusTargets) {
						if (AppUtils.equalsNullSafe(target.getUrl(), url)) {
							target.setServerAddr(serverAddr);
							break;
						}
					}
					plusMlpReady = true;
					pendingPlusMlp = false;
					if (isBoxMode()) {
						if (plusRtmpReady) {
							hideLoading();
							setPlaying(true);
						} else {
							requestPlusRtmp();
						}
					}
					break;
				}
				// The server address goes to the first active target whose URL matches the one in
				// the reply. Targets with other URLs keep their address.
				for (StreamTarget target : activeItems) {
					if (AppUtils.equalsNullSafe(target.getUrl(), url)) {
						target.setServerAddr(serverAddr);
						break;
					}
				}
				mlpReady = true;
				// Loading is only closed and playing started when the spinner is up for this MLP
				// wait. Late replies just record the address.
				if (isLoadingShowing() && awaitingMlp) {
					hideLoading();
					resetPushState();
					mPlayBtn.setTag(Boolean.TRUE);
					setPlaying(true);
				}
				awaitingMlp = false;
				break;
			}
			case 226: {
				hideLoading();
				String text = (String) message.obj;
				setPlaying(false);
				showToast(text);
				break;
			}
			case 227:
				updateAudioLevel((String) message.obj, message.getData().getFloat(IntentKey.data.getKey()),
						message.arg1);
				break;
			case 228: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					updateFilterItems(list);
					refreshFilterPanel();
					modeManager.setItems(list);
					modeManager.notifyDataSetChanged();
				}
				break;
			}
			case 229:
				if (message.obj != null) {
					String ip = message.getData().getString(IntentKey.ip.getKey());
					// The loading dialog's tag names the box being waited for. Replies from any
					// other IP are ignored. The dialog's index chooses which channel gets the new
					// source.
					Object tag = getLoadingDialog().getTag();
					if (tag != null && tag instanceof BoxDevice) {
						BoxDevice device = (BoxDevice) tag;
						if (AppUtils.equalsNullSafe(ip, device.getIp())) {
							hideLoading();
							int index = getLoadingDialog().getIndex();
							SourceRecord source = new SourceRecord();
							source.setCodecType(CodecType.CodecBex);
							source.setName(device.getName());
							source.setInputType(InputType.Rtsp);
							// The current BoxStreamType chooses between the RTSP URL and the
							// default stream URL. The source id is then looked up from whichever
							// URL was chosen.
							if (BoxStreamType.getCurrent() == BoxStreamType.rtsp) {
								source.setUrl(AppUtils.getRtspUrl(ip));
							} else {
								source.setUrl(AppUtils.getDefaultStreamUrl(ip));
							}
							source.setDeviceInfo(SourceHelper.buildDeviceInfo(device));
							source.setId(service.getSourceIdByUrl(source.getUrl()));
							replaceChannelSource(index, source);
						}
					}
				}
				break;
			case 230:
				if (message.obj != null) {
					String ip = message.getData().getString(IntentKey.ip.getKey());
					BoxStreamInfo streamInfo = (BoxStreamInfo) message.obj;
					Object tag = getLoadingDialog().getTag();
					if (tag != null && tag instanceof BoxDevice) {
						BoxDevice device = (BoxDevice) tag;
						if (AppUtils.equalsNullSafe(ip, device.getIp())) {
							hideLoading();
							int index = getLoadingDialog().getIndex();
							SourceRecord source = new SourceRecord();
							source.setCodecType(CodecType.CodecBex);
							source.setName(device.getName());
							source.setInputType(InputType.Rtsp);
							if (BoxStreamType.getCurrent() == BoxStreamType.rtsp) {
								source.setUrl(streamInfo.getRtspUrl());
							} else {
								source.setUrl(streamInfo.getStreamUrl());
							}
							source.setDeviceInfo(SourceHelper.buildDeviceInfo(device));
							source.setId(service.getSourceIdByUrl(source.getUrl()));
							replaceChannelSource(index, source);
						}
					}
				}
				break;
			case 231: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					// announce boxes that were not found before
					for (BoxDevice device : (List<BoxDevice>) list) {
						boolean isNew = true;
						for (BoxDevice known : boxDevices) {
							if (known.getId().equals(device.getId())) {
								isNew = false;
								break;
							}
						}
						if (isNew) {
							showToast(getString(com.hm.live.R.string.hbdp_find_box) + device.getName());
						}
					}
					boxDevices.clear();
					boxDevices.addAll(list);
					if (sourceDialog != null && sourceDialog.isShowing()) {
						refreshBoxDialog((Integer) sourceDialog.getIndex(), false);
					}
				}
				break;
			}
			case 232: {
				Object obj = message.obj;
				if (obj != null) {
					String text = (String) obj;
					BaseBundle data = message.getData();
					if (data != null) {
						IntentKey id = IntentKey.id;
						if (data.containsKey(id.getKey())) {
							// Shows a 1-based channel number, e.g. index 0 appears as 1. An
							// unknown id (-1) falls back to the plain text.
							int index = findChannelIndex(data.getString(id.getKey()));
							if (index != -1) {
								showToastWithDuration(getString(com.hm.live.R.string.toast_source_num_error,
										"" + (index + 1), text), 1);
								break;
							}
							showToastWithDuration(text, 1);
							break;
						}
					}
					showToastWithDuration(text, 1);
				}
				break;
			}
			case 233: {
				if (filterEnabled || isBoxMode()) {
					hideLoading();
				}
				String text = (String) message.obj;
				// -65536 is opaque red
				showBadNetTip(ErrorType.pushError, text, -65536);
				notifyOverlayEffect(LiveReporter.Event.pushError, "PUSH BAD");
				break;
			}
			case 234: {
				Object obj = message.obj;
				if (obj != null) {
					String sourceId = (String) obj;
					boolean on = message.arg1 == 1;
					if (sourcePanel != null && sourcePanel.matchesSource(sourceId)) {
						// The toggle is selected when the source is off.
						sourcePanel.toggleButton.setSelected(!on);
					}
				}
				break;
			}
			case 235:
				if (player != null) {
					player.setUrl((String) message.obj);
				}
				break;
			case 236: {
				// arg1 of 1 means recording started. On a stop, the toast and live button reset
				// happen only when a text is carried.
				if (message.arg1 == 1) {
					onRecordStarted();
					break;
				}
				onRecordStopped();
				Object obj = message.obj;
				if (obj != null) {
					showToastWithDuration((String) obj, 1);
					setLiveButtonActive(false);
				}
				break;
			}
			case 237: {
				Object obj = message.obj;
				if (obj != null) {
					SurfaceView view = (SurfaceView) obj;
					if (view.getParent() == null) {
						SourceRecord source = (SourceRecord) message.getData()
								.getSerializable(IntentKey.parcelable.getKey());
						int width = message.arg1;
						int height = message.arg2;
						attachSurface(source, view, width, height);
					}
				}
				break;
			}
			case 238:
				if (message.obj != null) {
					allSources.clear();
					List sources = (List) message.obj;
					allSources.addAll(sources);
					List extras = new ArrayList<>();
					RemoteControlManager manager = dialogInterceptor;
					if (manager != null) {
						manager.collectSources(extras);
					}
					if (extraSource != null) {
						extras.add(extraSource);
					}
					if (auxSourceB != null) {
						extras.add(auxSourceB);
					}
					if (extras.size() > 0) {
						// Extra sources are inserted at LiveConfig.getExtraIndex(), in this order:
						// the interceptor's, then extraSource, then auxSourceB. The index must lie
						// within 0..allSources.size(), or addAll throws IndexOutOfBoundsException.
						allSources.addAll(LiveConfig.getExtraIndex(), extras);
					}
					refreshSources();
					if (sourceDialog.isShowing()) {
						refreshSourceDialog((Integer) sourceDialog.getIndex());
					}
				}
				break;
			case 239: {
				Object obj = message.obj;
				if (obj != null) {
					List list = (List) obj;
					logoItems.clear();
					logoItems.addAll(list);
					osAdapter.setItems(logoItems);
					HmLogger.logDebug(getClassTag(), "get logos size=" + (osAdapter.getItemCount() - 1));
				}
				break;
			}
			case 241:
				showToast((String) message.obj);
				break;
			case 243:
				onLayoutChanged();
				break;
			case 244: {
				if (filterEnabled || isBoxMode()) {
					hideLoading();
				}
				SourceHelper.NetworkQuality worse = SourceHelper.NetworkQuality.worse;
				forwardEvent(worse);
				showNetQuality(SourceHelper.getNetworkIconRes(worse),
						SourceHelper.getNetworkColor(getApplicationContext(), worse));
				break;
			}
			case 245: {
				Object obj = message.obj;
				if (obj != null) {
					boolean enabled = message.arg1 == 1;
					InputType inputType = (InputType) obj;
					updateInputState(inputType, enabled);
				}
				break;
			}
			case 246: {
				Object obj = message.obj;
				if (obj != null) {
					highlightChannel((Integer) obj);
				}
				break;
			}
			case 248: {
				BaseBundle data = message.getData();
				String addr = (String) message.obj;
				// Index 0 feeds the main stats and any other index the sub stats. Missing values
				// read as -1.
				if (indexOfPushAddr(addr) == 0) {
					updateMainStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
							data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
				} else {
					updateSubStats(data.getInt("inputBitrate", -1), data.getInt("inputFps", -1),
							data.getInt("outputBitrate", -1), data.getInt("outputFps", -1));
				}
				if (!filterEnabled && !isBoxMode()) {
					break;
				}
				hideLoading();
				break;
			}
			case 249:
				if (isPush) {
					showPushInfo((String) message.obj);
				}
				break;
			case 250:
				if (message.obj != null) {
					if (isLiveShowing()) {
						// Size changes are ignored while the live view is showing.
						return;
					}
					setViewSize(message.arg1, message.arg2);
					refreshPlayView();
				}
				break;
			case 251:
				isLiveShowing();
				break;
			case 252: {
				Object obj = message.obj;
				if (obj != null) {
					DanmuMessage danmu = (DanmuMessage) obj;
					// Danmu types other than these four are dropped.
					if (danmu.getType() == DanmuMessage.Type.chat) {
						addChatDanmu(danmu);
					} else if (danmu.getType() == DanmuMessage.Type.gift) {
						addGiftDanmu(danmu);
					} else if (danmu.getType() == DanmuMessage.Type.enter) {
						addEnterDanmu(danmu);
					} else if (danmu.getType() == DanmuMessage.Type.status) {
						addStatusDanmu(danmu);
					}
				}
				break;
			}
			case 253: {
				Object obj = message.obj;
				if (obj != null) {
					ChatMessage chat = (ChatMessage) obj;
					addChatMessage(chat);
				}
				break;
			}
			case 254:
				showToast((String) message.obj);
				setPlaying(false);
				setPreviewState(false);
				break;
			case 255: {
				Object obj = message.obj;
				if (obj != null) {
					SurfaceView view = (SurfaceView) obj;
					// Same parent check as 180. Here the failure is reported through 254, which
					// stops playing and preview.
					if (view.getParent() != null) {
						HmLogger.logError(getClassTag(), "surface has parent view!!!!");
						sendMessageWithObj(messageHandler, 254, getString(com.hm.live.R.string.fail_play));
					} else {
						setViewSize(message.arg1, message.arg2);
						startPlaying(view);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};
}

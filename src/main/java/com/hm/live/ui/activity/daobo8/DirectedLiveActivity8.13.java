package com.hm.live.ui.activity.daobo8;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.androidadvance.topsnackbar.d_2;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import account.ChatMessage;

import app.base2.BaseCompatActivity;

import app.listener.AccountListener;
import callback.ChannelCallback;
import callback.ExpandListener;
import app.listener.HeaderCallback;
import app.dispatch.IntTextListener;
import callback.ItemCallback;
import app.listener.MapListener;
import callback.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener;
import callback.PreviewListener;
import app.listener.RangeListener;
import callback.RecycleBinListener;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import callback.RtmpStateListener;
import app.listener.SoundEffectListener;
import callback.StartListener;
import app.listener.StatusCallback;
import callback.TextChangeListener;
import app.listener.TextKeyListener;

import channel.ChannelPanel;

import common.LiveLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.config2.AppConfig;
import app.config2.PrefKey;

import app.danmu.DanmuController;

import device.DeviceHelper;

import helper.DisplayOverlay;
import helper.EffectController;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import app.event.ActionListener;
import listener.BatteryListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import listener.DeviceEventListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.listener.IndexedListener;
import app.listener.ItemListCallback;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import listener.PairStateListener;
import app.listener.ReadyListener;
import app.listener.RecordsListener;
import app.dispatch.RectListener;
import app.listener.ReportListener;
import app.listener.SizeListener;
import listener.StateListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.listener.VolumeListener;
import listener.WindowListener;

import media.MediaHelper;

import model.IntentKey;
import app.model3.OutputResolution;
import app.model3.VideoCodec;

import app.modelist.ModeListAdapter;

import app.settings.NetworkInterface2;

import app.device.model.DeviceInfo2;

import app.render.GlRenderThread;

import app.config3.DirectorScene;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.audio.type.InputType;
import app.audio.type.OpenState;

/**
 * Nearly every listener callback here only forwards its arguments to messageHandler under an
 * integer message id, so the views are updated where messageHandler runs rather than inside the
 * callback.
 */
public class DirectedLiveActivity8 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
		TextListener, FlagListener, RectListener, ReservedListener, TextKeyListener, MessageListener,
		RecycleBinListener, StringListener, RecordsListener, PreviewListener, TextChangeListener, ExpandListener,
		ValueListener, FloatListener, ItemListCallback, PairListener, ModeRecordListener, IntTextListener,
		PairStateListener, SoundEffectListener, MapListener, StartListener, ClearListener, TextOnlyListener,
		ActionListener, ReadyListener, DeviceListener, DeviceEventListener, CaptureSink, SizeListener,
		UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener,
		ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpStateListener,
		ChannelCallback, StatusCallback, StateListener, ItemCallback, ItemListener, BatteryListener,
		WindowListener, VolumeListener, DeviceHelper {

	@BindView(R.id.text_temp)
	TextView mTempTextView;
	@BindView(R.id.rtmp_btn_lyt)
	View mRtmpBtnLyt;
	@BindView(R.id.filter_pop_layout)
	View mFilterLayout;
	@BindView(R.id.rtsps_btn_lyt)
	View mRtspSBtnLyt;
	@BindView(R.id.skin_btn_lyt)
	View mSkinBtnLyt;
	@BindView(R.id.recycleview)
	RecyclerView mRecyclerView;
	private int selectedIndex = -1;
	private List<DirectorScene> channelItems = new ArrayList<>();
	private Point viewSize = new Point();
	private Point touchPoint = new Point();
	private ModeListAdapter listAdapter;
	private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
	private MediaProjectionManager projectionManager = null;
	private ArrayList<StreamTarget> activeChannels = new ArrayList<>();
	private boolean hasStarted = false;
	private String playUrl;
	private DamakuAdapter damakuAdapter;
	private List<Object> pendingItems;
	private int maxSources = 10;
	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;
	private Map<InputType, Boolean> cameraEnabled = new HashMap<>();

	@BindView(R.id.recycleview2)
	ListView mGiftListView;
	private GiftAdapter giftAdapter;
	private List<ChatMessage> danmuList;

	private String danmuAddress;
	private long lastSwitchTime;
	private long lastActionTime;
	private String liveName;
	private String errorMessage;
	private boolean hdmiConnected;
	private String currentSource2;
	private String currentTag;

	private TimerTask refreshTask;

	private LiveAudioDialog funcPanel;
	VideoCodec encoderConfig;
	OutputResolution beautyLevel;
	View rootView;
	private boolean scaleEnabled;
	private MediaHelper mediaHelper;
	EffectController effectController;
	DisplayOverlay displayOverlay;
	int modeIndex;
	private SourceRecord[] deviceSlots;
	ChannelPanel channelHolder;
	private ScaleGestureDetector scaleDetector;
	boolean autoRotate = true;
	private String currentEncoderName = "";
	boolean listTouched = false;
	private Set<String> handledTags = new HashSet<>();
	boolean hasPending = false;

	@Override
	public void onCountChanged(int count) {
		int msgId = 219;
		sendMessageWithObj(messageHandler, msgId, count);
	}

	@Override
	public void onNetworkChanged(NetworkInterface2 networkInterface2) {
		// The network change is reported from a post to messageHandler, not from the thread that
		// called this listener.
		messageHandler.post(new Runnable() {
			@Override
			public void run() {
				sendRecorderCommand(LiveReporter.ReportEvent.networkChange, null);
			}
		});
	}

	@Override
	public void onRtmpsLoaded(List<RtmpRecord> records) {
		// Logins are dropped, not queued, unless the feature is enabled and hasPending is set.
		if (!isFeatureEnabled()) {
			return;
		}
		if (!hasPending) {
			return;
		}
		sendMessageWithObj(messageHandler, 199, records);
	}

	@Override
	public void onRtmpChanged(RtmpRecord rtmpRecord, String userId, String displayName) {
		sendMessageWithObj(messageHandler, 188, displayName);
	}

	@Override
	public void onChannelState(int id, OpenState state) {
		if (OpenState.OPENED == state) {
			// The channel id is turned into a string for the format argument. The RTMP state list
			// is posted after the text only when a service is bound.
			sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_opened, id + ""));
		} else {
			sendMessageWithObj(messageHandler, 8, getString(R.string.rtmp_channel_state_closed, id + ""));
		}
		if (null != service) {
			sendMessageWithObj(messageHandler, 200, service.getRtmpStates());
		}
	}

	@Override
	public void onNewIntent2(Intent intent) {
		ScreenUtils.setFullScreenFlags(getWindow());
		LiveUtils.hideRecordPopMenu();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (intent.hasExtra(IntentKey.path.getKey())) {
			// The whole channel list is replaced, and only when the extra is present; otherwise
			// the previous list is kept.
			activeChannels = (ArrayList<StreamTarget>) intent.getSerializableExtra(IntentKey.path.getKey());
		}
		if (intent.hasExtra(IntentKey.roomAddr.getKey())) {
			danmuAddress = intent.getStringExtra(IntentKey.roomAddr.getKey());
		}

		lastSwitchTime = intent.getLongExtra(IntentKey.time.getKey(), -1L);
		// A missing time extra reads as -1, and then the current time is used instead.
		lastActionTime = lastSwitchTime == -1 ? System.currentTimeMillis() : lastSwitchTime;

		liveName = intent.getStringExtra(IntentKey.name.getKey());
		errorMessage = intent.getStringExtra(IntentKey.url.getKey());
		hdmiConnected = intent.getBooleanExtra(IntentKey.mode.getKey(), false);
		currentSource2 = intent.getStringExtra(IntentKey.id.getKey());
		currentTag = intent.getStringExtra(IntentKey.uri.getKey());

		LiveLogger.logDebug(getClassTag(), "limitSourceNum=" + maxSources);
		encoderConfig = VideoCodec.getCurrent();
		beautyLevel = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
	}

	@Override
	public void onTextChanged(String msg) {

	}

	@Override
	public void onSessionStart() {
		// Only the first call posts message 212; hasStarted is not cleared anywhere in this class,
		// so later calls return here.
		if (hasStarted) {
			return;
		}
		hasStarted = true;
		sendMessageWithObj(messageHandler, 212, null);
	}

	@Override
	public void onTime(long time) {
		sendMessageWithObj(messageHandler, 205, time);
	}

	@Override
	public void onLogout(String logoutMessage) {
		if (!isFeatureEnabled()) {
			return;
		}
		// Same gate as onRtmpsLoaded: without the feature and hasPending, the logout message is
		// dropped.
		if (!hasPending) {
			return;
		}
		sendMessageWithObj(messageHandler, 197, logoutMessage);
	}

	@Override
	public void onPairObject(String clientIp, DeviceInfo2 pairDevice) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.ip.getKey(), clientIp);
		sendMessageWithBundle(messageHandler, 230, pairDevice, bundle);
	}

	@Override
	public void onSwitchChanged(boolean isActive, boolean isPaused) {
		// The two flags travel as arg1 and arg2, with 1 meaning true and 0 meaning false.
		sendMessageWithData(messageHandler, 251, isActive ? 1 : 0, isPaused ? 1 : 0, null, null);
	}

	@Override
	public void initViews() {
		// Ten fixed slots, each pre-filled with an empty SourceRecord, so a slot lookup never
		// yields null.
		deviceSlots = new SourceRecord[10];
		for (int i = 0; i < 10; i++) {
			deviceSlots[i] = new SourceRecord();
		}

		if (null != service) {
			service.prepareSources();
		}
		initSources();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mRecyclerView.setLayoutManager(layoutManager);
		pendingItems = new ArrayList<>();
		// The adapter is built on the same list object as pendingItems, so changes to pendingItems
		// show after the adapter is notified. The cast holds because the list was just created as
		// an ArrayList.
		damakuAdapter = new DamakuAdapter(this, (ArrayList<Object>) pendingItems);
		mRecyclerView.setAdapter(damakuAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//recyclerView被触摸
						listTouched = true;
						// While black screen is selected, touching the list leaves it via
						// setRecording(false) and consumes the down. Otherwise returning false
						// lets the list scroll normally.
						if (!isBlackSelected()) {
							break;
						}
						setRecording(false);
						return true;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						//recyclerView触摸终止
						listTouched = false;
						break;
					default:
						break;
				}
				return false;
			}
		});

		danmuList = new ArrayList<>();
		giftAdapter = new GiftAdapter(this, danmuList);
		mGiftListView.setAdapter(giftAdapter);

		//Event listener for the zoomable video area
		View captureArea = findViewById(R.id.onTouchLyt);
		captureArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Every event goes to the scale detector before the switch, so a pinch sees all
				// pointers.
				scaleDetector.onTouchEvent(event);

				// Masking strips the pointer index bits, so the second finger's
				// ACTION_POINTER_DOWN is matched.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						//Touch down code
						LiveLogger.logVerbose(getClassTag(), "ACTION_DOWN");
						if (isBlackSelected()) {
							setRecording(false);
							return true;
						} else if (!isPlaying()) {

							// Returning false on ACTION_DOWN means this listener gets no further
							// events of that gesture, so no zoom starts while nothing plays.
							return false;
						}
						// onScale only acts while this is true. It is cleared on up or cancel.
						scaleEnabled = true;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						//Secondary touch code
						LiveLogger.logVerbose(getClassTag(), "ACTION_POINTER_DOWN");
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						//Touch up code
						LiveLogger.logVerbose(getClassTag(), "ACTION_UP");
						scaleEnabled = false;
						break;
				}
				return true;
			}
		});

		initLocalVolumePanel();
		showKeyboardDialog();

		initSettings();
		showProtocolDialog();
		mRtmpBtnLyt.setVisibility(View.VISIBLE);
		showRtmpCodeDialog();
		showAtmosphereDialog();

		mSkinBtnLyt.setVisibility(View.GONE);
		mFilterLayout.setVisibility(View.VISIBLE);
		initFilterBar();
		showFilterDialog();

		startSourceTimer();

		if (!SnService.isServiceRunning() && !AppConfig.isOwnApp()) {
			mTempTextView.setVisibility(View.GONE);
		}

		setPopupCallback(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(Dialog dialog, Object o) {
				// effectController handles the click first. If it takes the click, the dialog is
				// left for it to handle.
				if (null != effectController && effectController.onTimeoutCancelClick(dialog, o)) {
					return;
				}
				// The style was set by whoever showed the popup; for example, the back button
				// shows style 0.
				int style = getPopupDialog().getStyle();
				switch (style) {
					case 0: {
						// The GL UI is stopped and the dialog closed before the progress is shown
						// and resources are released.
						GlRenderThread.onUiStop();
						dialog.dismiss();
						showLoadingProgress(R.string.exiting);

						releaseResources();
						break;
					}
					case 1: {
						String sourceId = (String) o;

						Integer index = indexOfSource(sourceId);
						removeSource(index);
						break;
					}
					case 6: {
						OverlayItem itemPlaceholder = (OverlayItem) o;
						break;
					}
					case 7: {
						if (AppConfig.skipTransportSetting) {
							toggleRecording();

							dialog.dismiss();
						} else {
							Intent intent = new Intent(DirectedLiveActivity8.this, TransportSetActivity.class);
							intent.putExtra(IntentKey.name.getKey(), liveName);

							// Expects activeChannels to hold at least one target; only the first
							// URL is handed on.
							intent.putExtra(IntentKey.url.getKey(), activeChannels.get(0).getUrl());
							startActivityForResult(intent, 232);
						}
						// Returns early so the dialog stays open while TransportSetActivity runs;
						// result 232 closes it through dismissPopup.
						return;
					}
					case 13: {
						DirectorScene customObj = (DirectorScene) o;
						if (null != service) {
							service.updateCustomMode(false, customObj.toKey());
						}
						// Removes only the first non-template scene with the matching key. The
						// loop breaks right after remove(), so the iterator is never advanced past
						// a structural change. index tracks the position for notifyItemRemoved.
						Iterator<DirectorScene> iter = channelItems.iterator();
						int index = 0;
						while (iter.hasNext()) {
							DirectorScene viewHolder = iter.next();
							if (!viewHolder.isTemplate() && viewHolder.toKey().equals(customObj.toKey())) {
								channelItems.remove(index);
								listAdapter.notifyItemRemoved(index);
								break;
							}
							++index;
						}
						// If the deleted scene was the current one, selection falls back to item
						// 0.
						if (customObj.toKey().equals(listAdapter.getKey())) {
							onModeClicked(listAdapter.getItem(0));
						}
						break;
					}
					default: {
						if (null != displayOverlay) {
							displayOverlay.onConfirm(style);
						}
						break;
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onCancel(Dialog dialog, Object obj) {
				if (null != effectController && effectController.onTimeoutHelpClick(dialog, obj)) {
					return;
				}
				dialog.dismiss();
				int style = getPopupDialog().getStyle();
				switch (style) {
					case 7: {
						break;
					}
					case 10: {
						PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
						startStream();

						break;
					}
					case 12: {
						// Falls back to H264: stores it as the current codec, writes its code into
						// the service encoder config and shows the RTSP button again.
						encoderConfig = VideoCodec.H264;
						VideoCodec.setCurrent(encoderConfig);
						EncoderConfig videoInfo = service.getEncoderConfig();
						videoInfo.setCodec(encoderConfig.getCode());
						if (null != service) {
							service.setEncoderConfig(videoInfo);
						}
						currentEncoderName = encoderConfig.getDisplayName();
						updateInfoText();
						mRtspSBtnLyt.setVisibility(View.VISIBLE);
						setRtspEnabled(true);
						break;
					}
					default: {
						if (null != displayOverlay) {
							displayOverlay.onCancel(style);
						}
						break;
					}
				}
			}
		});

	}

	@Override
	public void onSourceChanged(SourceRecord sourceObj, int sourceIndex, int appState1) {
		sendMessageWithData(messageHandler, 203, sourceIndex, appState1, sourceObj.getTag(), null);
	}

	@Override
	public void onStatusText(String statusText) {
		sendEmptyMessage(messageHandler, 214);
	}

	@Override
	public void onSizeChanged(int batteryLevel, int temperature) {
		messageHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!autoRotate && temperature > 0) {
					// Integer division keeps whole units only; for example, 356 is shown as "35".
					// It is shown only when autoRotate is off and the value is positive.
					updateTemperature("" + temperature / 10);
				}
				updateElectricity(batteryLevel);
			}
		});
	}

	@Override
	public void onItemsLoaded2(List<SourceRecord> newList) {
		sendMessageWithObj(messageHandler, 238, newList);
	}

	@Override
	public void onNoticeText(String noticeText) {
		sendEmptyMessage(messageHandler, 214);
	}

	@Override
	public void onRtmpRemoved(RtmpRecord rtmpRecord, String userId) {
		sendEmptyMessage(messageHandler, 189);
	}

	@Override
	public void onModeRecords(List<CustomPlayModeRecord> customs) {
		sendMessageWithObj(messageHandler, 228, SourceHelper.filterCustomRecords(customs, false));
	}

	public void showLine6Resolution(String sourceId, Line6ViewHolder viewHolder, int mWidth, int mHeight) {
		if (null == viewHolder) {
			return;
		}

		// The resolution text is only shown on HDMI models and only for this one source tag, at
		// the last touch x.
		if (AppConfig.isHdmiModel() && "SUB_HDMI_TAG_1".equals(sourceId)) {
			String format = getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), mWidth + " x " + mHeight);
			d_2.f(mOutsideLayout, touchPoint.x, format);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// channelHolder gets the first look at every result. If it consumes one, neither
		// DanmuController nor the switch below sees it.
		if (channelHolder.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		// DanmuController sees every result that channelHolder passes on, whatever its request
		// code.
		DanmuController.getInstance().handleActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 237: {
				if (RESULT_OK == resultCode) {
					restoreScreen(true);
				} else {
					enterBlackScreen(false);
				}
				break;
			}
			case 241: {
				if (RESULT_OK == resultCode) {
					ArrayList<String> pathList = data.getStringArrayListExtra(IntentKey.path.getKey());
					if (null != pathList) {
						funcPanel.setBgmPlaylist(pathList);
					} else {
						showErrorToastRes(R.string.param_error);
					}
				}
				break;
			}
			case 240: {
				if (RESULT_OK == resultCode) {
					String path = data.getStringExtra(IntentKey.path.getKey());
					if (null != path) {
						setBackground(path);
					}
				}
				break;
			}
			case 236: {
				// On denial, or when there is no projection manager, the Screen source added for
				// this capture is removed, if one is found, and a toast is shown.
				if (RESULT_OK == resultCode && projectionManager != null) {
					MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
					if (null != service) {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						service.startScreenCapture(mediaProjection, metrics.densityDpi);
						showErrorToast(getString(R.string.screen_record_tip));
					}
				} else {
					int index = indexOfSourceType(InputType.Screen);
					if (index != -1) {
						removeSource(index);
					}
					showErrorToast(getString(R.string.screen_record_not_permission));
				}
				break;
			}
			case 234: {
				if (RESULT_OK == resultCode && projectionManager != null) {
					MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
					if (null != service) {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						service.startScreenCapture(mediaProjection, metrics.densityDpi);
						// Same capture start as 236, but it toggles screen sharing instead of
						// showing the recording tip. A failure removes no source.
						toggleShareScreen();
					}
				} else {
					showErrorToast(getString(R.string.screen_record_not_permission));
				}
				break;
			}
			case 235: {
				if (RESULT_OK == resultCode) {
					String tag = data.getStringExtra(IntentKey.path.getKey());
					int type = data.getIntExtra(IntentKey.index.getKey(), -1);
					String token = data.getStringExtra(IntentKey.type.getKey());
					// -1 is the default when the index extra is missing, so it counts as a
					// parameter error.
					if (-1 != type) {
						// A Word_HM token sends the text to the word panel; any other token
						// renames the device at that index.
						if (InputType.Word_HM.getValue().equals(token)) {
							if (effectController != null && null != effectController.getWordPanel()) {
								effectController.getWordPanel().setWordText(type, tag);
							}
						} else {
							updateDeviceName(type, tag);
						}
					} else {
						postErrorToastRes(messageHandler, R.string.param_error);
					}
				}
				break;
			}
			case 233: {
				if (RESULT_OK == resultCode) {
					ArrayList<String> data2 = data.getStringArrayListExtra(IntentKey.path.getKey());
					int type = data.getIntExtra(IntentKey.index.getKey(), -1);
					// When the state extra is absent, the paths are added to the mode list.
					boolean addToMode = data.getBooleanExtra(IntentKey.state.getKey(), true);
					if (-1 != type) {
						if (addToMode) {
							updateSourceList(data2);
						} else {
							applyPlaySource(type, data2);
						}
					} else {
						postErrorToastRes(messageHandler, R.string.param_error);
					}
				}
				break;
			}
			case 232: {
				// Matched against TransportSetActivity.resultCode rather than RESULT_OK. On a
				// match, all channels are replaced by the single returned URL.
				if (TransportSetActivity.resultCode == resultCode) {
					String focusUrl = data.getStringExtra(IntentKey.url.getKey());
					StreamTarget ch = new StreamTarget();
					ch.setUrl(focusUrl);
					activeChannels.clear();
					activeChannels.add(ch);
					updateTransportVisibility();
					dismissPopup();
				}
				break;
			}
			case 231: {
				if (RESULT_OK == resultCode) {
					playUrl = data.getStringExtra(IntentKey.data.getKey());
					service.onPlayUrlChanged();
					break;
				}
				break;
			}
		}
	}

	@OnClick({R.id.back_btn})
	public void onBack() {
		showPrompt(0, null);
	}

	private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Returning true even when zoom is off tells the detector the event was handled, so
			// movement does not build up while zoom is disabled.
			if (!scaleEnabled || isDegreeModeEnabled()) {
				return true;
			}
			float scaleFactor = detector.getScaleFactor();
			if (scaleFactor == 1.0f) {
				return true;
			}
			// Factors between 0.99 and 1.01 are ignored, so small jitter in a pinch does not
			// toggle the full container.
			if (scaleFactor > 1.01) {
				setFullContainer(true);
			} else if (scaleFactor < 0.99) {
				setFullContainer(false);
			}
			return true;
		}
	}
}

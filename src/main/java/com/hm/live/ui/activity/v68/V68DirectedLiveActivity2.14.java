package com.hm.live.ui.activity.v68;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.base2.BaseCompatActivity;
import model.IntentKey;
import app.model3.LiveConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import helper.DialogInterceptor;
import app.util2.DlnaPresenter;
import helper.LiveActionHelper;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.config2.AppConfig;
import app.config2.DeviceCommand;
import app.config2.LiveState;
import app.crop.CacheRecorder;
import app.model4.TaskState;
import app.scene.SceneConfig;
import account.ChatMessage;
import account.ControlState;
import account.ReportEvent;
import live.habit.HabitLogger;
import device.ErrorHandler;
import app.dispatch.SurfaceChangeListener;
import flow.FlowItem;
import delegate.LiveDelegate;
import media.MediaHelper;
import app.report2.ReportThirdPushStreamTask.ThirdPushStreamState;
import org.almenex.api.AV_ST;

import app.listener.CamInfoNotifier;
import app.listener.CallbackD;
import app.listener.CallbackRegistry;
import app.listener.EventDispatcher2;
import app.listener.EventDispatcher3;
import app.listener.FunctionEventDispatcher;
import app.listener.ListenerHub;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.ListenerRegistry3;
import app.listener.MessageHub;
import app.listener.SecondaryListenerHub;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ReservedListener;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReportListener2;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.ConfigListener;
import app.dispatch.ItemListener;
import app.listener.TripleListener;
import app.listener.TextKeysListener;
import event.BitrateListener;
import event.DeviceHelper;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import listener.StatusListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
import app.listener.DeviceListener;
import app.listener.FlagListener;
import app.dispatch.ClearListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FinishListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import listener.SizeChangeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.event.ActionListener;
import app.dispatch.IntTextListener;
import app.listener.KeyEventListener;
import listener.StateListener;
import app.dispatch.ListenerRegistry;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpImagePickActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.woao.WOAOOSActivity;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener,
		RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
		TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener,
		PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
		DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
		ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2,
		CallbackD, ConfigListener, ItemListener, SizeChangeListener, TripleListener, FinishListener, HdmiListener, CaptureSink,
		KeyEventListener, TextKeysListener, BitrateListener, DeviceHelper, SurfaceChangeListener, StateListener {

	public enum ErrorType {
		netError, pushError, netState, addrAccupy
	}

	/**
	 * Passed as the source extra to every overlay editor opened from this screen.
	 */
	private static final int directedSelected = LiveConfig.streamCount;

	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;
	@BindView(R.id.bg_del_btn)
	ImageView mBgDelBtn;

	@BindView(R.id.black_layout)
	View mBlackLayout;

	private enum PlayState {
		playing, stopped, loading
	}

	V68OsAdapter osAdapter;

	LiveDelegate delegate;

	MediaHelper mediaHelper;

	DialogInterceptor dialogInterceptor;

	LiveActionHelper actionListener;

	DlnaPresenter dlnaPresenter = new DlnaPresenter();

	private List<SceneConfig> allItems = new ArrayList<>();

	private String currentState;

	private int playMode;

	private GameDialog gameDialog;

	private float pinchScale;

	private float savedBrightness;

	private int inputBitrate = -1;

	private int lastBitrate1 = -1;

	private boolean debugInfoEnabled = false;

	private Map<Integer, SourceRecord> sourceMap = new HashMap<Integer,SourceRecord>();

	private CacheRecorder bitrateController;

	private TimerTask refreshTask;

	private AudioSettingsPanel player;

	private AudioSwitcher audioSwitcher;

	private ArrayList<StreamTarget> activeItems = new ArrayList<StreamTarget>();

	private Point anchorPoint = new Point();

	private boolean isCamReady = false;

	private boolean isPush = false;

	boolean isPlaying = false;

	private SurfaceView previewSurface;


	/**
	 * isCamReady is true only for exactly one non-null source whose video source is Camera. A null
	 * list, an empty list or several sources all leave it false.
	 */
	private void onPlayStreamsChanged(List<SourceRecord> sources) {
		 refreshVolumeIndicators();
		// The loading state is set only when the preview is neither loading nor previewing, so an
		// active preview is not knocked back to loading.
		if(!isLoading() && !isPreviewing()){
			setPreviewState(PlayState.loading);
		}
		if (sources != null && sources.size() == 1 && sources.get(0) != null && sources.get(0).getVideoSource() == InputType.Camera) {
			isCamReady = true;
		} else {
			isCamReady = false;
		}
		HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + isCamReady);

		updateCamState();
		updateViews();
		player.refreshVolumeLock();
	}

	private void initGameDialog() {

		gameDialog = new GameDialog(this);
		gameDialog.setListener(new GameDialog.GameRecordListener() {
			@Override
			public void onUpdate(GameRecord record) {
				updateLogo(record);
			}

			@Override
			public void onSave(GameRecord record) {
				saveGameRecord(record);
			}

			// The edited record is not passed on; the time menu opens with request code 238 only.
			@Override
			public void onTimeEdit(GameRecord record) {
				Intent intent = new Intent(V68DirectedLiveActivity2.this,ShowGameTimeMenu.class);
				startActivityForResult(intent,238);
			}
		});
	}

	/**
	 * 启动视频播放
	 */
	private void startPreview(SurfaceView surfaceView) {
		HmLogger.logDebug(getClassTag(), "pre inPlay ....");
		prepareSurface(surfaceView);
		applyPreviewSurfaceSize();
	}

	private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Returning true from onScale tells the detector the event was handled, so it resets
			// its baseline each time. Movement inside the 0.99 to 1.01 dead band is therefore
			// dropped, not accumulated. Each event moves the zoom by at most one step, whatever
			// its size: 1.005 does nothing, while 1.3 and 1.02 both zoom in one step.
			if (zoomEnabled && !isZoomAllowed()) {
				float scale = detector.getScaleFactor();
				if (scale == 1.0f) {
					return true;
				}
				if (scale > 1.01) {
					adjustZoom(true);
				} else if (scale < 0.99) {
					adjustZoom(false);
				}
			}
			return true;
		}
	}

	/**
	 * 移除所有本机rtmp流
	 */
	private void removeLocalRtmpStreams() {
		// Searches from the start again after every removal, because removing a slot can shift the
		// later positions. The loop ends only when findSlotByType returns -1, so each pass depends
		// on removeItem actually taking that slot out.
		int pos = -1;
		do {
			pos = findSlotByType(InputType.LocalRtmpService);
			if (pos != -1) {
				removeItem(pos);
			}
		} while (pos != -1);
	}

	private void sendTextRecord() {
		if (service != null) {
			RtmpRecord rtmpRecord = new RtmpRecord();
			// Expects activeItems to hold at least one target; an empty list throws here.
			rtmpRecord.setName(activeItems.get(0).getUrl());
			rtmpRecord.setPath(getString(R.string.show_touch_on));
			int state = service.addRtmpRecord(rtmpRecord, null);
			// On a special state the failure is shown and the view tags are cleared instead of
			// showing loading.
			if (DeviceChecks.isNotSpecialState(state)) {
				showLoading();
			} else {
				showSubmitFailure(state);
				clearViewTags();
			}
		}
	}



	/**
	 * With updateHw false, only the local overlay, the button and the window brightness are
	 * restored; the service is not told.
	 */
	private void restoreBrightness(boolean updateHw) {
		if(service != null && updateHw){
			service.setBlackScreen(false);
		}
		mBlackLayout.setVisibility(View.GONE);
		setBlackButtonSelected(false);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Puts back the brightness kept in savedBrightness.
		lp.screenBrightness = savedBrightness;
		getWindow().setAttributes(lp);
		HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + lp.screenBrightness);
	}



	/**
	 * Each record type opens its own editor under its own request code, so a returned result can
	 * be told apart by code. Every cast to Parcelable needs the record class to implement it.
	 * Types not listed here do nothing.
	 */
	public void openRecordEditor(Object data){
		if (data instanceof TextRecord) {
			Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			// Every overlay editor receives directedSelected, equal to LiveConfig.streamCount, as
			// its source extra.
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,250);
		} else if (data instanceof GameRecord) {
			Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,248);
		} else if (data instanceof PictureRecord) {
			Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,252);
		} else if (data instanceof TitleRecord) {
			Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,246);
		} else if (data instanceof SysTimeRecord) {
			Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,244);
		} else if (data instanceof TextGroupRecord) {
			Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,242);
		} else if (data instanceof VoteRecord) {
			Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,222);
		} else if (data instanceof WoaoLogoRecord) {
			Intent intent = new Intent(getApplicationContext(), WOAOOSActivity.class);
			intent.putExtra(IntentKey.direction.key(),false);
			intent.putExtra(IntentKey.data.key(), (Parcelable)data);
			intent.putExtra(IntentKey.source.key(), directedSelected);
			startActivityForResult(intent,229);
		}
	}

	private String ipAddress;

	private String formId;

	private String backupUrl;

	/**
	 * These callbacks only post to messageHandler, so the actual work runs on the handler's thread
	 * rather than the caller's.
	 */
	@Override
	public void onDanmakuList(List<TransportRecord> danmakuList) {
		if (isPush) {
			sendMessageWithObj(messageHandler, 223, danmakuList);
		}
	}

	@Override
	public void onTick() {
		sendMessageWithObj(messageHandler, 204, null);
	}

	@Override
	public void onSoundEffects(List<SoundEffectInfo> effects) {
		sendMessageWithObj(messageHandler, 222, effects);
	}

	@Override
	public void onTextChanged(String msg) {

	}

	@Override
	public void onStatus(boolean on, String ip) {
		// The boolean travels as arg1, 1 for on and 0 for off.
		sendMessageWithData(messageHandler, 236, on ? 1 : 0, 0, ip, null);
	}

	@Override
	public void onNoticeText(final String notice) {

	}

	@Override
	public void onTextReceived(String msg) {
		// Both checks are independent, so one text can post two messages.
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 192, msg);
		}
		if (isStarted) {
			sendMessageWithObj(messageHandler, 190, msg);

		}
	}

	@Override
	public void onRecordsLoaded(List<OverlayItem> list) {
		// The same filtered list goes to the service and to the handler. The message is still
		// posted when the service is null.
		List<OverlayItem> filteredList = SourceHelper.filterSourceRecords(list, false);
		if(service != null)
			service.setSourceRecords(filteredList);
		sendMessageWithObj(messageHandler, 239, filteredList);
	}

	@Override
	public void onItem(SourceRecord record) {
		// The lookup and the visibility changes run on the UI thread because they touch sourceMap
		// and view children.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (record != null) {
					// Only the first slot whose record tag matches is handled; two null tags count
					// as a match. After a match the loop stops even when that slot holds no
					// SurfaceView.
					for (Integer slot : sourceMap.keySet()) {
						SourceRecord tmp = sourceMap.get(slot);
						if (tmp != null) {
							if (AppUtils.equalsNullSafe(record.getTag(), tmp.getTag())) {
								DirectedLiveViewHolder3 holder = getViewHolder(slot);
								if (holder.container.getChildCount() > 0) {
									View subView = holder.container.getChildAt(0);
									if (subView instanceof SurfaceView) {
										// hide and show again so the surface gets redrawn
										subView.setVisibility(View.INVISIBLE);
										subView.setVisibility(View.VISIBLE);
										return;
									}
								}
								break;
							}
						}
					}
				} else {
					// A null record redraws the preview surface instead of a slot surface.
					if (previewSurface != null) {
						previewSurface.setVisibility(View.INVISIBLE);
						previewSurface.setVisibility(View.VISIBLE);
					}
				}
			}

		});

	}

	@Override
	public void onAvStatus(int status, int code, String path) {
		// Only the closed status acts; every other status and code is ignored.
		if (status == AV_ST.AV_ST_CLOSED.swigValue()) {
			sendEmptyMessage(messageHandler, 244);
		}
	}

	@Override
	public void onReportLoaded(TaskState dataD) {
		sendMessageWithObj(messageHandler, 202, dataD);
	}

	@Override
	public void onSurfaceCreated(MosaicType videoSource, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(messageHandler, 255, width, height, surfaceView, null);
	}

	@Override
	public void onRtmpUpdate(RtmpRecord rtmp, String src) {
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 194, src);
		}
	}

	@Override
	public void onWarning(String msg) {
		sendEmptyMessage(messageHandler, 4);
	}

	@Override
	public void onPushMessage(String from, int code, String msg) {
		// Push messages are dropped unless debug info is enabled.
		if (debugInfoEnabled) {
			sendMessageWithObj(messageHandler, 249, msg);
		}
	}

	@Override
	public void onSurfaceChanged(SourceRecord source, SurfaceView surfaceView, int width, int height) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(IntentKey.parcelable.key(),source);
		sendMessageWithData(messageHandler, 237, width, height, surfaceView, bundle);
	}

	@Override
	public void onMuteChanged() {

	}

	@Override
	public void onLinkChanged(String link, String carrier) {

	}

	@Override
	public void onInfo(String text) {
		sendEmptyMessage(messageHandler, 2);
	}

	@Override
	public void onSessionList(ArrayList<SessionInfo> session2s, SessionInfo selected) {
		sendMessageWithObj(messageHandler, 200, session2s);
	}

	@Override
	public void onPauseChanged() {

	}


	@Override
	public void onResumeChanged() {

	}

	@Override
	public void onResolutionChanged(int width, int height, String rtmpUrl, boolean connected) {
		if (AppConfig.isResolutionReportEnabled()) {
			Bundle bundle = new Bundle();
			bundle.putInt("width", width);
			bundle.putInt("height", height);
		}
	}

	@Override
	public void onStartLive(final String text) {
		// Sends the start command only when the device is ready and a backupUrl is known.
		if ((DeviceChecks.isReady())){
			if(service != null && backupUrl != null){
				service.sendDeviceCommand(DeviceCommand.start,backupUrl);
			}
		}
	}


	@Override
	public void onViewerOpened(SourceRecord record, SurfaceView surfaceView) {
		// Opened and closed share one message code; the flag is false here and true in
		// onViewerClosed.
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.id.key(), record.getTag());
		bundle.putBoolean(IntentKey.flag.key(), false);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, bundle);
	}

	@Override
	public void onViewerClosed(SourceRecord record, SurfaceView surfaceView) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.id.key(), record.getTag());
		bundle.putBoolean(IntentKey.flag.key(), true);
		sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, bundle);
	}


	@Override
	public void onSurfaceChanged(MosaicType videoSource, SurfaceView surfaceView, int width, int height) {
		sendMessageWithData(messageHandler, 180, width, height, surfaceView, null);
	}

	@Override
	public void onStatusText(String msg) {
		sendMessageWithObj(messageHandler, 210, msg);
	}
	
	@Override
	public void onWarning5(String msg) {
		sendMessageWithObj(messageHandler, 8, msg);
	}

	@Override
	public void onObjectReceived(FlowItem object) {
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 193, object);
		}
		if (isStarted) {
			sendMessageWithObj(messageHandler, 191, object);
		}
	}

	@Override
	protected void showErrorToastTimed(String message, int displeyDuration) {
		// A duration of 1 maps to 0 and any other value to -1. The bar is anchored at
		// anchorPoint.x.
		com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,new com.androidadvance.topsnackbar.c_2().r(getResources().getColor(R.color.snack_bg_color)).v(Color.WHITE).u(message)
				.t(anchorPoint.x).w(displeyDuration == 1 ? 0:-1));
	}

	@Override
	public void onNetworkChanged(boolean hasNetwork, boolean useMobile) {
		sendMessageWithData(messageHandler,182,hasNetwork ? 1:0,useMobile ? 1:0,null,null);
	}

	@Override
	public void onSurfaceError(SourceRecord source, String message) {
		Bundle bundle = new Bundle();
		// With a null source the bundle carries no id, only the message.
		if(source != null)
			bundle.putString(IntentKey.id.key(),source.getTag());
		sendMessageWithBundle(messageHandler,232,message,bundle);
	}

	@Override
	public void onError(final String msg) {
		sendEmptyMessage(messageHandler, 3);
	}

	@Override
	public void onBitrateText(String bitrateText) {
		sendMessageWithObj(messageHandler, 213, bitrateText);
	}

	@Override
	public void onFpsText(String text) {
		sendMessageWithObj(messageHandler, 241, text);
	}

	@Override
	public void onLoginResult(String from, String msg) {
		if (isScreenCaptureSupported() && isPlaying) {
			sendMessageWithObj(messageHandler, 196, msg);
		}
	}

	/**
	 * Stop state is reported only when the service, ipAddress, formId and at least one active item
	 * are all present. Clearing ipAddress afterwards makes a second call skip the report.
	 */
	@Override
	public void onRelease() {
		dlnaPresenter.release();
		if(actionListener != null)
			actionListener.release();
		if(dialogInterceptor != null)
			dialogInterceptor.release();
		releaseAll();
		if (service != null) {
			if (ipAddress != null && formId != null) {
				if (activeItems != null && activeItems.size() > 0) {

					ControlState state = new ControlState();
					state.setDeviceId(ipAddress);
					state.setRoomId(activeItems.get(0).getUrl());
					state.setState(ThirdPushStreamState.stop);
					state.setMessage(formId);
					service.reportControlState(state);


					ipAddress = null;
				}
			}
		}

		if(mediaHelper != null)
			mediaHelper.dismiss();
		releaseStreamSession();
		if (null != player){
			player.unregister();
		}

		if(null != audioSwitcher){
			audioSwitcher.unregisterListener();
		}
		if(null != delegate){
			delegate.release();
		}
		// These unregister calls must stay in step with registerListeners: the same thirteen hubs,
		// each undone here. Otherwise a singleton keeps calling into a destroyed activity.
		CamInfoNotifier.getInstance().unregisterListener(this);
		ErrorHandler.getInstance().unregister(this);
		EventDispatcher3.getInstance().unregister(this);
		ListenerRegistry2.getInstance().unregister(this);
		MessageHub.getInstance().removeListener(this);
		FunctionEventDispatcher.getInstance().removeListener(this);
		ListenerRegistry.getInstance().unregister(this);
		EventDispatcher2.getInstance().removeListener(this);
		ListenerHub.getInstance().removeListener(this);
		CallbackRegistry.getInstance().unregister(this);
		ListenerHub2.getInstance().unregister(this);
		SecondaryListenerHub.getInstance().unregister(this);
		ListenerRegistry3.getInstance().unregister(this);
		// Runs after every hub is unregistered, so no callback can post a new message once the
		// queue has been emptied.
		messageHandler.removeCallbacksAndMessages(null);
		
		clearPreviews();
		osAdapter.clearImageCache();
		LiveUtils.release();
	}


	boolean isStarted = false;




	@Override
	public int getLayoutId() {
		return R.layout.v68_activity_directed_live;
	}

	@Override
	public void onStatistics(String estimate, int videoBitrate, int encodeFps, int flvBitrate, int social) {
		// Statistics are forwarded only while pushing or with debug info on. The bundle keys
		// differ from the parameter names: flvBitrate is stored as "outputBitrate" and social as
		// "outputFps".
		if (isPush || debugInfoEnabled) {
			Bundle bundle = new Bundle();
			bundle.putInt("inputBitrate", videoBitrate);
			bundle.putInt("inputFps", encodeFps);
			bundle.putInt("outputBitrate", flvBitrate);
			bundle.putInt("outputFps", social);
			sendMessageWithBundle(messageHandler, 248, estimate, bundle);
		}
	}

	@Override
	public void onVolumeChanged(String videoSrc, float volume, int arg) {
		Bundle bundle = new Bundle();
		bundle.putFloat(IntentKey.data.key(), volume);
		sendMessageWithData(messageHandler, 227, arg, 0, videoSrc, bundle);
	}

	@Override
	public void onHeader(final String streamId, ChatMessage danmaku) {
		// Only messages whose streamId equals null are handled; any other stream id is ignored.
		if (AppUtils.equalsNullSafe(streamId, null)) {
			if (danmaku == null) {
				return;
			}
			HmLogger.logDebug(getClassTag(), "receive dama=" + danmaku.toString());
			sendMessageWithObj(messageHandler, 252, danmaku);
		}
	}

	@Override
	public void registerListeners() {
		CamInfoNotifier.getInstance().registerListener(this);
		ListenerRegistry2.getInstance().register(this);
		MessageHub.getInstance().addListener(this);
		ListenerRegistry.getInstance().register(this);
		EventDispatcher2.getInstance().addListener(this);
		FunctionEventDispatcher.getInstance().addListener(this);
		ListenerHub.getInstance().addListener(this);
		CallbackRegistry.getInstance().register(this);
		EventDispatcher3.getInstance().register(this);
		ListenerHub2.getInstance().register(this);
		SecondaryListenerHub.getInstance().register(this);
		ListenerRegistry3.getInstance().register(this);
		ErrorHandler.getInstance().register(this);
	}


	@Override
	public void onFilterList(ArrayList<LiveState> list) {

	}

	@Override
	public void onPairChanged(String url, String stream) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.url.key(),url);
		sendMessageWithBundle(messageHandler,225,stream,bundle);
	}



	@OnClick(2131296430)
	public void clickAudio() {
		// Capable platforms refresh every source through audioSwitcher; otherwise only the player
		// state is refreshed.
		if (isPlatformCapable()) {
			audioSwitcher.refreshAll();
		} else {
			player.refreshState();
		}
	}

	@OnClick(2131296522)
	public void clickBgBtn(){
		Intent intent = new Intent(this, BmpImagePickActivity.class);
		intent.putExtra(IntentKey.flag.key(), true);
		startActivityForResult(intent, 240);

	}

	@OnClick(2131296527)
	public void clickBgDelBtn(){
		// The delete button is hidden only when the service accepted the call.
		if(service != null){
			service.setBackground(null,true);
			mBgDelBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * 码率控制
	 */
	@OnClick(2131296543)
	public void clickBit() {
		// The dialog is shown even when no bitrate controller exists.
		if(null != bitrateController){
			bitrateController.setRecordingMode(true);
		}
		showBitrateDialog();
	}

	@OnClick(2131296552)
	public void clickBlack(){
		// Toggles: a selected black button turns live mode off, otherwise on.
		if(isBlackButtonSelected()){
			setLiveMode(false);
		}else{
			setLiveMode(true);
		}
	}

	@OnClick(2131296644)
	public void clickCacheRecorder(){
		// Clicks inside the interval guard are dropped. The habit log entry is written even when
		// the service is null.
		if(!checkClickInterval()){
			return;
		}
		if(service != null){
			service.recordCache();
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Cache_Recorder);
	}
}

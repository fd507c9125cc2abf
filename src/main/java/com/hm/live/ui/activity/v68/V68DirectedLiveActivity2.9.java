package com.hm.live.ui.activity.v68;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.ErrorCallback;
import app.listener.FloatListener;
import app.listener.HeaderCallback;
import app.dispatch.IntTextListener;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import callbacks.PlayerListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import callbacks.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.camera.UvcCameraController;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.daobo3.V68OsAdapter;
import com.hm.live.ui.widgets.func.VoteDialog;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.config2.AppConfig;
import app.device2.DeviceCapability;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import events.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.ListChangeListener;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import events.StatusListener;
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
import live.habit.HabitLogger;
import helper.DeviceHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import mode.PlaylistController;
import account.ReportEvent;
import app.model3.RtspType;
import app.scene.SceneConfig;
import app.audio.type.InputType;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import text.Player;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;

public class V68DirectedLiveActivity2 extends BaseCompatActivity implements
		VideoViewListener, HeaderCallback, TextListener, FlagListener,
		RectListener, ReservedListener, MessageListener2, MarkerCallbackC,
		AudioCaptureListener, StringListener, RecordsListener,
		PlaceholderListener3, TextListener2, PairListener2, StatusListener,
		ValueListener, FloatListener, ItemListCallback, PairListener3,
		ModeRecordListener, IntTextListener, SoundEffectListener, MapListener,
		ResetListener, ClearListener, TextOnlyListener, ActionListener,
		ReadyListener, DeviceListener, SizeListener, UserViewListener,SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener,RtmpListener, AccountListener,RtmpListener2, CallbackD, ErrorCallback, StateListener, ChangeListener, SizeCallback, TripleListener, FinishListener, HdmiListener, CaptureSink,KeyEventListener, TextKeysListener,PlayerListener,DeviceHelper,SurfaceChangeListener {
	private enum PlayState {
		playing, stopped, loading
	}

	public enum PushErrorType {
		netError,
		pushError,
		netState,
		addrAccupy
	}
	
	private static final int DEFAULT_FILTER_MODE = directedSelected;

    private ArrayList<StreamTarget> selectedItems=new ArrayList<>();

    private int inputBitrate = -1;
    private int inputFps = -1;
    private int bitrate  = -1;
    private int lastClass= -1;
    private int lastBitrate = -1;
    private int lastClassification = -1;
    private int remoteBitrate = -1;
    private int remoteClassification = -1;
    ArrayList<StreamTarget> pendingStreams = new ArrayList<>();

    private boolean hdmi1Enabled;
    private boolean hdmi2Enabled;
	private Map<InputType, Boolean> permissionMap = new HashMap<>();
	private SurfaceView overlaySurface;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	private Timer hideTimer;
	private TimerTask hideTask;
	private AudioSettingsPanel player;
    private LiveAudioPanel audioSwitcher;

	private void applyPreviewSurfaceSize() {
		if(overlaySurface!=null){
			Point containerSize=this.containerSize;
			// The source size is fitted into the container. The same size goes to the layout
			// params and to the surface buffer so the buffer matches the view. Nothing happens
			// until overlaySurface exists.
			Point fiexedPoint= LayoutSizing.fitSize(this.endPoint,containerSize);
			mPreview.getLayoutParams().width=fiexedPoint.x;
			mPreview.getLayoutParams().height=fiexedPoint.y;
			HmLogger.logDebug(getClassTag(),"update pre size="+fiexedPoint+",viewPoint"+this.endPoint+",containerPoint"+containerSize);
			overlaySurface.getHolder().setFixedSize(fiexedPoint.x,fiexedPoint.y);
		}
	}

	private void textRecord(TextGroupRecord textGroupRecord){
		if(textGroupRecord==null){
			return;
		}
		if(modeState !=null){
			if(Player.isTextRecord(textGroupRecord)){
				if(isVerticalText()){
					modeState.playVertical(textGroupRecord);
				}else{
					modeState.playHorizontal(textGroupRecord);
				}
			}else{
				modeState.setTextGroup(textGroupRecord.getTexts());
			}

		}
	}
	@BindView(R.id.preview)
	FrameLayout mPreview;
	@BindView(R.id.text_info)
	TextView mInfoText;
	@BindView(R.id.text_mlp_info)
	TextView mMlpInfoText;
	@BindView(R.id.text_bit)
	TextView mBitText;
	@BindView(R.id.text_time)
	TextView mTimeText;        // 时间计时

	@BindView(R.id.rtmp_tag)
	TextView mRtmpTag;
	@BindView(R.id.rtsps_tag)
	TextView mRtspsTag;

	@BindView(R.id.record_btn)
	ImageView mRecordBtn;
	@BindView(R.id.record_btn_text)
	TextView mRecordBtnText;
	@BindView(R.id.rtmp_btn)
	ImageView mRtmpBtn;
	@BindView(R.id.rtsps_btn)
	ImageView mRtspSBtn;
	@BindView(R.id.transport_btn)
	ImageView mTransportBtn;
	@BindView(R.id.transport_btn_lyt)
	View mTransportBtnLyt;
	@BindView(R.id.share_screen_btn)
	ImageView mShareScreenBtn;
	@BindView(R.id.bg_btn)
	ImageView mBgBtn;
	@BindView(R.id.bg_del_btn)
	ImageView mBgDelBtn;
	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;
	@BindView(R.id.record_anim_image)
	ImageView mRecordAnimImageView;
	@BindView(R.id.audio_btn_lyt)
	View mAudioLyt;
	@BindView(R.id.refresh_btn_lyt)
	View mRefreshLayout;
	@BindView(R.id.video_layout)
	View mVideoView;
    @BindView(R.id.black_layout)
    View mBlackLayout;
	@BindView(R.id.code_btn)
	View mCodeBtn;
	V68OsAdapter osAdapter;
	private DamakuAdapter danmakuAdapter;

    private float savedBrightness;
    private Timer clockTimer;
    private TimerTask clockTask;
    private long startTime;
	Timer refreshTimer2;
	TimerTask heartbeatTask;
	VoteDialog voteDialog;

	private PlaylistController modeManager;
    private String formId;
	private String currentState;
    private boolean filterEnabled;
    private Player modeState =new Player();

    private int lastSoundIndex;

    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Map<Integer, DirectedLiveViewHolder3> holderMap = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private OverlayItem [] sourceArray;
    private Point containerSize = new Point();
    private Point endPoint = new Point();
    private boolean boxEnabled = false;
    private boolean isPush = false;
	private String currentAddress;

	private boolean isTransportVisible(){
		return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
	}

	private void refreshAllHolders() {
		for (Integer slot : holderMap.keySet()) {
			unhideIndex(slot);
		}
	}
	private void releaseAllHolders() {
		for (Integer slot : holderMap.keySet()) {
			deselectIndex(slot);
		}
	}
	private void collectActiveHolders(){
		Set<Integer> keySet=new HashSet<Integer>();
		// Only the first DEFAULT_FILTER_MODE slots are checked for pinned keys.
		for (int i = 0; i < DEFAULT_FILTER_MODE; i++) {
				if(isSlotPinned(i)){
					keySet.add(getSlotKey(i));
				}
		}
		updateRecorderLogos(keySet);
	}
	private boolean isPushTimerRunning(){
		// Only refreshTimer is checked. cancelPushTimers nulls it so this turns false after
		// cancelling.
		return this.refreshTimer!=null;
	}

	private void cancelBackgroundTimers(){
		if(this.refreshTimer2!=null){
			this.refreshTimer2.cancel();
			this.refreshTimer2 =null;
		}
		if(this.heartbeatTask!=null){
			this.heartbeatTask.cancel();
			this.heartbeatTask=null;
		}
	}

	private void cancelPushTimers() {
		// A cancelled Timer can't be scheduled again, so the fields are nulled and a new Timer
		// must be created to restart.
		if(this.refreshTimer!=null){
			this.refreshTimer.cancel();
			this.refreshTimer =null;
		}
		if(this.refreshTask!=null){
			this.refreshTask.cancel();
			this.refreshTask=null;
		}
	}
	private boolean isPlatformCapable(){
		return DeviceCapability.isCapable();
	}

    private boolean isPlayerReady(){
		if(!isPlatformCapable()){
        	return player.isVolumeLocked();
		}
		return !audioSwitcher.isVolumeLocked();
    }
	private void applyBackgroundPath(String bgFile) {
		// The background tag holds a String path here but an Integer index in
		// applyBackgroundIndex, so readers must check its type.
		mBgBtn.setTag(bgFile);
		mBgDelBtn.setVisibility(View.VISIBLE);
		if(service!=null){
			service.setBgPath(bgFile,true);
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Background);
	}
	private CustomPlayModeRecord findCustomPlayMode(SceneConfig sceneConfig) {
		CustomPlayModeRecord mode = null;
		// Returns null when the scene is neither the default mode nor a custom scene. sceneConfig
		// must be non-null.
		if(sceneConfig.isDefaultMode()){
			mode = modeManager.findCustomMode(sceneConfig.getModeConfig().getId());
		}else {
			if (sceneConfig.isCustomScene()) {
				mode = sceneConfig.getCustomPlayModeRecord();
			}
		}
		return mode;
	}

	private void updatePreviewSize(int width, int height) {
        endPoint.x=width;
        endPoint.y=height;
		HmLogger.logDebug(getClassTag(), "update preview size=("+width+","+height+")");
	}
	private void resetVideoMargins() {
		// The cast requires mVideoView's parent to be a FrameLayout.
		ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		mVideoView.setLayoutParams(layoutParams);
	}

	private void startPush(boolean flag) {
		HmLogger.logDebug(getClassTag(),"start push....flag="+flag);
		// The flag only controls the mobile-data warning; the push starts either way.
		if (flag) {
			if(NetworkUtils.isMobileConnected(getApplicationContext())){
				showErrorToastResTimed(R.string.toast_mobile_net_push,1);
			}
		}
        if(service!=null){
			if(filterEnabled){
				showLoading();
			}
			// Branch order sets priority: directed mode, then screen share, then aggregate. The
			// first two push selectedItems, and aggregate pushes pendingStreams. isZoomAllowed()
			// picks the live API over the push API.
			if(isDirectedMode()){
				if(isZoomAllowed()){
					service.startLiveSources(selectedItems);
				}else {
					service.startPushSources(selectedItems);
				}
				HabitLogger.getInstance().addPageList(selectedItems,filterEnabled);
			}else if (isShareScreenOn()){
				service.startPushList(selectedItems);
				HabitLogger.getInstance().addPageList(selectedItems,filterEnabled);
			}else if(isAggregateMode()){
				// Aggregate mode always shows loading; the other branches do so only when
				// filterEnabled is set.
				showLoading();
				mTransportBtnLyt.setVisibility(View.VISIBLE);
				if(isZoomAllowed()){
					service.startLiveSources(pendingStreams);
				}else {
					service.startPushSources(pendingStreams);
				}
				HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.P_AKEYAggregation);
			}
			// Sent whenever the service exists, even if no branch above started anything.
			notifyOverlayEffect(LiveReporter.ReportEvent.startPush,null);
        }else{
        	showErrorToastRes(R.string.param_error);
        }
    }
	private void configureLayoutParams(){
		// Sizes are given in dp and converted so they scale with screen density.
		modeManager.setItemWidth(DensityUtils.dp2px(getApplicationContext(), 96.0F));
		modeManager.setItemMargins(DensityUtils.dp2px(getApplicationContext(), 10.0F), DensityUtils.dp2px(getApplicationContext(), 2.0F), 0, 0);
		osAdapter.setTitleVisible(false);
		osAdapter.setItemMargins(DensityUtils.dp2px(getApplicationContext(), 10.0F), 0, 0, 0);
		osAdapter.setItemWidth(DensityUtils.dp2px(getApplicationContext(), 100.0F));
	}

	private void updateRecordButton(boolean flag) {
		mRecordBtn.setSelected(flag);
		if(flag){
			// The elapsed timer is started only if not already running, so a push in progress
			// keeps its start time.
			if(!isRecordTimerRunning()){
				startElapsedTimer();
			}
			mRecordBtnText.setText(R.string.push_state_stop_record);
			// In zoom mode the refresh and audio controls are hidden while recording and shown
			// again afterwards.
			if(isZoomAllowed()){
				mRefreshLayout.setVisibility(View.GONE);
				mAudioLyt.setVisibility(View.GONE);
			}
		}else{
			clearDisplayInfo();
			mRecordBtnText.setText(R.string.push_state_record);
			if(isZoomAllowed()){
				mRefreshLayout.setVisibility(View.VISIBLE);
				mAudioLyt.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isRecordTimerRunning() {
		// Running only when both the timer and its task exist.
		return this.clockTimer != null && this.clockTask != null;
	}

    private boolean isHideTimerRunning() {
    	return this.hideTimer != null;
    }
    private void cancelHideTimers(){
    	if(this.hideTimer!=null){
    		this.hideTimer.cancel();
    		this.hideTimer=null;
    	}
    	if(this.hideTask!=null){
    		this.hideTask.cancel();
			this.hideTask=null;
		}
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    	@Override
    	public boolean onScale(ScaleGestureDetector detector) {
    		if (zoomEnabled) {
    			// When isZoomAllowed() is true the gesture is consumed without reaching the zoom
    			// step.
    			if(isZoomAllowed()){
    				return true;
    			}
    			float scale = detector.getScaleFactor();
    			if ((float) 1 != scale) {
    				// Scale factors between 0.99 and 1.01 are ignored, so only a pinch of more
    				// than about 1% per event counts as a zoom step and small jitter does nothing.
    				if (scale > 1.01) {
    					adjustZoom(true);
    				} else if (scale < 0.99) {
    					adjustZoom(false);
    				}
    			}
			}
    		return true;
    	}
    }
	private void adjustZoom(boolean isZoomIn) {

	}

	private void clearDisplayInfo() {
		resetDisplayInfo(false);
	}

    private void resetDisplayInfo(boolean forcePauseInput) {
		// The elapsed clock stops only when neither pushing nor streaming, or when forced. This
		// keeps a running push's timer alive when recording stops.
		if((!isPush&&!isStreamingNow())||forcePauseInput){
			if(clockTimer!=null){
				clockTimer.cancel();
				clockTimer=null;
			}
			if(clockTask!=null){
				clockTask.cancel();
				clockTask=null;
			}
			startTime=0;
			mTimeText.setText(null);
		}
		// Stream statistics reset only when not pushing; -1 marks a value as not yet received.
		// updateInfoText() runs in every case so the label follows the state.
		if(!isPush){
			mInfoText.setText(null);
			mBitText.setText(null);
			mMlpInfoText.setText(null);
			inputBitrate =-1;
			inputFps=-1;
			bitrate=-1;
			lastClass=-1;
			lastBitrate =-1;
			lastClassification =-1;
			remoteBitrate=-1;
			remoteClassification=-1;
			currentState=null;
			forwardEvent(null);
			forwardStatus(null);
		}
        updateInfoText();
	}
    private void updateState(final String state) {
		HmLogger.logDebug(getClassTag(), "update state="+state);
		this.currentState=state;
		updateInfoText();
    }
	private void attachSurfaceToHolder(int slot, SourceRecord source, SurfaceView surfaceView, int eventWidth, int eventHeight){
		HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index="+slot+",width="+eventWidth+",height="+eventHeight);
    	DirectedLiveViewHolder3 holder = getViewHolder(slot);
    	if(holder==null){
	    	return;
	    }
    	// The container holds a single surface: old views are cleared and the placeholder image
    	// hidden before the new surface is added. The image is re-shown below only for USB sources
    	// without preview permission or a disabled HDMI input.
    	holder.container.removeAllViews();
    	holder.image.setVisibility(View.GONE);
    	holder.container.addView(surfaceView);

		updateHolderSize(holder, eventWidth,eventHeight);
    	if(source.getVideoSource()==InputType.File){
    		if(service!=null){
				// For file sources the channel's active state is toggled, but only for a slot that
				// is neither pinned nor hidden.
				boolean newState = !service.isChannelActive(source.getTag());
				if(!isSlotPinned(slot)&&!isSlotHidden(slot)){
					service.setChannelActive(source.getTag(),newState);
				}
			}
    	}else if(DeviceChecks.isUsbCamera(source.getVideoSource())){
    		UvcCameraController.ParamSettings paramSettings=service.getParamSettings(source.getTag());
    		if(paramSettings!=null){
    			paramSettings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
    		}
    		Boolean preview =permissionMap.get(source.getVideoSource());
    		// A missing permission entry counts as not granted.
    		if(preview==null||!preview){
    			LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_usbcam_bg);
		    	holder.image.setVisibility(View.VISIBLE);
    		}
    	}else if(source.getVideoSource()==InputType.USB_Device){
    		Boolean preview =permissionMap.get(source.getVideoSource());
    		if(preview==null||!preview){
    			LiveUtils.setImageResourceSafely(holder.image,R.drawable.show_usbcam_bg);
    			holder.image.setVisibility(View.VISIBLE);
    		}
    	} else if(source.getVideoSource() == InputType.Camera && AppConfig.isFeatureOn()) {
			if (LiveUtils.isCameraN8Type(getApplicationContext(),source.getVideoSource(), source.getName2())) {
				if(!hdmi1Enabled) {
					LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
					holder.image.setVisibility(View.VISIBLE);
				}
			} else if (LiveUtils.isCamera2N8Type(getApplicationContext(), source.getVideoSource(), source.getName2())) {
				if(!hdmi2Enabled) {
					LiveUtils.setImageResourceSafely(holder.image, R.drawable.show_hdmi_bg);
					holder.image.setVisibility(View.VISIBLE);
				}
			}
		}
			// With the feature on, camera sources get no ratio label.
			if(!AppConfig.isFeatureOn() || source.getVideoSource() != InputType.Camera) {
				showVideoRatio(holder, eventWidth, eventHeight);
			}
			refreshHolderVisibility();
	}
	private void  attachSurfaceBySource(SourceRecord source, SurfaceView surfaceView, int eventWidth, int eventHeight){
		for (Integer slot:this.sourceMap.keySet()){
			SourceRecord sourceRecord=this.sourceMap.get(slot);
			if(sourceRecord!=null&& AppUtils.equalsNullSafe(source.getTag(),sourceRecord.getTag())){
				attachSurfaceToHolder(slot,source,surfaceView,eventWidth,eventHeight);
				// Only the first slot with a matching tag gets the surface, since a view can have
				// just one parent.
				break;
			}
		}
	}

	private void setLiveMode(final boolean flag) {
    	switchLiveMode(flag, false);
    }
	private void switchLiveMode(final boolean enable, boolean isService) {
		// No-op when already in the requested state. Leaving dim mode from the service restores
		// brightness directly, while leaving it from the UI goes through the lock screen.
		if(isBlackButtonSelected()==enable){
			return;
		}
		if(enable){
			enterDimMode(true);
		} else if(isService){
			restoreBrightness(true);
		} else {
			openLockScreen();
		}
	}

	private void syncSourceLists() {
		List<String> totalSelectedIds = osAdapter.getPreIds();
		List<String> itemSelectedIds = osAdapter.getPendingIds();

		// The id lists are copied before the adapter is updated so writing them back doesn't alias
		// the lists just read. Ids with no matching item are dropped from the sources but kept in
		// the id lists.
		final List<String> screenIds = new ArrayList<>();
		final List<String> dlnaIds = new ArrayList<>();
		final List<OverlayItem> totalSelectedSources = new ArrayList<>();
		final List<OverlayItem> itemSelectedSources = new ArrayList<>();
		screenIds.addAll(itemSelectedIds);
		dlnaIds.addAll(totalSelectedIds);

		OverlayItem overlayItem;

		for(String videoId: screenIds) {
			overlayItem = osAdapter.findItem(videoId);
			if(overlayItem != null){
				itemSelectedSources.add(overlayItem);
			}
		}

		for (String videoId : dlnaIds) {
			overlayItem = osAdapter.findItem(videoId);
			if(overlayItem != null){
				totalSelectedSources.add(overlayItem);
			}
		}

		if(service!=null){
			// Pre ids feed the DLNA sources and pending ids feed projection. The two id lists are
			// written back to the adapter in swapped roles.
			service.setDlnaSources(totalSelectedSources);
			service.setProjectionSources(itemSelectedSources);
		}

		osAdapter.setPreIds(screenIds);
		osAdapter.setPendingIds(dlnaIds);
	}

	private void updateShareButton(boolean push) {
		mShareScreenBtn.setSelected(push);
	}

	private boolean isShareScreenOn() {
		// A null tag counts as off. Any tag that is not a Boolean would throw ClassCastException.
		return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
	}

	private void updateRtmpButton(boolean push) {
		mRtmpBtn.setSelected(push);
		mRtmpTag.setVisibility(push?View.VISIBLE:View.GONE);
		if(push){
			startRtmpIndicator();
		}else{
			stopRtmpIndicator();
		}
	}

	private void updateRtspButton(boolean push) {
		mRtspSBtn.setSelected(push);
		mCodeBtn.setVisibility(push?View.VISIBLE:View.GONE);
		mRtspsTag.setVisibility(push?View.VISIBLE:View.GONE);
		if(!push){
			stopRtspIndicator();
		}
		// The label updates even when stopping. A null tag leaves the previous label.
		RtspType type=(RtspType) mRtspSBtn.getTag();
		if(type!=null){
			mRtspsTag.setText(type.getLabel());
		}
	}
    
    private void enterDimMode(boolean hasLiving) {
    	if(service!=null&&hasLiving){
			service.setKeepScreenOn(true);
    	}
    	mBlackLayout.setVisibility(View.VISIBLE);
    	setBlackButtonSelected(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The current brightness is saved before dimming to 0.05 so it can be restored. Calling
		// this twice would save 0.05 itself, which is why switchLiveMode returns early when the
		// black button already matches.
		savedBrightness = attributes.screenBrightness;
		attributes.screenBrightness = 0.05F;
		getWindow().setAttributes(attributes);
		HmLogger.logDebug(getClassTag(), "WindowManager.LayoutParams screenBrightness=" + attributes.screenBrightness);
    }

	private void showLowSystemTips() {
		if (DeviceChecks.isLowSystem()) {
			com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
					new com.androidadvance.topsnackbar.c_2().r(-65536).v(-256)
					.u(getString(R.string.low_sys_tips)).t(ScreenUtils.getScreenWidth(this) / 2).w(0));
		}
	}

	private void applyBackgroundIndex(int index) {
		mBgBtn.setTag(Integer.valueOf(index));
		mBgDelBtn.setVisibility(View.VISIBLE);
		if(service!=null){
			service.setBgIndex(index, true);
		}
	}

	private void showVoteDialog(VoteRecord record) {
		if (voteDialog != null) {
			voteDialog.setVoteRecord(record);
			voteDialog.show();
		}
	}

	private void startRecording() {
		prepareRecording();
		String recordPath = service.getRecordPath();
		if (isZoomAllowed()) {
			service.startLiveRecord(recordPath, ShowLiveSettings.getRecordOption());
		} else {
			service.startRecord(recordPath, ShowLiveSettings.getRecordOption());
		}
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Record);
		notifyOverlayEffect(LiveReporter.ReportEvent.record, null);
		updateRecordButton(true);
	}

	private void startRecordAnim() {
		AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
		if (drawable != null) {
			// Any exception from start() is ignored; the animation is still reset to its first
			// frame.
			try {
				drawable.start();
			} catch (Exception e) {}
			drawable.selectDrawable(0);
		}
	}

	// Swaps the display indexes of this slot and the slot currently showing toIndex
	private void swapSlotIndex(int slot, int fromIndex, int toIndex) {
		if (fromIndex == toIndex) {
			return;
		}
		int otherSlot = getSlotByIndex(toIndex);
		setIndexLabel(toIndex, getViewHolder(slot).indexView);
		// indexMap is updated for both slots before updateIndexLabels() so the labels are redrawn
		// from a consistent mapping.
		indexMap.put(slot, toIndex);
		setIndexLabel(fromIndex, getViewHolder(otherSlot).indexView);
		indexMap.put(otherSlot, fromIndex);
		HmLogger.logDebug(getClassTag(), slot + "->" + toIndex + "," + otherSlot + "->" + fromIndex);
		updateIndexLabels();
		if (service != null) {
			SourceRecord source = getChannel(slot);
			if (source != null) {
				service.setChannelIndex(toIndex + 1, source.getTag());
			} else {
				service.setChannelIndex(toIndex + 1, null);
			}
			SourceRecord otherSource = getChannel(otherSlot);
			if (otherSource != null) {
				service.setChannelIndex(fromIndex + 1, otherSource.getTag());
			} else {
				service.setChannelIndex(fromIndex + 1, null);
			}
		}
		boolean slotPinned = isSlotPinned(slot);
		boolean otherPinned = isSlotPinned(otherSlot);
		// Pinned or hidden slots are baked into the selected scene or overlay, so it is reapplied
		// whenever either swapped slot is pinned or hidden.
		if (slotPinned || otherPinned) {
			PlaylistController manager = modeManager;
			applySceneConfig(manager.findScene(manager.getSelectedScene().getId()), true);
		}
		boolean slotHidden = isSlotHidden(slot);
		boolean otherHidden = isSlotHidden(otherSlot);
		if (slotHidden || otherHidden) {
			PlaylistController manager = modeManager;
			applyOverlayConfig(manager.findOverlay(manager.getSelectedOverlay().getId()), true);
		}
		refreshSlotViews();
	}

	private void disableBox(boolean flag) {
		boxEnabled = false;
		updateBoxState(flag);
	}

	private void checkServiceState() {
		SnService service = this.service;
		if (service != null) {
			int code = service.checkState();
			if (!DeviceChecks.isSuccess(code)) {
				// Loading is hidden before the error so the spinner doesn't stay up.
				hideLoading();
				showErrorCode(code);
			}
		}
	}

	private void setPanelShown(boolean show) {
		// No-op when the panel is already in the requested state.
		if (show == isPanelShown()) {
			return;
		}
		if (show) {
			showPanel();
		} else {
			hidePanel();
		}
	}

	private void startRtmpAnim() {
		AnimationDrawable background = (AnimationDrawable) mRtmpTag.getBackground();
		if (background != null) {
			try {
				background.start();
			} catch (Exception e) {}
			background.selectDrawable(0);
		}
	}

	private void trimDanmaku() {
		// Past 50 messages the whole list is cleared, not just the oldest.
		if (danmakuAdapter.getItemCount() > 50) {
			danmakuAdapter.clearMessages();
		}
	}
}

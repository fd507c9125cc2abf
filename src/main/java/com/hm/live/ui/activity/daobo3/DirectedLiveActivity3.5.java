package com.hm.live.ui.activity.daobo3;

import app.crop.VideoSettingsDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.VoteRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.audio.type.InputType;
import source.SourceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;

import app.base2.BaseCompatActivity;

import app.dispatch.AudioCaptureListener;
import app.event.ActionListener;
import app.dispatch.ClearListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import events.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import app.dispatch.CaptureSink;
import app.dispatch.LifecycleListener;

import device.DeviceHelper;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import utils.DialogUtils;
import app.util2.DlnaPresenter;
import listener.ChangeListener;
import listener.LiveCallback;
import listener.LiveManagerListener;
import app.listener.ModeRecordListener;
import app.dispatch.ChatMessageListener;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.DeviceListListener;
import app.listener.DeviceCapabilityListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.RtmpListener;
import listener.RtmpStateListener;
import listener.PairingListener;
import listener.PairResultListener;
import app.listener.PlaceholderListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import listener.MarkerCallback;
import listener.SizeChangeListener;
import app.listener.StateListener;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ReservedListener;
import listener.DirectorCallback;
import app.listener.TripleStringCallback;
import listener.TextValueListener;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.callback.DeleteCallback;
import app.model4.TaskState;
import channel.ChannelManager;
import capture.CaptureHelper;
import filter.FilterType;
import floater.PopSurfaceChecker;

public class DirectedLiveActivity3 extends BaseCompatActivity implements ActionListener, AccountListener,
		TripleListener, ResetListener, TextListener, PlaceholderListener, RtmpStateListener,
		DeviceCapabilityListener, VideoViewListener, MessageListener, ItemListCallback, SoundEffectListener,
		DirectorCallback, FinishListener, NoticeListener, SurfaceListener, TextKeysListener, StateListener,
		RecordsListener, ReadyListener, HeaderCallback, ModeRecordListener, ChangeListener, ItemListener,
		SizeListener, CaptureSink, RangeListener, ValueListener, RectListener, TextOnlyListener,
		AudioCaptureListener, StatusListener, ListChangeListener, ClearListener, LifecycleListener,
		KeyEventListener, HdmiListener, IntTextListener, FloatListener, MarkerCallback, PairResultListener,
		MapListener, ReservedListener, RtmpListener, LiveManagerListener, FlagIndexListener, LiveCallback,
		IndexedListener, StringListener, UserViewListener, TimeListener, ChatMessageListener, PairingListener,
		ReportListener, DeviceHelper, SizeChangeListener, TripleStringCallback, FlagListener,
		DeviceListListener, TextValueListener {

	private enum PlayState {
		playing, stopped, loading
	};

	TaskState liveInfo;

	DlnaPresenter cacheHolder = new DlnaPresenter();
	
	@BindView(R.id.rtsps_tag)
    TextView mRtspsTag;
	
	@BindView(R.id.text_info)
	TextView mInfoText;
	
	@BindView(R.id.text_online)
	TextView mOnlineText;
	
	@BindView(R.id.text_bit)
    TextView mBitText;
	
	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;

	@BindView(R.id.zoom_seekbar_lyt)
	View mZoomSeekBarLyt;
	
	/**
	 * -1 means "not reported yet". The mix fps values print when above -1, and the output fps
	 * values only when above 0, so a reported 0 output fps is also left out.
	 */
	private int mixFps1 = -1;
	private int bitrate1 = -1;
	private int outputFps1 = -1;
	private int inputBitrate = -1;
	private int mixFps2 = -1;
	private int bitrate2 = -1;
	private int outputFps2 = -1;
	private int mixFps3 = -1;
	private int bitrate3 = -1;
	private int outputFps3 = -1;
	
	private int mixFps = -1;

	private Timer uiTimer, timer;
	private TimerTask timerTask;
	private String lastMessage;
	private String extraInfo = "";
	
	boolean deviceReady;
	private boolean canTransport, canTransportAlt;
	private List<TransportRecord> cachedItems = new ArrayList<>();
	private boolean showDebugInfo = false;
	
	private Map<Integer, Integer> indexMap = new HashMap<>();
	private ArrayList<StreamTarget> recordList = new ArrayList<>();
	private Point viewSize = new Point();
	
	private LiveAudioDialog funcPanel;

	MagicFilterRecyclerAdapter filterAdapter;
	CaptureHelper captureHelper;
	private DamakuAdapter damakuAdapter;
	private GameDialog gameDialog;
	VoteDialog voteDialog;
	private ChannelManager channelManager;

	private float dimAlpha;

	private VideoSettingsDialog settingsDialog;
    
    DirectedOsAdapter3 osAdapter;
    private boolean hdmi1Enabled, hdmi2Enabled;
    // 正在进入直播
    private boolean isPush = false;
    
    private boolean zoomEnabled = false;
    
    /**
     * The tag animation restarts only while the tag is visible.
     */
    private void refreshRtspsTag(){
		if (mRtspsTag.getVisibility() == View.VISIBLE) {
			startTagAnimation();
		}
	}
	
	/**
	 * Only runs on a box. The flags are stored before the views use them.
	 */
	private void updateHdmiEnabledState(boolean hdmi1Enabled, boolean hdmi2Enabled) {
		if (!AppConfig.isBox()){
			return;
		}
		HmLogger.logDebug(getTag(), "updateEnabledState hdmi1Enabled="+hdmi1Enabled+",hdmi2Enabled="+hdmi2Enabled);
		this.hdmi1Enabled = hdmi1Enabled;
		this.hdmi2Enabled = hdmi2Enabled;
		// In side-info mode only the HDMI 1 flag decides anything.
		if (shouldShowSideInfo()) {
			if (this.hdmi1Enabled){
				hideHelpImage();
			}else {
				restoreVolumeLockStates();
			}
		} else {
			int fullscreenId = findHdmi1Slot();
			// -1 means no slot holds this input, and then nothing changes.
			if (fullscreenId != -1) {
				final DirectedLiveViewHolder3 holder = getViewHolder(fullscreenId);
				// When the input is enabled, the camera image is loaded and then hidden. When it
				// is disabled, the placeholder background shows.
				if (this.hdmi1Enabled) {
					SourceHelper.loadSourceImage(getApplicationContext(), holder.image, InputType.Camera, null);
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					LiveUtils.loadDrawable(holder.image,R.drawable.show_hdmi_bg);
				}
			}
			
			fullscreenId = findHdmi2Slot();
			if (fullscreenId != -1) {
				final DirectedLiveViewHolder3 holder = getViewHolder(fullscreenId);
				if (this.hdmi2Enabled) {
					SourceHelper.loadSourceImage(getApplicationContext(), holder.image, InputType.Camera, null);
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					LiveUtils.loadDrawable(holder.image,R.drawable.show_hdmi_bg);
				}
			}
		}
	}

	private void initSettingsDialog() {
		settingsDialog = new VideoSettingsDialog(this);
		settingsDialog.setMode(DirectorLayout.Horizontal);
		settingsDialog.setCamInfoProvider(cacheHolder);
		settingsDialog.setDeleteListener(new DeleteCallback() {

			@Override
			public void onDeleted(String ip) {
				showPrompt(1, ip);
				dismissProgress();
			}
		});
		settingsDialog.setCallback(new VideoSettingsDialog.SettingsCallback() {

			@Override
			public void onDetailChanged(String deviceId) {
			}

			@Override
			public void onMessage(String message) {
				showMessage(message);
			}

			@Override
			public void onSourceChanged(String deviceId) {
				int slotId = findSlotById(deviceId);
				// The play mode is applied again only when the switch to the slot succeeded.
				if (switchToSlot(slotId)) {
					applyPlayMode(channelManager.getCurrent(), true);
				}
			}

			// When the dialog closes, the volume indicators and source holders are refreshed.
			@Override
			public void onDismiss() {
				refreshVolumeIndicators();
				updateSourceHolders();
			}

			@Override
			public void onItemChanged(String deviceId) {

			}

			@Override
			public void onTimeout() {
				delayDismissHint();
			}

			@Override
			public void onClose() {
				DialogUtils.dismiss(settingsDialog);
			}
		});
		settingsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
				HmLogger.logDebug(getTag(), "Dialog onKeyDown:"+keyCode+",action="+arg2.getAction());
				// The dialog always consumes the key. On a down press of a key that handleMediaKey
				// does not claim, the dialog closes and the same key goes on to the activity.
				// Media keys leave the dialog open, and key-up events stop here.
				if (arg2.getAction() == KeyEvent.ACTION_DOWN && !handleMediaKey(keyCode, arg2)){
					dialog.dismiss();
					DirectedLiveActivity3.this.onKeyDown(keyCode, arg2);
				}
				return true;
			}
		});
		// The discovery callback is attached only if the device was ready when this ran. A device
		// that becomes ready later does not add it to an existing dialog.
		if (deviceReady) {
			settingsDialog.setDiscoveryCallback(new VideoSettingsDialog.DiscoveryCallback() {

				@Override
				public SourceRecord getSourceRecord() {
					return findSourceByEnum(SourceType.Camera);
				}

				@Override
				public int getRotation() {
					return 180;
				}

				@Override
				public void onStopped() {

				}

				@Override
				public Handler getHandler() {
					return messageHandler;
				}
			});
		}
	}
	
	/**
	 * Only on a box. F4-F6, F7-F9 and F10-F12 drive audio buses 0, 1 and 2 as mute, add and sub.
	 * The key is claimed on both down and up, so the up event does not leak through, but the
	 * action runs only on down.
	 */
	private boolean handleMediaKey(int keyCode,KeyEvent event){
		if (!AppConfig.isBox()){
			return false;
		}
		switch (keyCode) {
		// bus1
		case KeyEvent.KEYCODE_F4:
			if (isKeyDown(event)) {
				adjustAudio(0, VideoSettingsDialog.ControlAction.mute);
			}
			return true;
		case KeyEvent.KEYCODE_F5:
			if (isKeyDown(event)) {
				adjustAudio(0, VideoSettingsDialog.ControlAction.add);
			}
			return true;
		case KeyEvent.KEYCODE_F6:
			if (isKeyDown(event)) {
				adjustAudio(0, VideoSettingsDialog.ControlAction.sub);
			}
			return true;
			// bus2
		case KeyEvent.KEYCODE_F7:
			if (isKeyDown(event)) {
				adjustAudio(1, VideoSettingsDialog.ControlAction.mute);
			}
			return true;
		case KeyEvent.KEYCODE_F8:
			if (isKeyDown(event)) {
				adjustAudio(1, VideoSettingsDialog.ControlAction.add);
			}
			return true;
		case KeyEvent.KEYCODE_F9:
			if (isKeyDown(event)) {
				adjustAudio(1, VideoSettingsDialog.ControlAction.sub);
			}
			return true;
		// bus3
		case KeyEvent.KEYCODE_F10:
			if (isKeyDown(event)) {
				adjustAudio(2, VideoSettingsDialog.ControlAction.mute);
			}
			return true;
		case KeyEvent.KEYCODE_F11:
			if (isKeyDown(event)) {
				adjustAudio(2, VideoSettingsDialog.ControlAction.add);
			}
			return true;
		case KeyEvent.KEYCODE_F12:
			if (isKeyDown(event)) {
				adjustAudio(2, VideoSettingsDialog.ControlAction.sub);
			}
			return true;
		}
		return false;
	}

	private void setControlsVisible(boolean visible) {
		setOverlayVisible(visible, false);
	}
	
	private void showLowSysTips() {
		if (DeviceChecks.isLowSystem()) {
			com.androidadvance.topsnackbar.d_2.a(mOutsideLayout,
					new com.androidadvance.topsnackbar.c_2().r(Color.RED).v(Color.YELLOW)
					.u(getString(R.string.low_sys_tips)).t(ScreenUtils
							.getScreenWidth(this) / 2).w(0));
		}
	};

	/**
	 * Each label shows the slot position plus one. Position 0 reads "1".
	 */
	private void refreshIndexLabels() {
		TextView label;
		for (Integer i : indexMap.keySet()) {
			int slot = findPositionById(i);
			final DirectedLiveViewHolder3 holder = getViewHolder(i);
			label = holder.index;
			label.setVisibility(View.VISIBLE);
			// The label is made visible even when it was hidden before.
			label.setText("" + (slot + 1));
		}
	}

	private void initVoteDialog() {
		voteDialog = new VoteDialog(this, R.style.DefaultUnDimDialogTheme);
		voteDialog.setOnRecordChangeListener(new VoteDialog.OnRecordChangeListener() {
			@Override
			public void onRecordChanged(VoteRecord record) {
				updateOverlay(record);
			}
		});
	}

	/**
	 * A null item or one that is not an OverlayItem is ignored. The pop surface is told only after
	 * a logo change.
	 */
	private void selectItem(int i) {
		Object o = osAdapter.getItem(i);
		if (o != null && o instanceof OverlayItem) {
			onLogoChanged(o);
			if (PopSurfaceChecker.canShowPopSurface()){
		    	PopSurfaceView2.getInstance(app).onSourceChanged();
		    }
		}
	}
	
	/**
	 * Does nothing if the overlay is already in the requested state. Hiding from a key restores
	 * brightness, while hiding any other way opens the lock screen.
	 */
	private void setOverlayVisible(boolean show,boolean fromKey) {
		if (isBlackBtnSelected()==show) {
			return;
		}
		if (show) {
			enterDimMode(true);
		} else {
			if (fromKey){
				restoreBrightness(true);
			}else {
				openLockScreen();
			}
		}
	}
	
	/**
	 * Does nothing until initVoteDialog has created the dialog.
	 */
	private void showVoteDialog(VoteRecord record) {
		if (voteDialog != null) {
			voteDialog.setRecord(record);
			voteDialog.show();
		}
	}
	
	private void updateInfoText() {
		StringBuffer builder = new StringBuffer();
		if (showDebugInfo){
			if (mixFps1 > -1) {
				builder.append("mixFps1:");
				builder.append(mixFps1);
				builder.append("\n");
			}
			if (outputFps1 > 0) {
				builder.append("outputFps1:");
				builder.append(outputFps1);
				builder.append("\n");
			}
			
			if (mixFps2 > -1) {
				builder.append("mixFps2:");
				builder.append(mixFps2);
				builder.append("\n");
			}
			if (outputFps2 > 0) {
				builder.append("outputFps2:");
				builder.append(outputFps2);
				builder.append("\n");
			}
			if (mixFps3 > -1) {
				builder.append("mixFps3:");
				builder.append(mixFps3);
				builder.append("\n");
			}
			if (outputFps3 > 0) {
				builder.append("outputFps3:");
				builder.append(outputFps3);
				builder.append("\n");
			}
			if (lastMessage != null)
				builder.append("state:" + lastMessage + "\n");
		}
		if (viewSize.x != 0 && viewSize.y != 0 && !AppConfig.isCleanMode()) {
			builder.append(viewSize.x + " * " + viewSize.y);
			builder.append("  ");
		}
		if (mixFps!=-1 && service != null && !AppConfig.isCleanMode() && SnService.isServiceRunning()) {
			builder.append(mixFps);
			builder.append("  ");
		}
		if (!AppConfig.isCleanMode()) {
			builder.append(extraInfo);
		}
		
		if (captureHelper!=null){
			captureHelper.appendStatus(builder);
		}
		if (filterAdapter!=null) {
			FilterType selected = filterAdapter.getSelected();
			if (selected!=null) {
				if (selected!=FilterType.NONE) {
					builder.append("  ");
					builder.append("\n");
					builder.append(getString(R.string.filter_info_text, getString(selected.getNameResId())));
				}
			}
		}
		
		final int color = getResources().getColor(R.color.damu_gift_back_color);
		
		// The online text is hidden on every refresh, whatever state the rest of the info is in.
		mOnlineText.setVisibility(View.GONE);
		if (builder.length() > 0) {
			// The two trailing spaces let the background colour reach past the last character. The
			// span covers the whole string, padding included.
			SpannableString text = new SpannableString(builder.toString()+"  ");
			text.setSpan(new BackgroundColorSpan(color), 0, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInfoText.setText(text);
		} else {
			mInfoText.setText("");
		}
		
		// This runs after mInfoText was set above, so whatever these helpers write to mInfoText is
		// applied last. It only happens while pushing and while the transport is not idle.
		if (!isTransportIdle() && isPush){
			if (canTransport || isTransportActive()) {
				if (cachedItems != null && cachedItems.size() > 0) {
					AppUtils.showTransportRecords(this, mInfoText, cachedItems);
				}
			}
			if (canTransportAlt) {
				if (liveInfo!=null) {
					AppUtils.showLiveInfo(this, mInfoText, liveInfo);
				}
			}
		}
		
		if (isPush) {
			int index1 = 0;
			int index2 = 0;
			String bitInfo;
			// With one target or none, only bitrate1 is shown. With more targets, each value is
			// padded to five characters and joined with spaces.
			if (recordList.size() <= 1) {
				bitInfo = "";
				if (bitrate1>-1) {
					bitInfo = SourceHelper.padNumber(bitrate1, 5);
					index1 = 5 - ("" + bitrate1).length();
				}
			} else {
				bitInfo = "";
				if (bitrate1>-1) {
					bitInfo = SourceHelper.padNumber(bitrate1, 5) + " ";
					index1 = 5 - ("" + bitrate1).length();
				}
				
				if (bitrate2>-1) {
					bitInfo += SourceHelper.padNumber(bitrate2, 5);
					index2 = 5 - ("" + bitrate2).length();
				}
				
				if (bitrate3 >-1) {
					bitInfo = " " + bitInfo;
					bitInfo += SourceHelper.padNumber(bitrate3, 5);
					index2 = 5 - ("" + bitrate3).length();
				}
			}
			if (!AppUtils.isEmpty(bitInfo)) {
				SpannableString text1 = new SpannableString(bitInfo);
				// 隐藏补位字符
				if (index1 > 0) {
					text1.setSpan(new ForegroundColorSpan(0), 0, index1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (index2 > 0) {
					if (index1 > 0) {
						text1.setSpan(new ForegroundColorSpan(0), 10,
								10 + index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						text1.setSpan(new ForegroundColorSpan(0), 0, index2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mBitText.setText(text1);
			}else {
				mBitText.setText(null);
			}
		}
	}

	private void removeDanmaku(String id,String danmaku) {
		damakuAdapter.removeItemById(id);
	}
	
	/**
	 * Does nothing when there is no service or no camera.
	 */
	private void setZoom(int progress) {
		HmLogger.logDebug(getTag(), "set zoom =" + progress);
		SnService service = this.service;
		if (service != null && service.getCamera() != null) {
			this.service.getCamera().setZoom(progress);
		}
	}
	
	private void resetZoomBar(boolean toIdle) {
		zoomEnabled = false;
		setPlayButtonsEnabled(toIdle);
	}
	
	/**
	 * @return if show
	 */
	private boolean showZoomBar() {
		messageHandler.removeMessages(7);
		if (zoomEnabled) {
			HmLogger.logDebug(this.getTag(), "show zoom");
			// refreshZoom runs only when the bar goes from hidden to visible, not when it is
			// already showing.
			if (mZoomSeekBarLyt.getVisibility() != View.VISIBLE) {
				mZoomSeekBarLyt.setVisibility(View.VISIBLE);
				refreshZoom();
			}
			return true;
		}
		return false;
	}

	/**
	 * Redraws only on a real change, so repeated equal reports cost nothing.
	 */
	private void updateMixFps(int fps) {
		if (mixFps != fps) {
			HmLogger.logDebug(getTag(), "updateMixFps=" + fps);
			mixFps = fps;
			updateInfoText();
		}
	}

	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags change the zoom, and changes made in code are ignored.
			if (fromUser) {
				DirectedLiveActivity3.this.setZoom(progress);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
            // Showing and delayed dismissal apply only to the vertical zoom bar.
            if (seekBar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.showZoomBar();
            }
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                DirectedLiveActivity3.this.delayDismissZoom();
            }
		}

	}

	/**
	 * Returns true when the key was consumed. Nothing is handled off a box.
	 */
	private boolean onRemoteKey(int keyCode, KeyEvent event) {
		if (!AppConfig.isBox()){
			return false;
		}
		// While the black button is selected, any key, down or up, only hides the controls and is
		// consumed.
		if (isBlackBtnSelected()){
			setControlsVisible(false);
			return true;
		}
		switch (keyCode) {
		// A key code of 0 is told apart by scan code. A scan code that is not listed ends in break
		// and returns false. It does not reach handleMediaKey.
		case 0:
			// 无键码时按扫描码区分
			switch (event.getScanCode()) {
			case 183:
				if (isKeyDown(event))
					funcPanel.refreshState();
				return true;
			case 184:
				if (isKeyDown(event))
					clickRecord();
				return true;
			case 185:
				if (isKeyDown(event)) {
					clickBgBtn();
				}
				return true;
			case 186:
				if (isKeyDown(event))
					funcPanel.openBgmPicker();
				return true;
			case 187:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.toggleTimer();
				}
				return true;
			case 188:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.addHomeOnePoint();
				}
				return true;
			case 189:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.addHomeTwoPoints();
				}
				return true;
			case 398:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.addHomeThreePoints();
				}
				return true;
			case 399:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.addAwayOnePoint();
				}
				return true;
			case 400:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.addAwayTwoPoints();
				}
				return true;
			case 401:
				if (isKeyDown(event) && gameDialog != null) {
					findGameRecord();
					gameDialog.addAwayThreePoints();
				}
				return true;
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_PLAY:
			if (isKeyDown(event))
				clickBgBtn();
			return true;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			if (isKeyDown(event))
				funcPanel.openBgmPicker();
			return true;
		case KeyEvent.KEYCODE_MEDIA_EJECT:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.addHomeOnePoint();
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_RECORD:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.addHomeTwoPoints();
			}
			return true;
		case KeyEvent.KEYCODE_F2:
			if (isKeyDown(event))
				clickPlay();
			return true;
		case KeyEvent.KEYCODE_F3:
			if (isKeyDown(event)) {
				if (isBlackBtnSelected()){
					setOverlayVisible(false,true);
				}else {
					setOverlayVisible(true,true);
				}
			}
			return true;
		// Keys 1-6 pick channel items 0-5. A-F below pick overlay items 0-5.
		case KeyEvent.KEYCODE_1:
			if (isKeyDown(event))
				selectChannel(channelManager.getItem(0));
			return true;
		case KeyEvent.KEYCODE_2:
			if (isKeyDown(event))
				selectChannel(channelManager.getItem(1));
			return true;
		case KeyEvent.KEYCODE_3:
			if (isKeyDown(event))
				selectChannel(channelManager.getItem(2));
			return true;
		case KeyEvent.KEYCODE_4:
			if (isKeyDown(event))
				selectChannel(channelManager.getItem(3));
			return true;
		case KeyEvent.KEYCODE_5:
			if (isKeyDown(event))
				selectChannel(channelManager.getItem(4));
			return true;
		case KeyEvent.KEYCODE_6:
			if (isKeyDown(event))
				selectChannel(channelManager.getItem(5));
			return true;
		case KeyEvent.KEYCODE_A:
			if (isKeyDown(event))
				selectItem(0);
			return true;
		case KeyEvent.KEYCODE_B:
			if (isKeyDown(event))
				selectItem(1);
			return true;
		case KeyEvent.KEYCODE_C:
			if (isKeyDown(event))
				selectItem(2);
			return true;
		case KeyEvent.KEYCODE_D:
			if (isKeyDown(event))
				selectItem(3);
			return true;
		case KeyEvent.KEYCODE_E:
			if (isKeyDown(event))
				selectItem(4);
			return true;
		case KeyEvent.KEYCODE_F:
			if (isKeyDown(event))
				selectItem(5);
			return true;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.toggleTimer();
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			if (isKeyDown(event))
				clickRecord();
			return true;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (isKeyDown(event))
				funcPanel.refreshState();
			return true;
		case KeyEvent.KEYCODE_PROG_RED:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.addHomeThreePoints();
			}
			return true;
		case KeyEvent.KEYCODE_PROG_GREEN:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.addAwayOnePoint();
			}
			return true;
		case KeyEvent.KEYCODE_PROG_YELLOW:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.addAwayTwoPoints();
			}
			return true;
		case KeyEvent.KEYCODE_PROG_BLUE:
			if (isKeyDown(event) && gameDialog != null) {
				findGameRecord();
				gameDialog.addAwayThreePoints();
			}
			return true;
		// F4-F12 end up here and go to the audio bus handling.
		default:
			if (handleMediaKey(keyCode, event)) {
				return true;
			}
			break;
		}
		return false;
	}

}

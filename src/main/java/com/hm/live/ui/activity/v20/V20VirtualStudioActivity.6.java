package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseCompatActivity;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.PptSettingsDialog;
import device.DeviceHelper;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.listener.CallbackD;
import listener.DeviceCallback;
import app.listener.HeaderCallback;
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
import app.listener.SoundEffectListener;
import listener.SourceListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.base.LiveManager;
import model.IntentKey;
import app.model3.LiveConfig;
import app.model3.ModeRepository;
import player.Player;
import app.scene.SceneConfig;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import type.SourceType;
import app.ui.ModeListAdapterApi;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BgmPickActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.dispatch.RectListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.SizeListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

public class V20VirtualStudioActivity extends BaseCompatActivity
		implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener,
		MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener,
		PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback,
		PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener,
		ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener,
		DeviceCallback, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
		ReportListener2, ListChangeListener, IndexedListener, StateListener, listener.SizeListener,
		FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper,
		ItemListener, SourceListener, TripleStringCallback, MessageListener {
	/**
	 * Slot count follows LiveConfig.streamCount, and PREVIEW_INDEX is the last slot: a count of 4
	 * gives index 3.
	 */
	private static final int MAX_PREVIEW_COUNT = LiveConfig.streamCount;
	// last stream slot
	private static final int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;

	private Timer timer;
	private LiveAudioDialog bgItemAdapterHolder;
	private boolean isDeviPortraitScreen;
	private boolean isRecordingPaused;
	private String currentBgPath;
	private String currentLiveName;
	boolean isVertical;
	DirectorLayout cameraHolder;
	PptSettingsDialog sourceAdapter;
	PicsDialog audioMixer;
	@BindView(R.id.bad_network_tip)
	TextView mBadNetTip;
	@BindView(R.id.bad_network_tip_icon)
	ImageView mBadNetTipIcon;
	@BindView(R.id.text_bit)
	TextView mBitText;
	@BindView(R.id.text_delay_publish)
	TextView mDelayPublishText;
	@BindView(R.id.text_info1)
	TextView mInfoText1;
	@BindView(R.id.text_info2)
	TextView mInfoText2;
	@BindView(R.id.local_usb_volume)
	HorizontalVolumeView mLocalUsbVolume;
	@BindView(R.id.local_volume)
	HorizontalVolumeView mLocalVolume;
	@BindView(R.id.text_online)
	TextView mOnlineText;
	private CacheRecorder leftPanel;
	TimerTask timerTask;
	private GameDialog gameDialog;
	private SourceRecord selectedSource;
	private ModeListAdapterApi deviceManager;
	private SourceRecord defaultBg;
	DirectedOsAdapter3 osAdapter;
	boolean isDualMode;
	boolean audioStreaming = true;
	private List<SceneConfig> localScenes = new ArrayList<>();
	private List<SceneConfig> modeItems = new ArrayList<>();
	private List<SceneConfig> availableSources = new ArrayList<>();
	private Player textGroupManager = new Player();
	private int inputFps = -1;
	private int outputBitrate = -1;
	private int outputFps = -1;
	private int inputBitrate = -1;
	private int inputFps2 = -1;
	private int activeIndex = -1;
	private int outputFps2 = -1;
	private int lastIndex = -1;
	private String activeUrl = "";
	private boolean isRecord = false;
	int bottomPopMargin = 0;
	private int baseBitrate = 0;
	private boolean autoRetry = true;
	private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
	private Set<Integer> activeIds = new HashSet<>();
	private ArrayList<StreamTarget> cameraSources = new ArrayList<>();
	private Point screenSize = new Point();
	private boolean isFilterShown = false;
	private long lastUpdateTime = 0L;

	private enum PanelType {
		GONE,
		None,
		Video,
		Mode,
		Bg,
		Overlay
	}

	private enum ErrorType {
		netError,// network error
		pushError,// push error
		netState,
		addrAccupy
	}

	/**
	 * Rebuilds both info lines from the cached counters. Input fps is shown from zero up, but
	 * output fps only when it is positive.
	 */
	private void refreshInfoText() {
		StringBuffer sb = new StringBuffer();
		if (isRecord) {
			if (inputFps > -1) {
				sb.append("mixFps1:");
				sb.append(inputFps);
				sb.append("\n");
			}
			if (outputFps > 0) {
				sb.append("outputFps1:");
				sb.append(outputFps);
				sb.append("\n");
			}
			if (inputFps2 > -1) {
				sb.append("mixFps2:");
				sb.append(inputFps2);
				sb.append("\n");
			}
			if (outputFps2 > 0) {
				sb.append("outputFps2:");
				sb.append(outputFps2);
				sb.append("\n");
			}
			if (currentLiveName != null) {
				sb.append("state:" + currentLiveName + "\n");
			}
		}

		// Size, lastIndex and activeUrl are all suppressed while AppConfig.isHideInfo() is set.
		if ((screenSize.x != 0) && (screenSize.y != 0) && !AppConfig.isHideInfo()) {
			sb.append(screenSize.x + " * " + screenSize.y);
			sb.append("  ");
		}
		if ((lastIndex != -1) && (service != null) && !AppConfig.isHideInfo() && SnService.isServiceRunning()) {
			sb.append(lastIndex);
			sb.append("  ");
		}
		if (!AppConfig.isHideInfo()) {
			sb.append(activeUrl);
		}

		int doorHangColor = getResources().getColor(R.color.damu_gift_back_color);
		// The online text is always hidden here, whatever the counters hold.
		mOnlineText.setVisibility(View.GONE);
		if (sb.length() > 0) {
			// Two trailing spaces are added before the span, so the background colour reaches past
			// the last value.
			String content = sb.toString() + "  ";
			SpannableString ss = new SpannableString(content);
			ss.setSpan(new BackgroundColorSpan(doorHangColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInfoText1.setText(ss);
		} else {
			mInfoText1.setText("");
		}
		mInfoText2.setText("");

		// The bitrate line is rewritten only while isFilterShown is set. Otherwise it keeps its
		// previous text.
		if (isFilterShown) {
			int bit_set0Len = 0;
			int bit_set1Len = 0;
			String text = "";
			if (cameraSources != null) {
				if (cameraSources.size() > 1) {
					if (outputBitrate > -1) {
						text = SourceHelper.formatPaddedKbps(outputBitrate, 5) + " ";
						// Pad length is 5 minus the digit count, so 320 gives 2 hidden characters.
						// Five or more digits give zero or less, and no span is set.
						bit_set0Len = 5 - (outputBitrate + "").length();
					}
					if (activeIndex > -1) {
						text = text + SourceHelper.formatPaddedKbps(activeIndex, 5);
						bit_set1Len = 5 - (activeIndex + "").length();
					}
				} else {
					if (outputBitrate > -1) {
						text = SourceHelper.formatPaddedKbps(outputBitrate, 5);
						bit_set0Len = 5 - (outputBitrate + "").length();
					}
				}
			}
			if (!AppUtils.isBlank(text)) {
				SpannableString spannableString = new SpannableString(text);
				// make the leading padding invisible
				if (bit_set0Len > 0) {
					spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, bit_set0Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (bit_set1Len > 0) {
					if (bit_set0Len > 0) {
						// Offset 10 is taken as the start of the second padded value when the
						// first is present. Without a first value the second padding starts at 0.
						spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 10, bit_set1Len + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, bit_set1Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mBitText.setText(spannableString);
			} else {
				mBitText.setText(null);
			}
		}
	}

	private DirectedLiveViewHolder3 prepareVolumeHolder(int maxCount) {
		// The meter of the fetched holder is reset to zero before it is returned.
		DirectedLiveViewHolder3 tmpHolder = getViewHolder(maxCount);
		tmpHolder.volumeView.setCurrent(0);
		return tmpHolder;
	}

	private void showLeftPanel() {
		if (leftPanel != null) {
			// The meter is refreshed before the panel is shown, so the panel opens with current
			// values.
			updateBitrateMeter();
			leftPanel.show();
		}
	}

	private void updateMixFps(int mixFps) {
		// Only a changed value is logged and triggers a redraw. refreshInfoText prints lastIndex.
		if (lastIndex != mixFps) {
			HmLogger.logDebug(getClassTag(), "updateMixFps=" + mixFps);
			lastIndex = mixFps;
			refreshInfoText();
		}
	}

	private List<SceneConfig> combineSceneLists() {
		List<SceneConfig> combinedList = new ArrayList<>();
		combinedList.addAll(modeItems);
		// availableSources is spliced in right after the position from getLastModeIndex(). A
		// return of -1 puts them first, and a position beyond modeItems.size() makes addAll throw
		// IndexOutOfBoundsException.
		combinedList.addAll(getLastModeIndex() + 1, availableSources);
		HmLogger.logDebug(getClassTag(), "combineResults: normal=" + modeItems.size() +
				",scenes=" + availableSources.size());

		return combinedList;
	}

	private int findCameraN8TypeIndex() {
		// HashMap key order is unspecified, so if several slots match, any of them may be
		// returned. -1 means no slot matched.
		for (Integer index : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(index);
			if (LiveUtils.isCameraN8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
				return index;
			}
		}
		return -1;
	}

	private void resetPptSource() {
		if (selectedSource != null) {
			// Name2 is reset to the PPT device-type label before the preview is cleared and the
			// source is reapplied.
			selectedSource.setName2(getString(SourceType.PPT.getDevType()));
		}
		if (sourceAdapter != null) {
			sourceAdapter.clearPreview();
		}
		applySelectedSource();
	}

	private void showBadNetIcon(int res, int color) {
		HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isFilterShown);
		// The icon and the text tip share one spot: showing the icon hides the text tip, and
		// showBadNetTip does the reverse. Message 242 is queued on hideHandler each time.
		if (isFilterShown) {
			mBadNetTip.setVisibility(View.GONE);
			mBadNetTipIcon.setImageResource(res);
			mBadNetTipIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			mBadNetTipIcon.setVisibility(View.VISIBLE);
			sendEmptyMessage(hideHandler, 242);
		}
	}

	private void applySceneChange(SceneConfig newScene, SceneConfig oldScene) {
		// A null scene falls back to a 1x1 mosaic whose mode index is UNSET_MODE, the same default
		// applyScene builds.
		if (newScene == null) {
			newScene = new SceneConfig();
			MosaicType mosaic1x1 = MosaicType.mosaic1x1;
			newScene.setPlayMode(mosaic1x1);
			DirectorScene mode = new DirectorScene();
			mode.setMode(mosaic1x1);
			mode.setIndex(DirectorScene.UNSET_MODE);
			newScene.setModeConfig(mode);
		}
		if (oldScene != null) {
			// Leaving a custom or built scene for the default mode stops the filter on the last
			// slot. This happens only if that stream is running and the layout needs the virtual
			// studio.
			if (newScene.isDefaultMode() && oldScene.isCustomOrBuildScene()) {
				// default background
				if (cameraHolder.needsVirtualStudio()) {
					if (isStreamActive(PREVIEW_INDEX)) {
						stopVideoFilter(PREVIEW_INDEX, false);
					}
				}
			} else if (oldScene.isDefaultMode() && newScene.isCustomOrBuildScene()) {

			}
		}
		//specify sources to use
		ArrayList<String> sourceNames = buildSourceNames(newScene);
		ArrayList<String> pushNames = collectPushNames();
		if (this.service != null) {
			ArrayList<String> text = new ArrayList<>();
			text.add(defaultBg.getTag());
			// Before the new scene is applied, the old play mode is reloaded with only the default
			// background source, with the default transition set to None. defaultBg must be
			// non-null whenever service is set.
			if (oldScene != null && !LiveManager.isFlagF()) {
				EncoderConfig encoderConfig = this.service.getEncoderConfig();
				encoderConfig.setDefaultTransition(EncoderConfig.TransitionType.None);
				this.service.applyEncoderConfig(encoderConfig);
				this.service.applySceneSources(oldScene.getPlayMode(), text, pushNames, true);
			}
		}
		// The background is deleted only when moving from a valid scene to one that is not valid.
		if (oldScene != null && oldScene.isValidScene() && !newScene.isValidScene()) {
			delBg();
		}
		// The old scene's overlays are stopped before the new scene's overlays are added. Null
		// items are skipped.
		if (oldScene != null && oldScene.getLogoList() != null && oldScene.getLogoList().size() > 0) {
			for (OverlayItem item : oldScene.getLogoList()) {
				if (service != null && item != null) {
					service.stopOverlay(item.getKey());
				}
			}
		}
		if (newScene.isValidScene()) {
			// Built-in scenes take their background from getBuiltInScene(). Custom scenes prefer
			// bgPath over bgRes, and a bgRes of 0 means no background is applied.
			if (!newScene.isCustomScene()) {
				applyBackgroundRes(newScene.getBuiltInScene().getValue());
			} else {
				if (newScene.getBgPath() != null) {
					applyBackgroundPath(newScene.getBgPath());
				} else if (newScene.getBgRes() != 0) {
					applyBackgroundRes(ModeRepository.findMode(newScene.getBgRes()).getValue());
				}
			}

		}
		//add overlays
		if (newScene.getLogoList() != null && newScene.getLogoList().size() > 0) {
			for (OverlayItem item : newScene.getLogoList()) {
				if (service != null && item != null) {
					service.addOverlayItem(item);
				}
			}
		}
		if (this.service != null) {
			// The mode record is pushed before the sources are applied. refreshVolumeIndicators
			// still runs when no service is bound.
			pushModeRecord(newScene);
			this.service.applySceneSources(newScene.getPlayMode(), sourceNames, pushNames, true);
			this.service.refreshSources();
		}
		refreshVolumeIndicators();
	}

	private void initLiveAudioDialog() {
		bgItemAdapterHolder = new LiveAudioDialog(this, false, MAX_PREVIEW_COUNT, isVertical);
		bgItemAdapterHolder.setService(service);
		bgItemAdapterHolder.setVolumeLockCallback(new LiveAudioDialog.VolumeLockCallback() {
			@Override
			public void onVolumeLockToggled(boolean locked) {
				// Each meter is reset to zero whenever it is shown. Hidden meters are left as they
				// are.
				if (bgItemAdapterHolder.isLocalSourceEnabled()) {
					HmLogger.logDebug(getClassTag(), "show localVolume");
					mLocalVolume.setVisibility(View.VISIBLE);
					mLocalVolume.setCurrent(0);
				} else {
					HmLogger.logDebug(getClassTag(), "gone localVolume");
					mLocalVolume.setVisibility(View.GONE);
				}
				if (bgItemAdapterHolder.isUsbChecked()) {
					HmLogger.logDebug(getClassTag(), "show usbVolume");
					mLocalUsbVolume.setVisibility(View.VISIBLE);
					mLocalUsbVolume.setCurrent(0);
				} else {
					HmLogger.logDebug(getClassTag(), "gone usbVolume");
					mLocalUsbVolume.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean isVolumeLockedAt(int index) {
				return isActiveIndex(index);
			}

			@Override
			public void onBgmListChanged(ArrayList<String> path) {
				Intent intent = new Intent(V20VirtualStudioActivity.this, BgmPickActivity.class);
				intent.putExtra(IntentKey.direction.getKey(), isVertical);
				intent.putExtra(IntentKey.path.getKey(), path);
				// Request code 241 identifies the BGM pick result.
				startActivityForResult(intent, 241);
			}

			@Override
			public void onLockConfirmed(Dialog ad) {
				// The dialog is dismissed before the scene is reapplied. A selected item with no
				// mode config is reapplied as a scene, while an UNSET_MODE index or no selection
				// falls back to applyMosaic.
				ad.dismiss();

				SceneConfig selectedItem = deviceManager.getSelectedItem();
				if (selectedItem != null && (selectedItem.getModeConfig() == null || selectedItem.getModeConfig().getIndex() != DirectorScene.UNSET_MODE)) {
					applyScene(deviceManager.getSelectedItem(), false);
				} else {
					applyMosaic();
				}
				updateVolumeLockButtons();
			}
		});
	}

	private int findCamera2N8Index() {
		// Same search as findCameraN8TypeIndex: any matching slot may be returned, and -1 means
		// none matched.
		for (Integer index : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(index);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(), item.getVideoSource(), item.getName2())) {
				return index;
			}
		}
		return -1;
	}

	private void clearAudioMixer() {
		if (audioMixer != null) {
			audioMixer.clearPics();
			audioMixer.setSourceIdValue(null);
			audioMixer.setSourceNameText(null);
		}
	}

	private void showBadNetTip(ErrorType error, String desc, int color) {
		HmLogger.logDebug(getClassTag(), "show bad tips,isPush=" + isFilterShown);
		if (isFilterShown) {
			mBadNetTip.setText(desc);
			sendToPlayer(LiveReporter.ReportEvent.pushError, desc);
			mBadNetTipIcon.setVisibility(View.GONE);
			mBadNetTip.setBackgroundColor(color);
			mBadNetTip.setVisibility(View.VISIBLE);
			sendEmptyMessage(hideHandler, 242);
		}
	}

	private void applyScene(SceneConfig scene, boolean clear) {
		if (scene == null) {
			scene = new SceneConfig();
			MosaicType mosaic1x1 = MosaicType.mosaic1x1;
			scene.setPlayMode(mosaic1x1);
			DirectorScene mode = new DirectorScene();
			mode.setMode(mosaic1x1);
			mode.setIndex(DirectorScene.UNSET_MODE);
			scene.setModeConfig(mode);
		}
		ArrayList<String> names = buildSourceNames(scene);
		if (service != null) {
			pushModeRecord(scene);
			// clear is passed straight to applySceneSources, whereas applySceneChange always
			// passes true.
			service.applySceneSources(scene.getPlayMode(), names, collectPushNames(), clear);
			service.refreshSources();
		}
		refreshVolumeIndicators();
	}

	private void initCacheRecorder() {
		// The panel and its listener are built only once; later calls keep the existing instance.
		if (leftPanel == null) {
			leftPanel = new CacheRecorder(this, isVertical);
			leftPanel.setSnService(service);
			leftPanel.setScreenMode(DirectorLayout.V20Virtual);
			leftPanel.setSourceModeBorder(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
			leftPanel.setModeSwitch(SourceHelper.getTransitionType());
			leftPanel.setCacheRecorderLayoutVisibility(View.GONE);
			leftPanel.setSettingListener(new CacheRecorder.RecordSettingListener() {
				@Override
				public void onMirrorAngleChanged(int value) {
					// The mirror choice is saved even when no service is bound. The encoder config
					// is changed only when both the service and the config exist.
					MirrorMode selected = MirrorMode.fromValue(value);
					SourceHelper.saveMirrorAngle(selected);
					if (service != null) {
						EncoderConfig encoderConfig = service.getEncoderConfig();
						if (encoderConfig != null) {
							encoderConfig.setProfileLevel(selected);
						}
					}
				}

				@Override
				public void onModeSwitched(int value) {
					EncoderConfig.TransitionType selected = EncoderConfig.TransitionType.fromId(value);
					SourceHelper.saveTransitionType(selected);
					if (service != null) {
						EncoderConfig encoderConfig = service.getEncoderConfig();
						if (encoderConfig != null) {
							encoderConfig.setTransitionType(selected);
						}
					}
				}

				@Override
				public void onCacheRecorderChanged(boolean enable) {
				}

				@Override
				public void onCacheRecorderLogoChanged(boolean enable) {
				}

				@Override
				public void onSourceBorderChanged(boolean enable) {
					PrefsStore.saveBooleanFor(PrefKey.setBoarderCheck, enable);
					syncBorderCheckSetting();
				}

				@Override
				public void onSeekStart(CacheRecorder.SettingItem settingItem) {

				}

				@Override
				public void onSeekProgress(CacheRecorder.SettingItem settingItem, int process, boolean fromUser) {
					// Only user drags update the text, and only while a service is bound.
					if (fromUser && (service != null)) {
						if (settingItem == CacheRecorder.SettingItem.bitrate) {
							// Slider steps are 100 units above baseBitrate: progress 25 with
							// baseBitrate 500 gives 3000.
							process = (process * 100) + baseBitrate;
							leftPanel.setBitrateText(process);
						}
					}
				}

				@Override
				public void onSeekStop(CacheRecorder.SettingItem settingItem) {
					if (settingItem == CacheRecorder.SettingItem.bitrate) {
						// The final value is stored under PrefKey.outBitrate and passed to the
						// service after conversion by toByteRate.
						int bitrate = leftPanel.getProgress(CacheRecorder.SettingItem.bitrate);
						bitrate = (bitrate * 100) + baseBitrate;
						HmLogger.logDebug(getClassTag(), "update rate=" + bitrate);
						leftPanel.setBitrateText(bitrate);
						PrefsStore.saveIntFor(PrefKey.outBitrate, bitrate);
						HmLogger.logDebug(getClassTag(), "save rate=" + bitrate);
						service.setByteRate(SourceHelper.toByteRate(bitrate));
					}
				}
			});
			leftPanel.setMirrorAngle(SourceHelper.getMirrorAngle());
		}
	}

	private int findSourceIndexByType(InputType inputType) {
		// Any slot with this input type may be returned, since map order is unspecified. -1 means
		// none matched.
		for (Integer key : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(key);
			if (item.getVideoSource() == inputType) {
				return key;
			}
		}
		return -1;
	}

	private void deselectSlot(int index) {
		// Set.remove takes the boxed index as an element, not as a position.
		activeIds.remove(index);
		DirectedLiveViewHolder3 holder = getViewHolder(index);
		holder.index.setSelected(false);
	}

	private void updateDelayPublishText() {
		// The delay text shows only while playing or while an overlay is active, and only with a
		// rotation above 0. With no service, its visibility is left unchanged.
		if (isPlaying() || isOverlayActive()) {
			if (service != null) {
				if (service.getEncoderConfig().getRotation() > 0) {
					mDelayPublishText.setVisibility(View.VISIBLE);
					setDelayPublishText(service.getEncoderConfig().getRotation());
				} else {
					mDelayPublishText.setVisibility(View.GONE);
				}
			}
		} else {
			mDelayPublishText.setVisibility(View.GONE);
		}
	}

	private void updateOverlay(OverlayItem overlay) {
		// Null is ignored. An overlay already in the adapter is handled as a record. Otherwise
		// only WoaoLogoRecord items are added and toggled.
		if (overlay == null) return;
		HmLogger.logDebug(getClassTag(), "update overlay=" + overlay.getKey());
		if (osAdapter.updateItem(overlay)) {
			handleRecord(overlay);
		} else {
			if (overlay instanceof WoaoLogoRecord) {
				addOverlay(overlay);
				toggleLogo(overlay);
			}
		}
		// Every overlay except WoaoLogoRecord is removed from the service, whether or not the
		// adapter already held it.
		if (service != null) {
			if (!(overlay instanceof WoaoLogoRecord)) {
				service.removeOverlay(overlay);
			}
		}
	}

	private void initGameDialog() {
		gameDialog = new GameDialog(this, -1, -1);
		gameDialog.setListener(new GameDialog.GameRecordListener() {
			@Override
			public void onUpdate(GameRecord record) {
				updateLogo(record);
			}

			@Override
			public void onSave(GameRecord item) {
				updateOverlay(item);
			}

			@Override
			public void onTimeEdit(GameRecord record) {
				Intent intent = new Intent(V20VirtualStudioActivity.this, ShowGameTimeMenu.class);
				// Request code 238 identifies the game time menu result.
				startActivityForResult(intent, 238);
			}
		});
	}

	private boolean hasSourceItem(int index) {
		return getSourceItem(index) != null;
	}
}

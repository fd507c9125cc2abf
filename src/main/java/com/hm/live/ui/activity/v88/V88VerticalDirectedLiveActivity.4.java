package com.hm.live.ui.activity.v88;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.camera.ImageSlidePlayer;
import camera.UsbCamera;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.XiangXinVideoFilterDialog;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.OpenState;
import types.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.AudioSrcRecord;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;

import app.base2.BaseCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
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
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import log.LayoutListener;
import log.PreviewListener;
import app.listener.ToggleListener;

import device.DeviceHelper;
import app.util2.DensityUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;
import app.util2.VipHelper;
import app.listener.MapListener;
import app.listener.SizeListener;
import app.listener.StateListener;
import app.listener.NoticeListener;
import app.listener.SoundEffectListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
import listener.ControlListener;
import app.listener.MessageListener2;
import app.listener.AccountListener;
import app.listener.TextKeyTypeListener;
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

import app.util3.AppUtils;
import app.util3.HmLogger;
import common.InputTypeUtils;
import app.util3.LiveReporter;

import app.config2.AppConfig;
import dialog.HmMiscDialog;
import app.live.model.FeatureType;
import app.manager.VirtualGuideHelper;
import app.config.PushManager;
import stats.PushStatEvents;

/**
 * 竖屏模式的指导直播主界面
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
		ReadyListener, ClearListener, CaptureSink, ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC,
		RangeListener, ValueListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ActionListener,
		RectListener, ItemListCallback, PairListener3, ModeRecordListener, FlagListener, PairListener2,
		SoundEffectListener, MapListener, ToggleListener, SurfaceListener, LayoutListener, DeviceListener,
		TextOnlyListener, IntTextListener, TextListener, UserViewListener, FinishListener, StringListener, TimeListener,
		PreviewListener, ReportListener2, TripleListener, FlagIndexListener, ListChangeListener, RtmpListener,
		AccountListener, RtmpListener2, CallbackD, ControlListener, StateListener, ItemListener, SizeListener,
		IndexedListener, FloatListener, AudioCaptureListener, HdmiListener, DeviceHelper, NoticeListener,
		TextKeyTypeListener {

	int holderHeight;
	int holderWidth;
	int modeViewHeight;
	private LiveAudioDialog liveAudioDialog;
	// screen brightness before entering the dim mode
	private float savedBrightness;
	private PlayState playState;
	private boolean needRefresh;
	// ====== Danmaku ======
	private DamakuAdapter damakuAdapter;
	private boolean pushWasActive;
	private SourceRecord currentSource;
	boolean deleteRequested;
	HmMiscDialog picDialog;
	boolean isRtmpLiving;
	private String pushSessionId;
	LiveStatusDialog liveStatusDialog;
	LiveReporter networkMonitor;
	private String formId;
	private ListView sourceListView;
	private boolean hdmiSignalReady;
	private boolean hdmi2SignalReady;
	private SurfaceView previewSurface;

	@BindView(R.id.bad_new_tips_one_layout)
	View mBadNetOneLayout;
	@BindView(R.id.bad_network_tip_two_layout)
	View mBadNetTwoLayout;
	@BindView(R.id.bad_network_tip1)
	View mBadNetTwoLayoutTip1;
	@BindView(R.id.bad_network_tip2)
	View mBadNetTwoLayoutTip2;
	@BindView(R.id.bad_network_tip3)
	View mBadNetTwoLayoutTip3;
	@BindView(R.id.black_layout)
	View mBlackLayout;
	@BindView(R.id.control_layout)
	View mControlLayout;

	@BindView(R.id.danmu_btn_lyt)
	View mDanmuBtnLyt;

	@BindView(R.id.filter_surface_container)
	RelativeLayout mFilterSurfaceLyt;

	@BindView(R.id.holder_layout)
	ScrollView mHolderLayout;
	@BindView(R.id.osmode_layout)
	LinearLayout mOsModeLayout;
	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;

	@BindView(R.id.text_temp)
	TextView mTempTextView;

	XiangXinVideoFilterDialog videoFilterDialog;
	VirtualGuideHelper guideHelper;
	VipHolder vipHolder;
	int topHeight;
	int controlHeight;

	private List<SessionInfo> rtmpSessions = new ArrayList<>();
	private List<String> rtmpLabels = new ArrayList<>();
	private List<SourceRecord> sourceItems = new ArrayList<>();
	private Map<Integer,SourceRecord> itemMap = new HashMap<>();

	private Map<Integer,V88ViewHolder> viewHolderMap = new HashMap<>();
	private Set<Integer> activeSlots = new HashSet<>();

	private int columnCount = 5;

	private ArrayList<StreamTarget> pushTargets = new ArrayList<>();

	// whether a picture has arrived from the source of the given type
	private Map<InputType,Boolean> signalReceived = new HashMap<>();

	private Point previewSize = new Point();
	private Point screenSize = new Point();

	boolean layoutInitialized = false;
	private boolean isSingleCam = false;
	private boolean isPush = false;
	int retryCount = 0;

    private enum PlayState {
		playing, stopped, loading
	}

	private V88ViewHolder getViewHolder(int index) {
		return viewHolderMap.get(index);
	}

	private void applySourceList(ArrayList<String> list) {
		currentSource.setFilePathList(list);
		SnService service = this.service;
		if (service != null) {
			service.updateSource(currentSource);
		}
		if (picDialog != null) {
			picDialog.setPics(list);
			int selectedIndex = picDialog.getSelectedIndex();
			// -1 means nothing is selected yet. The first picture becomes current, and index 0 is
			// passed to the slide controller.
			if (selectedIndex == -1) {
				picDialog.setCurrentPic(list.get(0));
				selectedIndex = 0;
			}
			if (this.service != null) {
				ImageSlidePlayer.ImageListController controller = this.service
						.getImageListController(currentSource.getTag());
				if (controller != null) {
					controller.setImages(list);
					controller.setIndex(selectedIndex);
				}
			}
		}
	}

	private void setPrimaryNetworkQuality(SourceHelper.NetworkQuality quality) {
		if (networkMonitor != null) {
			networkMonitor.setPrimaryStream(quality);
		}
	}

	private void attachSurfaceToHolder(int index, SourceRecord source, SurfaceView surfaceView, int width, int height) {
		HmLogger.logDebug(getClassTag(), "addViewHolderSurface:index=" + index + ",width=" + width + ",height=" + height);
		V88ViewHolder holder = getViewHolder(index);
		// A holder shows one surface at a time. The placeholder image is hidden here and shown
		// again below for sources without a signal.
		holder.container.removeAllViews();
		holder.image.setVisibility(View.GONE);
		holder.container.addView(surfaceView);
		updateHolderSize(holder, width, height);

		if (source.getVideoSource() == InputType.File) {
			SnService service = this.service;
			if (service != null) {
				// The inverse of the current playing state is passed on. This is skipped for
				// disabled slots and for the last slot.
				boolean flag = !service.isFilePlaying(source.getTag());
				if (!(isIndexDisabled(index) || isLastSlot(index)))
				{
					this.service.setFilePaused(source.getTag(), flag);
				}
			}
		} else if (InputTypeUtils.isUsbCamera(source.getVideoSource())) {
			UsbCamera.ParamSettings settings = this.service.getUsbCameraSettings(source.getTag());
			if (settings != null) {
				settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
			}
			Boolean received = signalReceived.get(source.getVideoSource());
			// A missing entry counts as no picture yet, so the placeholder stays visible.
			if (received == null || !received) {
				LiveUtils.setImageResourceSafely(holder.image,
						R.drawable.show_usbcam_bg_vertical);
				holder.image.setVisibility(View.VISIBLE);
			}
		} else if (source.getVideoSource() == InputType.USB_Device) {
			Boolean received = signalReceived.get(source.getVideoSource());
			if (received == null || !received) {
				LiveUtils.setImageResourceSafely(holder.image,
						R.drawable.show_usbcam_bg_vertical);
				holder.image.setVisibility(View.VISIBLE);
			}
		} else if (source.getVideoSource() == InputType.Camera) {
			// HDMI placeholders appear only on HDMI devices. The first and second HDMI inputs each
			// check their own ready flag.
			if (AppConfig.isHdmiDevice()) {
				if (LiveUtils.isCameraN8Type(getApplicationContext(),
						source.getVideoSource(), source.getName())) {
					if (!hdmiSignalReady) {
						LiveUtils.setImageResourceSafely(holder.image,
								R.drawable.show_hdmi_bg_vertical);
						holder.image.setVisibility(View.VISIBLE);
					}
				} else if (LiveUtils.isCamera2N8Type(getApplicationContext(),
						source.getVideoSource(), source.getName())) {
					if (!hdmi2SignalReady) {
						LiveUtils.setImageResourceSafely(holder.image,
								R.drawable.show_hdmi_bg_vertical);
						holder.image.setVisibility(View.VISIBLE);
					}
				}
			}

		}

		// the first surface of the last slot applies the saved video filter once
		if (isLastSlot(index)) {
			if (!getStreamConfig().isFilterInit()) {
				HmLogger.logDebug(getClassTag(), "setInitFilter");
				// The flag is set before the JSON is parsed. A bad filter string or a missing
				// bundle therefore does not make later surfaces of this slot retry.
				getStreamConfig().setFilterInit(true);
				String filterJson = getStreamConfig().getVideoFilterJson();
				if (!AppUtils.isBlank(filterJson)) {
					VideoFilterRecord filter = new VideoFilterRecord();
					try {
						filter.fromJson(new JSONObject(filterJson));
						filter.setAiFilter(videoFilterDialog.isAiChecked());
						this.service.setVideoFilter(source.getTag(), filter);

						SnService service = this.service;
						// Without the local filter bundle, the method shows a toast and returns.
						// The filter stays disabled, and refreshMuteButtons at the end is not
						// reached.
						if (service != null && !service.isFilterBundleLoaded()) {
							showErrorToastResTimed(
									R.string.grand2_toast_filter_local_bundle_fail,
									Toast.LENGTH_LONG);
							return;
						}

						this.service.enableVideoFilter(source.getTag());
						setVideoFilterOn(index, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}

		refreshMuteButtons();
	}

	private V88ViewHolder findHolderBySourceId(String sourceId) {
		// The first matching tag wins. HashMap key order is unspecified, so with duplicate tags
		// the chosen holder can vary. Returns null when nothing matches.
		for (Integer integer : itemMap.keySet()) {
			SourceRecord source = itemMap.get(integer);
			if (source != null && AppUtils.equalsNullSafe(sourceId, source.getTag())) {
				return getViewHolder(integer);
			}
		}
		return null;
	}

	private void updateBadNetworkTips() {
		boolean hasPending = hasPendingPushes();
		// Pending pushes with push off change nothing here.
		if (hasPending) {
			if (isPush) {
				// More than one target shows the multi-target layout. The third tip is turned on
				// only when there are more than two targets.
				if (pushTargets.size() > 1) {
					mBadNetTwoLayout.setVisibility(View.VISIBLE);
					mBadNetOneLayout.setVisibility(View.GONE);
					mBadNetTwoLayoutTip1.setVisibility(View.VISIBLE);
					mBadNetTwoLayoutTip2.setVisibility(View.VISIBLE);
					if (pushTargets.size() > 2) {
						mBadNetTwoLayoutTip3.setVisibility(View.VISIBLE);
					}
				} else {
					mBadNetTwoLayout.setVisibility(View.GONE);
					mBadNetOneLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (liveStatusDialog != null && liveStatusDialog.hasAnyChecked()) {
			setPushing(true);
			if (liveStatusDialog.getCheckedCount() > 1) {
				mBadNetTwoLayout.setVisibility(View.VISIBLE);
				mBadNetOneLayout.setVisibility(View.GONE);
				mBadNetTwoLayoutTip1.setVisibility(liveStatusDialog.isItemChecked(0) ? View.VISIBLE : View.GONE);
				mBadNetTwoLayoutTip2.setVisibility(liveStatusDialog.isItemChecked(1) ? View.VISIBLE : View.GONE);
				mBadNetTwoLayoutTip3.setVisibility(liveStatusDialog.isItemChecked(2) ? View.VISIBLE : View.GONE);
			} else {
				mBadNetTwoLayout.setVisibility(View.GONE);
				mBadNetOneLayout.setVisibility(View.VISIBLE);
			}
		} else {
			setPushing(false);
		}
	}

	private void setSecondaryNetworkQuality(SourceHelper.NetworkQuality quality) {
		if (networkMonitor != null) {
			networkMonitor.setSecondaryStream(quality);
		}
	}

	private void pausePreview() {
		needRefresh = true;
		// Records whether a push was active when pausing. The preview is restarted only in that
		// case, and it is stopped in both cases.
		if (pushWasActive = isPush) {
			restartPreview();
		}
		stopPreview(true);
	}

	private void enterDimMode(boolean dim) {
		if (service != null) {
			// Only the service blackout depends on dim. The overlay, the button state and the low
			// brightness are applied either way.
			if (dim) {
				service.setScreenBlack(true);
			}
		}
		mBlackLayout.setVisibility(View.VISIBLE);
		setBlackBtnSelected(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Kept so the brightness can be restored on leaving dim mode. screenBrightness is a
		// fraction of full brightness from 0 to 1, so 0.05 is 5%.
		savedBrightness = attributes.screenBrightness;
		attributes.screenBrightness = 0.05F;
		getWindow().setAttributes(attributes);
		HmLogger.logDebug(getClassTag(),
				"WindowManager.LayoutParams screenBrightness="
						+ attributes.screenBrightness);
	}

	private int getLeftoverWidth() {
		return screenSize.x - previewSize.x;
	}

	private void rebuildSourceList(List<SessionInfo> list) {
		rtmpLabels.clear();
		rtmpSessions.clear();
		sourceItems.clear();
		if (list != null) {
			for (int i = 0, n = list.size(); i < n; ++i) {
				// Channels without names are skipped, but the label number still follows the
				// channel's position in the input list. For example, if only entries 0 and 2 have
				// names, the labels are "1" and "3".
				if (list.get(i).getNames() != null && list.get(i).getNames().size() > 0) {
					String label = getString(R.string.rtmp_btn_source_name,
							"" + (i + 1));
					SourceRecord source = new SourceRecord();
					source.setVideoSource(InputType.LocalRtmpService);
					source.setTag(SourceHelper.toRtmpServerTag(list.get(i).getNames()));
					source.setAudioSrcRecord(new AudioSrcRecord(
							DeviceType.LocalRtmpService, source.getTag()));
					// The first name of the channel is used as its URL.
					source.setUrl((String) list.get(i).getNames().get(0));
					source.setDevType(SourceType.Rtmp);
					source.setName(label);
					SessionInfo info = list.get(i);
					// The "pushing" suffix is added after the source name was set, so only the
					// list label carries it.
					if (info != null && info.getState() == OpenState.OPENED) {
						label += getString(R.string.rtmp_channel_push_ing);
					}
					rtmpLabels.add(label);
					sourceItems.add(source);
					rtmpSessions.add(info);
				}
			}
			// The pull and stop rows go only into rtmpLabels. That list is two longer than
			// sourceItems and rtmpSessions, which stay index-aligned with each other. A null input
			// leaves all three empty.
			rtmpLabels.add(getString(R.string.rtmp_pull_channel));
			rtmpLabels.add(getString(R.string.rtmp_btn_stop_text));
		}

		((ArrayAdapter<?>) sourceListView.getAdapter()).notifyDataSetChanged();
	}

	private void setTemperatureText(String text) {
		// The Celsius sign is added only for display. The monitor receives the raw text.
		mTempTextView.setText(text + "℃");
		if (networkMonitor != null) {
		    networkMonitor.setTemperature(text);
        }
	}

	private void resetState() {
		stopTimeTimer();
		clearPendingMessages();
		hideListViews();
		mDanmuBtnLyt.setTag(null);
		hideLoading();
		hideBadNetworkTip();
		liveAudioDialog.showBgmAdd();
		liveAudioDialog.hideBgmLayout();
	}

	private void updateLayoutSizes() {
		modeViewHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.v88_mode_view_height_vertical);
		topHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.v88_top_height);
		controlHeight = DensityUtils.getDimenPx(getApplicationContext(), R.dimen.v88_control_height);

		// the preview fills the height under the top bar, its width follows the preview ratio
		previewSize.y = screenSize.y - topHeight;
		previewSize.x = (int) LiveUtils.widthForHeight(previewSize.y);

		// Holders use the width left beside the preview, the same value getLeftoverWidth returns.
		holderWidth = screenSize.x - previewSize.x;
		// The height left after the top bar, control bar and mode row.
		holderHeight = screenSize.y - topHeight - controlHeight - modeViewHeight;

		FrameLayout.LayoutParams lp =
				(FrameLayout.LayoutParams) mOutsideLayout.getLayoutParams();
		// Existing params are reused so their other fields survive. New ones are made only when
		// the view has none.
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(
					previewSize.x,
					previewSize.y);
		} else {
			lp.width = previewSize.x;
			lp.height = previewSize.y;
		}
		lp.setMargins(0, topHeight, 0, 0);
		mOutsideLayout.setLayoutParams(lp);

		FrameLayout.LayoutParams holderLP =
				(FrameLayout.LayoutParams) mHolderLayout
						.getLayoutParams();

		if (holderLP == null)
			holderLP = new FrameLayout.LayoutParams(holderWidth, holderHeight);
		else {
			holderLP.width = holderWidth;
			holderLP.height = holderHeight;
		}
		mHolderLayout.setLayoutParams(holderLP);

		FrameLayout.LayoutParams controlLP =
				(FrameLayout.LayoutParams) mControlLayout
						.getLayoutParams();

		if (controlLP == null)
			controlLP = new FrameLayout.LayoutParams(holderWidth, controlHeight);
		else {
			controlLP.width = holderWidth;
			controlLP.height = controlHeight;
		}
		controlLP.setMargins(0, topHeight, 0, 0);
		mControlLayout.setLayoutParams(controlLP);

		FrameLayout.LayoutParams modeViewLP =
				(FrameLayout.LayoutParams) mOsModeLayout
						.getLayoutParams();

		if (modeViewLP == null)
			modeViewLP = new FrameLayout.LayoutParams(holderWidth, modeViewHeight);
		else {
			modeViewLP.width = holderWidth;
			modeViewLP.height = modeViewHeight;
		}
		// The mode row sits directly under the control bar.
		modeViewLP.setMargins(0,topHeight + controlHeight, 0, 0);
		mOsModeLayout.setLayoutParams(modeViewLP);

		// Slot count along the preview height: reserve 60dp, then one slot per 55dp. For example,
		// a 1000 px preview at density 2 gives (1000 - 120) / 110 = 8. The result is clamped to at
		// least 1.
		columnCount = (this.previewSize.y - DensityUtils.dp2px(
				getApplicationContext(), 60.0F))
				/ DensityUtils.dp2px(getApplicationContext(), 55.0F);
		if (columnCount <= 0) {
			columnCount = 1;
		}

		// Containers are resized only once a preview surface exists.
		if (previewSurface != null) {
			HmLogger.logDebug(getClassTag(),"update size after______________");
			updateContainerSize();
		}
	}

	/**
	 * Returns the first slot holding the first HDMI camera, or -1 if there is none. The same
	 * key-order rule applies.
	 */
	private int findPreferredIndex() {
		for (Integer integer : itemMap.keySet()) {
			SourceRecord source = itemMap.get(integer);
			if (LiveUtils.isCameraN8Type(getApplicationContext(),
					source.getVideoSource(), source.getName())) {
				return integer;
			}
		}
		return -1;
	}

	private void disablePushUi() {
		confirmDeleteSource(false);
	}

	private void clearPendingUi() {
	}

	private void setPushing(boolean push) {
		// Repeated calls with the same value return here. Start and stop reports are then sent
		// once per transition.
		if (isPush == push) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "toggled push state .isPush=" + push);
		isPush = push;
		setPlayButtonState(push);
		if (push) {
			if (!isTimeTimerRunning()) {
				startTimeTimer();
			}
			updateDelayPublishText();
			if (hasPendingPushes()) {
				// The millisecond timestamp becomes the session id, which the stop report reuses.
				// A stop report is only sent while this id is set.
				pushSessionId = System.currentTimeMillis() + "";
				ControlState control = new ControlState();
				control.setSessionId(pushSessionId);
				control.setPushUrl(pushTargets.get(0).getUrl());
				control.setState(PushStatEvents.ThirdPushStreamState.start);
				if (formId != null) {
					control.setFormId(formId);
					service.reportPushStateWithForm(control);
					recordStat(LiveReporter.ReportEvent.report, "start formId=" + formId);
				} else {
					service.reportPushState(control);
				}
				if (guideHelper != null) {
					guideHelper.start(service, pushSessionId);
				}
			}
		} else {
			hideBadNetworkTip();
			stopTimeTimer();
			hideDelayPublishText();
			clearButtonTags();

			if (pushSessionId != null && hasPendingPushes()) {
				ControlState control = new ControlState();
				control.setSessionId(pushSessionId);
				control.setPushUrl(pushTargets.get(0).getUrl());
				control.setState(PushStatEvents.ThirdPushStreamState.stop);
				if (formId != null) {
					control.setFormId(formId);
					service.reportPushStateWithForm(control);
					recordStat(LiveReporter.ReportEvent.report, "stop formId=" + formId);
				} else {
					service.reportPushState(control);
				}
				if (guideHelper != null) {
					guideHelper.stop();
				}
			}

			// The id is cleared even when no stop report went out.
			pushSessionId = null;
		}

	}

	private void refreshActiveIndices() {
		Set<Integer> set = new HashSet<>();
		// Scans slot indexes 0 to 9 and collects the mapped index of each disabled slot.
		for (int i = 0; i < 10; ++i) {
			if (isIndexDisabled(i)) {
				set.add(mapIndex(i));
			}
		}
		updateCacheRecorderLogos(set);
	}

	/**
	 * Returns the first slot holding the second HDMI camera, or -1 if there is none.
	 */
	private int findAlternateIndex() {
		for (Integer integer : itemMap.keySet()) {
			SourceRecord source = itemMap.get(integer);
			if (LiveUtils.isCamera2N8Type(getApplicationContext(),
					source.getVideoSource(), source.getName())) {
				return integer;
			}
		}
		return -1;
	}

	private void applyLiveConfig() {
		if (liveStatusDialog != null) {
			liveStatusDialog.refreshUrls(PushManager.getInstance().getPublishAddrs());
		}
	}

	private void applyViewVisibility(boolean visible) {
		setTransportSelected(visible);
		updateInfoText();
	}

	private void setPreviewState(PlayState state) {
		// Returns early for the same state, so the loading view is not shown twice.
		if (playState == state) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "toggled preview state=" + state);
		playState = state;
		switch (state) {
		case loading:
			showLoading();
			break;
		case playing:
			hideLoading();
			break;
		case stopped:
			hideLoading();
			break;
		}
	}

	private void trimDanmaku() {
		// Drops one item per call. The list stays at 50 only if this runs after every single add.
		if (damakuAdapter.getItemCount() > 50) {
			damakuAdapter.removeFirstItem();
		}
	}

	/**
	 * Returns the first slot with a source of the given input type, or -1 if there is none.
	 */
	private int findIndexByType(InputType type) {
		for (Integer integer : itemMap.keySet()) {
			if (itemMap.get(integer).getVideoSource() == type) {
				return integer;
			}
		}
		return -1;
	}

	private void bindDanmuVipBadge() {
		VipHelper.bindPrivilegeBadge(vipHolder, FeatureType.DanmuGet);
	}

	private void setFilterChecked(int index, boolean checked) {
		// The slot is recorded as active whether the filter is checked or unchecked.
		activeSlots.add(index);
		getViewHolder(index).videoFilterCheck.setSelected(checked);
	}

	private void applySourceItems(List<SourceRecord> list) {
		updateVolumeViews();
		// Loading is shown only when the preview is neither loading nor already playing.
		if (!isLoading() && !isPlaying()) {
			setPreviewState(PlayState.loading);
		}
		// Single-camera mode requires exactly one non-null source, and it must be the camera.
		if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).getVideoSource() == InputType.Camera) {
			isSingleCam = true;
		} else {
			isSingleCam = false;
		}
		HmLogger.logDebug(getClassTag(), "mIsSingleCam=" + isSingleCam);
		updateCamState();
		refreshCurrentItem();
		liveAudioDialog.refreshVolumeLock();
	}

	private void focusFilterSurface() {
		mFilterSurfaceLyt.setFocusable(true);
		mFilterSurfaceLyt.setFocusableInTouchMode(true);
		mFilterSurfaceLyt.requestFocus();
	}

	private boolean hasItemAt(int index) {
		return getItemAt(index) != null;
	}

}

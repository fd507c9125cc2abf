package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import action.OnItemLongActionListener;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.callback.DeleteCallback;
import app.camera.ImageSlidePlayer;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.VoteRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.PopBgAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;
import com.hm.live.ui.widgets.func.VoteDialog;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import common.EventPlayer;
import app.util3.HmLogger;
import common.PrefUtils;

import app.config2.PrefKey;

import app.crop.CacheRecorder;
import app.crop.PicsDialog;
import app.crop.VideoSettingsDialog;

import device.DeviceHelper;

import app.config3.DirectorLayout;

import files.FileUtils2;

import group.TextGroupManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import app.listener.CallbackD;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.ResultListener;
import listener.SizeCallback;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;

import app.audio.type.InputType;

import app.ui.ModeListAdapterApi;
import mode.ModeListAdapterHorizontal;
import mode.ModeListAdapterVertical;

import model.IntentKey;

import org.json.JSONException;

import app.device.model.DevRecord;

import app.scene.SceneConfig;

import slices.ImageSlicesDialog;

import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LayoutSizing;
import util.PathUtils;
import app.util2.UrlUtils;

public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener,
		FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
		StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
		ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2,
		SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
		SizeListener, NoticeListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
		ReportListener2, ListChangeListener, IndexedListener, StateListener, SizeCallback, FinishListener, HdmiListener, CaptureSink,
		KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, ResultListener, TripleStringCallback, MessageListener {

	/**
	 * Last index of a zero-based range of MAX_PREVIEW_COUNT slots. For example, 4 slots give index
	 * 3. The filter dialog checks and re-enables the filter UI only on this slot.
	 */
	private static final int PREVIEW_INDEX = MAX_PREVIEW_COUNT - 1;

	@BindView(com.hm.live.R.id.bg_recyclerview)
	RecyclerView mBgRecyclerView;
	@BindView(com.hm.live.R.id.container)
	FrameLayout mContainer;
	@BindView(com.hm.live.R.id.container_layout)
	FrameLayout mContainerLayout;
	@BindView(com.hm.live.R.id.directed_recyclerview)
	RecyclerView mDirectedRecyclerview;
	@BindView(com.hm.live.R.id.loadding_layout)
	View mLoadingView;
	@BindView(com.hm.live.R.id.record_btn)
	ImageView mRecordBtn;
	@BindView(com.hm.live.R.id.record_btn_lyt)
	View mRecordBtnLayout;

	EventPlayer player;
	private Dialog dialog;
	VideoFilterDialog videoFilterDialog;
	private VideoSettingsDialog audioPanel;
	String currentPushUrl;
	private LiveAudioDialog liveAudioDialog;
	private boolean isClipEnabled;
	private boolean isRecordingPaused;
	private TitleRecord titleRecord;
	private String currentLiveName;
	boolean isVertical;
	private SurfaceView surfaceView;
	ImageSlicesDialog imagePanel;
	InteractRoomController interactController;
	PicsDialog audioMixer;
	private boolean callActive;
	private CacheRecorder leftPanel;
	PopBgAdapter bgAdapter;
	VoteDialog voteDialog;
	private ModeListAdapterApi deviceManager;
	private SourceRecord currentItem;
	DirectedOsAdapter3 osAdapter;
	boolean autoStart = true;
	private List<SceneConfig> localScenes = new ArrayList<>();
	private List<SceneConfig> modeItems = new ArrayList<>();
	private TextGroupManager textGroupManager = new TextGroupManager();
	private int inputFps = -1;
	private int focusedIndex = -1;
	private String selectedTag = "";
	private int activeSourceIndex = -1;
	/**
	 * Stays true until the first inPlay call with a non-null view. That call clears it so the
	 * saved cache-record choice is restored only once.
	 */
	private boolean autoRetry = true;
	List<Object> bgList = new ArrayList<>();
	/**
	 * Maps a slot number to the source shown in it. attachSurface scans it by tag, so a source
	 * must be in this map before its surface can be attached.
	 */
	private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
	private ArrayList<StreamTarget> cameraSources = new ArrayList<>();
	private Point screenSize = new Point();
	private Point previewSize = new Point();
	private long lastUpdateTime = 0L;
	private List<DevRecord> boxes = new ArrayList<>();
	private Set<Integer> activeIndexes = new HashSet<>();
	DlnaPresenter bottomMenu = new DlnaPresenter();

	private enum PlayState {
		playing,
		stopped,
		loading
	}

	private enum PanelType {
		GONE,
		None,
		Video,
		Mode,
		Bg,
		Overlay
	}

	private enum ErrorType {
		netError,
		pushError,
		netState,
		addrAccupy
	}

	/**
	 * Keeps the button and its layout in the same selected state. Turning recording on starts the
	 * timer only when polling is not already running, so repeated calls never start a second
	 * timer.
	 */
	private void setRecording(boolean v) {
		mRecordBtnLayout.setSelected(v);
		mRecordBtn.setSelected(v);
		if (v) {
			if (!isPollRunning())
				startTimeTimer();
		} else {
			resetSession2();
		}
	}

	/**
	 * Builds the source menu only once. Later calls reuse the existing dialog with its listeners.
	 */
	private void initSourceMenu() {
		if (audioMixer == null) {
			audioMixer = new PicsDialog(this, isVertical);
			audioMixer.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String tag) {
					showPrompt(1, tag);
					DialogHelper.dismissDialogSafely(audioMixer);
				}
			});
			audioMixer.setPicListener(new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object item) {
					// A source with no image controller still gets its current picture updated in
					// the dialog. Items in this list are expected to be Strings.
					ImageSlidePlayer.ImageController controller = service.getImageController(audioMixer.getSourceId());
					if (controller != null)
						controller.setIndex(position);
					audioMixer.setCurrentPic((String) item);
				}

			});
			audioMixer.setEditClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentItem must be set before the edit button is pressed. Its tag picks the
					// slot passed to the picker. The result comes back with request code 233.
					Intent intent = new Intent(V20VirtualStudioActivity.this,BmpMoreImagePickActivity.class);
					intent.putExtra(IntentKey.direction.getKey(), isVertical);
					intent.putExtra(IntentKey.index.getKey(),findSourceSlot(currentItem.getTag()));
					intent.putExtra(IntentKey.state.getKey(),true);
					intent.putExtra(IntentKey.path.getKey(),currentItem.getSpeedUp());
					startActivityForResult(intent,233);

				}
			});
		}

	}

	/**
	 * A null view is ignored and the play state stays as it was. The preview view is set before
	 * the size update, since updateViewSize does nothing until a surface exists.
	 */
	private void inPlay(SurfaceView view) {
		if (view == null) {
			return;
		}
		HmLogger.logDebug(getClassTag(), "inPlay ....");
		setPreviewView(view);
		setPlayState(PlayState.playing);
		updateViewSize();
		updatePreviewState(true);
		// Only the first successful play restores the cache-record option
		if (autoRetry) {
			autoRetry = false;
			leftPanel.setCacheRecordChecked(PrefUtils.getBoolean(PrefKey.setCahceRecorderCheck));
		}
	}

	/**
	 * A missing manager or an unknown tag is ignored, so removing the same tag twice is harmless.
	 */
	private void removeTextGroup(String tag) {
		TextGroupManager manager = textGroupManager;
		if (manager != null && manager.contains(tag)) {
			textGroupManager.remove(tag);
		}
	}

	private void showLoading() {
		HmLogger.logDebug(getClassTag(), "show loading");
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void updateRecordState(boolean status) {
	}

	/**
	 * Two separate hooks run on dismiss. The first turns the filter UI back on for the preview
	 * slot only when its stream is running but the slot is not in the active set. The second
	 * resizes the view and refreshes after filtering.
	 */
	private void initFilterDialog() {
		DialogHelper.fillWindow((videoFilterDialog = new VideoFilterDialog(this, isVertical)).getWindow());
		videoFilterDialog.setDismissListener(() -> {
			HmLogger.logDebug(getClassTag(), "isPlaying:" + isActiveIndex(PREVIEW_INDEX) + "," + isStreamActive(PREVIEW_INDEX));
			if (!isActiveIndex(PREVIEW_INDEX) && isStreamActive(PREVIEW_INDEX)) {
				setVideoFilterUIOn(PREVIEW_INDEX, true);
			}
		});
		videoFilterDialog.setOnDismissListener(dialog -> {
			updateViewSize();
			refreshAfterFilter();
		});
	}

	private void initBgList() {
		// Item width and height swap with orientation: 72x128 dp in portrait and 128x72 dp in
		// landscape.
		int itemSizePx = DensityUtils.dpToPx(getApplicationContext(), isVertical ? 72.0F : 128.0F);
		int defaultHeight = DensityUtils.dpToPx(getApplicationContext(), isVertical ? 128.0F : 72.0F);
		bgAdapter = new PopBgAdapter(this, bgList);
		bgAdapter.setMatchWidth(false);
		bgAdapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
		bgAdapter.setItemSize(itemSizePx, defaultHeight);
		bgAdapter.setItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				// A File item sets that file as the background. The String "NONE" removes the
				// background and "PATH_PICK" opens the picker. Any other item is ignored.
				if (item instanceof File) {
					File it = (File) item;
					setBackgroundTag(it.getAbsolutePath());
				}else if (item instanceof String) {
					String action = (String) item;
					if (AppUtils.equalsNullSafe("NONE", action)) {
						delBg();
					} else if (AppUtils.equalsNullSafe("PATH_PICK", action)) {
						openBgPicker();
					}
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mBgRecyclerView.setLayoutManager(layoutManager);
		mBgRecyclerView.setAdapter(bgAdapter);
		// Runs after the adapter and layout manager are attached, so the loaded entries have a
		// list to appear in.
		loadBackgrounds();
	}

	/**
	 * Messages are dropped while no player exists.
	 */
	private void sendToPlayer(EventPlayer.EventType type, String message) {
		if (player != null)
			player.reportEventMessage(type,message);
	}

	/**
	 * The dialog is created lazily. If creation leaves it null, nothing is shown.
	 */
	private void showDialog() {
		if (dialog == null) {
			initDialog();
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Attaches to the first slot whose source has the same tag and skips empty slots. HashMap
	 * order is not defined, so if two slots share a tag, which one receives the surface is not
	 * fixed.
	 */
	private void attachSurface(SourceRecord source, SurfaceView view, int x, int y) {
		for (Integer slot : itemsBySlot.keySet()) {
			SourceRecord item = itemsBySlot.get(slot);
			if (item != null && AppUtils.equalsNullSafe(source.getTag(), item.getTag())) {
				addSurfaceHolder(slot, source, view, x, y);
				break;
			}
		}
	}

	private void initVirtualDialog(){
		audioPanel = new VideoSettingsDialog(this, isVertical);
		audioPanel.setMode(DirectorLayout.Virtual);
		audioPanel.setCamInfoProvider(bottomMenu);
		audioPanel.setDeleteListener(new DeleteCallback() {
			@Override
			public void onDelete(String tag) {
				showPrompt(1, tag);
				dismissAudioPanel();
			}
		});
		audioPanel.setCallback(new VideoSettingsDialog.SettingsCallback() {
			@Override
			public void onClear(String tag) {
			}

			@Override
			public void onLoading(String tag) {
				showLoadingText(tag);
			}

			@Override
			public void onSelect(String tag) {
				// The scene is reapplied only when the selected source sits in an active slot.
				// Otherwise the selection has no visible effect yet.
				if (isActiveIndex(findSourceSlot(tag))) {
					applyScene(deviceManager.getSelectedItem(),true);
				}

			}

			@Override
			public void onRefresh() {
				refreshVolumeIndicators();
				updateHolderVisibility();
			}

			@Override
			public void onUrlChanged(String url) {
				currentPushUrl = url;
			}

			@Override
			public void onTick() {
				scheduleTick();
			}

			@Override
			public void onDismiss() {
				DialogHelper.showDialogSafely(audioPanel);
			}

		});


		audioPanel.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				HmLogger.logDebug(getClassTag(), "Dialog onKeyDown:" + keyCode + ",action=" + event.getAction());
				// Keys the panel does not handle itself close it and go to the activity
				if (event.getAction() == KeyEvent.ACTION_DOWN && !handleVolumeKey(keyCode, event)) {
					dialogInterface.dismiss();
					V20VirtualStudioActivity.this.onKeyDown(keyCode, event);
				}
				// Returning true consumes every key event, including ACTION_UP and volume keys, so
				// none reaches the panel's default handling.
				return true;
			}
		});
	}

	private void reserveSlot() {
	}

	/**
	 * The device scan is paused only when a service exists. With no service, this method does
	 * nothing.
	 */
	private void stopService() {
		if (service != null) {
			service.shutdown();
			bottomMenu.pauseScan();
		}
	}

	private void showPrompt(int type, Object data) {
		configPrompt(type, data, null);
	}

	/**
	 * The status text is kept as currentLiveName before the refresh, so refreshState reads the new
	 * value.
	 */
	private void setState(String statusDesc) {
		HmLogger.logDebug(getClassTag(), "update state=" + statusDesc);
		currentLiveName = statusDesc;
		refreshState();
	}

	private void initVoteDialog() {
		voteDialog = new VoteDialog(this, com.hm.live.R.style.DefaultUnDimDialogTheme);
		voteDialog.setOnRecordChangeListener(this::applyVoteRecord);
	}

	private void initDirectedList() {
		if (isVertical) {
			// Both adapters wrap the same localScenes list, so changes to that list show in either
			// orientation.
			ModeListAdapterVertical adapter = new ModeListAdapterVertical(this, localScenes);
			deviceManager = adapter;
			adapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
		} else {
			ModeListAdapterHorizontal adapter = new ModeListAdapterHorizontal(this, localScenes);
			deviceManager = adapter;
			adapter.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10.0F), 0, 0, 0);
		}
		mDirectedRecyclerview.setAdapter(deviceManager.getAdapter());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mDirectedRecyclerview.setLayoutManager(layoutManager);
		deviceManager.setItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				SceneConfig scene = (SceneConfig) item;
				switchMode(scene);
			}
		});
		deviceManager.setItemLongClickListener(new OnItemLongActionListener() {
			@Override
			public void onItemLongClick(View view, int position, Object item) {
				SceneConfig scene = (SceneConfig) item;
				// Only editable scenes open the editor, with request code 230. If the scene cannot
				// be turned into JSON, the error is logged and no editor opens.
				if (scene.isEditable()) {
					try {
						Intent intent = new Intent(V20VirtualStudioActivity.this, SceneAddActivity.class);
						intent.putExtra(IntentKey.data.getKey(), scene.toJsonString());
						intent.putExtra(IntentKey.num.getKey(), getSlotCount());
						startActivityForResult(intent, 230);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void startPendingSource(boolean autoRegister) {
		if (cameraSources != null) {
			// Only the first MLP target is pushed
			for (StreamTarget target : cameraSources) {
				if (target != null && UrlUtils.isMlpUrl(target.getUrl())) {
					// Clip mode is turned on for the first MLP target even when no service exists.
					// The paused flag and the progress text follow only when the push is actually
					// sent.
					isClipEnabled = true;
					if (service != null) {
						service.pushStream(target.getUrl());
						isRecordingPaused=true;
						if (autoRegister)
							showLoadingProgress(com.hm.live.R.string.processing);
					}
					break;
				}
			}
		}
	}

	/**
	 * Every prompt reuses one shared popup. The header is hidden at the start of each call and
	 * only type 15 shows it again. For an unknown type, the prompt type is still recorded but
	 * nothing is shown. Types 1 and 15 expect a String tag or address as data. Types 2 and 16
	 * expect a SourceRecord.
	 */
	private void configPrompt(int type ,Object data,String title){

		getPopupDialog().setPromptType(type);
		getPopupDialog().setHeaderVisibility(View.GONE);
		switch (type){
			case 0:
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.cancel);
				getPopupDialog().setCancelVisibility(View.VISIBLE);
				getPopupDialog().setRightButtonText(com.hm.live.R.string.confirm);
				getPopupDialog().setMessage(getString(com.hm.live.R.string.directed_back_prompt));
				getPopupDialog().setData(data);
				showPopup();
				break;
			case 1:
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.cancel);
				getPopupDialog().setCancelVisibility(View.VISIBLE);
				getPopupDialog().setRightButtonText(com.hm.live.R.string.confirm);
				String tag = (String)data;
				if (interactController != null && AppUtils.equalsNullSafe(tag, interactController.getSourceTag())) {
					//The deleted source is the interaction room's source, prompting the user.
					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source_inter));

				} else{

					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_del_source));
				}
				getPopupDialog().setData(data);
				showPopup();
				break;
			case 2:
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.known);
				getPopupDialog().setCancelVisibility(View.GONE);
				SourceRecord source= (SourceRecord) data;
				getPopupDialog().setData(data);
				// Sources that are neither a USB device nor a USB camera get no new message here,
				// so the popup keeps whatever text it held before.
				if (source.getVideoSource() == InputType.USB_Device) {
					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName2() , getString(com.hm.live.R.string.coding_device)));
				} else if(DeviceChecks.isUsbCamera(source.getVideoSource())){
					getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_no_permission, source.getName2() , getString(com.hm.live.R.string.live_source_usbcam)));
				}
				showPopup();
				break;
			case 3:
				getPopupDialog().setLeftButtonText(com.hm.live.R.string. known);
				getPopupDialog().setCancelVisibility(View.GONE);
				getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_play_mode_more));
				getPopupDialog().setData(data);
				showPopup();

				break;

			case 4:
				// Only the types that call setCancelable(false) change this flag. No branch here
				// sets it back to true.
				getPopupDialog().setCancelable(false);
				// With no title given, the default text includes the current capacity alarm size.
				if (title==null)
					title=getString(com.hm.live.R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
				getPopupDialog().setMessage(title);
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.known);
				getPopupDialog().setRightButtonText(com.hm.live.R.string.confirm);
				getPopupDialog().setCancelVisibility(View.GONE);
				showPopup();
				break;
			case 5:
				getPopupDialog().setCancelable(false);
				getPopupDialog().setMessage(getString(com.hm.live.R.string.record_capacity_insufficient_prompt));
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.known);
				getPopupDialog().setRightButtonText(com.hm.live.R.string.confirm);
				getPopupDialog().setCancelVisibility(View.GONE);
				showPopup();
				break;
			case 6:
				getPopupDialog().setMessage(getString(com.hm.live.R.string.airplay_open_tip, this.service.getAirplayName()));
				getPopupDialog().setLeftButtonText(com.hm.live.R.string. i_known);
				getPopupDialog().setCancelVisibility(View.GONE);
				showPopup();
				break;
			// Skipped entirely when no service exists. The record directory is created if missing.
			// If it still does not exist, the free space shown is 0.
			case 10:
				if (this.service!=null) {
					String path = this.service.getRecordPath();
					final File dirFile = new File(path);
					if(!dirFile.exists()){
						dirFile.mkdirs();
					}
					long availableFreeSize = 0;
					if (new File(path).exists()) {
						availableFreeSize = FileUtils2.getAvailableSizeKb(path);
					}
					getPopupDialog().setCancelable(false);
					String displayPath = PathUtils.toSdcardPath(path);
					getPopupDialog().setMessage(String.format(getString(com.hm.live.R.string.record_save_file_and_space_tip),displayPath, AppUtils.formatSize(availableFreeSize)));
					getPopupDialog().setLeftButtonText(com.hm.live.R.string.known);
					getPopupDialog().setCancelVisibility(View.GONE);
					showPopup();
				}
				break;
			case 12:
				getPopupDialog().setTitle(com.hm.live.R.string.prompt_h265_1080_720_director);
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.i_known);
				getPopupDialog().setRightButtonText(com.hm.live.R.string.prompt_h265_1080_720_director_right_text);
				getPopupDialog().setCancelVisibility(View.GONE);
				showPopup();
				break;
			case 14:
				getPopupDialog().setMessage(getString(com.hm.live.R.string.live_record_alone_prompt));
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.known);
				getPopupDialog().setCancelVisibility(View.GONE);
				showPopup();
				break;
			case 15:
				String pushAddress = (String) data;
				// A blank address offers a way to the settings. A set address shows it with edit,
				// OK and no buttons, and shows the header again.
				if (AppUtils.isBlank(pushAddress)) {
					getPopupDialog().setTitle(com.hm.live.R.string.propmt_no_push_addr_msg);
					getPopupDialog().setLeftButtonText(com.hm.live.R.string.cancel);
					getPopupDialog().setRightButtonText(com.hm.live.R.string.setting);
					getPopupDialog().setCancelVisibility(View.VISIBLE);
					showPopup();
				}
				else {
					getPopupDialog().setMessage(getString(com.hm.live.R.string.propmt_has_push_addr_msg, pushAddress));
					getPopupDialog().setLeftButtonText(com.hm.live.R.string.edit);
					getPopupDialog().setRightButtonText(com.hm.live.R.string.ok);
					getPopupDialog().setHeaderVisibility(View.VISIBLE);
					getPopupDialog().setNeutralButtonText(com.hm.live.R.string.no);
					getPopupDialog().setCancelVisibility(View.VISIBLE);
					showPopup();
				}

				break;
			case 16:
				getPopupDialog().setCancelable(false);
				getPopupDialog().setData(data);
				SourceRecord sourceRecord = (SourceRecord) data;
				// A null source name is shown as empty text.
				getPopupDialog().setMessage(getString(com.hm.live.R.string.prompt_delete, sourceRecord.getName2()!=null?sourceRecord.getName2():""));
				getPopupDialog().setCancelVisibility(View.VISIBLE);
				getPopupDialog().setRightButtonText(com.hm.live.R.string.confirm);
				getPopupDialog().setLeftButtonText(com.hm.live.R.string.cancel);
				showPopup();
				break;
			default:
				break;
		}
	}

	private void updateViewSize() {
		if (surfaceView != null) {
			// The outer layout takes the preview size. The inner container and the surface buffer
			// both take the size that fitSize derives from the screen and preview sizes, so the
			// buffer matches the view it fills.
			Point m = previewSize;
			mContainerLayout.getLayoutParams().width = m.x;
			mContainerLayout.getLayoutParams().height = m.y;
			Point viewSize = LayoutSizing.fitSize(screenSize, m);
			mContainer.getLayoutParams().width = viewSize.x;
			mContainer.getLayoutParams().height = viewSize.y;
			HmLogger.logDebug(getClassTag(), "update size=" + viewSize + ",viewPoint" + screenSize + ",containerPoint" + m);
			surfaceView.getHolder().setFixedSize(viewSize.x, viewSize.y);
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
		}

	}
}

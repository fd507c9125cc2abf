package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.MagicFilterRecyclerAdapter;
import com.hm.live.ui.widgets.func.LiveAudioDialog;

import app.audio.type.InputType;
import media.SourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.FrameRate;
import app.model3.OutputResolution;
import model.IntentKey;
import app.model3.AddSourceKind;

import app.dispatch.UserViewListener;
import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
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
import app.listener.ResetListener;
import app.listener.SizeListener;
import app.dispatch.CaptureSink;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;

import helper.DeviceHelper;

import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.DialogHelper;
import app.util2.FrescoUtils;
import app.util2.DlnaPresenter;

import listener.ConnectionListener;
import app.listener.MapListener;
import listener.StateListener;
import app.listener.TextKeyListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.MarkerCallbackC;
import app.listener.ModeRecordListener;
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
import app.listener.SoundEffectListener;

import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.util3.PrefsStore;

import app.device.model.DevRecord;

import app.modelist.ModeStateBinder;

import app.camera.util.DeviceSourceManager;

import app.adapter.OnItemActionListener;

import app.crop.PptSettingsDialog;
import app.crop.CacheRecorder;

import filter.FilterType;

/**
 * V88 vertical directed live streaming Activity
 */

public class V88VerticalDirectedLiveActivity extends BaseCompatActivity
		implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener,
		ReservedListener, TextKeyListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
		StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener,
		ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener,
		IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
		ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener,
		SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener,
		RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener,
		RtmpListener, AccountListener, RtmpListener2, CallbackD,
		ConnectionListener, StateListener, ItemListener, listener.SizeListener, TripleListener, FinishListener, HdmiListener,
		CaptureSink, DeviceHelper, listener.NoticeListener, TextKeyTypeListener {
	// View container
	@BindView(R.id.container)
	FrameLayout mContainer;
	@BindView(R.id.text_delay_publish)
	TextView mDelayPublishText;
	@BindView(R.id.danmu_status)
	TextView mDanmuStatusText;
	// Filter area
	@BindView(R.id.filter_pop_recyclerview)
	RecyclerView mFilterRecycler;
	@BindView(R.id.filter_pop_layout)
	View mFilterLayout;
	@BindView(R.id.filter_pop_more)
	View mMoreFilterView;
	@BindView(R.id.recycleview) RecyclerView mRecyclerView;
	// Gift message box
	@BindView(R.id.recycleview2) ListView mGiftListView;
	// Beauty filter label
	View beautyView;
	private VerticalModePickDialog3 modePickDialog;
	//Source list dialog
	private SourceListItemDialog sourceListDialog;
	private CacheRecorder bitrateDialog2;
	// Provides the size of the PPT item
	PptSettingsDialog encoderHelper;
	//Camera output resolution
	OutputResolution displayMode;
	private int bitrateIndex=-1;
	private int pendingIndex=-1;
	//Material data collection, key: slot index
	private Map<Integer, SourceRecord> itemMap = new HashMap<>();
	private Map<Integer, V88ViewHolder> viewHolderMap = new HashMap<>();
	private Point screenSize = new Point();
	//Preview view
	private SurfaceView previewSurface;
	private Point lastDrag = new Point();
	List<CustomPlayModeRecord> playModeRecords = new ArrayList<>();
	LiveReporter networkMonitor;
	int retryCount2;
	//Beauty filter
	MagicFilterRecyclerAdapter filterAdapter;
	//Magic filter dialog
	private Dialog exitDialog;
	private MagicFilterPopAdapter magicFilterAdapter;
	private long lastActionTime;
	boolean filterEnabled;
	//Names of cache recorder sources
	private Set<String> cacheRecordKeys = new HashSet<>();
	//Slots currently showing the cache recorder logo
	private Set<Integer> cacheRecorderIndexes = new HashSet<>();
	private OverlayItem[] cacheLogos;
	private LiveAudioDialog audioController;
	RemoteControlManager videoPlayer;
	private String cachedText;
	ModeStateBinder<V88ViewHolder> viewHolderAdapter;
	InteractRoomController interactController;
	Timer timer;

	DlnaPresenter cameraRegistry = new DlnaPresenter();
	//Camera ready
	private boolean camReady = false;
	
	private boolean zoomEnabled=false;
	//Image source item
	private SourceRecord currentSource;
	//PPT source item
	private SourceRecord currentItem;
	boolean connected = false;
	boolean stateFlag = false;
	private List<SourceRecord> activeSourceList = new ArrayList<>();

	private List<DevRecord> deviceList = new ArrayList<>();

	private enum PlayState {
		// 正在播放状态
		playing,
		// 已经停止状态
		stopped,
		// 加载中状态
		loading;
	}
	
	/**
	 * Display source selector 
	 */
	private void showSourceListDialog() {
		// Built only on the first call. The item list is a copy of deviceList and activeSourceList
		// taken then, so devices or sources added later do not appear while this dialog instance
		// is reused.
		if (sourceListDialog == null) {
			List<Object> allItems = new ArrayList<>();
			allItems.addAll(deviceList);
			allItems.addAll(activeSourceList);

			sourceListDialog = DialogHelper.createSourceItemListDialog(this, allItems, new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int position, Object data) {
					// The target slot travels on the dialog's tag, so callers must set the tag
					// before showing the dialog.
					Integer index = ((Integer) sourceListDialog.getTag());

					if (!LiveUtils.checkLoginForSource(V88VerticalDirectedLiveActivity.this, data)) {
						return;
					}

					if (data instanceof SourceRecord) {
						SourceRecord record = (SourceRecord) data;
						// load ppt or pic
						if (record.getVideoSource() == InputType.Word
								|| record.getVideoSource() == InputType.Word_HM) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PPTPickActivity.class);
							intent.putExtra(IntentKey.index.getKey(), index);
							intent.putExtra(IntentKey.type.getKey(), record.getVideoSource().getValue());
							startActivityForResult(intent, 235);

						} else if (record.getVideoSource() == InputType.Image) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, BmpMoreImagePickActivity.class);
							intent.putExtra(IntentKey.index.getKey(), index);
							startActivityForResult(intent, 233);

						} else {
							// delete item
							if (view.getId() == R.id.item_delete) {
								sendMessage(24, record);
								// Returning here skips the dismiss at the end, so the dialog stays
								// open after a delete.
								return;
							}

							// edit item
							if (view.getId() == R.id.item_edit) {
								// Record is matched by device type, then Rtmp by input type, then
								// Mp4 by device type. Any other type opens nothing but still
								// returns without dismissing. Code 230 marks an edit and 231 an
								// add.
								if (record.getDevType() == SourceType.Record) {
									Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRecordActivity.class);
									intent.putExtra(IntentKey.flag.getKey(), true);
									intent.putExtra(IntentKey.parcelable.getKey(), record);
									startActivityForResult(intent, 230);
									// rtmp
								} else if (record.getVideoSource() == InputType.Rtmp) {
									Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRtmpActivity.class);
									intent.putExtra(IntentKey.flag.getKey(), true);
									intent.putExtra(IntentKey.parcelable.getKey(), record);
									startActivityForResult(intent, 230);

									// video
								} else if (record.getDevType() == SourceType.Mp4) {
									Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddVideoActivity.class);
									intent.putExtra(IntentKey.flag.getKey(), true);
									intent.putExtra(IntentKey.parcelable.getKey(), record);
									startActivityForResult(intent, 230);
								}

								return;
							}
							// A plain tap on the row binds the source to the slot; the dialog is
							// then dismissed below.
							bindItemToSlot(index, record);
						}

					} else if (data instanceof DevRecord) {
						DevRecord devRecord = (DevRecord) data;
						// The loading dialog keeps the slot and device so the connection result
						// can be bound to that slot. The progress is shown even when there is no
						// service to connect.
						getLoadingDialog().setIndex(index);
						getLoadingDialog().setDevice(devRecord);
						if (service != null) {
							service.connectDevice(devRecord.getDisplayIp());
						}
						showLoadingProgress(R.string.processing);
					}
					// other clients
					else if (DeviceSourceManager.isKnownSource(data)) {
						dismissLoading();
						// The registry decides whether this client may take the slot; if it
						// refuses, nothing is bound.
						if (cameraRegistry.interceptConnect(index, data)) {
							SourceRecord record = SourceHelper.createSourceItem(data);
							bindItemToSlot(index, record);
						}

					} else if (data instanceof AddSourceKind) {
						AddSourceKind kind = (AddSourceKind) data;

						// Recorded video
						if (AddSourceKind.record == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRecordActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							// Add kinds that launch an activity return early and leave the dialog
							// open. DLNA and interactive fall through to the dismiss, except when
							// login is refused.
							return;
							// screen recording
						} else if (AddSourceKind.recordscreen == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, RecordScreenPickActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							return;
							// rtmp
						} else if (AddSourceKind.rtmp == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddRtmpActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							return;
							// video
						} else if (AddSourceKind.video == kind) {
							Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, InputAddVideoActivity.class);
							intent.putExtra(IntentKey.flag.getKey(), true);
							startActivityForResult(intent, 231);
							return;
						} 
						//DLNA
						else if (AddSourceKind.dlna == kind) {
							clickDLNA();
							
						//Interaction
						} else if (AddSourceKind.interactive == kind) {
							if (!LiveUtils.requireLogin(V88VerticalDirectedLiveActivity.this)) {
								return;
							}

							interactController.showInteractiveDialog();
						}

					}

					DialogHelper.dismissDialogSafely(sourceListDialog);
				}
			});

			sourceListDialog.setEditableChecker(new SourceListItemDialog.ListDialogAdapter.EditableChecker() {
				@Override
				public boolean isEditable(Object data) {
					if (data instanceof SourceRecord) {
						SourceRecord record = (SourceRecord) data;
						// Only Rtmp and File records show the edit control.
						return record.getVideoSource() == InputType.Rtmp || record.getVideoSource() == InputType.File;
					}
					return false;
				}
			});

			// The DLNA entry starts unchecked each time the dialog is built.
			sourceListDialog.setChecked(AddSourceKind.dlna.toString(), false);

			Window window = sourceListDialog.getWindow();
			DialogHelper.applyV88Layout(window, getPreviewType());

		}

	}

	/**
	 * Initialize the magic filter panel
	 */
	private void initFilterPanel() {
		filterEnabled=true;
		OutputResolution resolution = this.displayMode;
		// The panel is hidden and filterEnabled cleared for resolutions degree0, degree3 and
		// degree4 at a saved 30 fps. The rest still runs, so filterAdapter always exists.
		if ((resolution == OutputResolution.degree0 || resolution == OutputResolution.degree3 || resolution == OutputResolution.degree4) && FrameRate.getSavedFps() == FrameRate.fps30) {
			mFilterLayout.setVisibility( View.GONE);
			filterEnabled=false;
		}
		mMoreFilterView.setAlpha(0.7f);

		View filtersView = findViewById(R.id.filter_pop1);	
		FilterType currentSelected = FilterType.NONE;
		SimpleDraweeView beauty_btn = filtersView.findViewById(R.id.item_image);
		TextView textView = filtersView.findViewById(R.id.item_text);
		
		beauty_btn.setImageURI(FrescoUtils.toResUri(R.drawable.ic_beauty_white));
		// The label doubles as the beauty selection marker; list clicks clear it and the beauty
		// button sets it, so only one of the two looks selected.
		beautyView=textView;
		textView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FilterType curSelected = FilterType.BEAUTY;
			// filterAdapter is assigned further down, but it is set before any click can arrive.
			// It may hold BEAUTY as selected even though BEAUTY is not in its list.
			if (curSelected == filterAdapter.getSelected()) {
				return;
			}

			filterAdapter.setSelected(curSelected);
			if (service != null) {
				service.setFilter(null, curSelected);
			}
			beautyView.setSelected(true);
			V88VerticalDirectedLiveActivity.this.updateInfoText();
		}
	});
		filtersView.setAlpha(0.7f);
		//recycler view
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		mFilterRecycler.setLayoutManager(layoutManager);
		//Initialize data
		List<FilterType> data = new ArrayList<>();
		FilterType[] types = FilterType.values();
		for (FilterType type : types) {
			// BEAUTY is left out of the list because it has its own button above.
			if(type!=FilterType.BEAUTY){
				data.add(type);
			}
		}
		//set adapter
		filterAdapter = new MagicFilterRecyclerAdapter(V88VerticalDirectedLiveActivity.this, data);
		filterAdapter.setOnItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				FilterType curSelected = (FilterType) data;
				if (curSelected == filterAdapter.getSelected()) {
					return;
				}
				filterAdapter.setSelected(curSelected);
				if (service != null) {
					service.setFilter(null, curSelected);
				}
				beautyView.setSelected(false);
				V88VerticalDirectedLiveActivity.this.updateInfoText();
			}
		});
		mFilterRecycler.setAdapter(filterAdapter);
		// The initial NONE is set on the adapter only; the service filter is not touched here.
		filterAdapter.setSelected(FilterType.NONE);
	}

	/**
	 * 释放资源
	 */
	private void releaseRecorderHelper() {
		if (networkMonitor != null) {
			networkMonitor.finish();
			networkMonitor = null;
		}

	}
	
	//显示view
		private void showMainViews() {
			mRecyclerView.setVisibility(View.VISIBLE);
			mGiftListView.setVisibility(View.VISIBLE);
			mDanmuStatusText.setVisibility(View.VISIBLE);
		}
	
	/**
	 * Decide whether to display the cache recorder icon according to the source item
	 */
	private void updateCacheRecorderLogos(Set<Integer> sourceIndices) {
		// A null set or no logo overlays means nothing can be matched, so every logo is cleared.
		if (sourceIndices == null || cacheLogos == null) {
			removeAllCacheLogos();
			return;
		}
		//Determine the config option
		//if option closed, remove all logo texts
		if (bitrateDialog2 == null || !bitrateDialog2.isCacheRecorderLogoChecked()) {
			removeAllCacheLogos();
			return;
		}
		// Slots are fixed at 0 to 9. cacheRecorderIndexes records which slots already carry a
		// logo, so each is added or removed only on a change and never twice.
		for (int i = 0; i < 10; i++) {
			//Item tag
			String sourceTag = getItemName(i);
			// A slot with no name never counts as a cache source.
			boolean isCacheRecorderTag = sourceTag != null && cacheRecordKeys.contains(sourceTag);
			boolean hasCacheRecoderLogo = cacheRecorderIndexes.contains(i);
			//Whether there is a playing source at position i
			boolean isPlaying = sourceIndices.contains(i);
			HmLogger.logDebug(getClassTag(), "updateCacheRecorderLogo index=" + i + ",isPlaying=" + isPlaying
					+ ",isCacheRecorderTag=" + isCacheRecorderTag + ",hasCacheRecoderLogo="+hasCacheRecoderLogo);
			if (!isPlaying) {
				if (hasCacheRecoderLogo) {
					removeCacheRecorderLogo(i);
				}
			} else {
				if (isCacheRecorderTag) {
					//is a cache source
					if (!hasCacheRecoderLogo) {
						//not contains logo text
						addCacheRecorderLogo(i);
					}
				} else {
					//not a cache source
					if (hasCacheRecoderLogo) {
						//already contain logo text
						removeCacheRecorderLogo(i);
					}
				}

			}
		}
	}
	
	private void createImageItem() {
		currentSource = new SourceRecord();
		// The name comes from the string resource that the device type supplies.
		currentSource.setName2(getString(SourceType.Image.getDevType()));
		currentSource.setVideoSource(InputType.Image);
		currentSource.setDevType(SourceType.Image);
	}

	/**
	 *
	 * @param index row number 0-9
	 */
	private void removeItem(int index) {
		// -1 means no slot and is ignored.
		if (index == -1) {
			return;
		}
		// The video filter on the last slot is stopped before its source is taken out.
		if (isLastSlot(index)) {
			stopVideoFilter(index, true);

		}

		SourceRecord record = getItemAt(index);
		// Service position and tag are cleared only when the slot held a record and the service
		// exists. The view reset below happens either way.
		if (record != null && service != null) {
			// the service counts positions from 1
			int indexInList = mapIndex(index);
			service.setSlotSource(indexInList + 1, null);
			// Remove the selected tag
			service.removeSlotTag(indexInList + 1, record.getTag());

		}

		resetSourceView(index);


		itemMap.remove(index);
		// Cancel selection when the current selection is disabled
		if (isIndexDisabled(index)) {
			// If the removed slot was disabled, selection moves to the live item.
			selectItem(viewHolderAdapter.getLiveItem(), true);
		}

		// release what the removed source type holds
		if (record != null) {
			// Only Word stops PPT and the recorder; Word_HM records are released only through the
			// player below.
			if (record.getVideoSource() == InputType.Word) {
				stopPptAndRecorder();
			} else if (record.getVideoSource() == InputType.Image) {
				releaseStatusMonitor();
			} 
			else  if(record.getVideoSource() == InputType.DLNA) {
				cameraRegistry.onReleased();
			}
			

			if (videoPlayer != null) {
				videoPlayer.onWordReleased(record);
			}

		}
		//Remove the corresponding item from the stream configuration
		createStreamConfig().removeSource(index);
	}
	
	/**
	 * Update the delay broadcast text
	 */
	private void updateDelayPublishText() {
		// The text shows only while playing or touch-checked with a positive delay. Without a
		// service, visibility is left as it was.
		if (isPlayButtonSelected() || isTouchChecked()) {
			if (service != null) {
				int delayTime = service.getLiveConfig().getDelayTime();
				if (delayTime <= 0) {
					mDelayPublishText.setVisibility(View.GONE);
				} else {
					mDelayPublishText.setVisibility(View.VISIBLE);
					showDelayPublishTime(service.getLiveConfig().getDelayTime());
				}
			}
		} else {
			mDelayPublishText.setVisibility(View.GONE);
		}
	}

	/**
	 *
	 * @param isChecked 是否显示缓存录制标识
	 */
	private void setCacheRecorderLogoEnabled(boolean isChecked) {
		// The choice is persisted before the logos change. Enabling redraws through the active
		// indices rather than adding logos directly.
		PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, isChecked);
		if(isChecked){
			refreshActiveIndices();
		}else {
			removeAllCacheLogos();
		}
	}
	
	/**
	 * Create the magic filter dialog
	 */
	private void showMagicFilterDialog() {
		// Each call builds a new dialog and adapter and replaces the previous ones. This list
		// includes BEAUTY and does not update filterAdapter or beautyView.
		exitDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);

		//dialog view
		View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
		//filter list
		RecyclerView gridView = (RecyclerView) dialogView.findViewById(R.id.gridView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		gridView.setLayoutManager(layoutManager);
		magicFilterAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
		gridView.setAdapter(magicFilterAdapter);
		magicFilterAdapter.setOnItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int position, Object data) {
				FilterType curSelected = (FilterType) data;
				if (curSelected == magicFilterAdapter.getSelected()) {
					return;
				}
				magicFilterAdapter.setSelected(curSelected);
				if (service != null) {
					service.setFilter(null, curSelected);
				}
			}
		});

		//set dialog properties
		exitDialog.setContentView(dialogView);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.setCancelable(true);
		DialogHelper.setDialogGravity(exitDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	}
	private void createPptItem() {
		currentItem = new SourceRecord();
		currentItem.setName2(getString(SourceType.PPT.getDevType()));
		currentItem.setVideoSource(InputType.Word);
		currentItem.setDevType(SourceType.PPT);
		// encoderHelper must be set before this is called, because the PPT size comes from it.
		currentItem.setWidth(encoderHelper.getWidth());
		currentItem.setHeight(encoderHelper.getHeight());
	}
	
	private void clearViews() {
		mContainer.removeAllViews();
		// The surface was inside the cleared container, so its reference is dropped too.
		previewSurface = null;
		for (Integer id : viewHolderMap.keySet()) {
			V88ViewHolder viewHolder = viewHolderMap.get(id);
			viewHolder.container.removeAllViews();
			// Each slot's placeholder image is shown again once its content is removed.
			viewHolder.image.setVisibility(View.VISIBLE);
		}
	}
	
	private void doNothing() {
	}

	/**
	 * update the properties of the camera status
	 */
	private void updateCamState() {
		// Reset first so zoom stays off when the camera is not ready, there is no controller, or a
		// query throws. The flashlight and toggle values are only logged.
		zoomEnabled = false;
		HmLogger.logDebug(getClassTag(),"updateCamState_____");
		if (camReady) {
			if (service != null && service.getCameraController() != null) {
				try {
					boolean flashlightEnabled = service.getCameraController().isFlashlightEnabled();

					boolean toggledCamEnabled = service.getCameraController().isToggleCamEnabled();
					zoomEnabled = service.getCameraController().isZoomEnabled();
					HmLogger.logDebug(getClassTag(),
							"update cam state zoomEnabled=" + zoomEnabled + ",flashlightEnabled=" + flashlightEnabled + ",toggledCamEnabled="
									+ toggledCamEnabled);

				} catch (Exception e) {
					// ignored
				}
			}
		} else {
			zoomEnabled = false;
			HmLogger.logDebug(getClassTag(),"update cam state false");
		}

	}

}

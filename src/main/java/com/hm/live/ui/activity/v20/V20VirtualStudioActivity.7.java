package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.OnItemActionListener;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base2.BaseCompatActivity;
import app.callback.DeleteCallback;
import app.camera.util.DeviceSourceManager;
import app.crop.PptSettingsDialog;
import app.device.model.DevRecord;
import app.listener.CallbackD;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.listener.MarkerCallbackC;
import app.listener.MessageListener2;
import listener.ModeChangeListener;
import app.listener.ModeRecordListener;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.PlaceholderListener3;
import app.listener.PlaybackListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.model3.AddSourceKind;
import model.IntentKey;
import model.ListUtils;
import model.OverlayItem;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.ui.ModeListAdapterApi;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import valvivik.WoaoScoreDialog;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.sn.stream.model.CustomBoxRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import log.ChangeListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.ResetListener;
import log.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

import device.DeviceHelper;

/**
 * Virtual studio screen that places sources into numbered slots, builds the source and overlay
 * pickers, and registers itself for every listener callback it implements.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
	TextListener, FlagListener,
	RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener,
	StringListener, RecordsListener, PlaceholderListener3, TextListener2,
	StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3,
	ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener,
	MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener,
	DeviceListener, log.SizeListener, PlaybackListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener,
	ReportListener2, ListChangeListener, IndexedListener, StateListener, SizeListener, FinishListener,
	HdmiListener, CaptureSink, KeyEventListener, TextKeysListener,
	CallbackD, DeviceHelper, ChangeListener, ModeChangeListener, TripleStringCallback, MessageListener {

	private enum PanelType {
		GONE, None, Video, Mode, Bg, Overlay
	}

	private enum ErrorType {
		netError, pushError, netState, addrAccupy
	}

	@BindView(R.id.container)
	FrameLayout mContainer;
	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;
	@BindView(R.id.play_btn_lyt)
	View mPlayBtnLyt;
	@BindView(R.id.play_btn)
	ImageView mPlayBtn;
	@BindView(R.id.bottom_source_layout)
	LinearLayout mBottomSourceLayout;

	/**
	 * Source records keyed by slot index.
	 */
	private Map<Integer, SourceRecord> itemsBySlot = new HashMap<>();
	private Map<Integer, DirectedLiveViewHolder3> viewHolders = new HashMap<>();
	private SurfaceView surfaceView;
	private Point previewSize = new Point();
	// whether the video source layout is shown
	boolean isPreviewing;
	private ListSourceItemDialog sourceDialog;
	WoaoScoreDialog liveController;
	InteractRoomController interactController;
	private long lastUpdateTime = 0;
	private List<SourceRecord> cacheItems = new ArrayList<>();
	private List<DevRecord> boxes = new ArrayList<>();
	private List<SourceRecord> cacheRecordings = new ArrayList<>();
	// tag of a source to select directly the next time the picker is filled
	private String key;
	private OverlayItem[] filterArray;
	private SourceRecord selectedSource;
	private SourceRecord externalSource;
	private SourceRecord defaultBg;
	private SourceRecord bgViewHolder;
	// overlay style menu
	private Dialog dialog;
	private int bottomMargin;
	private ModeListAdapterApi deviceManager;
	/**
	 * Set of active slot indexes.
	 */
	private Set<Integer> activeIndexes = new HashSet<>();
	DlnaPresenter bottomMenu = new DlnaPresenter();
	// game Dialog
	private GameDialog gameDialog;
	String currentId;
	private Timer hideTimer;
	private Timer delayTimer;
	private TitleRecord titleRecord;

	PptSettingsDialog sourceAdapter;
	LiveReporter player;
	private String currentBgPath;
	// whether vertical
	boolean isVertical;


	/**
	 * Nulling the reporter after finish makes a second call a no-op.
	 */
	private void releaseRecorder() {
		if (this.player != null) {
			this.player.finish();
			this.player = null;
		}
	}

	private void showGameDialog(GameRecord record) {
		// Does nothing until the game dialog exists.
		if (gameDialog != null) {
			gameDialog.setRecord(record);
			gameDialog.hideZoomSeekbar();
			gameDialog.show();
		}
	}

	private void applySelectedSource() {
		if (selectedSource != null) {
			int index = findSourceSlot(selectedSource.getTag());
			isActiveIndex(index);
		}
	}

	private void showSourcePicker() {
		// The dialog is built only once; its first item list is replaced by refreshSourcePicker on
		// every later opening.
		if (sourceDialog == null) {
			List<Object> sourceList = new ArrayList<>();
			sourceList.addAll(boxes);
			sourceList.addAll(cacheItems);
			sourceDialog = DialogHelper.createSourceListDialog(V20VirtualStudioActivity.this, false, sourceList, new OnItemActionListener() {
				@Override
				public void onItemClick(View v, int index, Object item) {
					if (v.getId() == R.id.item_layout) {
						// Slot index set by refreshSourcePicker through setTag.
						Integer idx = (Integer) sourceDialog.getTag();
						if (item instanceof SourceRecord) {
							SourceRecord sourceRecord = (SourceRecord) item;
							if (sourceRecord.getVideoSource() == InputType.Word) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, PPTPickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), idx);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								// Request code 235 belongs to the document picker; the slot index
								// and orientation travel in the intent.
								startActivityForResult(intent, 235);
							} else if (sourceRecord.getVideoSource() == InputType.Image) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, BmpMoreImagePickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), idx);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								// Request code 233 belongs to the image picker.
								startActivityForResult(intent, 233);
							} else {
								V20VirtualStudioActivity.this.selectSource(idx, sourceRecord);
							}
						} else if (item instanceof DevRecord) {
							DevRecord dev = (DevRecord) item;
							// Slot and device are kept on the loading dialog before the connect
							// call; no source is selected here.
							getLoadingDialog().setIndex(idx);
							getLoadingDialog().setDevice(dev);
							// Without a service the device is not connected, but the loading
							// progress still shows.
							if (service != null) {
								service.connectDevice(dev.getDisplayIp());
							}
							showLoadingProgress(R.string.processing);
						} else if (DeviceSourceManager.isKnownSource(item)) {
							dismissLoading();
							// A source is created and selected only when the presenter does not
							// take over the connection.
							if (V20VirtualStudioActivity.this.bottomMenu.interceptConnect(idx, item)) {
								SourceRecord sourceRecord = SourceHelper.createSourceItem(item);
								V20VirtualStudioActivity.this.selectSource(idx, sourceRecord);
							}
						} else if (item instanceof AddSourceKind) {
							AddSourceKind type = (AddSourceKind) item;
							if (AddSourceKind.record == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, InputAddRecordActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								// The add-source screens all share request code 231, and each
								// return skips the dismiss below, so the picker stays open behind
								// the launched screen.
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.recordscreen == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, RecordScreenPickActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), V20VirtualStudioActivity.this.isVertical);
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.rtmp == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, InputAddRtmpActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.video == type) {
								Intent intent = new Intent(V20VirtualStudioActivity.this, InputAddVideoActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
								startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.interactive == type) {
								// Not logged in leaves the picker open and shows nothing.
								if (!LiveUtils.requireLogin(V20VirtualStudioActivity.this)) {
									return;
								}
								V20VirtualStudioActivity.this.interactController.showInteractiveDialog();
							} else if (AddSourceKind.dlna == type) {
								V20VirtualStudioActivity.this.clickDLNA();
							}
						}
						// Reached for the interactive and DLNA entries and for every other item
						// type, so those close the picker.
						DialogHelper.dismissDialogSafely(sourceDialog);
					} else if (v.getId() == R.id.item_delete) {
						if (item instanceof SourceRecord) {
							SourceRecord sourceRecord = (SourceRecord) item;
							// Deletion goes through prompt type 16; only rtmp or file sources
							// offer a delete action, per canDelete below.
							V20VirtualStudioActivity.this.showPrompt(16, sourceRecord);
						}
					}
				}
			});
			sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
			sourceDialog.setDeleteChecker(new ListSourceItemDialog.ListDialogAdapter.DeleteChecker() {
				@Override
				public boolean canDelete(Object o) {
					return LiveUtils.isRtmpOrFileSource(o);
				}
			});
		}
	}

	private boolean containsSource(String tag) {
		// Compares tags null-safely across every occupied slot.
		for (Integer integer : this.itemsBySlot.keySet()) {
			SourceRecord record = this.itemsBySlot.get(integer);
			if (AppUtils.equalsNullSafe(record.getTag(), tag)) {
				return true;
			}
		}
		return false;
	}

	private void showHdmiSnackbar() {
		ViewGroup parentView = mOutsideLayout;
		com.androidadvance.topsnackbar.d_2.a(parentView, new com.androidadvance.topsnackbar.c_2()
			.r(Color.WHITE)
			.v(Color.BLACK)
			.u(getString(R.string.tsnackbar_hdmi_msg))
			.t(previewSize.x)
			.w(0));
	}

	private void setPlayButtonSelected(boolean isSelect) {
		// Layout and button get the same selected state so both show the same play state.
		mPlayBtnLyt.setSelected(isSelect);
		mPlayBtn.setSelected(isSelect);
	}

	private void showOverlayStyleDialog() {

		// Built once; the item list follows the orientation at the time of the first build and is
		// not rebuilt if isVertical changes later.
		if (dialog == null) {
			int layoutId = R.layout.view_show_live_os_dialog;
			dialog = new Dialog(this, R.style.DefaultDialogStyle);

			View decorView = LayoutInflater.from(this).inflate(layoutId, null);
			ListView audioListView = (ListView) decorView.findViewById(R.id.audioListView);

			List<String> optionsList = new ArrayList<>();
			OverlayItem[] filters = OverlayItem.listFor(isVertical);
			// Kept in a field so a clicked position maps back to the same item list that was
			// displayed.
			filterArray = filters;
			for (OverlayItem filter : filters) {
				optionsList.add(getString(filter.getNameRes()));
			}
			ArrayAdapter<String> audioAdapter = new ArrayAdapter<>(this, R.layout.item_show_overlay_style, R.id.item_text, optionsList);
			audioListView.setAdapter(audioAdapter);

			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(decorView);
			dialog.setCancelable(true);
			dialog.getWindow().setGravity(android.view.Gravity.CENTER);
			ScreenUtils.setDialogWidthWrap(dialog.getWindow(), isVertical);
			audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The dialog closes before the position is checked, so an out-of-range click
					// still closes it.
					hideOverlayDialog();
					// Positions past the overlay list are ignored.
					if (position >= filterArray.length) {
						return;
					}
					OverlayItem item = filterArray[position];
					if (item == OverlayItem.logo) {
						// picture watermark
						Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						// Each overlay screen has its own request code: 253 logo, 251 text, 249
						// score, 247 title, 245 time, 243 text group, 223 vote.
						startActivityForResult(intent, 253);

					} else if (item == OverlayItem.text) {
						// text watermark
						Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 251);

					} else if (item == OverlayItem.score) {
						// score watermark
						Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 249);

					} else if (item == OverlayItem.title) {
						// video title
						Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 247);

					} else if (item == OverlayItem.time) {
						// system time
						Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 245);

					} else if (item == OverlayItem.textGroup) {
						// text group
						Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 243);

					} else if (item == OverlayItem.vote) {
						// interaction voting
						Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
						intent.putExtra(IntentKey.direction.getKey(), V20VirtualStudioActivity.this.isVertical);
						startActivityForResult(intent, 223);

					} else if (item == OverlayItem.woao) {
						liveController.show();
					}
				}
			});

		}
	}

	private boolean isSupportedSourceType(InputType sourceType) {
		// False for the built-in camera and for USB cameras; every other input type counts as
		// supported.
		return sourceType != InputType.Camera && !DeviceChecks.isUsbCamera(sourceType);
	}

	// Takes the surfaces out of the three slot containers and returns them with their points and records
	private Map<String, Object> detachSurfaces() {
		String tag = "removeSurface:";
		Map<String, Object> objectMap = new HashMap<>();
		SurfaceView[] surfaceViews = new SurfaceView[3];
		Point[] points = new Point[3];
		SourceRecord[] temps = new SourceRecord[3];
		// Only slots 0 to 2 are examined; the three returned arrays are indexed by slot.
		for (int i = 0; i < 3; i++) {
			temps[i] = itemsBySlot.get(i);
			DirectedLiveViewHolder3 holder = getViewHolder(i);
			// Empty containers leave their point and view entries null; the record entry is still
			// filled from the slot map.
			if (holder.container.getChildCount() > 0) {
				points[i] = holder.point;
				View view = holder.container.getChildAt(0);
				// Only the first child is kept, and only when it is a SurfaceView, yet the
				// container is emptied of all its views either way.
				if (view instanceof SurfaceView) {
					HmLogger.logDebug(getClassTag(), tag + i);
					surfaceViews[i] = (SurfaceView) view;
				}
				holder.container.removeAllViews();
			}
			HmLogger.logDebug(getClassTag(), ("isNull?" + (surfaceViews[i] == null)));
		}
		// Callers read the arrays back under the keys "views", "points" and "records".
		objectMap.put("views", surfaceViews);
		objectMap.put("points", points);
		objectMap.put("records", temps);
		return objectMap;
	}

	private void refreshSourcePickerFor(int index) {
		refreshSourcePicker(index, true);
	}

	// Collects the tags of the sources laid out by the scene; slots 0 to 2 fall back to the fixed records
	private ArrayList<String> buildSourceNames(SceneConfig sceneConfig) {
		ArrayList<String> result = new ArrayList<>();
		List<SourceRecord> sources = new ArrayList<>();
		// Filters are refreshed first, even when sceneConfig is null and no names are collected.
		refreshFilters();
		if (sceneConfig != null) {
			if (ListUtils.isCustomLayout(sceneConfig.getPlayMode()) || sceneConfig.getModeConfig() == null) {
				CustomPlayModeRecord playModeRecord = null;
				if (sceneConfig.isDefaultMode()) {
					playModeRecord = deviceManager.findRecord(sceneConfig.getModeConfig().getModeId());
				} else if (sceneConfig.getCustomPlayModeRecord() != null) {
					playModeRecord = sceneConfig.getCustomPlayModeRecord();
				}
				if (playModeRecord != null && playModeRecord.getBoxes() != null) {
					List<CustomBoxRecord> boxesList = new ArrayList<>();
					// Layouts other than the two custom mosaics get a leading box for slot 0, so
					// slot 0 comes first in the result.
					if (sceneConfig.getPlayMode() != MosaicType.mosaicCustom && sceneConfig.getPlayMode() != MosaicType.mosaicCrossCustom) {
						CustomBoxRecord boxRecord = new CustomBoxRecord();
						boxRecord.setSourceIndex(0);
						boxesList.add(boxRecord);
					}
					boxesList.addAll(playModeRecord.getBoxes());
					for (CustomBoxRecord customBoxRecord : boxesList) {
						int sourceIndex = customBoxRecord.getSourceIndex();
						// Filled slots give their own tag and join the list passed on; empty slots
						// 0, 1 and 2 give the tag of defaultBg, externalSource and bgViewHolder
						// instead, and other empty slots add no name.
						if (hasSourceAt(sourceIndex)) {
							SourceRecord sourceRecord = getSourceItem(sourceIndex);
							sources.add(sourceRecord);
							result.add(sourceRecord.getTag());
						} else {
							switch (sourceIndex) {
								case 0:
									result.add(defaultBg.getTag());
									break;
								case 1:
									result.add(externalSource.getTag());
									break;
								case 2:
									result.add(bgViewHolder.getTag());
									break;
							}
						}
						// Every slot in the layout is selected, filled or not.
						selectSlot(sourceIndex);
					}
				}
			} else {
				for (Integer i : sceneConfig.getModeConfig().getSourceIndexes()) {
					if (hasSourceAt(i)) {
						SourceRecord sourceRecord = getSourceItem(i);
						sources.add(sourceRecord);
						result.add(sourceRecord.getTag());
					} else {
						switch (i) {
							case 0:
								result.add(defaultBg.getTag());
								break;
							case 1:
								result.add(externalSource.getTag());
								break;
							case 2:
								result.add(bgViewHolder.getTag());
								break;
						}
					}
					selectSlot(i);
				}
			}
		}
		// Receives only records that actually occupy a slot, an empty list when sceneConfig is
		// null.
		onSourceListUpdated(sources);
		return result;
	}

	private void initTextInputDialog() {
		if (sourceAdapter == null) {
			sourceAdapter = new PptSettingsDialog(this);
			sourceAdapter.setDeleteCallback(new DeleteCallback() {
				@Override
				public void onDelete(String path) {
					// Prompt type 1 receives the deleted path, and the dialog closes right after.
					showPrompt(1, path);
					DialogHelper.dismissDialogSafely(sourceAdapter);
				}
			});
		}
	}

	private void hideVideoLayout() {
		// Does nothing unless the layout is shown, so repeated calls never shift the margin again.
		if (!isPreviewing) return;
		HmLogger.logDebug(getClassTag(), "hideVideoLayout");
		isPreviewing = false;
		FrameLayout.LayoutParams bottomLayoutParams1 = (FrameLayout.LayoutParams) mBottomSourceLayout.getLayoutParams();
		// A bottom margin of 1 - bottomMargin moves the layout down; with bottomMargin 120 the
		// margin is -119.
		bottomLayoutParams1.setMargins(0, 0, 0, (1 - bottomMargin));
		mBottomSourceLayout.setLayoutParams(bottomLayoutParams1);
	}

	// close preview box
	private void clearPreviewContainers() {
		mContainer.removeAllViews();
		// Dropping the reference keeps no pointer to a view that is no longer attached.
		surfaceView = null;
		for (Integer integer : this.viewHolders.keySet()) {
			DirectedLiveViewHolder3 holder = this.viewHolders.get(integer);
			holder.container.removeAllViews();
			// Each slot shows its image again once its preview is removed.
			holder.image.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the source picker for the given slot with the sources not in use yet and shows it;
	 * a source whose tag matches the pending key is selected directly instead.
	 */
	private void refreshSourcePicker(int index, boolean isResource) {
		if (this.sourceDialog != null) {
			// The slot index is stored as the dialog tag; the item click handler reads it back as
			// an Integer to know which slot to fill.
			this.sourceDialog.setTag(index);
			List<Object> sourceList = new ArrayList<>();
			if (this.interactController != null) {
				this.interactController.checkOpPosition(index, sourceList);
			}
			this.bottomMenu.addDevices(sourceList);
			for (DevRecord box : boxes) {
				String sourceName = SourceHelper.toHbdpTag(box);
				// Boxes and sources already placed in any slot are left out, so one source cannot
				// sit in two slots.
				if (!containsSource(sourceName)) {
					sourceList.add(box);
				}
			}
			for (SourceRecord sourceItem : cacheItems) {
				if (!containsSource(sourceItem.getTag())) {
					// A pending key that matches a free cached source skips the picker: the source
					// is selected, the dialog is dismissed, and the method returns before
					// stopService and before the key reset further down.
					if (this.key != null && AppUtils.equalsNullSafe(sourceItem.getTag(), this.key)) {
						this.key = null;
						this.selectSource(index, sourceItem);
						this.sourceDialog.dismiss();
						return;
					}
					sourceList.add(sourceItem);
				}
			}
			// recording
			for (SourceRecord sourceItem : cacheRecordings) {
				if (!containsSource(sourceItem.getTag())) {
					sourceList.add(sourceItem);
				}
			}
			// add
			AddSourceKind[] addTypes = AddSourceKind.ADD_TYPES;
			for (AddSourceKind addType : addTypes) {
				sourceList.add(addType);
			}
			if (isResource) {
				// Stops the service before the picker shows when isResource is true;
				// refreshSourcePickerFor always passes true.
				this.stopService();
			}
			// Clears the key whether or not it matched, so a stale tag never auto-selects on a
			// later refresh.
			this.key = null;
			if (sourceList.size() == 0) {
				this.showErrorToastRes(R.string.toast_no_more_source);
				return;
			}
			this.sourceDialog.setItems(sourceList);
			this.sourceDialog.show();
		}
	}

}

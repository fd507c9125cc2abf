package com.hm.live.ui.activity.daobo;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.mode.GameRecord;
import com.hm.live.service.SnService;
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
import com.hm.live.ui.adapter.DamakuAdapter;
import com.hm.live.ui.adapter.GiftAdapter;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.menu.ShowGameTimeMenu;
import com.hm.live.ui.mode.VipHolder;
import com.hm.live.ui.widgets.CustomizeListItemDialog;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

import app.audio.type.InputType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import model.OverlayItem;
import app.stream.SourceRecord;
import app.device.model.DevRecord;
import app.base2.BaseCompatActivity;
import constant.OverlayType;
import constant.IntentKey;
import app.model3.AddSourceKind;
import app.ui.SceneAdapter;
import app.scene.SceneConfig;
import app.crop.CacheRecorder;
import app.camera.util.DeviceSourceManager;
import app.config2.AppConfig;
import util.ContentChecker;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.ScreenUtils;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.VipHelper;
import app.util3.AppUtils;
import common.LogUtils;
import app.adapter.OnItemActionListener;
import filter.FilterType;
import valvivik.WoaoScoreDialog;
import account.ChatMessage;

import app.event.ActionListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import contract.DisplayListener;
import app.dispatch.FlagIndexListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import contract.KeyboardListener;
import app.dispatch.LifecycleListener;
import app.dispatch.ListChangeListener;
import contract.MarkerCallback;
import app.listener.ModeListener;
import contract.PlayerListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.listener.ResetListener;
import app.listener.SelectionListener;
import contract.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TimeListener;
import contract.TitleListener;
import contract.ToastListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;

import app.dispatch.ChatMessageListener;
import callback.CompletionCallback;
import callback.DataCallback;
import callback.GiftListener;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.listener.KeyEventListener;
import app.listener.MapListener;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.PairListener;
import app.listener.PlaceholderListener;
import app.listener.ProgressListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import app.listener.ReservedListener;
import callback.ResultCallback;
import app.listener.SizeListener;
import app.listener.SoundEffectListener;
import callback.StateListener;
import callback.TextChangeListener;
import app.listener.TextKeysListener;
import app.listener.TripleStringCallback;

import events.DeviceEventListener;

public class VirtualStudioActivity extends BaseCompatActivity implements LifecycleListener, HeaderCallback,
		ModeListener, ToastListener, DisplayListener, ReservedListener, ChatMessageListener, ProgressListener,
		MarkerCallback, StringListener, RecordsListener, PlaceholderListener, TextChangeListener, StatusListener,
		ValueListener, FloatListener, ItemListCallback, DataCallback, ModeRecordListener, IntTextListener,
		PairListener, SoundEffectListener, MapListener, ResetListener, ClearListener, KeyboardListener,
		ActionListener, ReadyListener, PlayerListener, DeviceListener, GiftListener, UserViewListener,
		SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener, ListChangeListener,
		IndexedListener, StateListener, SizeListener, TitleListener, HdmiListener, CaptureSink, KeyEventListener,
		TextKeysListener, CompletionCallback, DeviceEventListener, ItemListener, MessageListener, ResultCallback,
		SelectionListener, TripleStringCallback {

	@BindView(R.id.danmu_btn)
	ImageView mDanmuBtn;

	@BindView(R.id.share_screen_btn)
	ImageView mShareScreenBtn;

	@BindView(R.id.black_btn)
	ImageView mBlackBtn;

	@BindView(R.id.black_btn_text)
	TextView mBlackBtnText;

	@BindView(R.id.danmu_btn_text)
	TextView mDanmuBtnText;

	@BindView(R.id.bg_btn)
	ImageView mBgBtn;

	/** 弹幕/礼物 */
	@BindView(R.id.danmu_status)
	TextView mDanmuStatusText;

	@BindView(R.id.dos_layout)
	View mDOSLayout;

	@BindView(R.id.loadding_layout)
	View mLoadingView;

	@BindView(R.id.container_outside_layout)
	FrameLayout mOutsideLayout;

	@BindView(R.id.vseekBar)
	VerticalSeekBar mZoomSeekBar;

	@BindView(R.id.danmu_btn_lyt)
	View mDanmuBtnLyt;

	private ListSourceItemDialog sourceDialog;

	private CacheRecorder bitrateController;

	private GameDialog gameDialog;

	WoaoScoreDialog woaoHelper;

	private Dialog dialog;

	private OverlayType[] mediaSlots;

	private Dialog dialog2;

	private MagicFilterPopAdapter filterAdapter;

	DanmuDialog danmuDialog;

	VipHolder vipHolder;
	private DamakuAdapter damakuAdapter;

	private GiftAdapter giftAdapter;

	private List<ChatMessage> giftList;

	private Timer statusTimer;
	TimerTask timerTask;

	private Timer refreshTimer;
	private List<SceneConfig> fetchedScenes = new ArrayList<>();
	private int lastIndex = -1;
	private boolean pushStarted = false;
	private SceneAdapter audioController;

	boolean mlpQuerying;

	private SourceRecord currentItem;
	private List<SourceRecord> allItems = new ArrayList<>();
	private int bitrateMin = 0;
	private int bitrateMax = 0;
	private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
	private Timer pollTimer;
	private TimerTask pollTask;

	private Map<Integer, DirectedLiveViewHolder> holderMap = new HashMap<>();
	private OverlayItem[] adLayers;

	private Point screenSize = new Point();

	private boolean camReady = false;

	private boolean focusOnDrag = false;

	ContentChecker contentChecker;
	private List<SourceRecord> sourceList = new ArrayList<>();
	private List<DevRecord> boxList = new ArrayList<>();

	private List<SourceRecord> extraItems = new ArrayList<>();
	private Set<String> sourceIds = new HashSet<>();
	DlnaPresenter dlnaController = new DlnaPresenter();
	private String pendingPath;
	private List<OverlayItem> items;
	private String liveState;

	private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
			// Only user drags change the zoom. This keeps setZoomProgress from feeding back into
			// setZoom.
			if (z) {
				setZoom(i);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The same listener class is attached to the game dialog's seek bar. The id check
			// limits show and hide of the zoom bar to the zoom control.
			if (seekBar.getId() == R.id.vseekBar) {
				showZoomBar();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar.getId() == R.id.vseekBar) {
				delayDismissZoom();
			}
		}
	}

	private enum ErrorKind {
		netError, pushError, netState, addrAccupy
	}

	private void initDanmuDialog() {
		// The danmu dialog and VIP holder are created once and reused on later calls.
		if (danmuDialog == null) {
			vipHolder = new VipHolder(mDanmuBtnLyt);
			danmuDialog = new DanmuDialog(this);
			danmuDialog.setListener(new DanmuDialog.DanmuDialogListener() {
				@Override
				public void onConnectChanged(boolean z, String str) {
					// On disconnect, the overlay is reactivated and the danmu list, gift list and
					// status text are cleared. On connect, the overlay is deactivated.
					if (!z) {
						VirtualStudioActivity.this.setOverlayActive(true);
						VirtualStudioActivity.this.damakuAdapter.clearItems();
						VirtualStudioActivity.this.giftList.clear();
						VirtualStudioActivity.this.giftAdapter.setData(VirtualStudioActivity.this.giftList);
						VirtualStudioActivity.this.mDanmuStatusText.setText(null);
						return;
					}
					VirtualStudioActivity.this.setOverlayActive(false);
				}

				@Override
				public void onStateChanged(boolean z) {
				}
			});
		}
	}

	private boolean isShareScreenOn() {
		// A missing tag counts as off.
		return mShareScreenBtn.getTag() != null && (Boolean) mShareScreenBtn.getTag();
	}

	// first slot (except slot 2) that is hidden and has no tag or a known source tag
	private int findReusableSlot() {
		for (int i = 0; i < 3; i++) {
			if (!isSlotVisible(i) && i != 2) {
				String tag = getTagAt(i);
				if (tag == null || sourceIds.contains(tag)) {
					return i;
				}
			}
		}
		return -1;
	}

	private void updateBitrate() {
		int target = SourceHelper.getVideoBitrate();
		CacheRecorder cacheRecorder = this.bitrateController;
		CacheRecorder.SettingItem settingItem = CacheRecorder.SettingItem.bitrate;
		// Both bitrate values are scaled to the seek bar in steps of 100 with integer division.
		// For example, min 500 and max 2500 give a max progress of 20. A target of 1270 gives a
		// progress of 7, because the remainder is dropped.
		cacheRecorder.setMaxProgress(settingItem, (this.bitrateMax - this.bitrateMin) / 100);
		this.bitrateController.setProgress(settingItem, (target - this.bitrateMin) / 100);
		this.bitrateController.setBitrateText(target);
	}

	private void showHdmiSnackbar() {
		com.androidadvance.topsnackbar.d_2.a(this.mOutsideLayout,
				new com.androidadvance.topsnackbar.c_2().r(-1).v(-16777216)
				.u(getString(R.string.tsnackbar_hdmi_msg)).t(this.screenSize.x).w(0));
	}

	private void initGameDialog() {
		gameDialog = new GameDialog(this);
		this.gameDialog.setSeekBarListener(new ProgressSeekListener());
		this.gameDialog.setListener(new GameDialog.GameRecordListener() {
			@Override
			public void onTimeEdit(GameRecord r2) {
				Intent intent = new Intent(VirtualStudioActivity.this, ShowGameTimeMenu.class);
				// Request code 238 identifies the game-time editor result.
				VirtualStudioActivity.this.startActivityForResult(intent, 238);
			}

			@Override
			public void onSave(GameRecord gameRecord) {
				VirtualStudioActivity.this.updateOverlay(gameRecord);
			}

			@Override
			public void onUpdate(GameRecord gameRecord) {
				VirtualStudioActivity.this.updateLogo(gameRecord);
			}
		});
	}

	private boolean isDosLayoutVisible() {
		// 0 is View.VISIBLE.
		return mDOSLayout.getVisibility() == 0;
	}

	/**
	 * Stricter than findReusableSlot: the slot must hold no source at all. Slot 2 is still
	 * excluded, and -1 means no free slot.
	 */
	private int findEmptySlot() {
		for (int i = 0; i < 3; i++) {
			if (!isSlotVisible(i) && !hasSourceAt(i) && i != 2) {
				return i;
			}
		}
		return -1;
	}

	private void showSourceListAt(int i) {
		showSourceDialog(i, true);
	}

	private void setBlackBtnSelected(boolean z) {
		mBlackBtn.setSelected(z);
		mBlackBtnText.setSelected(z);
	}

	private void initSourceDialog() {
		if (sourceDialog == null) {
			List arrayList = new ArrayList();
			arrayList.addAll(this.boxList);
			arrayList.addAll(this.sourceList);
			sourceDialog = DialogHelper.createSourceDialog(this, false, arrayList, new OnItemActionListener() {
				@Override
				public void onItemClick(View view, int i, Object obj) {
					// The dialog tag holds the target slot index. showSourceDialog sets it before
					// showing, so a click before that would unbox null.
					Integer num = (Integer) sourceDialog.getTag();
					boolean B = LiveUtils.canUseSource(VirtualStudioActivity.this, obj);
					if (B) {
						if (obj instanceof SourceRecord) {
							SourceRecord source =  (SourceRecord) obj;
							// A failed permission check closes the picker without placing
							// anything.
							if (!VipHelper.checkPermission(VirtualStudioActivity.this, source, VirtualStudioActivity.this.dlnaController)) {
								DialogHelper.dismissDialog(VirtualStudioActivity.this.sourceDialog);
								return;
							} else if (source.getVideoSource() == InputType.Word
									|| source.getVideoSource() == InputType.Word_HM) {
								// Word and Image sources are not placed directly. The slot index
								// is passed to a picker activity, and the dialog is still
								// dismissed below.
								Intent intent = new Intent(VirtualStudioActivity.this, PPTPickActivity.class);
								intent.putExtra(IntentKey.index.getKey(), num);
								intent.putExtra(IntentKey.type.getKey(), source.getVideoSource().getValue());
								VirtualStudioActivity.this.startActivityForResult(intent, 235);
							} else if (source.getVideoSource() == InputType.Image) {
								Intent intent2 = new Intent(VirtualStudioActivity.this, BmpMoreImagePickActivity.class);
								intent2.putExtra(IntentKey.index.getKey(), num);
								VirtualStudioActivity.this.startActivityForResult(intent2, 233);
							} else {
								setSourceAt(num, source);
							}
						} else if (obj instanceof DevRecord) {
							DevRecord device =  (DevRecord) obj;
							// The loading dialog gets the slot and device before the box
							// connection starts. The connection is only attempted when the service
							// is bound, but the progress view is shown either way.
							VirtualStudioActivity.this.getLoadingDialog().setIndex(num);
							VirtualStudioActivity.this.getLoadingDialog().setDevice(device);
							if (VirtualStudioActivity.this.service != null) {
								VirtualStudioActivity.this.service.connectBox(device.getDisplayIp());
							}
							showLoadingProgress(R.string.processing);
						} else if (DeviceSourceManager.isDeviceSource(obj)) {
							VirtualStudioActivity.this.dismissLoading();
							// A device source is placed only if the DLNA controller accepts the
							// binding for this slot.
							boolean L = dlnaController.bindDevice(num, obj);
							if (L) {
								SourceRecord S0 = SourceHelper.toSourceRecord(obj);
								setSourceAt(num, S0);
							}
						} else if (obj instanceof AddSourceKind) {
							AddSourceKind record = (AddSourceKind)obj;
							if (AddSourceKind.record == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, InputAddRecordActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								// The record, recordscreen, rtmp and video kinds return before the
								// dismiss below, so the picker stays open while the add activity
								// runs. The dlna kind falls through and closes it.
								return;
							} else if (AddSourceKind.recordscreen == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, RecordScreenPickActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.rtmp == record) {
								Intent intent = new Intent(VirtualStudioActivity.this, InputAddRtmpActivity.class);
								intent.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent, 231);
								return;
							} else if (AddSourceKind.video == record) {
								Intent intent3 = new Intent(VirtualStudioActivity.this, InputAddVideoActivity.class);
								intent3.putExtra(IntentKey.flag.getKey(), true);
								VirtualStudioActivity.this.startActivityForResult(intent3, 231);
								return;
							} else if (AddSourceKind.dlna == record) {
								VirtualStudioActivity.this.clickDLNA();
							}
						}
						// Reached by every accepted branch except a failed permission check and
						// the four add kinds that return early. If canUseSource is false, nothing
						// happens and the dialog stays open.
						DialogHelper.dismissDialog(VirtualStudioActivity.this.sourceDialog);
					}
				}
			});
			// The DLNA entry starts unchecked when the dialog is first created.
			this.sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
		}
	}

	private boolean isCheckTimerActive() {
		return statusTimer != null;
	}

	private void logStats() {
		if (AppConfig.statsEnabled) {
			if (this.items != null && this.audioController != null) {
				this.contentChecker.report(this.items.size(), this.audioController.getRecords(),
						this.audioController.getItems());
			}
		}
	}

	/**
	 * Builds the picker for slot i from DLNA devices, boxes, allItems, sourceList and extraItems,
	 * then the add-source kinds. Any source whose tag is already placed is skipped, so a source
	 * cannot sit in two slots.
	 */
	private void showSourceDialog(int i, boolean z) {
		CustomizeListItemDialog sourceDialog = this.sourceDialog;
		if (sourceDialog != null) {
			sourceDialog.setTag(i);
			List<Object> arrayList = new ArrayList<>();
			dlnaController.addDevices(arrayList);

			for (DevRecord next : this.boxList) {
				if (!containsSource(SourceHelper.getDeviceTag(next))) {
					arrayList.add(next);
				}
			}
			for (SourceRecord next2 : this.allItems) {
				if (!containsSource(next2.getTag())) {
					arrayList.add(next2);
				}
			}
			// A pending path takes a shortcut. If a free sourceList entry matches it, that entry
			// goes straight into slot i and the dialog closes without being shown. This return
			// also skips stopSnService.
			for (SourceRecord next3 : this.sourceList) {
				if (!containsSource(next3.getTag())) {
					if (pendingPath != null && AppUtils.isSame(next3.getTag(), pendingPath)) {
						pendingPath = null;
						setSourceAt(i, next3);
						this.sourceDialog.dismiss();

						return;
					}
					arrayList.add(next3);
				}
			}
			for (SourceRecord next4 : this.extraItems) {
				if (!containsSource(next4.getTag())) {
					arrayList.add(next4);
				}
			}
			AddSourceKind[] kinds = AddSourceKind.menuKinds;
			for (AddSourceKind add : kinds) {
				arrayList.add(add);
			}
			// When z is true, SnService is stopped before the picker appears. showSourceListAt
			// always passes true.
			if (z) {
				stopSnService();
			}
			// pendingPath is used once. It is cleared whether or not a match was found.
			pendingPath = null;
			// This branch is only taken when menuKinds is empty, since the add-source kinds are
			// always appended.
			if (arrayList.size() == 0) {
				showErrorToastRes(R.string.toast_no_more_source);
			} else {
				this.sourceDialog.setItems(arrayList);
				this.sourceDialog.show();
			}
		}
	}

	private void updateCamState() {
		// Zoom starts disabled so that an exception while probing the camera leaves it off. It is
		// enabled only when the camera reports zoom support and a positive max zoom.
		this.focusOnDrag = false;
		LogUtils.logDebug(getClassTag(), "updateCamState_____");
		if (this.camReady) {
			SnService snService = this.service;
			if (snService != null && snService.getCamera() != null) {
				try {
					boolean g = this.service.getCamera().isFlashlightEnabled();
					setFlashlightEnabled(g);
					boolean p = this.service.getCamera().isToggleCamEnabled();
					setToggledCamEnabled(p);
					this.focusOnDrag = this.service.getCamera().isZoomEnabled();
					LogUtils.logDebug(getClassTag(),
							"update cam state zoomEnabled=" + this.focusOnDrag + ",flashlightEnabled=" + g
							+ ",toggledCamEnabled=" + p);
				} catch (Exception e) {
					e.fillInStackTrace();
				}
				if (this.focusOnDrag) {
					int maxZoom = getMaxZoom();
					int currentZoom = getCurrentZoom();
					LogUtils.logDebug(getClassTag(), "update cam state zoomMax=" + maxZoom + ",zoom = " + currentZoom);
					// A non-positive max zoom means no usable range. The seek bar is only rescaled
					// when zoom is enabled.
					if (maxZoom <= 0) {
						this.focusOnDrag = false;
					} else {
						mZoomSeekBar.setMax(maxZoom);
						setZoomProgress(currentZoom);
					}
				}
			}
		} else {
			setToggledCamEnabled(false);
			setFlashlightEnabled(false);
			this.focusOnDrag = false;
			LogUtils.logDebug(getClassTag(), "update cam state false");
		}
	}

	private void initFilterDialog() {
		dialog2 = new Dialog(this, R.style.DefaultUnDimDialogTheme);
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);
		RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.gridView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// 0 is the horizontal orientation.
		linearLayoutManager.setOrientation(0);
		linearLayoutManager.setRecycleChildrenOnDetach(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		MagicFilterPopAdapter magicFilterPopAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values
				()));
		this.filterAdapter = magicFilterPopAdapter;
		recyclerView.setAdapter(magicFilterPopAdapter);
		this.filterAdapter.setOnItemClickListener(new OnItemActionListener() {
			@Override
			public void onItemClick(View view, int i, Object obj) {
				FilterType filterType = (FilterType) obj;
				// Tapping the already selected filter does nothing. A new filter is sent to the
				// service only when a tagged target exists and the service is bound.
				if (filterType != VirtualStudioActivity.this.filterAdapter.getSelected()) {
					VirtualStudioActivity.this.filterAdapter.setSelected(filterType);
					String selectedTag = VirtualStudioActivity.this.filterAdapter.getSelectedTag();
					if (VirtualStudioActivity.this.service != null && selectedTag != null) {
						VirtualStudioActivity.this.service.setFilter(selectedTag, filterType);
					}
				}
			}
		});
		this.dialog2.setContentView(inflate);
		this.dialog2.setCanceledOnTouchOutside(true);
		this.dialog2.setCancelable(true);
		// 81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL.
		DialogHelper.setWindowGravity(this.dialog2, 81);
	}

	private SourceRecord getItemAt(int i) {
		return sourceMap.get(i);
	}

	private boolean isPollActive() {
		// Polling counts as active only when both the timer and the task are set.
		return pollTimer != null && pollTask != null;
	}

	private void refreshSlots() {
		// Every holder is deselected first. Then only slot 2 is reselected, and only when it has a
		// source whose tag is online.
		for (Integer intValue : holderMap.keySet()) {
			deselectIndex(intValue);
		}

		if (hasSourceAt(2) && isSourceOnline(getItemAt(2).getTag())) {
				selectIndex(2);
		}
	}

	private void showLoading3() {
		LogUtils.logDebug(getClassTag(), "show loading");
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void setDanmuBtnSelected(boolean z) {
		mDanmuBtn.setSelected(z);
		mDanmuBtnText.setSelected(z);
	}

	private void initOsDialog() {
		// Built once. The list labels follow the order of OverlayType.getShowTypes(), which the
		// click handler indexes into.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.DefaultDialogStyle);
			View inflate = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
			ListView listView = (ListView) inflate.findViewById(R.id.audioListView);
			ArrayList arrayList = new ArrayList();
			mediaSlots = OverlayType.getShowTypes();
			for (OverlayType i : mediaSlots) {
				int i2 = i.getNameRes();
				arrayList.add(getString(i2));
			}
			listView.setAdapter(new ArrayAdapter(this, R.layout.item_show_overlay_style, R.id
					.item_text, arrayList));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(inflate);
			dialog.setCancelable(true);
			dialog.getWindow().setGravity(Gravity.CENTER);
			ScreenUtils.adjustWindow(this.dialog.getWindow());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
					dismissLoadingDialog();
					// Guards against positions beyond the overlay types captured when the list was
					// built. Each type opens its editor with its own request code. The woao type
					// shows its dialog instead.
					if (i < mediaSlots.length) {
						OverlayType listingStyle = mediaSlots[i];
						if (listingStyle == OverlayType.logo) {
							Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
							startActivityForResult(intent, 253);
						} else if (listingStyle == OverlayType.text) {
							Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
							startActivityForResult(intent, 251);
						} else if (listingStyle == OverlayType.score) {
							Intent intent2 = new Intent(getApplicationContext(), OSGameActivity.class);
							startActivityForResult(intent2, 249);
						} else if (listingStyle == OverlayType.title) {
							Intent intent3 = new Intent(getApplicationContext(), OSTitleActivity.class);
							startActivityForResult(intent3, 247);
						} else if (listingStyle == OverlayType.time) {
							Intent intent4 = new Intent(getApplicationContext(), OSSysTimeActivity.class);
							startActivityForResult(intent4, 245);
						} else if (listingStyle == OverlayType.textGroup) {
							Intent intent5 = new Intent(getApplicationContext(), OSTextGroupActivity.class);
							startActivityForResult(intent5, 243);
						} else if (listingStyle == OverlayType.vote) {
							Intent intent6 = new Intent(getApplicationContext(), OSVoteActivity.class);
							startActivityForResult(intent6, 223);
						} else if (listingStyle == OverlayType.woao) {
							woaoHelper.show();
						}
					}
				}
			});
		}
	}

	private int findIndexByName(String str) {
		// Returns the first key whose source tag matches. HashMap order is unspecified, so with
		// duplicate tags the choice is arbitrary. Returns -1 when there is no match.
		for (Integer intValue : this.sourceMap.keySet()) {
			if (AppUtils.isSame(this.sourceMap.get(intValue).getTag(), str)) {
				return intValue;
			}
		}
		return -1;
	}

	private boolean isRefreshActive() {
		return refreshTimer != null;
	}

	private void setSlotTag(int i) {
		// The background index is kept on the button as its string form. The service is updated
		// only when bound.
		mBgBtn.setTag("" + i);
		SnService snService = service;
		if (snService != null) {
			snService.setBackground(i, true);
		}
	}

	private void showFilterDialog() {
		// The filter dialog needs both initFilterDialog and a bound service. The current filter is
		// preselected before showing.
		Dialog dialog3 = this.dialog2;
		if (dialog3 != null) {
			SnService snService = this.service;
			if (snService != null) {
				FilterType l1 = snService.getFilter(null);
				this.filterAdapter.setSelected(l1);
				this.dialog2.show();
			}
		}
	}


}

package com.hm.live.ui.activity.daobo3;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.OSGameActivity;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSSysTimeActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.OSTextGroupActivity;
import com.hm.live.ui.activity.OSTitleActivity;
import com.hm.live.ui.activity.OSVoteActivity;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.MagicFilterPopAdapter;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;

import app.live.model.FeatureType;

import app.audio.type.InputType;
import source.SourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.base2.BaseCompatActivity;
import model.OverlayItem;
import model.IntentKey;
import app.model3.LiveConfig;

import app.dispatch.VideoViewListener;
import app.listener.HeaderCallback;
import app.dispatch.TextListener;
import app.listener.FlagListener;
import app.dispatch.RectListener;
import app.listener.ReservedListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.dispatch.AudioCaptureListener;
import app.listener.StringListener;
import app.listener.RecordsListener;
import app.listener.PlaceholderListener3;
import app.listener.TextListener2;
import events.StatusListener;
import app.dispatch.ValueListener;
import app.listener.FloatListener;
import app.listener.ItemListCallback;
import app.listener.PairListener3;
import app.listener.ModeRecordListener;
import app.dispatch.IntTextListener;
import app.listener.PairListener2;
import app.listener.SoundEffectListener;
import app.listener.MapListener;
import app.listener.ResetListener;
import app.dispatch.ClearListener;
import app.dispatch.TextOnlyListener;
import app.event.ActionListener;
import app.listener.ReadyListener;
import app.listener.DeviceListener;
import app.listener.SizeListener;
import app.dispatch.UserViewListener;
import app.dispatch.SurfaceListener;
import app.dispatch.FlagIndexListener;
import app.dispatch.TimeListener;
import app.listener.RangeListener;
import app.listener.ReportListener2;
import app.dispatch.ListChangeListener;
import app.listener.IndexedListener;
import app.listener.NoticeListener;
import app.listener.RtmpListener;
import app.listener.AccountListener;
import app.listener.RtmpListener2;
import app.listener.CallbackD;
import app.listener.StateListener;
import listeners.DirectorListener;
import app.dispatch.ItemListener;
import listeners.DirectorCallback;
import app.listener.TripleListener;
import app.dispatch.FinishListener;
import app.dispatch.HdmiListener;
import app.dispatch.CaptureSink;
import app.listener.KeyEventListener;
import app.listener.TextKeysListener;
import listeners.LayoutListener;
import hardware.DeviceHelper;
import app.listener.DeviceListListener;
import app.listener.DeviceCapabilityListener;
import app.dispatch.MessageListener;
import app.listener.TripleStringCallback;
import app.listener.Callback;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;
import app.util2.DialogHelper;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util2.DlnaPresenter;
import util.FileUtils2;
import app.config2.AppConfig;
import app.config2.LiveState;
import app.device.model.DevRecord;
import storage.StorageUtils;
import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import app.crop.PptSettingsDialog;
import plan.PlanScheduler;
import filter.FilterType;
import valvivik.WoaoScoreDialog;

public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC,
        AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3,
        TextListener2, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener,
        TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, LayoutListener
        , StateListener, DirectorListener, ItemListener, DirectorCallback, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback {
    boolean autoRefresh = true;
    /**
     * Slot capacity follows the configured stream count; sourceLimit starts at this value and can
     * only narrow the usable slots.
     */
    private static final int MAX_SLOTS = LiveConfig.streamCount;

    //添加最大的view 视图
    private static final int MAX_VIEW_COUNT = MAX_SLOTS;
    InteractRoomController interactPanel;
    private OverlayItem[] optionArray;
    private Dialog dialog, alertDialog;
    private ModeIndexPopAdapter modeAdapter;
    private MagicFilterPopAdapter magicFilterPopAdapter;
    @BindView(R.id.transport_btn_lyt)
    View mTransportBtnLyt;
    @BindView(R.id.transport_btn)
    ImageView mTransportBtn;
    @BindView(R.id.face_rec_btn)
    View mFaceRecBtn;
    @BindView(R.id.text_electricity)
    TextView mElecText;

    private Dialog loadingDialog3;

    PptSettingsDialog leftPanel;
    TimerTask timerTask;
    PlanScheduler captureHelper;
    WoaoScoreDialog cameraPreview;

    private enum PlayState {

        /**
         * Playing.
         */
        playing,

        /**
         * Stopped.
         */
        stopped,

        /**
         * Loading.
         */
        loading
    }

    /**
     * Shared seek bar listener: progress drives zoom and touch start and stop show or schedule
     * hiding of the zoom control.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change zoom; progress set from code must not call setZoom again.
            if (fromUser) {
                setZoom(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only the vertical zoom bar drives showing the zoom control; other seek bars using
            // this listener are ignored here.
            if (seekBar.getId() == R.id.vseekBar) {
                showZoomBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.vseekBar) {
                // Hiding is delayed instead of immediate so the zoom control stays visible briefly
                // after the finger lifts.
                delayDismissZoom();
            }
        }
    }

    private List<SourceRecord> boundSources = new ArrayList<SourceRecord>();
    private List<DevRecord> boxList = new ArrayList<>();
    private List<SourceRecord> extraSources = new ArrayList<>();
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private Set<String> recordedIds = new HashSet<>();
    private Set<Integer> addedLogoIndexes = new HashSet<>();
    private List<Integer> logoIndexes = new ArrayList<>();
    DlnaPresenter cacheHolder = new DlnaPresenter();
    private ArrayList<StreamTarget> recordList = new ArrayList<>();
    ArrayList<StreamTarget> activeFilters = new ArrayList<>();
    private int sourceLimit = MAX_SLOTS;
    private Map<InputType, Boolean> enabledStates = new HashMap<>();
    int expectedAckCount = 0;
    int receivedAckCount = 0;
    boolean connected = false;
    private boolean dismissed = false;
    private Timer timer;

    /**
     * Builds a new bottom-aligned filter dialog on every call and stores it in alertDialog; it
     * does not show it.
     */
    private void showMagicFilterDialog() {
        alertDialog = new Dialog(this, R.style.DefaultUnDimDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_magic_filter, null);

        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gridView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children go back to the recycler pool when the list is detached, as the dialog window
        // closes.
        linearLayoutManager.setRecycleChildrenOnDetach(true);

        gridView.setLayoutManager(linearLayoutManager);
        magicFilterPopAdapter = new MagicFilterPopAdapter(this, Arrays.asList(FilterType.values()));
        gridView.setAdapter(magicFilterPopAdapter);
        magicFilterPopAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                FilterType type = (FilterType) data;
                // Reselecting the current filter returns early so the service is not asked to
                // apply the same filter again.
                FilterType current = magicFilterPopAdapter.getSelected();
                if (type == current)
                    return;

                magicFilterPopAdapter.setSelected(type);
                // Without a service the selection only changes in the adapter and is not applied
                // to the stream.
                if (service != null)
                    service.setMagicFilter(null, type);
            }
        });
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        DialogHelper.setDialogGravity(alertDialog, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    }


    private boolean isTransportIdle() {
        // Idle means the transport controls are not visible at all, or the transport button is
        // selected.
        return mTransportBtnLyt.getVisibility() != View.VISIBLE || mTransportBtn.isSelected();
    }

    private int findPositionById(int id) {
        Integer pos = indexMap.get(Integer.valueOf(id));
        // Unknown ids map to -1 rather than a slot position.
        return pos == null ? -1 : pos;
    }

    private void showAudioDialog() {
        // The dialog and its item list are built once and reused on later calls.
        if (loadingDialog3 == null) {
            createAudioDialog();
        }
        // Checked again because createAudioDialog only builds the dialog when it is still null.
        if (loadingDialog3 != null) {
            loadingDialog3.show();
        }
    }

    private void setElectricity(int val) {
        setStreamVolume(val);
        // The label gets the value with a percent sign, so 75 becomes the label text followed by
        // "75%"; the same value goes to setStreamVolume.
        mElecText.setText(getString(R.string.text_electricity) + val + "%");
    }


    /**
     * Builds a new centered mode dialog on every call and stores it in dialog; it does not show
     * it.
     */
    private void showModeDialog() {
        dialog = new Dialog(this, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_mode_index, null);

        GridView gridView = (GridView) view.findViewById(R.id.gridView);

        // Appends indexes 0 to sourceLimit - 1 to logoIndexes; with sourceLimit 4 that adds 0, 1,
        // 2 and 3.
        for (int i = 0; i < sourceLimit; i++) {
            logoIndexes.add(i);
        }

        modeAdapter = new ModeIndexPopAdapter(this, logoIndexes);
        gridView.setAdapter(modeAdapter);
        modeAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Integer showPos = (Integer) data;
                int vindex = modeAdapter.getSelectedIndex();
                // Swaps using the adapter's selected index, its current index and the clicked
                // value, then closes the dialog.
                swapViews(vindex, modeAdapter.getCurrentIndex(), showPos);
                dismissDialog();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The window wraps its content with a 360 width passed to ScreenUtils.
        ScreenUtils.setWindowWidthWrap(dialog.getWindow(), 360);
    }

    private String getSourceName(int index) {
        SourceRecord sr = itemMap.get(index);
        // Null when no source is mapped to this slot index.
        return sr != null ? sr.getTag() : null;
    }

    /**
     * Returns the first visible slot below sourceLimit that is either empty or holds a source
     * whose tag is in recordedIds, so a recorded source's slot counts as reusable; -1 when none
     * qualifies.
     */
    private int findAvailableSlot() {
        for (int index = 0; index < MAX_VIEW_COUNT; index++) {
            if (index >= sourceLimit)
                continue;
            if (isSlotHidden(index))
                continue;
            String tag = getSourceName(index);

            if (tag == null) {
                return index;
            } else if (recordedIds.contains(tag)) {
                return index;
            }
        }
        return -1;
    }

    private void showPrompt(int type, Object data) {
        setupPrompt(type, data, null);
    }

    private void updateEnabledState(InputType videoSource, boolean isEnabled) {
        HmLogger.logDebug(getClassTag(), "updateEnabledState enabled="+isEnabled+",type="+videoSource);

        // The state is stored before the slot lookup, so it is kept even when no slot currently
        // shows this input type.
        enabledStates.put(videoSource, isEnabled);
        int position = findSourceIndexByType(videoSource);
        if(position!=-1) {

            DirectedLiveViewHolder3 controller = getViewHolder(position);
            if(isEnabled){
                if (videoSource == InputType.USB_Device) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), controller.image, SourceType.UsbDev, null);

                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    SourceHelper.setSourceTypeIcon(getApplicationContext(), controller.image, SourceType.UsbCamera, null);
                }
                // When enabled, the slot image is hidden after its icon is set; input types other
                // than the USB ones still toggle visibility but keep their current image.
                controller.image.setVisibility(View.GONE);
            }else{
                if (videoSource == InputType.USB_Device) {
                    LiveUtils.setImageResourceSafely(controller.image, R.drawable.show_usbcam_bg);

                } else if (DeviceChecks.isUsbCamera(videoSource)) {
                    LiveUtils.setImageResourceSafely(controller.image, R.drawable.show_usbcam_bg);
                }
                // When disabled, USB inputs show the USB camera background as a placeholder over
                // the slot.
                controller.image.setVisibility(View.VISIBLE);

            }


        }
    }

    private void createAudioDialog() {
        if (loadingDialog3 == null) {
            loadingDialog3 = new Dialog(this, R.style.DefaultDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_show_live_os_dialog, null);
            ListView lv = (ListView) view.findViewById(R.id.audioListView);
            List<String> items = new ArrayList<String>();
            // Kept in a field so a click position indexes the same OverlayItem array that produced
            // the list rows.
            optionArray = OverlayItem.getVisibleItems();
            for (OverlayItem o : optionArray) {
                items.add(getString(o.getTextRes()));
            }

            ArrayAdapter<String> ad = new ArrayAdapter<String>(this, R.layout.item_show_overlay_style,
                    R.id.item_text, items);
            lv.setAdapter(ad);
            loadingDialog3.setCanceledOnTouchOutside(true);
            loadingDialog3.setContentView(view);
            loadingDialog3.setCancelable(true);
            final android.view.Window w = loadingDialog3.getWindow();
            w.setGravity(Gravity.CENTER);
            ScreenUtils.setDefaultDialogSize(w);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dismissLoading2 runs before the range check, so it runs even for a position
                    // past the end of optionArray.
                    dismissLoading2();
                    if (position >= optionArray.length) {
                        return;
                    }
                    final OverlayItem item = optionArray[position];

                    if (item == OverlayItem.logo) {//LOGO
                        Intent intent = new Intent(getApplicationContext(), OSPicActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        // MAX_SLOTS is one past the highest slot index the slot scans can return;
                        // every overlay screen below gets the same value.
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        // Each overlay screen uses its own request code (253, 251, 249, 247, 245,
                        // 243, 223), and results are told apart only by that code.
                        startActivityForResult(intent, 253);
                    } else if (item == OverlayItem.text) {
                        Intent intent = new Intent(getApplicationContext(), OSTextActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 251);
                    } else if (item == OverlayItem.score) {//比分显示
                        Intent intent = new Intent(getApplicationContext(), OSGameActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 249);
                    } else if (item == OverlayItem.title) {//标题显示
                        Intent intent = new Intent(getApplicationContext(), OSTitleActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 247);
                    } else if (item == OverlayItem.time) {//系统时间显示
                        Intent intent = new Intent(getApplicationContext(), OSSysTimeActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 245);
                    } else if (item == OverlayItem.textGroup) {
                        Intent intent = new Intent(getApplicationContext(), OSTextGroupActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 243);
                    } else if (item == OverlayItem.vote) {//投票
                        Intent intent = new Intent(getApplicationContext(), OSVoteActivity.class);
                        intent.putExtra(IntentKey.direction.getKey(), false);
                        intent.putExtra(IntentKey.source.getKey(), MAX_SLOTS);
                        startActivityForResult(intent, 223);
                    } else if (item == OverlayItem.woao) {
                        // The woao entry opens no activity and needs cameraPreview to be assigned
                        // before this list is clicked.
                        cameraPreview.show();
                    }
                }
            });
        }
    }

    private int indexOfSourceName(String name) {
        int index = 0;
        if (null != recordList) {
            for (StreamTarget tu : recordList) {
                if (AppUtils.equalsNullSafe(tu.getUrl(), name)) {
                    return index;
                }
                index++;
            }
        }
        // Returns 0 both when the URL matches the first entry and when nothing matches or
        // recordList is null, so callers cannot tell a miss from a hit on index 0.
        return 0;
    }

    private boolean isGuideReady() {
        // With the guide feature off, the guide never blocks and counts as ready.
        if (!AppConfig.isGuideEnabled())
            return true;
        if (service != null) {
            LiveState vg = service.getModuleState(FeatureType.VirtualGuide);
            if (vg != null) {
                // Only the Opened state counts; a missing service or module state means not ready.
                if (vg.getStatus() == LiveState.StateCode.Opened)
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike findAvailableSlot, only a truly empty visible slot qualifies here; the scan stops at
     * sourceLimit, so with sourceLimit 3 only slots 0, 1 and 2 are checked.
     */
    private int findFirstFreeSlot() {
        for (int index = 0; index < MAX_VIEW_COUNT; index++) {
            if (index >= sourceLimit)
                return -1;
            // 跳过不可见位
            if (isSlotHidden(index))
                continue;
            // 空槽位
            if (!hasSource(index))
                return index;
        }
        return -1; // 没有可用槽位
    }

    /**
     * The prompt type picks the message and buttons; data is stored as the dialog tag so the
     * button handler can act on it. Type 2 expects a SourceRecord and type 1 a String tag.
     */
    private void setupPrompt(int type, Object data, String msg) {
        getPopupDialog().setType(type);
        // The check box and middle button are reset to hidden on every call, so only the types
        // that turn them back on (13 and 16) show them.
        getPopupDialog().setCheckVisible(false);
        getPopupDialog().setMiddleBtnVisibility(View.GONE);
        switch (type) {
            case 2:
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                SourceRecord sourceRecord = (SourceRecord) data;
                getPopupDialog().setTag(data);
                if (sourceRecord.getVideoSource() == InputType.USB_Device) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getName2(), getString(R.string.coding_device)));
                } else if (DeviceChecks.isUsbCamera(sourceRecord.getVideoSource())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_no_permission, sourceRecord.getName2(), getString(R.string.live_source_usbcam)));
                }
                showPopup();
                break;
            case 0:
                getPopupDialog().setLeftBtnText(R.string.cancel);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                getPopupDialog().setRightBtnText(R.string.confirm);
                getPopupDialog().setMessage(getString(R.string.directed_back_prompt));
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 1:
                getPopupDialog().setLeftBtnText(R.string.cancel);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                getPopupDialog().setRightBtnText(R.string.confirm);
                InteractRoomController inter = interactPanel;
                // Deleting the source that the interaction panel is bound to gets its own warning
                // text.
                if (inter != null && AppUtils.equalsNullSafe((String) data, inter.getSourceTag())) {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source_inter));
                } else {
                    getPopupDialog().setMessage(getString(R.string.prompt_del_source));
                }
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 3:
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                getPopupDialog().setMessage(getString(R.string.prompt_play_mode_more));
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 4:
                getPopupDialog().setCheckVisible(false);
                // A caller-supplied message overrides the default capacity-alarm text built from
                // the configured alarm size.
                if (msg == null) {
                    msg = getString(R.string.show_capacity_alarm_prompt, "" + ShowLiveSettings.getCapacityAlarmSize());
                }
                getPopupDialog().setMessage(msg);
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnText(R.string.confirm);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                showPopup();
                break;
            case 5:
                getPopupDialog().setCheckVisible(false);
                getPopupDialog().setMessage(getString(R.string.record_capacity_insufficient_prompt));
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnText(R.string.confirm);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                showPopup();
                break;
            case 6:
                getPopupDialog().setMessage(getString(R.string.prompt_delete_os));
                getPopupDialog().setLeftBtnText(R.string.cancel);
                getPopupDialog().setRightBtnText(R.string.confirm);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 7:
                getPopupDialog().setMessageRes(R.string.propmt_transport_push);
                getPopupDialog().setLeftBtnText(R.string.propmt_transport_push_left_btn);
                getPopupDialog().setRightBtnText(R.string.propmt_transport_push_right_btn);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 8:
                // The format arguments are the resolution label and the count it applies to; type
                // 11 uses "4K" instead.
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "2K", "1"));
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 9:
                getPopupDialog().setMessage(getString(R.string.airplay_open_tip, service.getAirplayName()));
                getPopupDialog().setLeftBtnText(R.string.i_known);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                showPopup();
                break;

            // 开始录制文件位置提示
            case 10:
                if (service != null) {
                    String recordPath = service.getRecordPath();
                    File dir = new File(recordPath);
                    // The directory is created first because free space is only read for a path
                    // that exists; if it still does not exist, 0 is shown.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The value is in kilobytes and is passed as such to formatSize.
                    long freeSpace = 0l;
                    if (new File(recordPath).exists()) {
                        freeSpace = StorageUtils.getAvailableSizeKb(recordPath);
                    }
                    getPopupDialog().setCheckVisible(false);
                    getPopupDialog().setMessage(String.format(
                            getString(R.string.record_save_file_and_space_tip),
                            FileUtils2.toSdcardPath(recordPath), AppUtils.formatSize(freeSpace)));
                    getPopupDialog().setLeftBtnText(R.string.known);
                    getPopupDialog().setRightBtnVisibility(View.GONE);
                    showPopup();
                }
                break;
            case 11:
                getPopupDialog().setMessage(getString(R.string.prompt_plus_1080, "4K", "1"));
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                getPopupDialog().setTag(data);
                showPopup();
                break;
            case 12:
                getPopupDialog().setMessageRes(R.string.prompt_h265_1080_720_director);
                getPopupDialog().setLeftBtnText(R.string.prompt_h265_1080_720_director_right_text);
                getPopupDialog().setRightBtnText(R.string.i_known);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                showPopup();
                break;
            case 13:
                getPopupDialog().setCheckVisible(true);
                getPopupDialog().setCheckText(getString(R.string.prompt_dialog_check_text));
                getPopupDialog().setChecked(false);
                getPopupDialog().setMessage(getString(R.string.hw_prompt_message));
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnText(R.string.hw_prompt_right_btn_text);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                showPopup();
                break;
            case 14:
                getPopupDialog().setMessage(getString(R.string.live_record_alone_prompt));
                getPopupDialog().setLeftBtnText(R.string.known);
                getPopupDialog().setRightBtnVisibility(View.GONE);
                showPopup();
                break;
            case 15:
                getPopupDialog().setMessage(getString(R.string.prompt_face_rec_msg));
                getPopupDialog().setLeftBtnText(R.string.cancel);
                getPopupDialog().setRightBtnText(R.string.confirm);
                getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                showPopup();
                break;
            case 16:
                // With no saved third-party push address the prompt offers settings; with one it
                // shows the address and offers edit, no and ok.
                String pushAddr = PrefsStore.loadThirdPartyPushAddr();
                if (AppUtils.isBlank(pushAddr)) {
                    getPopupDialog().setMessageRes(R.string.propmt_no_push_addr_msg);
                    getPopupDialog().setLeftBtnText(R.string.cancel);
                    getPopupDialog().setRightBtnText(R.string.setting);
                    getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                    showPopup();
                } else {
                    getPopupDialog().setMessage(getString(R.string.propmt_has_push_addr_msg, pushAddr));
                    getPopupDialog().setLeftBtnText(R.string.edit);
                    getPopupDialog().setRightBtnText(R.string.ok);
                    getPopupDialog().setMiddleBtnVisibility(View.VISIBLE);
                    getPopupDialog().setMiddleBtnText(R.string.no);
                    getPopupDialog().setRightBtnVisibility(View.VISIBLE);
                    showPopup();

                }
                break;
            default:
                break;
        }
    }

    private void setFaceRecSelected(boolean selected) {
        mFaceRecBtn.setSelected(selected);
    }

    private void showNamePopup() {

        // The panel and its delete callback are created once and reused.
        if (leftPanel == null) {
            leftPanel = new PptSettingsDialog(this);
            leftPanel.setDeleteCallback(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    // Deleting from the panel goes through the type 1 confirmation prompt with the
                    // source tag, and the panel is dismissed.
                    showPrompt(1, tag);
                    DialogHelper.dismissDialogSafely(leftPanel);
                }
            });
        }
    }
}

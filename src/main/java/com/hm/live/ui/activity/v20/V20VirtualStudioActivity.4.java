package com.hm.live.ui.activity.v20;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import adapters.ModeAdapter;
import app.base2.BaseCompatActivity;
import butterknife.BindView;
import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.listener.KeyEventListener;
import app.dispatch.ListChangeListener;
import app.listener.ModeListener;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import callbacks.StartListener;
import callbacks.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.listener.TripleStringCallback;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.FuncControlView;
import com.hm.live.ui.widgets.func.GameDialog;
import config.DeviceInfo;
import config.PrefKeys;
import constants.KeyAction;
import constants.StudioConfig;
import constants.StudioLayout;
import constants.VirtualLayout;
import device.DeviceHelper;
import engine.EngineBridge;
import engine.StreamEngine;
import floater.PopSurfaceChecker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.dispatch.CaptureSink;
import listeners.ChangeListener;
import listeners.ControlCallback;
import app.listener.HeaderCallback;
import app.listener.ItemListCallback;
import app.dispatch.LifecycleListener;
import app.listener.MapListener;
import listeners.MarkerCallback;
import app.dispatch.MessageListener;
import app.listener.ModeRecordListener;
import app.listener.NoticeListener;
import listeners.PairChangeListener;
import app.listener.PairListener;
import app.listener.RecordsListener;
import app.listener.ReportListener;
import listeners.RoomListener;
import listeners.SizeChangeListener;
import listeners.SlotListener;
import app.listener.SoundEffectListener;
import app.event.StreamListener;
import listeners.TextChangeListener;
import app.listener.TextKeysListener;
import modeitem.ModeItem;
import modeitem.ModeItems;
import panels.AudioPanel;
import panels.PreviewPanel;
import panels.StatsPanel;
import player.Player;
import records.OverlayRecord;
import app.stream.SourceRecord;
import records.VolumeRecord;
import util.ListenerRegistry;
import util.LogUtil;
import util.Prefs;
import util.TextUtil;

/**
 * Activity of the virtual studio screen. It takes engine, service and key callbacks through the
 * interfaces it implements and routes keyboard and remote keys to modes, overlays, volume and the
 * game dialog.
 */
public class V20VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback,
        TextListener, FlagListener, RectListener, RoomListener, MessageListener, MarkerCallback, AudioCaptureListener,
        StringListener, RecordsListener, SlotListener, TextChangeListener, StatusListener, ValueListener,
        FloatListener, ItemListCallback, PairListener, ModeRecordListener, IntTextListener, PairChangeListener,
        SoundEffectListener, MapListener, StartListener, ClearListener, TextOnlyListener, ActionListener,
        ReadyListener, DeviceListener, SizeListener, StreamListener, UserViewListener, SurfaceListener,
        TimeListener, FlagIndexListener, RangeListener, ReportListener, ListChangeListener, IndexedListener,
        LifecycleListener, SizeChangeListener, FinishListener, ModeListener, KeyEventListener, TextKeysListener,
        ControlCallback, ChangeListener, DeviceHelper, TripleStringCallback, NoticeListener, CaptureSink,
        HdmiListener {
    private static final int POSITION_COUNT = StudioConfig.POSITION_COUNT;
    private List<OverlayRecord> overlays;
    ListenerRegistry engineListeners;
    private FuncControlView funcView;
    boolean useVirtualLayouts;
    private SurfaceView previewSurface;
    InteractRoomController interactController;
    PreviewPanel previewPanel;
    private PreviewState previewState;
    private boolean actionPending;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    private StatsPanel statsPanel;
    private GameDialog gameDialog;
    private SourceRecord currentSource;
    private ModeAdapter modeAdapter;
    private ListSourceItemDialog sourceItemDialog;
    DirectedOsAdapter3 osAdapter;
    private Player textPlayer = new Player();
    /**
     * Stats start at -1 until the first update. The fields ending in 2 are filled only by
     * updateStreamStats2.
     */
    private int inputBitrate = -1;
    private int inputFps = -1;
    private int outputBitrate = -1;
    private int outputFps = -1;
    private int inputBitrate2 = -1;
    private int inputFps2 = -1;
    private int outputBitrate2 = -1;
    private int outputFps2 = -1;
    private int minBitrate = 0;
    private int maxBitrate = 0;
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Set<Integer> selectedIndexes = new HashSet<>();
    private long lastActionTime = 0L;

    /**
     * Changed only through setPreviewState, which ignores a repeat of the current state.
     */
    private enum PreviewState {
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

    private enum NoticeType {
        netError,
        pushError,
        netState,
        addrAccupy
    }

    // Keyboard and numpad shortcuts
    private boolean handleKeyboardKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 7:
                // The 0 key acts only on key up and only while the keyboard is enabled.
                if (isKeyUp(event) && isKeyboardEnabled()) {
                    sendKey(KeyAction.of(KeyAction.KEYCODE_0));
                }
                return true;
            case 15:
            case 155:
                // Because && binds tighter than ||, a remote device without touch runs the action
                // on every event of the key, whether or not isKeyUp holds. Other devices act on
                // key up only. Cases 185, 191 and 197 follow the same rule.
                if (DeviceInfo.isRemoteDevice() && !DeviceInfo.isTouchDevice() || isKeyUp(event)) {
                    selectOverlay(1);
                }
                return true;
            case 76:
            case 154:
                if (DeviceInfo.isRemoteDevice() && !DeviceInfo.isTouchDevice() || isKeyUp(event)) {
                    selectOverlay(0);
                }
                return true;
            case 69:
            case 156:
                if (DeviceInfo.isRemoteDevice() && !DeviceInfo.isTouchDevice() || isKeyUp(event)) {
                    selectOverlay(2);
                }
                return true;
            case 70:
            case 157:
                if ((DeviceInfo.isRemoteDevice() && !DeviceInfo.isTouchDevice() || isKeyUp(event)) && gameDialog != null) {
                    // prepareGameDialog runs before every game dialog action, and the action is
                    // skipped while gameDialog is null.
                    prepareGameDialog();
                    gameDialog.resetGame();
                }
                return true;
            // These keys run nothing but still return true, so this method reports them as
            // handled.
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 66:
            case 92:
            case 112:
            case 122:
            case 123:
            case 124:
                return true;
            case 160:
                if (isKeyUp(event)) {
                    sendKey(KeyAction.of(KeyAction.KEYCODE_NUMPAD_ENTER));
                }
                return true;
            case 67:
                if (isKeyUp(event)) {
                    sendKey(KeyAction.of(KeyAction.KEYCODE_DEL));
                }
                return true;
            case 144:
                if (isKeyUp(event)) {
                    sendKey(KeyAction.of(KeyAction.KEYCODE_NUMPAD_0));
                }
                return true;
            // Android key codes 145 to 150 are numpad 1 to 6 and pick the modes at positions 0 to
            // 5 of the mode adapter.
            case 145:
                if (isKeyUp(event)) {
                    selectMode(modeAdapter.getItem(0));
                }
                return true;
            case 146:
                if (isKeyUp(event)) {
                    selectMode(modeAdapter.getItem(1));
                }
                return true;
            case 147:
                if (isKeyUp(event)) {
                    selectMode(modeAdapter.getItem(2));
                }
                return true;
            case 148:
                if (isKeyUp(event)) {
                    selectMode(modeAdapter.getItem(3));
                }
                return true;
            case 149:
                if (isKeyUp(event)) {
                    selectMode(modeAdapter.getItem(4));
                }
                return true;
            case 150:
                if (isKeyUp(event)) {
                    selectMode(modeAdapter.getItem(5));
                }
                return true;
            case 151:
                if (isKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.increaseHomeScore();
                }
                return true;
            case 152:
                if (isKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.increaseAwayScore();
                }
                return true;
            case 153:
                if (isKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.toggleTimer();
                }
                return true;
            case 158:
                if (isKeyUp(event)) {
                    sendKey(KeyAction.of(KeyAction.KEYCODE_NUMPAD_DOT));
                }
                return true;
            default:
                return false;
        }
    }

    private void selectIndex(int index) {
        // selectedIndexes is a set, so selecting the same index twice stores it once.
        selectedIndexes.add(index);
        getModeHolder(index).index.setSelected(true);
    }

    private void setPreviewState(PreviewState state) {
        // Setting the same state again returns early, so the loading view is not shown or hidden
        // twice and nothing is logged.
        if (this.previewState == state) {
            return;
        }
        LogUtil.d(getTag(), "toggled preview state=" + state);
        this.previewState = state;
        switch (state) {
            case loading:
                showLoading();
                break;
            case playing:
                {
                    // Entering playing resets the text player before the loading view is hidden.
                    Player player = textPlayer;
                    if (player != null) {
                        player.reset();
                    }
                    hideLoading();
                    break;
                }
            case stopped:
                hideLoading();
                break;
            default:
                break;
        }
    }

    private void refreshFuncView() {
        funcView.refresh();
    }

    private String getThirdPartyPushAddress() {
        return Prefs.getString(PrefKeys.thrPushAddr);
    }

    // Remote control keys; keys without a key code are told apart by their scan code
    private boolean handleRemoteKey(int keyCode, KeyEvent event) {
        if (!DeviceInfo.isRemoteDevice()) {
            return false;
        }
        if (keyCode == 0) {
            // With no key code, the key is told apart by its scan code. These numbers are scan
            // codes, so 183 to 186 here run other actions than the key codes 183 to 186 further
            // down. An unknown scan code returns false without reaching the volume keys.
            switch (event.getScanCode()) {
                case 183:
                    if (isRemoteKeyUp(event)) {
                        funcView.switchScene();
                    }
                    return true;
                case 184:
                    if (isRemoteKeyUp(event)) {
                        clickRecord();
                    }
                    return true;
                case 185:
                    if (isRemoteKeyUp(event)) {
                        clickBgBtn();
                    }
                    return true;
                case 186:
                    if (isRemoteKeyUp(event)) {
                        funcView.togglePanel();
                    }
                    return true;
                case 187:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.toggleTimer();
                    }
                    return true;
                case 188:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.toggleShow();
                    }
                    return true;
                case 189:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.resetGame();
                    }
                    return true;
                case 398:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.decreaseHomeScore();
                    }
                    return true;
                case 399:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.decreaseAwayScore();
                    }
                    return true;
                case 400:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.nextPeriod();
                    }
                    return true;
                case 401:
                    if (isRemoteKeyUp(event) && gameDialog != null) {
                        prepareGameDialog();
                        gameDialog.previousPeriod();
                    }
                    return true;
                default:
                    return false;
            }
        }
        switch (keyCode) {
            case 126:
                if (isRemoteKeyUp(event)) {
                    clickBgBtn();
                }
                return true;
            case 127:
                if (isRemoteKeyUp(event)) {
                    funcView.togglePanel();
                }
                return true;
            case 129:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.toggleShow();
                }
                return true;
            case 130:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.resetGame();
                }
                return true;
            case 132:
                if (isRemoteKeyUp(event)) {
                    clickPlay();
                }
                return true;
            case 133:
                isRemoteKeyUp(event);
                return true;
            // Key codes 8 to 13 are the digit keys 1 to 6 and pick modes 0 to 5. Key codes 29 to
            // 34, the letters A to F, pick overlays 0 to 5 below.
            case 8:
                if (isRemoteKeyUp(event)) {
                    selectMode(modeAdapter.getItem(0));
                }
                return true;
            case 9:
                if (isRemoteKeyUp(event)) {
                    selectMode(modeAdapter.getItem(1));
                }
                return true;
            case 10:
                if (isRemoteKeyUp(event)) {
                    selectMode(modeAdapter.getItem(2));
                }
                return true;
            case 11:
                if (isRemoteKeyUp(event)) {
                    selectMode(modeAdapter.getItem(3));
                }
                return true;
            case 12:
                if (isRemoteKeyUp(event)) {
                    selectMode(modeAdapter.getItem(4));
                }
                return true;
            case 13:
                if (isRemoteKeyUp(event)) {
                    selectMode(modeAdapter.getItem(5));
                }
                return true;
            case 29:
                if (isRemoteKeyUp(event)) {
                    selectOverlay(0);
                }
                return true;
            case 30:
                if (isRemoteKeyUp(event)) {
                    selectOverlay(1);
                }
                return true;
            case 31:
                if (isRemoteKeyUp(event)) {
                    selectOverlay(2);
                }
                return true;
            case 32:
                if (isRemoteKeyUp(event)) {
                    selectOverlay(3);
                }
                return true;
            case 33:
                if (isRemoteKeyUp(event)) {
                    selectOverlay(4);
                }
                return true;
            case 34:
                if (isRemoteKeyUp(event)) {
                    selectOverlay(5);
                }
                return true;
            case 86:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.toggleTimer();
                }
                return true;
            case 87:
                if (isRemoteKeyUp(event)) {
                    clickRecord();
                }
                return true;
            case 88:
                if (isRemoteKeyUp(event)) {
                    funcView.switchScene();
                }
                return true;
            case 183:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.decreaseHomeScore();
                }
                return true;
            case 184:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.decreaseAwayScore();
                }
                return true;
            case 185:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.nextPeriod();
                }
                return true;
            case 186:
                if (isRemoteKeyUp(event) && gameDialog != null) {
                    prepareGameDialog();
                    gameDialog.previousPeriod();
                }
                return true;
            default:
                // Any other key code falls through to the volume keys, which also return false
                // when unmatched.
                return handleVolumeKey(keyCode, event);
        }
    }

    private void onSourceListChanged(List<SourceRecord> list) {
        // The loading view is shown only when the preview is not playing and no stream runs.
        if (!isPreviewPlaying() && !isStreaming()) {
            setPreviewState(PreviewState.loading);
        }
        funcView.onSourcesChanged();
    }

    private void addOverlay(OverlayRecord record) {
        // A null record is logged and ignored, leaving the list untouched.
        if (record == null) {
            LogUtil.d(getTag(), "add overlay==null");
            return;
        }
        LogUtil.d(getTag(), "add overlay=" + record.getName());
        overlays.add(record);
        osAdapter.setData(overlays);
        SnService snService = this.snService;
        if (snService != null) {
            // Logo records are not added to the service but are still applied, like every other
            // overlay kind.
            if (!(record instanceof WoaoLogoRecord)) {
                snService.addOverlay(record);
            }
            // Only the new record is applied here, not the full overlay list.
            List<OverlayRecord> list = new ArrayList<>();
            list.add(record);
            this.snService.applyOverlays(list);
        }
    }

    private ModeItem getModeItem(int position) {
        // Positions 0 to 3 map to mode1, mode2 and mode3, then to mode4 for virtual layouts or
        // mode29 for studio ones. Any other position gives null.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        return null;
                    }
                    if (useVirtualLayouts) {
                        return ModeItems.create(VirtualLayout.toLayout(VirtualLayout.mode4));
                    }
                    return ModeItems.create(StudioLayout.toLayout(StudioLayout.mode29));
                }
                if (useVirtualLayouts) {
                    return ModeItems.create(VirtualLayout.toLayout(VirtualLayout.mode3));
                }
                return ModeItems.create(StudioLayout.toLayout(StudioLayout.mode3));
            }
            if (useVirtualLayouts) {
                return ModeItems.create(VirtualLayout.toLayout(VirtualLayout.mode2));
            }
            return ModeItems.create(StudioLayout.toLayout(StudioLayout.mode2));
        }
        if (useVirtualLayouts) {
            return ModeItems.create(VirtualLayout.toLayout(VirtualLayout.mode1));
        }
        return ModeItems.create(StudioLayout.toLayout(StudioLayout.mode1));
    }

    // Volume keys of the first three audio channels
    private boolean handleVolumeKey(int keyCode, KeyEvent event) {
        // The remote check is repeated, so a direct call on another device also returns false.
        if (!DeviceInfo.isRemoteDevice()) {
            return false;
        }
        switch (keyCode) {
            case 134:
                if (isRemoteKeyUp(event)) {
                    changeVolume(0, AudioPanel.VolumeAction.mute);
                }
                return true;
            case 135:
                if (isRemoteKeyUp(event)) {
                    changeVolume(0, AudioPanel.VolumeAction.add);
                }
                return true;
            case 136:
                if (isRemoteKeyUp(event)) {
                    changeVolume(0, AudioPanel.VolumeAction.sub);
                }
                return true;
            case 137:
                if (isRemoteKeyUp(event)) {
                    changeVolume(1, AudioPanel.VolumeAction.mute);
                }
                return true;
            case 138:
                if (isRemoteKeyUp(event)) {
                    changeVolume(1, AudioPanel.VolumeAction.add);
                }
                return true;
            case 139:
                if (isRemoteKeyUp(event)) {
                    changeVolume(1, AudioPanel.VolumeAction.sub);
                }
                return true;
            case 140:
                if (isRemoteKeyUp(event)) {
                    changeVolume(2, AudioPanel.VolumeAction.mute);
                }
                return true;
            case 141:
                if (isRemoteKeyUp(event)) {
                    changeVolume(2, AudioPanel.VolumeAction.add);
                }
                return true;
            case 142:
                if (isRemoteKeyUp(event)) {
                    changeVolume(2, AudioPanel.VolumeAction.sub);
                }
                return true;
            default:
                return false;
        }
    }

    private void onModesChanged() {}

    private void updateVolumeIndicators() {
        SnService snService = this.snService;
        if (snService != null) {
            List<VolumeRecord> list = snService.getAudioRecords();
            // A null audio list returns at once and skips the interaction room refresh at the end.
            // A missing service skips only the indicators.
            if (list == null) {
                return;
            }
            Map map = new HashMap<>();
            // Records are keyed by id, so if two share an id, the later one wins.
            for (VolumeRecord record : list) {
                map.put(record.getId(), record);
            }
            new ArrayList<>();
            // Classic mode shows the indicator for positions that are in the current layout and
            // hold a source. Otherwise a position must hold a source and be selected.
            if (funcView.isClassicMode()) {
                for (int i = 0; i < POSITION_COUNT; i++) {
                    DirectedLiveViewHolder3 holder = getSourceHolder(i);
                    if (isInLayout(i) && hasSource(i)) {
                        SourceRecord source = getSource(i);
                        if (isAudioType(source.getType())) {
                            VolumeRecord record = (VolumeRecord) map.get(source.getId());
                            // Only audio sources with a positive volume that are not muted get a
                            // visible indicator. setVisibility(0) is View.VISIBLE.
                            if (record != null && record.getVolume() > 0 && !record.isMuted()) {
                                holder.volumeView.setVisibility(0);
                                LogUtil.d(getTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < POSITION_COUNT; i++) {
                    DirectedLiveViewHolder3 holder = getSourceHolder(i);
                    if (hasSource(i) && isSelected(i)) {
                        SourceRecord source = getSource(i);
                        if (isAudioType(source.getType())) {
                            VolumeRecord record = (VolumeRecord) map.get(source.getId());
                            if (record != null && record.getVolume() > 0 && !record.isMuted()) {
                                holder.volumeView.setVisibility(0);
                                LogUtil.d(getTag(), "hasVolume index=" + i);
                                holder.volumeView.setCurrent(0);
                            }
                        }
                    }
                }
            }
        }
        InteractRoomController interactController = this.interactController;
        if (interactController != null) {
            interactController.refreshVolume();
        }
    }

    private void attachPreview(String key, View view) {
        PreviewPanel previewPanel = this.previewPanel;
        if (previewPanel != null) {
            previewPanel.attach(key, view);
            // The layout is refreshed before the current source's layout is selected. Without a
            // preview panel nothing happens, and the engine bridge is not given one.
            refreshPreviewLayout();
            SourceRecord currentSource = this.currentSource;
            if (currentSource != null) {
                this.previewPanel.select(currentSource.getLayout());
            }
            EngineBridge.setPreviewPanel(this.previewPanel);
        }
    }

    private void selectOverlay(int position) {
        Object item = osAdapter.getItem(position);
        // Positions with no item, or with an item that is not an overlay, are ignored.
        if (item != null && item instanceof OverlayRecord) {
            selectOverlayItem(item);
            if (PopSurfaceChecker.isEnabled()) {
                PopSurfaceView2.getInstance(context).refresh();
            }
        }
    }

    private void markSelectedMode(String name) {
        for (int i = 0; i < getModeCount(); i++) {
            ModeItem item = modeAdapter.getItem(i);
            // Every item whose name equals the given one is marked. Empty slots and other items
            // have their mark set to View.GONE, which is 8.
            if (item != null) {
                DirectedLiveViewHolder3 holder = getModeHolder(i);
                if (TextUtil.equals(item.getName(), name)) {
                    holder.selectedMark.setVisibility(0);
                    holder.selectedMark.setSelected(true);
                } else {
                    holder.selectedMark.setVisibility(8);
                }
            } else {
                getModeHolder(i).selectedMark.setVisibility(8);
            }
        }
    }

    private void updateStreamStats(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        LogUtil.d(getTag(), "update inputBitrate=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        this.inputBitrate = inputBitrate;
        // Fps values below 0 keep the last known value, while bitrates are always overwritten, -1
        // included.
        if (inputFps > -1) {
            this.inputFps = inputFps;
        }
        this.outputBitrate = outputBitrate;
        if (outputFps > -1) {
            this.outputFps = outputFps;
        }
        refreshStatsView();
    }

    private void setPreviewSurface(SurfaceView view) {
        // Existing children are removed first, so the container holds only the newest surface.
        mContainer.removeAllViews();
        previewSurface = view;
        mContainer.addView(view);
    }

    private SourceRecord getSource(int position) {
        return sourceMap.get(position);
    }

    private void addEngineListener(StreamEngine.Listener listener) {
        ListenerRegistry registry = engineListeners;
        // Registering does nothing while engineListeners is null, and unregistering below does the
        // same.
        if (registry != null) {
            registry.register(listener);
        }
    }

    private void updateStreamStats2(int inputBitrate, int inputFps, int outputBitrate, int outputFps) {
        LogUtil.d(getTag(), "update inputBitrate2=" + inputBitrate + ",inputFps=" + inputFps + ",outputBitrate=" + outputBitrate + ",outputFps=" + outputFps);
        inputBitrate2 = inputBitrate;
        if (inputFps > -1) {
            inputFps2 = inputFps;
        }
        outputBitrate2 = outputBitrate;
        if (outputFps > -1) {
            outputFps2 = outputFps;
        }
        refreshStatsView();
    }

    private void playTextGroup(TextGroupRecord record) {
        if (record == null) {
            return;
        }
        if (textPlayer != null) {
            // A group with content is updated in place while streaming and played otherwise. A
            // group without content is removed from the player by id.
            if (Player.hasContent(record)) {
                if (isStreaming()) {
                    textPlayer.update(record);
                } else {
                    textPlayer.play(record);
                }
            } else {
                textPlayer.remove(record.getId());
            }
        }
    }

    private int indexOfSource(String id) {
        // HashMap iteration order is not defined, so if two positions hold the same id, either may
        // be returned. The method returns -1 when no source matches. Every value in sourceMap must
        // be non-null, as getId is called without a check.
        for (Integer position : sourceMap.keySet()) {
            if (TextUtil.equals(sourceMap.get(position).getId(), id)) {
                return position;
            }
        }
        return -1;
    }

    private void refreshSourceItemDialog() {
        Dialog dialog = this.sourceItemDialog;
        // The dialog is refreshed only while it is showing, for the position it reports.
        if (dialog != null && dialog.isShowing()) {
            updateSourceItem((Integer) this.sourceItemDialog.getPosition(), false);
        }
    }

    private void removeEngineListener(StreamEngine.Listener listener) {
        ListenerRegistry registry = engineListeners;
        if (registry != null) {
            registry.unregister(listener);
        }
    }

    private void updateBitrateStats() {
        int bitrate = StreamEngine.getCurrentBitrate();
        StatsPanel statsPanel = this.statsPanel;
        StatsPanel.Metric metric = StatsPanel.Metric.bitrate;
        // Both values are divided by 100 in integer arithmetic. With min 0 and max 8000 the range
        // is 80, and a current bitrate of 2050 gives progress 20. A bitrate below minBitrate gives
        // a negative progress, and while both bounds are still 0 the range is 0. statsPanel must
        // be set before this runs, as there is no null check.
        statsPanel.setRange(metric, (maxBitrate - minBitrate) / 100);
        this.statsPanel.setProgress(metric, (bitrate - minBitrate) / 100);
        this.statsPanel.setValue(bitrate);
    }
}

/*
 * Runs the live-production preview as one shared controller. It owns the slot-to-source map, the
 * active scene, overlay logos, the audio input choice and the DLNA and RTMP projection state, and
 * it pushes each change to SnService. In init it registers with ten event dispatchers, and most
 * callbacks re-post their work onto uiHandler, so the shared maps, lists and flags are changed on
 * that handler's thread. Start-up runs init, which configures the encoder and stream settings,
 * creates placeholder slots and the scene list, and then calls finishStart either at once or after
 * ConfigManager has loaded. Later, surface callbacks bind views and apply the first scene, and
 * source-list callbacks restore saved slot assignments. Scene changes go through applyModeOpt, and
 * slot edits go through setSource and removeSource into updateMode; these gather each scene's
 * source tags and send them to the service with applyModeConfig followed by commitMosaic.
 */
package app.camera.util;

import app.model3.ListUtils;
import app.model3.CustomModeStore;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.listener.ArrayListCallback;
import app.dispatch.CodeListener;
import app.dispatch.ListChangeListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RangeListener;
import app.listener.TextListener2;
import app.dispatch.VideoViewListener;

import app.stream2.CameraHelper;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.ShowLiveSettings;
import com.hm.live.ui.activity.grand.GrandPopSurfaceView;
import com.hm.live.ui.activity.v66pro.V66ProtocolActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.sn.stream.model.CustomBoxRecord;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.TimerHelper;
import app.util3.WifiHelper;

import app.config2.AppConfig;
import app.config2.DeviceInfo2;
import app.config2.LiveState;
import app.config2.PrefKey;

import app.media.MediaBlob;
import app.media.MediaItem;

import static app.net.task.SourceType.VirtualGuide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.listener.AvatarListener;
import app.listener.CallbackRegistry;
import app.listener.CamInfoListener;
import app.listener.CamInfoNotifier;
import app.listener.ConnectionManager;
import app.listener.EventDispatcher2;
import app.listener.EventRegistry;
import app.listener.EventRegistry2;
import app.dispatch.FloatListener;
import app.listener.FunctionEventDispatcher;
import app.listener.LiveStateListener;
import app.listener.ItemListListener2;
import app.listener.ItemsListener;
import app.listener.KeyEventListener;
import app.listener.ListCallback;
import app.listener.ListenerRegistry2;
import app.listener.MessageHub;
import app.listener.PlayerActionListener;
import app.listener.RecordsListener;
import app.dispatch.ValueListener;

import app.camera.model.StreamRecord;

import org.json.JSONException;

import app.camera.ImageSlidePlayer;

import account.TimedText;

import app.render.GlRenderThread;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.model3.AddSourceKind;
import app.model3.AudioBitrate;
import app.model3.AudioSamplingRate;
import app.model3.ModeRepository;
import app.model3.BitMode;
import app.model3.EncoderResolution;
import app.model3.ExternalResolution;
import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.LegacyResolution;
import app.model3.LiveConfig;
import app.model3.OutputResolution;
import app.model3.CameraResolution;
import app.model3.PreviewFps;
import app.model3.H264Profile;
import app.model3.PushDirection;
import model.ThreadSetting;

import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.UsbRecord;
import app.stream.VideoFilterRecord;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.audio.type.SourceType;

import app.util2.ShareUtils;
import app.util2.KeyUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

/**
 * One instance serves every listener interface it implements, so callbacks from all registered
 * dispatchers read and write the same slot, scene, overlay and audio state held in the fields
 * below.
 */
public class LivePreviewController implements CamInfoListener, RecordsListener, TextListener2, ListChangeListener,
        VideoViewListener, RangeListener, FloatListener, ArrayListCallback, ValueListener, LiveStateListener,
        ListCallback, ItemListListener2, KeyEventListener, PlayerActionListener, ItemsListener, AvatarListener,
        CodeListener {
    private static final String TAG = "a9.j";
    /**
     * Created lazily by getInstance and set back to null by destroy, so the next getInstance
     * builds a fresh controller that must be initialised with init again.
     */
    private static LivePreviewController instance;
    /**
     * Number of source slots. Slot i is addressed in the service as slot i + 1 by setSource and
     * removeSource, so slot 0 is service slot 1.
     */
    public static final int slotCount = LiveConfig.streamCount;
    /**
     * Highest slot index. When the layout needs a virtual studio, this slot is reserved for the
     * video-filter source (see isSpecialSlot), and one fewer slot is left for ordinary scenes.
     */
    public static final int lastSlot = slotCount - 1;

    /**
     * Called from notifyStarted once the main preview surface is attached and the view has been
     * asked to set up its per-slot surfaces.
     */
    public interface ReadyListener{
        void onReady();
    }

    /**
     * Cache key of the active scene. getCurrentMode resolves it against modeList, so it yields
     * null when a rebuilt list no longer contains that key.
     */
    private String currentModeId;
    /**
     * Placeholder records, one per slot, created and registered with the service in init. Their
     * tags are used for slots that have no assigned source when scene tag lists are built.
     */
    private SourceRecord[] sources;
    /**
     * The single shared image-slideshow record with the fixed tag IMAGE_SOURCE_TAG0. Its file list
     * is replaced in place by setImageSource, refreshImagePics, refreshDbSource and
     * clearImageSource, so every slot that holds it sees the same images.
     */
    private SourceRecord imageSource;
    ReadyListener readyListener;
    /**
     * Scenes offered to the user. buildModeList clears and refills this same list object, so a
     * list returned earlier by getModeList sees the rebuilt contents.
     */
    private List<SceneConfig> modeList = new ArrayList<>();
    /**
     * Custom play-mode records keyed by id. Rebuilding the scenes adds and overwrites entries but
     * never clears the map, so ids that are no longer loaded remain here.
     */
    private Map<String, CustomPlayModeRecord> customModes = new HashMap<>();
    /**
     * Database sources, replaced wholesale by onItemsLoaded2. buildSourceList and
     * findFirstImageSource read from it.
     */
    private List<SourceRecord> dbSources = new ArrayList<>();
    /**
     * Names of the watermark and ad logos added by loadAdLayers, kept so that closeFilter removes
     * exactly those logos and no others.
     */
    private Set<String> adNames = new HashSet<>();
    private DirectorLayout layout = DirectorLayout.VerticalVirtual;
    /**
     * Bound to the thread that calls init. It is null before init and after releaseListeners, and
     * callbacks that check for null drop their work in those periods.
     */
    private Handler uiHandler;
    /**
     * Names of the overlays currently shown as logos. toggleLogo refuses to add a new one once
     * this set holds 10 names.
     */
    Set<String> logoNames = new HashSet<>();
    /**
     * File path of the image the image source currently shows. indexOfUrl maps it back to a
     * position in the image list.
     */
    private String selectedName;

    /**
     * First RTMP session reported while the server runs, kept together with the source built from
     * it; stopRtmp clears both.
     */
    SessionInfo projection;
    SourceRecord projectionSource;
    SnService snService;
    boolean dlnaOpened;
    List<OverlayItem> overlays = new ArrayList<>();
    SurfaceView surfaceView;
    /**
     * Copied from the layout in init. It chooses how the encoder dimensions are arranged, which
     * watermark size is used, and overlays whose isTall value differs from it are rejected.
     */
    boolean verticalLayout = true;
    /**
     * Set by the first database source list after init, so the one-time restore or first-source
     * placement runs only once; destroy resets it.
     */
    boolean dbLoaded;
    boolean mirrorLeftRight;
    boolean mirrorUpDown;
    /**
     * Microphone, Bluetooth or media session most recently created by a click method; clickNone
     * sets it to null.
     */
    StreamSession audioSelection;
    /**
     * At most one of these flags is true, because every click method calls clearSelections before
     * setting its own flag. When all are false, getAudioChoice reports none.
     */
    boolean noneSelected;
    boolean phoneSelected;
    boolean hdmi1Selected;
    boolean hdmi2Selected;
    boolean usbSelected;
    boolean blueSelected;
    boolean mediaSelected;
    /**
     * Maps a slot index to the source assigned to it; empty slots have no key. setSource stores
     * only non-null records, and the tag scans over its values depend on that.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    /**
     * Per-slot preview surfaces bound by bindSurface; clearSurfaces detaches and forgets them.
     */
    Map<Integer, SurfaceView> surfaceViews = new HashMap<>();
    /**
     * Background image path set by setUrlSource. It is cleared when a resource background is
     * chosen or when the background is removed.
     */
    String pendingUrl = null;
    boolean initialized;
    /**
     * Slots taking part in the current scene. resetIndexes and collectSourceNames rebuild it on
     * every scene update, and the video-filter start and stop methods also add or remove entries.
     */
    private Set<Integer> enabledIndexes = new HashSet<>();
    /**
     * Per-slot surface size stored as Point(width, height). setSurfacePoint reuses these Point
     * objects, so arrays returned by getPointArray show later size changes.
     */
    Map<Integer, Point> surfacePoints = new HashMap<>();
    Point surfaceSize = new Point();
    boolean stopping;
    private boolean usbAudioActive = false;
    /**
     * Holds the discovered DLNA devices, projections, local streams and cameras. It is created in
     * init and set to null by destroy.
     */
    DeviceSourceManager sourceManager;
    List<UsbRecord> usbDevices = new ArrayList<>();
    /**
     * Device id of the selected USB device. -1 means none is selected, and findUsbIndex then falls
     * back to position 0.
     */
    int nowUsbId = -1;
    SnApplication application;
    StreamSession usbAudioRecord;

    /**
     * Slots that resetIndexes disables before each scene update. The last slot can be enabled
     * again there if it carries a running video filter.
     */
    private static final int[] defaultIndexes = new int[]{0,1,2,3};

    private LivePreviewController() {
    }

    /**
     * Synchronized so that two threads asking at the same time get the same controller. It does
     * not call init; callers must do that themselves.
     */
    public static synchronized LivePreviewController getInstance() {
        if (instance == null) {
            instance = new LivePreviewController();
        }
        return instance;
    }

    private String getTag() {
        return TAG;
    }

    /**
     * Works only between init and destroy, because application is assigned in init and set to null
     * in destroy.
     */
    public Context getContext() {
        return application.getApplicationContext();
    }

    @Override
    public void onPairText(String sourceName, String fileName) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    HmLogger.logDebug(TAG, "onPlayFileChange:" + fileName);
                    updatePlayFile(sourceName, fileName);
                }
            });
        }
    }

    @Override
    public void onFloat(String sourceName, float level, int time) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(sourceName, level, time);
                }
            });
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onValue(final String msg) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(msg);
                }
            });
        }

    }

    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String sourceName) {
    }

    @Override
    public void onFlag(final String sourceName, final boolean isMute) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSourceMute(sourceName, isMute);
                }
            });
        }

    }

    @Override
    public void onFlagCodes(boolean isEnabled, List<Integer> sourceIndexObjects) {

    }

    @Override
    public void onSurfaceCreated(MosaicType indexType, SurfaceView surfaceView, int width, int height) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != surfaceView) {
                        if (surfaceView.getParent() != null) {
                            HmLogger.logError(getTag(), "surface has parent view!!!!");
                            return;
                        }
                        attachSurface(surfaceView, width, height);
                    }
                }
            });
        }

    }

    @Override
    public void onSurfaceChanged(SourceRecord record, final SurfaceView surfaceView, final int width, final int height) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != surfaceView && surfaceView.getParent() == null) {
                        attachSurfaceTo(record, surfaceView, width, height);
                    }
                }
            });
        }

    }

    @Override
    public void onTextChanged(String sourceName) {

    }

    @Override
    public void onStateText(String state) {
        if (AppConfig.isVirtualGuideEnabled()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
        }
    }

    @Override
    public void onRangeItem(SourceRecord sourceRecord, int width, int height) {
        if (null != uiHandler && null != sourceRecord) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSourceSize(sourceRecord.getTag(), width, height);
                }
            });
        }
    }

    @Override
    public void onListChange(final ArrayList<SessionInfo> infos, SessionInfo sessionInfo) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProjectionFound(infos);
                }
            });
        }
    }

    @Override
    public void onStrings(ArrayList<String> params) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSourceTips(params);
                }
            });
        }
    }


    @Override
    public void onItemsLoaded(final ArrayList<TimedText> infos) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProjectionList(infos);
                }
            });
        }
    }

    @Override
    public void onStateChanged(ArrayList<LiveState> param0) {
        if (AppConfig.isVirtualGuideEnabled()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isVirtualGuideOpened()) {
                        closeFilter();
                    }
                    if (isUiReady()) {
                        getGrandView().updateWatermarkVisibility();
                    }
                }
            });
        }
    }

    @Override
    public void onAvatarLoaded(final MediaItem mediaItem) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDlnaUrl(mediaItem);
                }
            });
        }
    }

    @Override
    public void onList(List<StreamRecord> records) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<StreamRecord> out = new ArrayList<StreamRecord>();
                    for (StreamRecord streamRecord : records) {
                        StreamRecord record = new StreamRecord().copyFrom(streamRecord);
                        out.add(record);
                    }
                    handleSourceList(out);
                }
            });
        }
    }

    @Override
    public void onItemsLoaded(List<account.OverlayItem> list) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isVirtualGuideOpened()) {
                        loadAdLayers();
                    }
                }
            });
        }
    }

    @Override
    public void onCodes(final int nowDeviceId, final List<UsbRecord> params) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateUsbDevices(nowDeviceId, params);
                }
            });
        }

    }

    @Override
    public void onCamInfoLoaded(final List<CamInfo> infos) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCamList(infos);
                }
            });
        }
    }

    @Override
    public void onPlayerAction(final DeviceInfo2.ActionType action, final TimedText record) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleProjectionAction(action, record);
                }
            });
        }
    }

    @Override
    public void onItemsLoaded2(final List<SourceRecord> params) {
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != params) {
                        HmLogger.logDebug(getTag(), "onGetDBSourceListSuccess:" + params.size());
                        dbSources.clear();
                        dbSources.addAll(params);
                        if (isUiReady()) {
                            getGrandView().refreshSourceList();
                        }
                        if (!dbLoaded) {
                            dbLoaded = true;
                            // The sourceInit flag is set before restoring, so the restore runs
                            // once per ConfigManager instance. The early return keeps
                            // firstInitSource from overwriting the restored slot 0;
                            // refreshAllDbSources still ends with autoStartSource.
                            if (AppConfig.useConfigStore && !ConfigManager.getInstance().isSourceInit()) {
                                ConfigManager.getInstance().setSourceInit(true);
                                if (ConfigManager.getInstance().hasSources()) {
                                    refreshAllDbSources(params);
                                    return;
                                }
                            }
                            firstInitSource();
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> result) {
        final List<OverlayItem> list = SourceHelper.filterSourceRecords(result, verticalLayout);
        if(snService!=null){
            snService.addOverlayItems(list);
        }
        HmLogger.logDebug(getTag(), "onGetLogoListResult: size=" + result.size() + ",result.size=" + list.size());
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != list) {
                        // The overlays list is guarded by its own monitor here, just as in
                        // addOverlay, removeOverlay, updateOverlay and toggleLogo.
                        synchronized (overlays) {
                            overlays.clear();
                            overlays.addAll(list);
                        }
                        // Runs for the first overlay list only. It restores the saved logo set
                        // once per ConfigManager instance, then either runs the guide check or
                        // adds the watermark and ad layers. When the guide feature is disabled,
                        // isVirtualGuideOff returns true, so only checkVirtualGuide runs and no ad
                        // layers are added.
                        if (!logoLoaded) {
                            if (AppConfig.useConfigStore) {
                                if (!ConfigManager.getInstance().isLogoInit()) {
                                    ConfigManager.getInstance().setLogoInit(true);
                                    restoreOverlays(ConfigManager.getInstance().getLogoKeys());
                                }
                            }
                            logoLoaded = true;
                            if (isVirtualGuideOff()) {
                                checkVirtualGuide();
                            } else if (!isVirtualGuideOpened()) {
                                loadAdLayers();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (AppConfig.keyEventEnabled) {
            return handleKeyEvent(keyCode, keyEvent);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * While the view is showing and bound, every key is consumed (true is returned), including
     * keys that are not controller events or are not mapped. Otherwise false is returned so the
     * caller handles the key. Numpad 1–6 select slots 0–5, 7 and + lower and raise the local
     * volume, 8 and 9 lower and raise the background-music volume, / and * step through
     * backgrounds, and − selects NONE.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (isUiReady() && getGrandView().isSurfaceBound()) {
            if (KeyUtils.isControllerEvent(keyEvent)) {
                HmLogger.logDebug(TAG,
                        "onKeyDown:" + KeyEvent.keyCodeToString(keyCode) + ",action=" + keyEvent.getAction() + ",event="
                        + KeyUtils.metaStateToString(keyEvent.getMetaState()));
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_1:
                        if (isUiReady()) {
                            getGrandView().selectSourceAt(0);
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_2:
                        if (isUiReady()) {
                            getGrandView().selectSourceAt(1);
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_3:
                        if (isUiReady()) {
                            getGrandView().selectSourceAt(2);
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_4:
                        if (isUiReady()) {
                            getGrandView().selectSourceAt(3);
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_5:
                        if (isUiReady()) {
                            getGrandView().selectSourceAt(4);
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_6:
                        if (isUiReady()) {
                            getGrandView().selectSourceAt(5);
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_7:
                        if (isUiReady()) {
                            getGrandView().decreaseLocalVolume();
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_8:
                        if (isUiReady()) {
                            getGrandView().decreaseBgmVolumeIfShown();
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_9:
                        if (isUiReady()) {
                            getGrandView().increaseBgmVolumeIfShown();
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                        if (isUiReady()) {
                            getGrandView().selectPreviousBg();
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                        if (isUiReady()) {
                            getGrandView().selectNextBg();
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                        if (isUiReady()) {
                            getGrandView().selectBgItem("NONE");
                        }
                        break;
                    case KeyEvent.KEYCODE_NUMPAD_ADD:
                        if (isUiReady()) {
                            getGrandView().increaseLocalVolume();
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isDlnaOpened() {
        return dlnaOpened;
    }

    public boolean isProjectionAvailable() {
        // Returns false unconditionally, so callers never treat projection as available.
        return false;
    }

    /**
     * Returns true when the guide feature is disabled, so code that skips work while the guide is
     * opened, such as adding ad layers, also skips it then. With the feature enabled it is true
     * only when the service reports state Opened; a missing service or state gives false.
     */
    public boolean isVirtualGuideOpened() {
        if (AppConfig.isVirtualGuideEnabled()) {
            if (null != snService) {
                LiveState state = (snService.getFunctionState(VirtualGuide));
                if (null != state) {
                    return (state.getStatus() == LiveState.StateCode.Opened);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true when the feature is disabled, when the service reports no state, or when the
     * state is Unknow. With the feature enabled and no service, it returns false.
     */
    public boolean isVirtualGuideOff() {
        if (AppConfig.isVirtualGuideEnabled()) {
            if (null != snService) {
                LiveState state = (snService.getFunctionState(VirtualGuide));
                if (null == state) {
                    return true;
                }
                if (state.getStatus() == LiveState.StateCode.Unknow) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the add-source menu. Discovered DLNA devices, projections, local streams and cameras
     * come first, each skipped if a slot already holds its derived tag. Database sources that pass
     * isSupportedSource and are not placed follow, and the shared image source is added on seeing
     * a USB-camera entry while it is unplaced. The fixed entries come last: dlna when enabled, the
     * mini-program projection only while RTMP is not running, and video at the end.
     */
    public List<Object> buildSourceList() {
        List<Object> list = new ArrayList<>();
        for (MediaItem mediaItem : sourceManager.getDlnaDevices()) {
            if (!hasSourceNamed(SourceHelper.toDlnaTag(mediaItem))) {
                list.add(mediaItem);
            }
        }
        for (TimedText device : sourceManager.getProjections()) {
            if (!hasSourceNamed(SourceHelper.toProjectionTag(device))) {
                list.add(device);
            }
        }
        for (StreamRecord streamRecord : sourceManager.getLocalStreams()) {
            if (!hasSourceNamed(SourceHelper.toHbdpLocStreamTag(streamRecord.getUserId()))) {
                list.add(streamRecord);
            }
        }
        for (CamInfo camInfo : sourceManager.getCamInfos()) {
            if (!hasSourceNamed(SourceHelper.toCamInfoTag(camInfo))) {
                list.add(camInfo);
            }
        }
        for (SourceRecord sourceRecord : dbSources) {
            if (!hasSourceNamed(sourceRecord.getTag())) {
                if (isSupportedSource(sourceRecord)) {
                    list.add(sourceRecord);
                }
            }
            if (sourceRecord.getVideoSource() == InputType.USB_Camera) {
                if (null != imageSource) {
                    if (!hasSourceNamed(imageSource.getTag())) {
                        list.add(imageSource);
                    }
                }
            }
        }

        HmLogger.logDebug(getTag(),"list size="+list.size());
        if(AppConfig.dlnaEnabled) {
            list.add(AddSourceKind.dlna);
        }
        if(!isRtmpRunning()){
            if(AppConfig.wxMiniEnabled) {
                list.add(AddSourceKind.wxminiprojection);
            }
        }
        list.add(AddSourceKind.video);
        return list;
    }

    /**
     * Linear scan of the placed sources by tag. It relies on sourceMap values being non-null,
     * since getTag is called on each value.
     */
    private boolean hasSourceNamed(String tag) {
        for (Integer index : sourceMap.keySet()) {
            if (AppUtils.equalsNullSafe(sourceMap.get(index).getTag(),tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With new DLNA enabled, DLNA is on when the dlnaCastScreen function record is Opened;
     * otherwise the legacy state must be in Formal mode. A missing service, record or state gives
     * false.
     */
    public boolean isDlnaOn() {
        if (null != snService) {
            if (AppConfig.isNewDlnaEnabled()) {
                FunctionRecord record = snService.getFunctionRecord(app.net.task.DeviceType.dlnaCastScreen);
                if (record != null) {
                    if (record.getState() == FunctionRecord.FunctionState.Opened) {
                        return true;
                    }
                }
            } else {
                MediaBlob state = (snService.getDlnaState());
                if (state != null) {
                    if (state.getMode() == MediaBlob.Mode.Formal) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setModeKey(String cacheKey) {
        this.currentModeId = cacheKey;
    }

    public SceneConfig getCurrentMode() {
        return findModeByKey(currentModeId);
    }

    /**
     * A null key returns null without scanning. Otherwise the first scene with an equal cache key
     * is returned, or null if none matches.
     */
    private SceneConfig findModeByKey(String key) {
        if (null == key) {
            return null;
        }
        for (SceneConfig mode : modeList) {
            if (AppUtils.equalsNullSafe(mode.getCacheKey(),key)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Must run on a thread that has a Looper, because the handler is created here. It must also
     * run before any method that uses snService, sources or sourceManager. The image source and
     * the handler come first so listeners are registered, then the encoder and stream settings,
     * the placeholder slots, the scenes and the audio input; finishStart runs last, either now or
     * after ConfigManager has loaded.
     */
    public void init(DirectorLayout vlayout) {
        this.layout = vlayout;
        initialized = true;
        verticalLayout = vlayout.isVerticalLayout();
        // snService may be null. Every service step below is guarded, so without a service only
        // local state is set up.
        snService = (application = SnApplication.getInstance()).getSnService();
        sourceManager = new DeviceSourceManager();
        initImageSource();
        initHandler();
        CameraResolution phoneResolution = CameraResolution.loadResolution();
        LegacyResolution legacyResolution = LegacyResolution.loadSaved();
        ExternalResolution externalResolution = ExternalResolution.getExternalResolution();
        EncoderResolution encoderResolution = EncoderResolution.loadSaved();
        OutputResolution outputResolution = OutputResolution.fromDegree(OutputResolution.getOutResolutionValue());
        HmLogger.logDebug(getTag(), "___get resolution=" + getContext().getString(phoneResolution.getResolution().getStringRes()));
        HmLogger.logDebug(getTag(), "___get USB resolution=" + getContext().getString(legacyResolution.getOption().getStringRes()));
        HmLogger.logDebug(getTag(), "___get External resolution=" + getContext().getString(externalResolution.getSettingValue().getStringRes()));
        HmLogger.logDebug(getTag(), "___get USBEncoder resolution=" + getContext().getString(encoderResolution.getOption().getStringRes()));
        if (null != snService) {
            EncoderConfig encoderConfig = snService.getEncoderConfig();
            LiveUtils.applyDefaultSettings(encoderConfig);
            encoderConfig.setInterlaced(PrefsStore.loadBooleanForDefault(PrefKey.rtspUseTcp, true));
            encoderConfig.setLowLatency(true);
            EncoderConfig.TransitionType type = SourceHelper.getTransitionType();
            encoderConfig.setTransitionType(type);
            HmLogger.logDebug(getTag(), "_setTransition = " + type.toString());
            CameraResolution resolution = CameraResolution.loadResolution();
            // The vertical layout swaps the camera dimensions for the crop: a 1920x1080 camera
            // resolution gives crop width 1080 and crop height 1920, and the output resolution is
            // used unchanged for input, encode and display. The horizontal layout keeps the camera
            // order and swaps the output width and height instead.
            if (verticalLayout) {
                encoderConfig.setCropHeight(resolution.getWidth());
                encoderConfig.setCropWidth(resolution.getHeight());
                encoderConfig.setInputWidth(outputResolution.getWidth());
                encoderConfig.setInputHeight(outputResolution.getHeight());
                encoderConfig.setEncodeWidth(outputResolution.getWidth());
                encoderConfig.setEncodeHeight(outputResolution.getHeight());
                encoderConfig.setDisplayWidth(outputResolution.getWidth());
                encoderConfig.setDisplayHeight(outputResolution.getHeight());
            } else {
                encoderConfig.setCropHeight(resolution.getHeight());
                encoderConfig.setCropWidth(resolution.getWidth());
                encoderConfig.setInputWidth(outputResolution.getHeight());
                encoderConfig.setInputHeight(outputResolution.getWidth());
                encoderConfig.setEncodeWidth(outputResolution.getHeight());
                encoderConfig.setEncodeHeight(outputResolution.getWidth());
                encoderConfig.setDisplayWidth(outputResolution.getHeight());
                encoderConfig.setDisplayHeight(outputResolution.getWidth());
            }
            HmLogger.logDebug(getTag(), "_setScreenResolution = " + getContext().getString(resolution.getResolution().getStringRes()));
            HmLogger.logDebug(getTag(), "___set resulotion width=" + phoneResolution.getWidth() + ",height=" + phoneResolution.getHeight());
            // The preview size comes from the external resolution setting, in its own width and
            // height order.
            encoderConfig.setPreviewHeight(externalResolution.getHeight());
            encoderConfig.setPreviewWidth(externalResolution.getWidth());
            HmLogger.logDebug(getTag(), "___set external resulotion width=" + externalResolution.getHeight() + ",height=" + externalResolution.getWidth());

            HmLogger.logDebug(getTag(), "___set usbencoder resulotion width=" + encoderResolution.getHeight() + ",height=" + encoderResolution.getWidth());

            // The encoder output uses the USB encoder resolution with width and height swapped;
            // the debug line above logs them in the same swapped order.
            encoderConfig.setOutputHeight(encoderResolution.getWidth());
            encoderConfig.setOutputWidth(encoderResolution.getHeight());

            int rate = SourceHelper.getRotationOffset();
            HmLogger.logDebug(getTag(), "___set usbEncoder in rate =" + rate);

            boolean autoPhone = SourceHelper.isPhoneAutoFocus();
            HmLogger.logDebug(getTag(), "___set phone auto focus =" + autoPhone);
            // Audio is enabled according to the value returned by SourceHelper.isPhoneAutoFocus.
            encoderConfig.setAudioEnabled(autoPhone);

            int outBit =  SourceHelper.getOutBitrateBytes();
            encoderConfig.setBitrate(outBit);

            HmLogger.logDebug(getTag(), "___set outbit=" + outBit + ",width=" + outputResolution.getHeight() + ",height=" + outputResolution.getWidth());
            // When FPS is configured, the single FEC value is used for both the audio bitrate and
            // the slice count.
            if (AppConfig.isFpsConfigured()) {
                FecRate fecRate = FecRate.getFecRate();
                encoderConfig.setAudioBitrate(fecRate.getFecValue());
                encoderConfig.setSliceCount(fecRate.getFecValue());
            }

            // The minimum frame rate comes from the output FPS setting and the target frame rate
            // from the preview FPS setting.
            int minFps = (ShowLiveSettings.getOutFps());
            HmLogger.logDebug(getTag(), "___set outFps = " + minFps);
            encoderConfig.setFrameRateMin(minFps);

            PreviewFps fps = PreviewFps.getPreviewFps();
            int previewFps = fps.getFps();
            HmLogger.logDebug(getTag(), "___set previewFps = " + previewFps);
            encoderConfig.setFrameRate(previewFps);

            // Two-pass encoding is enabled exactly when the default push direction is vertical.
            boolean res = PushDirection.getDefault() == PushDirection.vertical;
            encoderConfig.setTwoPass(res);

            if (AppConfig.isCamera2Enabled()) {
                CameraResolution.load();
                HmLogger.logDebug(getTag(), "___set resulotion Camera2Width=" + phoneResolution.getWidth() + ",Camera2Height=" + phoneResolution.getHeight());
            }
            encoderConfig.setHardwareEncode(ShowLiveSettings.isAutoBitChecked());

            encoderConfig.setProfile(H264Profile.load().getProfile());

            BitMode bitMode  = BitMode.getSelected();
            encoderConfig.setRateControl(bitMode.getMode());

            encoderConfig.setThreadCount(ThreadSetting.getCurrent().getValue());

            // The encoder settings are handed to the service in one call, after every field above
            // has been set.
            snService.applyEncoderConfig(encoderConfig);

            // Audio bitrate and sampling rate come from their saved selections; the stream
            // settings are enabled and saved back to the service.
            StreamSettings streamSettings = snService.getStreamSettings();
            if (null != streamSettings) {
                AudioBitrate bitrate = AudioBitrate.getDefault();
                HmLogger.logDebug(getTag(), "___set audioOut =" + bitrate.getBitrate());
                streamSettings.setBitrate(bitrate.getBitrate());
                AudioSamplingRate samplingRate = AudioSamplingRate.getSelected();
                HmLogger.logDebug(getTag(), "___set AudioSamplingRate =" + samplingRate.getRate());
                streamSettings.setSampleRate(samplingRate.getRate());
                streamSettings.setEnabled(true);
                snService.saveStreamSettings(streamSettings);
            }
        }

        // Creates one placeholder record per slot and registers each with the service. Scene tag
        // lists fall back to these placeholder tags when a slot is empty.
        sources = new SourceRecord[slotCount];
        for (int i = 0; i < slotCount; i++) {
            sources[i] = new SourceRecord();
            if (null != snService) {
                snService.clearSources();
                snService.updateSource(sources[i]);
            }
        }
        // The list is passed to the mode loaders inside buildModeList, and its contents are then
        // cached by id for the custom-mode lookups.
        List<CustomPlayModeRecord> customPlayModeRecords = new ArrayList<>();
        buildModeList(customPlayModeRecords);
        cacheCustomModes(customPlayModeRecords);

        // The audio list starts empty. The saved input source decides which click method creates
        // the microphone session, at level 5 unless the config store supplies a level. Since no
        // selection flag is set yet, that click method always adds the session. A USB input uses
        // the phone path instead when AppConfig prefers the phone.
        if (null != snService) {
            snService.setAudioList(new ArrayList<StreamSession>());
            int defsize;
            if (AppConfig.useConfigStore) {
                defsize = ConfigManager.getInstance().getLiveVolumeSize();
            } else {
                defsize = 5;
            }
            StreamSettings.InputSource inputSource = snService.getInputSource();
            if (inputSource == StreamSettings.InputSource.HDMI1) {
                clickHdmi1(defsize);
            } else if (inputSource == StreamSettings.InputSource.HDMI2) {
                clickHdmi2(defsize);
            } else if (inputSource == StreamSettings.InputSource.USB) {
                if(AppConfig.isPhoneFirst()){
                    clickPhone(defsize);
                }else {
                    clickUsb(defsize);
                }
            } else {
                clickPhone(defsize);
            }
        }
        // With the config store, finishStart waits for onLoaded and is then posted to the handler;
        // without it, finishStart runs immediately.
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().init(vlayout, new ConfigManager.ConfigListener() {
                @Override
                public void onSaved() {

                }

                @Override
                public void onLoaded() {
                    if (null != uiHandler) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                finishStart();
                            }
                        });
                    }
                }
            });
        } else {
            finishStart();
        }
        checkVirtualGuide();
    }

    private void updateUiPending() {
        // Hands the view the per-slot surfaces, sources and sizes as arrays, with null for unset
        // slots, together with the orientation and layout.
        getGrandView().initSurfaces(getSurfaceViews(), getSourceArray(), getPointArray(), this.getClass(), verticalLayout, layout);
    }

    /**
     * Stops recording and the preview, shows the first placeholder as a 1x1 mosaic, restores the
     * saved background path once per ConfigManager instance, and fills the view's source list if
     * the view is showing.
     */
    private void finishStart() {
        if (null != snService) {
            snService.stopRecording();
            stopCapture();
        }
        refreshProjectionSources();
        if (AppConfig.useConfigStore) {
            if (!ConfigManager.getInstance().isBgInit()) {
                ConfigManager.getInstance().setBgInit(true);
                if (ConfigManager.getInstance().getBgKey() != null) {
                    this.setUrlSource(ConfigManager.getInstance().getBgKey());
                }
            }
        }
        if (isUiReady()) {
            getGrandView().initSourceList();
        }
    }


    /**
     * The fixed tag lets isImageTag recognise a saved image slot when refreshDbSource restores
     * slots from the config store.
     */
    private void initImageSource() {
        this.imageSource = new SourceRecord();
        imageSource.setTag("IMAGE_SOURCE_TAG0");
        SourceType sourceType = SourceType.Image;
        imageSource.setName2(getContext().getString(sourceType.getDevType()));
        imageSource.setVideoSource(InputType.Image);
        imageSource.setDevType(sourceType);
    }


    /**
     * The no-argument Handler binds to the calling thread's Looper. Message 2814 hides the info
     * panel and is sent 2000 ms after each toast; message 2815 hides the main panel.
     * releaseListeners undoes each registration made below.
     */
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2814:
                        if (isUiReady()) {
                            getGrandView().hideInfoPanel();
                        }
                        break;
                    case 2815:
                        if (isUiReady()) {
                            getGrandView().hideMainPanel();
                        }
                        break;
                }
            }
        };
        EventRegistry2.getInstance().addListener(this);
        EventRegistry.getInstance().addListener(this);
        CallbackRegistry.getInstance().addListener(this);
        ConnectionManager.getInstance().addListener(this);
        MessageHub.getInstance().addListener(this);
        EventDispatcher2.getInstance().addListener(this);
        ListenerRegistry2.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        FunctionEventDispatcher.getInstance().addListener(this);
        CamInfoNotifier.getInstance().addListener(this);

    }

    /**
     * Loads the scenes for the current orientation and keeps those that fit the free slot count:
     * slotCount - 1 when the last slot is reserved for the virtual studio, otherwise slotCount.
     * The virtual-studio scene is then inserted at position slotCount - 1. With slotCount 4 that
     * is index 3, so at least three scenes must survive the filter, or List.add throws
     * IndexOutOfBoundsException.
     */
    private List<SceneConfig> buildModeList(List<CustomPlayModeRecord> list) {
        List<DirectorScene> modes;
        if (verticalLayout) {
            modes = ListUtils.filterBySourceCount(BoxRecordStore.loadModes(list, layout), layout.needsVirtualStudio() ? slotCount - 1 : slotCount);
        } else {
            modes = ListUtils.filterBySourceCount(ListUtils.loadModes(list), layout.needsVirtualStudio() ? slotCount - 1 : slotCount);
        }
        List<SceneConfig> modelist = new ArrayList<>();
        for (DirectorScene vstModeRecord : modes) {
            SceneConfig player = SceneFactory.createDefaultScene(vstModeRecord);
            modelist.add(player);
        }
        if (layout.needsVirtualStudio()) {
            modelist.add(slotCount - 1, SceneFactory.createSpecialSceneH());
        }
        HmLogger.logDebug(getTag(), "getModeList size=" + modelist.size());
        // modeList is refilled only after the new list is complete, and the same list object is
        // reused.
        modeList.clear();
        modeList.addAll(modelist);
        return modelist;
    }

    /**
     * A later record with the same id replaces an earlier one, and ids that are no longer loaded
     * stay in the map.
     */
    private void cacheCustomModes(List<CustomPlayModeRecord> list) {
        for (CustomPlayModeRecord record : list) {
            customModes.put(record.getId(), record);
        }
    }

    /**
     * Returns a fresh array indexed by slot, with null where no source is assigned.
     */
    public SourceRecord[] getSourceArray() {
        SourceRecord[] pairs = new SourceRecord[slotCount];
        for (int i = 0; i < slotCount; i++) {
            SourceRecord pair = sourceMap.get(i);
            pairs[i] = pair;
        }
        return pairs;
    }

    public SurfaceView[] getSurfaceViews() {
        SurfaceView[] pairs = new SurfaceView[slotCount];
        for (int i = 0; i < slotCount; i++) {
            SurfaceView pair = surfaceViews.get(i);
            pairs[i] = pair;
        }
        return pairs;
    }

    public Point[] getPointArray() {
        Point[] pairs = new Point[slotCount];
        for (int i = 0; i < slotCount; i++) {
            Point pair = surfacePoints.get(i);
            pairs[i] = pair;
        }
        return pairs;
    }

    public Map<String, CustomPlayModeRecord> getCustomModes() {
        return customModes;
    }

    public List<SceneConfig> getModeList() {
        return modeList;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Places the first database camera source into slot 0 and saves it to the config store.
     * Nothing happens when no such source exists.
     */
    private void firstInitSource() {
        HmLogger.logDebug(getTag(), "firstInitSource()");
        SourceRecord source = findFirstImageSource();
        if (null != source) {
            setSource(0, source);
            if (AppConfig.useConfigStore) {
                ConfigManager.getInstance().putSource(0, source.getTag());
            }
            if (isUiReady()) {
                updateUiPending();
            }
        }
    }

    /**
     * Restores the saved local-stream assignments for slots 0–3, then lets autoStartSource place a
     * camera if no saved assignment is left.
     */
    private void refreshUsbSources() {
        refreshSourceFor(0);
        refreshSourceFor(1);
        refreshSourceFor(2);
        refreshSourceFor(3);
        autoStartSource();
    }

    /**
     * Acts only once ConfigManager is ready and holds no saved sources. The restore helpers remove
     * entries whose device has gone, which can leave it holding none.
     */
    private void autoStartSource() {
        if (ConfigManager.getInstance().isReady()) {
            if (!ConfigManager.getInstance().hasSources()) {
                firstInitSource();
            }
        }
    }

    /**
     * Restores the saved camera assignments for slots 0–3 before the same auto-start check.
     */
    private void refreshCamSources() {
        refreshCamSource(0);
        refreshCamSource(1);
        refreshCamSource(2);
        refreshCamSource(3);
        autoStartSource();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Rejects null items and items for the other orientation by returning false. Otherwise the
     * item is added to the view, to the local list, and to the service both as a record and as a
     * one-item overlay list.
     */
    public boolean addOverlay(OverlayItem r, boolean isTall) {
        if (null != r) {
            if (isTall!=verticalLayout) {
                return false;
            }
        }else{
            return false;
        }
        HmLogger.logDebug(getTag(), "add overlay="+r.getName());
        if (isUiReady()) {
            getGrandView().addOverlayItem(r);
        }
        synchronized (overlays) {
            this.overlays.add(r);
        }
        if (null != snService) {
            snService.addOverlayRecord(r);
            List<OverlayItem> list = new ArrayList<OverlayItem>();
            list.add(r);
            snService.addOverlayItems(list);
        }
        return true;
    }

    /**
     * Order matters here. A reserved virtual-studio slot first stops its video filter and
     * re-applies the scene. Then service slot index + 1 is cleared, the RTMP server is stopped for
     * a conference URL source, and the map entry is removed. The scene is re-applied if the slot
     * is still enabled. Removing an image source empties the shared image list, which affects
     * every slot holding it.
     */
    public void removeSource(int index) {
        if (isSpecialSlot(index)) {
            this.stopVideoFilter(index,true);
        }
        SourceRecord record = getSourceAt(index);
        if (record != null) {
            if (null != snService) {
                if(SourceHelper.isConferenceUrlTag(record.getTag())){
                    stopRtmp();
                }
                snService.setSourceAt(index + 1, null);
                snService.clearSourceAt(index + 1, record.getTag());
            }
        }
        sourceMap.remove(index);
        if (isIndexEnabled(index)) {
            this.updateMode(getCurrentMode(), true);
        }
        if(record != null && record.getVideoSource()==InputType.Image){
            clearImageSource();
        }
    }

    /**
     * Cycles to the device after the current one, wrapping at the end. With ids [5, 7, 9] and
     * nowUsbId 7, position 1 + 1 = 2 selects 9; with nowUsbId 9, 3 % 3 = 0 selects 5. An unknown
     * nowUsbId counts as position 0, so 7 is chosen. The choice is sent and stored only when its
     * id differs from nowUsbId and a service exists.
     */
    public void nextUsb() {
        if (usbDevices.size() > 0) {
            int index = findUsbIndex() + 1;
            UsbRecord rec = usbDevices.get(index % usbDevices.size());
            if (rec.getDeviceId() != nowUsbId) {
                if (null != snService) {
                    snService.selectUsb(rec.getDeviceId());
                    this.setNowUsbId(rec.getDeviceId());
                }
            }
        }
    }

    /**
     * Returns 0 both for a match at the first position and for no match at all.
     */
    public int findUsbIndex() {
        int index = 0;
        for (UsbRecord rec : usbDevices) {
            if (nowUsbId == rec.getDeviceId()) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Sets the flag that isStopping reports; destroy resets it to false.
     */
    public void setPendingRestart(boolean flag) {
        this.stopping = flag;
    }

    /**
     * Acts only when the state changes, so repeated calls with the same flag neither add a second
     * session nor clear the devices again.
     */
    public void setUsbAudioActive(boolean flag, int vol) {
        if (usbAudioActive != flag) {
            usbAudioActive = flag;
            if (flag) {
                addUsbAudio(vol);
            } else {
                removeUsbAudio();
            }
        }
    }

    /**
     * Builds a file source from the paths, assigns it to the slot and saves its tag. urls must be
     * non-empty, because createFileSource reads its first entry.
     */
    public void setProjectionSource(int pos, List<String> urls) {
        SourceRecord record = createFileSource(urls);
        setSource(pos, record);
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().putSource(pos, record.getTag());
        }
    }

    /**
     * The name is the first file's name, or, for several files, the pop_file_name_s string
     * formatted with that name and the count. For example, three files starting with a.mp4 pass
     * "a.mp4" and "3". The record is registered with the service before it is returned.
     */
    public SourceRecord createFileSource(List<String> urls) {
        SourceRecord record = new SourceRecord();
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(urls);
        record.setFilePathList(paths);
        File file = new File(urls.get(0));
        if (urls.size() > 1) {
            record.setName2(application.getString(R.string.pop_file_name_s, file.getName(), "" + urls.size()));
        } else {
            record.setName2(file.getName());
        }
        record.addFilePath(null);
        record.setVideoSource(InputType.File);
        record.setDevType(SourceType.Mp4);
        if (null != snService) {
            snService.addSource(record);
        }
        return record;
    }

    /**
     * urls is cast to ArrayList, so any other List type throws ClassCastException. The list is
     * pushed to the service before the source is placed, and then the first image is shown; with
     * the config store, the slot tag and the file list are saved.
     */
    public void setImageSource(int pos, List<String> urls) {
        HmLogger.logDebug(getTag(), "setImageSource:" + pos + ",size=" + urls.size());
        this.imageSource.setFilePathList((ArrayList<String>) urls);
        if (null != snService) {
            snService.updateSource(this.imageSource);
        }
        setSource(pos, this.imageSource);
        applyImageIndex(0);
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().putSource(pos, this.imageSource.getTag());
            ConfigManager.getInstance().setImgSourceList(this.imageSource.getFilePathList());
        }
    }

    /**
     * Keeps the same file on screen if selectedName is still in the new list. Otherwise indexOfUrl
     * yields 0 and the first image is shown.
     */
    public void refreshImagePics(int index, List<String> images) {
        HmLogger.logDebug(getTag(), "refreshImageSourcePics:" + index + ",size=" + images.size());
        this.imageSource.setFilePathList((ArrayList<String>) images);
        if (null != snService) {
            snService.updateSource(this.imageSource);
        }
        applyImageIndex(indexOfUrl(selectedName));

        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().setImgSourceList(this.imageSource.getFilePathList());
        }
    }

    /**
     * Returns 0 for a null url, a missing list or no match, which is the same result as a match at
     * position 0.
     */
    public int indexOfUrl(String url) {
        int index = 0;
        if (url != null && imageSource != null) {
            if (imageSource.getFilePathList() != null) {
                for (String str : imageSource.getFilePathList()) {
                    if (AppUtils.equalsNullSafe(str, url)) {
                        return index;
                    }
                    index++;
                }
            }
        }
        return 0;
    }

    /**
     * Stops at the end of the list. With 3 images and the current image at position 2, the next
     * index 3 is not below 3, so nothing changes.
     */
    public void selectNextImage() {
        int index = indexOfUrl(selectedName);
        if (imageSource.getFilePathList() != null) {
            index++;
            if (index < imageSource.getFilePathList().size()) {
                applyImageIndex(index);
            }
        }
    }

    /**
     * Stops at the first image. Because an unknown name maps to position 0, nothing changes in
     * that case either.
     */
    public void prevImage() {
        int index = indexOfUrl(selectedName);
        if (index > 0) {
            index--;
            applyImageIndex(index);
        }
    }

    /**
     * Converts a percent to a fraction: 75 gives 0.75. The value is not clamped, so 150 gives 1.5.
     */
    public float toLevel(int value) {
        return Float.valueOf(value) / 100.0F;
    }

    /**
     * Resets the USB selection and the device list, then removes the first USBAudio session found.
     * Without a service nothing is reset.
     */
    public void removeUsbAudio() {
        HmLogger.logDebug(getTag(), "removeUsbAudio");
        if (null != snService) {
            this.nowUsbId = -1;
            usbDevices.clear();
            usbAudioRecord = null;
            List<StreamSession> streamSessions = snService.getStreamSessions();
            if (streamSessions != null) {
                for (StreamSession streamSession : streamSessions) {
                    if (streamSession != null) {
                        if (streamSession.getType() == DeviceType.USBAudio) {
                            snService.removeStreamSession(streamSession.getId());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the slot is already enabled. Otherwise the slot is enabled, and when
     * asked, the default transition is set to None and applied before the current scene is
     * re-applied.
     */
    public void startVideoFilter(final int index, final boolean isUpdateMode) {
        if (!isIndexEnabled(index)) {
            HmLogger.logDebug(getTag(), "setVideoFilterUIOn:index=" + index + ",isUpdateMode=" + isUpdateMode);
            markFilterIndex(index, true);
            enableIndex(index);
            if (isUpdateMode) {
                EncoderConfig encoderConfig = snService.getEncoderConfig();
                encoderConfig.setDefaultTransition(EncoderConfig.TransitionType.None);
                snService.applyEncoderConfig(encoderConfig);
                updateMode(getCurrentMode(), true);
            }
        }
    }


    /**
     * Requests a USB device refresh, then adds a USBAudio session at the given level unless one
     * already exists. The toast appears when the service reports no connected USB device at that
     * moment.
     */
    public void addUsbAudio(int level) {
        HmLogger.logDebug(getTag(), "addUsbAudio:" + level);
        if (null != snService) {
            this.refreshMonitorAudio();
            List<StreamSession> streamSessions = snService.getStreamSessions();
            // Marks whether a USBAudio session already exists.
            boolean hasPhone = false;
            if (streamSessions != null) {
                for (StreamSession streamSession : streamSessions) {
                    if (streamSession != null) {
                        if (streamSession.getType() == DeviceType.USBAudio) {
                            hasPhone = true;
                        }
                    }
                }
            }
            if (!hasPhone) {
                StreamSession session = new StreamSession(DeviceType.USBAudio);
                session.setId(DeviceType.USBAudio.toString());
                session.setGroup(getContext().getString(R.string.show_usb_audio));
                session.setLevel(level);
                this.usbAudioRecord = session;
                snService.addStreamSession(session);
                if(!snService.isUsbDeviceConnected()){
                    this.showToastRes(R.string.toast_in_usb_audio);
                }
            }
        }
    }

    /**
     * Shows or hides an overlay by name. Adding a new one is refused with a toast when 10 are
     * already shown. Game, title and system-time overlays are exclusive per logo type: adding one
     * first hides any shown overlay of the same type, so showing title B while title A is up hides
     * A. Without a service nothing changes, including logoNames.
     */
    public void toggleLogo(OverlayItem rec) {
        if (!hasLogo(rec.getName()) && getLogoCount() >= 10) {
            this.showToastRes(R.string.os_max_length_toast);
            return;
        }
        if (null != snService) {
            if (hasLogo(rec.getName())) {
                HmLogger.logDebug(getTag(), "del logo = " + rec.getName());
                removeLogo(rec.getName());
                if (null != snService) {
                    snService.removeLogo(rec.getName());
                }
            } else {
                if (rec instanceof GameRecord || rec instanceof TitleRecord || rec instanceof SysTimeRecord) {
                    synchronized (overlays) {
                        for (OverlayItem rec1 : overlays) {
                            if (rec1.getLogoType() == rec.getLogoType()) {
                                if (hasLogo(rec1.getName())) {
                                    HmLogger.logDebug(getTag(), "del logo = " + rec1.getName());
                                    removeLogo(rec1.getName());
                                    if (null != snService) {
                                        snService.removeLogo(rec1.getName());
                                    }
                                }
                            }
                        }
                    }
                }
                HmLogger.logDebug(getTag(), "add logo = " + rec.getName());
                addLogo(rec.getName());
                snService.addLogo(rec);
            }
        }
    }



    /**
     * Asks the service to rescan USB devices; the result arrives later through onCodes.
     */
    public void refreshMonitorAudio() {
        if (null != snService) {
            snService.refreshUsbDevices();
        }
    }

    /**
     * Chooses a background resource and discards any pending background path.
     */
    public void applyMonitorId(int id){
        this.pendingUrl = null;
        if (null != snService) {
            snService.setBackgroundResId(id, true);
        }
    }

    public void refreshDlna() {
        if (null != snService) {
            snService.refreshDlnaState();
        }
    }

    /**
     * For a saved camera tag, the discovered camera is reused if it is still present; otherwise
     * the saved entry is removed so the slot starts empty. Other kinds of tag are left to their
     * own restore paths.
     */
    private void refreshCamSource(int pos) {
        if (ConfigManager.getInstance().hasSource(pos)) {
            String tag = ConfigManager.getInstance().getSource(pos);
            if (null != tag) {
                if (SourceHelper.isCamInfoTag(tag)) {
                    CamInfo rec = sourceManager.findCamInfo(tag);
                    if (null != rec) {
                        SourceRecord record = SourceHelper.createSourceItem(rec);
                        setSource(pos, record);
                    } else {
                        ConfigManager.getInstance().removeSource(pos);
                    }
                }
            }
        }
    }

    /**
     * Same as refreshCamSource, but for saved local-stream tags looked up among the discovered
     * local streams.
     */
    private void refreshSourceFor(int pos) {
        if (ConfigManager.getInstance().hasSource(pos)) {
            String tag = ConfigManager.getInstance().getSource(pos);
            if (null != tag) {
                if (SourceHelper.isHbdpLocStreamTag(tag)) {
                    StreamRecord rec = sourceManager.findLocalStream(tag);
                    if (null != rec) {
                        SourceRecord record = SourceHelper.createSourceItem(rec);
                        setSource(pos, record);
                    } else {
                        ConfigManager.getInstance().removeSource(pos);
                    }
                }
            }
        }
    }

    /**
     * Handles every saved tag that is neither a camera nor a local stream. The image tag reloads
     * the saved image list into the shared image source; other tags are matched against the
     * database list. Tags that match nothing are dropped from the saved configuration.
     */
    private void refreshDbSource(int pos, List<SourceRecord> list) {
        if (ConfigManager.getInstance().hasSource(pos)) {
            String tag = ConfigManager.getInstance().getSource(pos);
            if (null != tag) {
                if (!SourceHelper.isCamInfoTag(tag) && !SourceHelper.isHbdpLocStreamTag(tag)) {
                    SourceRecord record = null;
                    if (isImageTag(tag)) {
                        this.imageSource.setFilePathList(ConfigManager.getInstance().getImgSourceList());
                        record = imageSource;
                    } else {
                        record = findSourceByName(tag, list);
                    }
                    if (null != record) {
                        setSource(pos, record);
                    } else {
                        ConfigManager.getInstance().removeSource(pos);
                    }
                }
            }
        }
    }

    private static boolean isImageTag(String tag) {
        return AppUtils.equalsNullSafe(tag, "IMAGE_SOURCE_TAG0");
    }

    private SourceRecord findSourceByName(String tag, List<SourceRecord> list) {
        for (SourceRecord record1 : list) {
            if (AppUtils.equalsNullSafe(record1.getTag(),tag)) {
                return record1;
            }
        }
        return null;
    }

    /**
     * Like the other restore helpers, this covers slots 0–3 only, then checks whether a camera
     * must be placed.
     */
    private void refreshAllDbSources(List<SourceRecord> list) {
        refreshDbSource(0, list);
        refreshDbSource(1, list);
        refreshDbSource(2, list);
        refreshDbSource(3, list);
        autoStartSource();
    }

    /**
     * Empties the shared image list in place, so every slot holding the image source loses its
     * images, and clears the saved list.
     */
    public void clearImageSource() {
        imageSource.setFilePathList(new ArrayList<String>());
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().setImgSourceList(null);
        }
    }

    /**
     * Null records are ignored. Assigning a record with the same tag as the current one does
     * nothing, so the source is not cleared and set again. Otherwise the old tag is cleared from
     * service slot pos + 1 (slot 0 is service slot 1), the new tag and record are set there, the
     * map is updated, and the scene is re-applied if the slot is enabled.
     */
    public void setSource(int pos, SourceRecord record) {
        if (null != record) {
            HmLogger.logDebug(getTag(), "setSource:index=" + pos + ",record=" + record.getName2());
            if (hasSource(pos)) {
                SourceRecord oldRecord = getSourceAt(pos);
                if (AppUtils.equalsNullSafe(oldRecord.getTag(), record.getTag())) {
                    return;
                }
                if (null != snService) {
                    snService.clearSourceAt(pos + 1, oldRecord.getTag());
                }
            }
            if (null != snService) {
                snService.setSourceAt(pos + 1, record.getTag());
                snService.setSourceRecord(pos + 1, record);
            }
            sourceMap.put(pos, record);
            if (isIndexEnabled(pos)) {
                this.updateMode(getCurrentMode(), true);
            }
        }
    }

    /**
     * Removes the background path both locally and in the service.
     */
    public void clearPendingUrl() {
        this.pendingUrl = null;
        if (null != snService) {
            snService.setBackgroundPath(null, true);
        }
    }

    public SessionInfo getProjection() {
        return this.projection;
    }

    public SourceRecord getProjectionSource() {
        return this.projectionSource;
    }

    private void removeLogo(String logoName) {
        logoNames.remove(logoName);
    }

    private void addLogo(String logoName) {
        logoNames.add(logoName);
    }

    private int getLogoCount(){
        return logoNames.size();
    }

    private boolean hasLogo(String logoName){
        return logoNames.contains(logoName);
    }

    /**
     * Set by the first overlay list, so saved logos and ad layers are applied once; destroy resets
     * it.
     */
    boolean logoLoaded;

    /**
     * Returns the live list, not a copy. The methods in this class hold its monitor while changing
     * it.
     */
    public List<OverlayItem> getOverlays() {
        return overlays;
    }

    private Set<String> getLogoNames() {
        return logoNames;
    }

    public Set<String> getLogoSet(){
        return getLogoNames();
    }

    /**
     * Removes the first overlay with that name. The break right after List.remove stops the
     * iterator from being used on the changed list, which would otherwise throw
     * ConcurrentModificationException. The name is also dropped from logoNames. Returns true even
     * when no overlay matched.
     */
    public boolean removeOverlay(String name,boolean isTall) {
        if (null != name) {
            if (isTall!=verticalLayout) {
                return false;
            }
        }else{
            return false;
        }
        if (isUiReady()) {
            getGrandView().removeOverlayItem(name);
        }
        synchronized (overlays) {
            Iterator<OverlayItem> iterator = overlays.iterator();
            while (iterator.hasNext()) {
                OverlayItem rec = iterator.next();
                if (null != rec) {
                    if (AppUtils.equalsNullSafe(rec.getName(),name)) {
                        overlays.remove(rec);
                        removeLogo(name);
                        break;
                    }
                }
            }
        }
        if (null != snService) {
            snService.removeOverlayRecord(name);
        }
        return true;
    }

    /**
     * Copies the new values into the stored overlay with the same name, so references held
     * elsewhere see the change. Returns true even when no stored overlay matched.
     */
    public boolean updateOverlay(OverlayItem r, boolean isTall) {
        if (null != r) {
            if (isTall!=verticalLayout) {
                return false;
            }
        }else{
            return false;
        }
        if (isUiReady()) {
            getGrandView().applySource(r);
        }
        synchronized (overlays) {
            for (Object obj : overlays) {
                if (obj instanceof OverlayItem) {
                    OverlayItem rec = ((OverlayItem) obj);
                    if (null != rec) {
                        if (AppUtils.equalsNullSafe(rec.getName(),r.getName())) {
                            rec.copyFrom(r);
                            break;
                        }
                    }
                }
            }
        }
        HmLogger.logDebug(getTag(), "update overlay="+r.getName());
        if (null != snService) {
            snService.updateOverlayRecord(r);
        }
        return true;
    }

    public void setDlnaOpen(boolean flag) {
        this.dlnaOpened = flag;
    }

    /**
     * Requires a network address on the device; if there is none, the user is told and false is
     * returned.
     */
    public boolean checkWifi() {
        if (!WifiHelper.hasNetworkAddress(getContext())) {
            this.showToastRes(R.string.rtmp_server_toast_no_wifi);
            return false;
        }
        return true;
    }

    /**
     * rtmpRunning is set only when a service exists. It gates projection discovery in
     * onProjectionFound and hides the mini-program entry in buildSourceList.
     */
    public void startRtmp() {
        if (null != snService) {
            snService.startRtmpServer();
            this.rtmpRunning = true;
            HmLogger.logDebug(getTag(), "start rtmp server");
        }
    }

    /**
     * Clears the pending flag and the last projection before stopping the server, so a late
     * session report is ignored.
     */
    public void stopRtmp() {
        if (null != snService) {
            this.setRtmpPending(false);
            this.rtmpRunning = false;
            this.projection = null;
            this.projectionSource = null;
            snService.stopRtmpServer();
            HmLogger.logDebug(getTag(), "stop rtmp server");
        }
    }

    /**
     * Stops the preview, then resets the service state and turns off the local stream scan.
     */
    public void stopCapture() {
        if (null != snService) {
            snService.stopPreview();
        }
        stopMonitor();
    }

    public void checkVirtualGuide() {
        if (AppConfig.isVirtualGuideEnabled()) {
            if (null != snService) {
                LiveState state = (snService.getFunctionState(VirtualGuide));
                if (null != state) {
                    state.getStatus();
                }
            }
        }
    }

    /**
     * Toggles according to the local dlnaOpened flag. Opening needs a logged-in user (otherwise
     * prompt 8) and a known function state. If DLNA is not on, prompt 4 is shown and nothing is
     * opened; otherwise prompt 5 is shown and the service is opened.
     */
    public void checkDlna() {
        boolean flag = !dlnaOpened;
        HmLogger.logDebug(TAG, "checkDLNA:" + flag);
        if (flag) {
            if (!PrefsStore.isLoggedIn()) {
                getGrandView().showPromptDialog(8, null);
                return;
            }
            if (!checkDlnaReady()) {
                return;
            }
            if (!isDlnaOn()) {
                getGrandView().showPromptDialog(4, null);
            } else {
                getGrandView().showPromptDialog(5, null);
                openDlna();
            }
        } else {
            closeDlna();
        }
    }

    /**
     * Returns false only when a service exists and reports no state on the active DLNA path;
     * without a service it returns true.
     */
    public boolean checkDlnaState(){
        if(null!=snService){
            if (AppConfig.isNewDlnaEnabled()) {
                FunctionRecord record = snService.getFunctionRecord(app.net.task.DeviceType.dlnaCastScreen);
                if (record == null) {
                    HmLogger.logDebug(TAG, "unknow dlna state");
                    return false;
                }
            } else {
                MediaBlob status = (snService.getDlnaState());
                if (null == status) {
                    HmLogger.logDebug(TAG, "unknow dlna state");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens the service, sets the local flag and refreshes the DLNA sources in the view.
     */
    public void openDlna() {
        HmLogger.logDebug(TAG, "openDLNA");
        if (null != snService) {
            snService.openDlnaService();
        }
        setDlnaOpen(true);
        getGrandView().refreshDlnaSources();
    }

    /**
     * Also empties the discovered device list, so the source menu offers no DLNA devices until the
     * service reports them again.
     */
    public void closeDlna() {
        HmLogger.logDebug(TAG, "closeDLNA");
        if (null != snService) {
            snService.closeDlnaService();
        }
        sourceManager.setDlnaDevices(new ArrayList<MediaItem>());
        this.setDlnaOpen(false);
        getGrandView().refreshDlnaSources();
    }


    /**
     * Records the main preview surface and its size. The mirror flags saved in ConfigManager are
     * applied if they differ from the local ones, and then readiness is signalled.
     */
    private void attachSurface(SurfaceView surface, int width, int height) {
        this.surfaceView = surface;
        setSurfaceSize(width, height);
        if (ConfigManager.getInstance().isMirrorLR() != mirrorLeftRight ||
                ConfigManager.getInstance().isMirrorTB() != mirrorUpDown) {
            mirrorLeftRight = ConfigManager.getInstance().isMirrorLR();
            mirrorUpDown = ConfigManager.getInstance().isMirrorTB();
            applyMirrorAngle(getMirrorAngle());
        }
        notifyStarted();
    }

    /**
     * Binds the surface to the first slot whose record has the same tag. A tag that is in no slot
     * leaves the view unbound.
     */
    private void attachSurfaceTo(SourceRecord record, SurfaceView surface, int width, int height) {
        for (Integer index : sourceMap.keySet()) {
            SourceRecord rec = sourceMap.get(index);
            if (null != rec) {
                if (AppUtils.equalsNullSafe(record.getTag(),rec.getTag())) {
                    bindSurface(index, record, surface, width, height);
                    break;
                }
            }
        }
    }

    /**
     * Requests the view's per-slot setup first, then tells the ready listener, if one is set.
     */
    private void notifyStarted() {
        HmLogger.logDebug(getTag(), "onStart");
        updateUiPending();

        if(null!=readyListener){
            readyListener.onReady();
        }
    }

    private void setSurfaceSize(int width, int height) {
        surfaceSize.x = width;
        surfaceSize.y = height;
    }

    /**
     * Flips one axis and applies the combined mode. For example, with up/down already on, turning
     * left/right on gives LeftRightAndUpDown. The new flag is saved when the config store is used.
     */
    public void toggleLeftRight() {
        mirrorLeftRight = !mirrorLeftRight;
        applyMirrorAngle(getMirrorAngle());
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().setMirrorLR(mirrorLeftRight);
        }
    }

    public void toggleUpDown() {
        mirrorUpDown = !mirrorUpDown;
        applyMirrorAngle(getMirrorAngle());
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().setMirrorTB(mirrorUpDown);
        }
    }

    /**
     * Saves the mode and writes it into the encoder config with setProfileLevel;
     * applyEncoderConfig is not called here.
     */
    public void applyMirrorAngle(MirrorMode mirrorMode) {
        HmLogger.logDebug(getTag(), "pickMirrorAngle:" + mirrorMode.toString());
        SourceHelper.saveMirrorAngle(mirrorMode);
        if (null != snService) {
            EncoderConfig config = snService.getEncoderConfig();
            if (null != config) {
                config.setProfileLevel(mirrorMode);
            }
        }
    }

    public MirrorMode getMirrorAngle() {
        if (mirrorLeftRight) {
            if (mirrorUpDown) {
                return MirrorMode.LeftRightAndUpDown;
            }
            return MirrorMode.LeftAndRight;
        } else {
            if (mirrorUpDown) {
                return MirrorMode.UpAndDown;
            }
            return MirrorMode.Default;
        }
    }

    /**
     * Not forced, so selecting the scene that is already active does nothing.
     */
    public void applyMode(SceneConfig mode) {
        applyModeOpt(mode, false);
    }

    /**
     * Rebuilds the scene list. If the active scene was a surface mode, the first surface-mode
     * scene of the new list is applied with force, so its rebuilt settings take effect even when
     * its key matches. The view's scene list is refreshed in either case.
     */
    public void applyMixedMode() {
        SceneConfig current = getCurrentMode();
        boolean flag = (null != current) && (null != current.getModeConfig())
                && (BoxRecordStore.isSurfaceMode(current.getModeConfig().getIndex()));
        List<CustomPlayModeRecord> resultList = new ArrayList<>();
        this.buildModeList(resultList);
        this.cacheCustomModes(resultList);
        SceneConfig found = null;
        if (flag) {
            for (SceneConfig mode : this.modeList) {
                if (null != mode) {
                    if (null != mode.getModeConfig()) {
                        if (BoxRecordStore.isSurfaceMode(mode.getModeConfig().getIndex())) {
                            found = mode;
                            break;
                        }
                    }
                }
            }
        }
        if (null != found) {
            this.applyModeOpt(found, true);
        }
        if (isUiReady()) {
            getGrandView().refreshModeList();
        }
    }

    /**
     * Same as applyMixedMode, but for grand-pop scenes.
     */
    public void applyAltMixedMode() {
        SceneConfig current = getCurrentMode();
        boolean flag = current != null && current.getModeConfig() != null
                && (BoxRecordStore.isGrandPopMode(current.getModeConfig().getIndex()));
        List<CustomPlayModeRecord> resultList = new ArrayList<>();
        this.buildModeList(resultList);
        this.cacheCustomModes(resultList);
        SceneConfig found = null;
        if (flag) {
            for (SceneConfig mode : this.modeList) {
                if (null != mode) {
                    if (null != mode.getModeConfig()) {
                        if (BoxRecordStore.isGrandPopMode(mode.getModeConfig().getIndex())) {
                            found = mode;
                            break;
                        }
                    }
                }
            }
        }
        if (null != found) {
            this.applyModeOpt(found, true);
        }
        if (isUiReady()) {
            getGrandView().refreshModeList();
        }
    }

    /**
     * Resets the enabled slots and shows only the first placeholder as a 1x1 mosaic. isMultiScreen
     * returns false, so applyMosaic is the branch that runs.
     */
    private void refreshProjectionSources() {
        resetIndexes();
        if (null != snService) {
            ArrayList<String> videoTags = new ArrayList<String>();
            videoTags.add(sources[0].getTag());
            MosaicType mosaicType = MosaicType.mosaic1x1;
            if (isMultiScreen()) {
                ArrayList<String> audioTags = new ArrayList<>();
                int index = 0;
                while (index < slotCount) {
                    if (isSlotVisible(index)) {
                        if (hasSource(index)) {
                            SourceRecord rec = getSourceAt(index);
                            if (isCapturableType(rec.getVideoSource())) {
                                audioTags.add(rec.getTag());
                            }
                        }
                    }
                    index++;
                }
                snService.publishMosaicWithList(mosaicType, videoTags, audioTags);
            } else {
                snService.applyMosaic(mosaicType, videoTags);
            }
            snService.commitMosaic();
        }
    }

    private void disableIndex(int index) {
        enabledIndexes.remove(index);
    }

    private boolean isMultiScreen() {
        return false;
    }

    private boolean isSlotVisible(int index) {
        return false;
    }

    /**
     * True only for the last slot, and only when the layout reserves it for the virtual studio.
     */
    private boolean isSpecialSlot(int index) {
        return layout.needsVirtualStudio()
                && index == lastSlot;
    }

    /**
     * Because isSlotVisible returns false, this amounts to membership in enabledIndexes.
     */
    private boolean isIndexEnabled(int index) {
        boolean flag = enabledIndexes.contains(index);
        if (!flag) {
            flag = this.isSlotVisible(index) && this.hasSource(index);
        }
        return flag;
    }

    /**
     * Adds the index whatever isOpen says; stopFilterOff calls disableIndex right after it.
     */
    private void markFilterIndex(int index, boolean isOpen) {
        enableIndex(index);
    }

    private void enableIndex(int index) {
        enabledIndexes.add(index);
    }

    /**
     * Clears slots 0–3, then enables the last slot again only when it is reserved, holds a source,
     * and that source's video filter has started. It runs before each scene's slot list is
     * collected.
     */
    private void resetIndexes() {
        for (int item : defaultIndexes) {
            disableIndex(item);
        }
        int index = lastSlot;
        if (isSpecialSlot(index)) {
            if (hasSource(index)) {
                String name = getSourceAt(index).getTag();
                if (isSourceOnline(name)) {
                    enableIndex(index);
                }
            }
        }
    }

    /**
     * A source counts as online when the service has a video filter for its tag and that filter
     * has started.
     */
    private boolean isSourceOnline(String name) {
        if (null != snService) {
            VideoFilterRecord record = snService.getVideoFilter(name);
            if (null != record) {
                return record.isStart();
            }
        }
        return false;
    }

    private boolean hasSource(int index) {
        return getSourceAt(index) != null;
    }

    private SourceRecord getSourceAt(int index) {
        return sourceMap.get(index);
    }

    /**
     * Without force, a scene with the active key is skipped. For scenes with a play mode, the old
     * scene is read before the key changes, so updateModeWithProjection can remove its logos and
     * background. Custom or built scenes without a play mode go through applyModeChange, which
     * sets the key itself.
     */
    public void applyModeOpt(SceneConfig mode, boolean force) {
        if (null == mode) {
            return;
        }
        if(!force){
            if(AppUtils.equalsNullSafe(mode.getCacheKey(),currentModeId)){
                return;
            }
        }
        if (null != mode.getPlayMode()) {
            SceneConfig oldMode = getCurrentMode();
            this.setModeKey(mode.getCacheKey());
            updateModeWithProjection(mode, oldMode);
        } else if (mode.isCustomOrBuildScene()) {
            applyModeChange(mode, getCurrentMode());
        }
    }

    /**
     * Sends the whole list and the index to the image controller. selectedName follows only for an
     * index inside the list. Without a controller nothing changes, not even selectedName.
     */
    public void applyImageIndex(int index) {
        if (null != snService) {
            ImageSlidePlayer.ImageListController controller = snService.getImageListController(imageSource.getTag());
            if (null != controller) {
                controller.setImages(this.imageSource.getFilePathList());
                controller.setIndex(index);
                if (this.imageSource.getFilePathList() != null) {
                    if (index < this.imageSource.getFilePathList().size()) {
                        setSelectedName(this.imageSource.getFilePathList().get(index));
                    }
                }
            }
        }
    }

    public void selectVirtualGuide() {

    }

    /**
     * Toggles each loaded overlay whose name was saved. Since no logos are shown yet, this shows
     * them, within the 10-logo cap and the one-per-type rule of toggleLogo.
     */
    private void restoreOverlays(Set<String> list) {
        if(list.size()>0) {
            for (OverlayItem rec : overlays) {
                if (list.contains(rec.getName())) {
                    toggleLogo(rec);
                }
            }
        }
    }

    /**
     * Stores the surface and size for the slot, then applies the starting scene. With the config
     * store this happens only on the first bind after init, using the saved key if it still exists
     * and the first scene otherwise. Without the config store it happens on every bind. modeList
     * must be non-empty here.
     */
    private void bindSurface(int index, SourceRecord record, SurfaceView surfaceView, int width, int height) {
        surfaceViews.put(index, surfaceView);
        setSurfacePoint(index, width, height);
        if (isUiReady()) {
            getGrandView().addSurface(index, record, surfaceView, width, height);
        }
        if (AppConfig.useConfigStore) {
            if (!ConfigManager.getInstance().isModeInit()) {
                ConfigManager.getInstance().setModeInit(true);
                if (ConfigManager.getInstance().getModeKey() != null) {
                    SceneConfig model = findModeByKey(ConfigManager.getInstance().getModeKey());
                    if (model != null) {
                        applyMode(model);
                    } else {
                        applyMode(modeList.get(0));
                    }
                } else {
                    applyMode(modeList.get(0));
                }
                if (isUiReady()) {
                    getGrandView().onModeChanged();
                }
            }
        } else {
            applyMode(modeList.get(0));
            if (isUiReady()) {
                getGrandView().onModeChanged();
            }
        }
        // The saved video filter is restored once, when the last slot binds and the layout
        // reserves it. A started filter is enabled in the service and its slot joins the scene.
        if (AppConfig.useConfigStore) {
            if (!ConfigManager.getInstance().isFilterInit()) {
                if (index == lastSlot) {
                    ConfigManager.getInstance().setFilterInit(true);
                    if (layout.needsVirtualStudio()) {
                        if (ConfigManager.getInstance().getVideoFilterJson() != null) {
                            VideoFilterRecord record1 = new VideoFilterRecord();
                            try {
                                record1.fromJsonString(ConfigManager.getInstance().getVideoFilterJson());
                                snService.setVideoFilter(record.getTag(), record1);
                                if (record1.isStart()) {
                                    snService.enableVideoFilter(record.getTag());
                                    startVideoFilter(index, true);
                                }
                            } catch (JSONException e) {
                                // A saved filter that cannot be parsed is skipped; the filterInit
                                // flag is already set, so it is not retried.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    private void setSurfacePoint(int index, int width, int height) {
        Point point = surfacePoints.get(index);
        if (point == null) {
            point = new Point();
            surfacePoints.put(index, point);
        }
        point.x = width;
        point.y = height;
    }

    /**
     * True when any of the five LiveUtils checks accepts the record.
     */
    private boolean isSupportedSource(SourceRecord record) {
        if (LiveUtils.isCameraN8Source(getContext(),record) || LiveUtils.isCamera2N8Source(getContext(),record) || LiveUtils.isWirelessSource(record) || LiveUtils.isMp4File(record) || LiveUtils.isRtmpStream(record)) {

        } else {
            return false;
        }
        return true;
    }

    /**
     * True for MP4 file sources and RTMP stream sources.
     */
    public static boolean isMediaSource(SourceRecord record) {
        return LiveUtils.isMp4File(record) || LiveUtils.isRtmpStream(record);
    }

    /**
     * Refreshes the discovered DLNA devices from the service on every report, but the source list
     * and the toast update only while the view is showing and bound.
     */
    private void onDlnaUrl(MediaItem i) {
        if (null == i) {
            return;
        }
        HmLogger.logDebug(getTag(), "setDlnaUrl:" + i.getUrl());
        sourceManager.setDlnaDevices(snService.getDlnaDevices());
        if (isUiReady()) {
            if (getGrandView().isSurfaceBound()) {
                getGrandView().refreshSourceList();
                this.showToast(getContext().getString(R.string.projection_find_loc_stream) + i.getText());
            }
        }
    }

    /**
     * Announces each stream whose user id and url pair was not in the previous list; if user 7
     * moves from url A to url B, B is announced. Then, once per config instance, the saved
     * local-stream slots are restored.
     */
    private void handleSourceList(List<StreamRecord> list) {
        List<StreamRecord> oldStreams = new ArrayList<StreamRecord>(sourceManager.getLocalStreams());
        sourceManager.setLocalStreams(list);
        if (isUiReady()) {
            if (getGrandView().isSurfaceBound()) {
                boolean hasAdd = true;
                for (StreamRecord rec : list) {
                    // Reset for each record, so one record's match does not hide the next.
                    hasAdd = true;
                    for (StreamRecord rec1 : oldStreams) {
                        if (rec1.getUserId().equals(rec.getUserId())) {
                            if (rec1.getUrl().equals(rec.getUrl())) {
                                hasAdd = false;
                            }
                        }
                    }
                    if(hasAdd){
                        this.showToast(getContext().getString(R.string.hbdp_find_loc_stream) + rec.getDisplayUrl());
                    }
                }
                getGrandView().refreshSourceList();
            }
        }
        if (AppConfig.useConfigStore) {
            if (!ConfigManager.getInstance().isLocalStreamInit()) {
                ConfigManager.getInstance().setLocalStreamInit(true);
                refreshUsbSources();
            }
        }
    }

    /**
     * Same as handleSourceList, but a camera counts as new when its id was not present before.
     */
    private void onCamList(List<CamInfo> list) {
        List<CamInfo> oldCams = new ArrayList<CamInfo>(sourceManager.getCamInfos());
        sourceManager.setCamInfos(list);
        if (isUiReady()) {
            if (getGrandView().isSurfaceBound()) {
                boolean hasAdd = true;
                for (CamInfo rec : list) {
                    hasAdd = true;
                    for (CamInfo rec1 : oldCams) {
                        if (AppUtils.equalsNullSafe(rec1.getId(),rec.getId())) {
                            hasAdd = false;
                        }
                    }
                    if (hasAdd) {
                        this.showToast(getContext().getString(R.string.caminfo_find_loc_stream) + SourceHelper.getCamInfoName(rec));
                    }
                }
                getGrandView().refreshSourceList();
            }
        }
        if (AppConfig.useConfigStore) {
            if (!ConfigManager.getInstance().isDriftInit()) {
                ConfigManager.getInstance().setDriftInit(true);
                refreshCamSources();
            }
        }
    }

    private void onProjectionList(List<TimedText> list) {
        HmLogger.logDebug(getTag(), "setProjectionList:" + list.size());
        sourceManager.setProjections(list);
        if (isUiReady()) {
            if (getGrandView().isSurfaceBound()) {
                getGrandView().refreshSourceList();
            }
        }
    }

    /**
     * Uses only the first session, and only while the view shows, the RTMP server runs and no
     * start is pending.
     */
    private void onProjectionFound(List<SessionInfo> list) {
        if (isUiReady() && isRtmpRunning() && !isRtmpPending()) {
            if (null != list) {
                if (list.size() > 0) {
                    SessionInfo session = list.get(0);
                    SourceRecord source = SourceHelper.createSourceItem(session);
                    this.projection = session;
                    this.projectionSource = source;
                    getGrandView().onSourceInfo(source, session);
                }
            }
        }
    }

    /**
     * A stop action removes, through the view, the slot holding the projection's tag; a start
     * action only announces the projection.
     */
    private void handleProjectionAction(DeviceInfo2.ActionType action, TimedText record) {
        if (null != record) {
            HmLogger.logDebug(getTag(), "setProjectionAction:" + action + "," + record.getCompositeKey());
            if (action == DeviceInfo2.ActionType.start) {
                if (isUiReady()) {
                    if (getGrandView().isSurfaceBound()) {
                        this.showToast(getContext().getString(R.string.projection_find_loc_stream) + record.getCompositeKey());
                    }
                }
            } else if (action == DeviceInfo2.ActionType.stop) {
                String tag = SourceHelper.toProjectionTag(record);
                if (hasSourceNamed(tag)) {
                    int pos = findSourceIndex(tag);
                    if (pos != -1) {
                        if (isUiReady()) {
                            getGrandView().removeSourceAt(pos);
                            this.showToast(getContext().getString(R.string.projection_disconnect, record.getCompositeKey()));
                        }
                    }
                }
            }
        }
    }

    public void setListener(ReadyListener listener){
        this.readyListener = listener;
    }

    public StreamSession getAudioSelection(){
        return audioSelection;
    }

    private void updateSourceMute(String sourceName, boolean isMute) {
        int pos = findSourceIndex(sourceName);
        if (pos != -1) {
            if (isUiReady()) {
                getGrandView().setSettingsSelected(pos, isMute);
            }
        }
    }

    private void updateSourceSize(String tag, int width, int height) {
        int index = findSourceIndex(tag);
        if (index != -1) {
            setSurfacePoint(index, width, height);
            if (isUiReady()) {
                getGrandView().setSourceSize(tag, width, height);
            }
        }
    }

    /**
     * Returns -1 when no slot holds the tag. With duplicate tags, the first key in HashMap
     * iteration order wins, which need not be the lowest slot.
     */
    private int findSourceIndex(String tag) {
        for (Integer index : sourceMap.keySet()) {
            SourceRecord record = sourceMap.get(index);
            if (AppUtils.equalsNullSafe(record.getTag(),tag)) {
                return index;
            }
        }
        return -1;
    }

    public void applyNamed(String selectedName) {
        applyImageIndex(indexOfUrl(selectedName));
    }

    private GrandPopSurfaceView getGrandView() {
        return GrandPopSurfaceView.getInstance(application);
    }

    /**
     * Used for custom or built scenes without a play mode. It resets to the 1x1 placeholder
     * mosaic, switches the key, drops the background path if the old scene was valid, and removes
     * the old scene's logos. Unlike updateModeWithProjection, it adds no new logos and sends no
     * scene config.
     */
    private void applyModeChange(SceneConfig newRecord, SceneConfig oldRecord) {
        this.refreshProjectionSources();
        this.setModeKey(newRecord.getCacheKey());
        if (null != oldRecord) {
            if (oldRecord.isValidScene()) {
                clearPendingUrl();
            }
        }
        if (null != oldRecord) {
            if (oldRecord.getLogoList() != null) {
                List<OverlayItem> pairs = oldRecord.getLogoList();
                if (null != pairs) {
                    for (OverlayItem pair : pairs) {
                        if (null != snService) {
                            if (null != pair) {
                                snService.removeLogo(pair.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Full scene switch. A null scene becomes a 1x1 default with an UNSET index. Leaving a custom
     * or built scene for a default one first stops a running virtual-studio filter. Tags are
     * collected, which rebuilds the enabled slots, before the old logos and background are removed
     * and the new ones added; the config and mosaic are then sent and the volumes checked.
     */
    private void updateModeWithProjection(SceneConfig newRecord, SceneConfig oldRecord) {
        HmLogger.logDebug(getTag(), "updateMode2");
        SceneConfig modeRecord = newRecord;
        MosaicType mosaicType = MosaicType.mosaic1x1;
        if (null == modeRecord) {
            modeRecord = new SceneConfig();
            modeRecord.setPlayMode(mosaicType);
            DirectorScene record = new DirectorScene();
            record.setMode(mosaicType);
            record.setIndex(DirectorScene.UNSET_MODE);
            modeRecord.setModeConfig(record);
        }
        if (null != oldRecord) {
            if (modeRecord.isDefaultMode() && oldRecord.isCustomOrBuildScene()) {
                if (layout.needsVirtualStudio() && isSourceOnlineAt(lastSlot)) {
                    stopVideoFilter(lastSlot,false);
                }
            } else if (oldRecord.isDefaultMode()) {
                modeRecord.isCustomOrBuildScene();
            }
        }
        ArrayList<String> mode = collectSourceNames(modeRecord);
        ArrayList<String> visible = collectVisibleNames();
        if (null != oldRecord) {
            if (oldRecord.isValidScene()) {
                if (!modeRecord.isValidScene()) {
                    clearPendingUrl();
                }
            }
        }
        if (null != oldRecord) {
            if (oldRecord.getLogoList() != null) {
                if (oldRecord.getLogoList().size() > 0) {
                    List<OverlayItem> pairs = oldRecord.getLogoList();
                    if (null != pairs) {
                        for (OverlayItem pair : pairs) {
                            if (null != snService) {
                                if (null != pair) {
                                    snService.removeLogo(pair.getName());
                                }
                            }
                        }
                    }
                }
            }
        }
        // A valid built-in scene uses its resource background. A valid custom scene prefers its
        // path, and otherwise uses a non-zero resource code mapped through ModeRepository.
        if (modeRecord.isValidScene()) {
            if (!modeRecord.isCustomScene()) {
                applyMonitorId(modeRecord.getBuiltInScene().getBackgroundRes());
            } else {
                if (null != modeRecord.getBgPath()) {
                    setUrlSource(modeRecord.getBgPath());
                } else {
                    if (modeRecord.getBgRes() != 0) {
                        applyMonitorId(ModeRepository.fromCode(modeRecord.getBgRes()).getDrawableRes());
                    }
                }
            }
        }
        if (null != modeRecord.getLogoList()) {
            if (modeRecord.getLogoList().size() > 0) {
                for (OverlayItem pair : modeRecord.getLogoList()) {
                    if (null != snService) {
                        if (null != pair) {
                            snService.addLogo(pair);
                        }
                    }
                }
            }
        }
        if (null != snService) {
            setCustomModeRecord(modeRecord);
            snService.applyModeConfig(modeRecord.getPlayMode(), mode, visible, true);
            snService.commitMosaic();
        }
        checkVolumes();
    }

    /**
     * Applies only to custom play modes. Default-mode scenes look up the record cached under their
     * index, while other scenes carry their own. A missing record only logs a warning.
     */
    private void setCustomModeRecord(SceneConfig newRecord) {
        if (null != snService) {
            if (newRecord != null && ListUtils.isCustomMode(newRecord.getPlayMode())) {
                CustomPlayModeRecord record = null;
                if (newRecord.isDefaultMode()) {
                    record = findCustomMode(newRecord.getModeConfig().getIndex());
                } else {
                    record = newRecord.getCustomPlayModeRecord();
                }
                if (null != record) {
                    snService.applyPlayMode(newRecord.getPlayMode(), record.getBoxes());
                } else {
                    HmLogger.logWarning(getTag(), "custom mode record  == null");
                }
            }
        }
    }

    /**
     * The key is the id turned into its decimal string; 12 becomes "12".
     */
    private CustomPlayModeRecord findCustomMode(long id) {
        return customModes.get("" + id);
    }

    /**
     * Lighter update used after slot changes. It recomputes the tags and visible sources and
     * resends the scene config without touching logos or background.
     */
    private void updateMode(SceneConfig newRecord, boolean isPlay) {
        HmLogger.logDebug(getTag(), "updateMode");
        SceneConfig modeRecord = newRecord;
        MosaicType mosaicType = MosaicType.mosaic1x1;
        if (null == modeRecord) {
            modeRecord = new SceneConfig();
            modeRecord.setPlayMode(mosaicType);
            DirectorScene record = new DirectorScene();
            record.setMode(mosaicType);
            record.setIndex(DirectorScene.UNSET_MODE);
            modeRecord.setModeConfig(record);
        }
        ArrayList<String> mode = collectSourceNames(modeRecord);
        if (null != snService) {
            setCustomModeRecord(modeRecord);
            snService.applyModeConfig(modeRecord.getPlayMode(), mode, collectVisibleNames(), isPlay);
            snService.commitMosaic();
        }
        checkVolumes();
    }

    /**
     * Returns one tag per scene position and marks each position's slot as enabled, after
     * resetIndexes. For custom play modes a box for slot 0 comes first unless the mode is
     * mosaicCustom or mosaicCrossCustom, so boxes for slots 1 and 2 yield tags for slots 0, 1 and
     * 2. Empty slots contribute their placeholder tag; an index at or beyond slotCount adds no tag
     * but is still enabled.
     */
    private ArrayList<String> collectSourceNames(SceneConfig newRecord) {
        ArrayList<String> list = new ArrayList<>();
        List<SourceRecord> records = new ArrayList<>();
        resetIndexes();
        if (null != newRecord) {
            if (ListUtils.isCustomMode(newRecord.getPlayMode()) || newRecord.getModeConfig() == null) {
                CustomPlayModeRecord record = null;
                if (newRecord.isDefaultMode()) {
                    record = findCustomMode(newRecord.getModeConfig().getIndex());
                } else if (newRecord.getCustomPlayModeRecord() != null) {
                    record = newRecord.getCustomPlayModeRecord();
                }
                if (record != null) {
                    if (record.getBoxes() != null) {
                        List<CustomBoxRecord> pairs = new ArrayList<>();
                        if (newRecord.getPlayMode() != MosaicType.mosaicCustom &&
                                newRecord.getPlayMode() != MosaicType.mosaicCrossCustom) {
                            CustomBoxRecord boxRecord = new CustomBoxRecord();
                            boxRecord.setSourceIndex(0);
                            pairs.add(boxRecord);
                        }
                        pairs.addAll(record.getBoxes());
                        for (CustomBoxRecord boxRecord : pairs) {
                            int index = boxRecord.getSourceIndex();
                            if (hasSource(index)) {
                                SourceRecord source = null;
                                source = getSourceAt(index);
                                records.add(source);
                                list.add(source.getTag());
                            } else {
                                if (index < slotCount) {
                                    list.add(sources[index].getTag());
                                }
                            }
                            enableIndex(index);
                        }
                    }
                }
            } else {
                if (newRecord.getModeConfig() != null) {
                    for (Integer i : newRecord.getModeConfig().getSourceIndexes()) {
                        if (hasSource(i)) {
                            SourceRecord source = getSourceAt(i);
                            records.add(source);
                            list.add(source.getTag());
                        } else {
                            if (i<slotCount) {
                                list.add(sources[i].getTag());
                            }
                        }
                        enableIndex(i);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Collects sources that are in the scene and pass isCapturableType. A reserved virtual-studio
     * slot counts only while its video filter runs. isMultiScreen returns false, so the first
     * branch is not reached.
     */
    private ArrayList<String> collectVisibleNames() {
        ArrayList<String> list = new ArrayList<>();
        if (isMultiScreen()) {
            for (int i = 0; i < slotCount; i++) {
                if (isSlotVisible(i)) {
                    if (hasSource(i)) {
                        SourceRecord source = getSourceAt(i);
                        if (isCapturableType(source.getVideoSource())) {
                            String sourceName = source.getTag();
                            list.add(sourceName);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < slotCount; i++) {
                if (hasSource(i)) {
                    if (isIndexEnabled(i)) {
                        SourceRecord source = getSourceAt(i);
                        if (isCapturableType(source.getVideoSource())) {
                            if (isSpecialSlot(i)) {
                                if (isSourceOnline(source.getTag())) {
                                    String sourceName = source.getTag();
                                    list.add(sourceName);
                                }
                            } else {
                                String sourceName = source.getTag();
                                list.add(sourceName);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * False for InputType.Camera and for any type DeviceChecks.isUsbCamera accepts; true for every
     * other type.
     */
    private boolean isCapturableType(InputType type) {
        if (type == InputType.Camera) {
            return false;
        }
        if (DeviceChecks.isUsbCamera(type)) {
            return false;
        }
        return true;
    }

    /**
     * Resets the service state and turns off the local stream scan.
     */
    public void stopMonitor() {
        if (null != snService) {
            snService.resetState();
            snService.setLocalStreamScan(false);
        }
    }

    /**
     * Blank text is ignored, and so is text while the view is hidden or unbound. Each toast
     * restarts the 2000 ms delay after which message 2814 hides the info panel.
     */
    public void showToast(String text) {
        if (!AppUtils.isBlank(text)) {
            if (isUiReady()) {
                if (getGrandView().isSurfaceBound()) {
                    getGrandView().showToastText(text);
                    postDelayedRefresh();
                }
            }
        }
    }

    /**
     * A resource id of -1 means there is no message to show.
     */
    public void showToastRes(int text) {
        if (text != -1) {
            showToast(getContext().getString(text));
        }
    }

    /**
     * Removing any queued 2814 first means that only the latest toast's delay fires.
     */
    private void postDelayedRefresh() {
        if (uiHandler != null) {
            cancelDelayedRefresh();
            uiHandler.sendEmptyMessageDelayed(2814, 2000);
        }
    }

    private void cancelDelayedRefresh() {
        if (uiHandler != null) {
            uiHandler.removeMessages(2814);
        }
    }

    /**
     * Removes any queued 2815 message, which the handler maps to hiding the main panel.
     */
    public void cancelDelayedUsb() {
        if (uiHandler != null) {
            uiHandler.removeMessages(2815);
        }
    }

    /**
     * Selects USB as the input and saves it. Switching from phone, HDMI1 or HDMI2 only changes the
     * flags and the saved input, leaving the audio sessions as they are. Otherwise the Bluetooth,
     * HDMI-in, media and line-in sessions are removed and a phone-microphone session is added at
     * the given level.
     */
    public void clickUsb(int volume) {
        HmLogger.logDebug(getTag(), "clickLocalUSB:" + usbSelected);
        if (!usbSelected) {
            if (null != snService) {
                StreamSettings settings = snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.USB);
                snService.saveStreamSettings(settings);
            }
            boolean hadInput = this.phoneSelected || this.hdmi1Selected || this.hdmi2Selected;
            clearSelections();
            usbSelected = true;
            if (hadInput) {
                return;
            }
            StreamSession session = new StreamSession(DeviceType.MobilePhone);
            session.setId(DeviceType.MobilePhone.toString());
            session.setGroup(getContext().getString(R.string.audio_pick_phone));
            session.setLevel(volume);
            audioSelection = session;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.Bluetooth) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.HDMI_IN) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.MediaAudio) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.AuidoIn) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                    }
                }
                snService.addStreamSession(session);
            }
            HmLogger.logDebug(getTag(), "hasVolume local" + session.getId());
        }
    }

    /**
     * Same pattern as clickUsb, with HDMI1 as the saved input; switching from phone, USB or HDMI2
     * leaves the sessions unchanged.
     */
    public void clickHdmi1(int volume) {
        HmLogger.logDebug(getTag(), "clickLocalHDMI1:" + hdmi1Selected);
        if (!hdmi1Selected) {
            if (null != snService) {
                StreamSettings settings = snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.HDMI1);
                snService.saveStreamSettings(settings);
            }
            boolean hadInput = this.phoneSelected || this.usbSelected || this.hdmi2Selected;
            clearSelections();
            hdmi1Selected = true;
            if (hadInput) {
                return;
            }
            StreamSession session = new StreamSession(DeviceType.MobilePhone);
            session.setId(DeviceType.MobilePhone.toString());
            session.setGroup(getContext().getString(R.string.audio_pick_phone));
            session.setLevel(volume);
            audioSelection = session;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.Bluetooth) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.HDMI_IN) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.MediaAudio) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.AuidoIn) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                    }
                }
                snService.addStreamSession(session);
            }
            HmLogger.logDebug(getTag(), "hasVolume local" + session.getId());
        }
    }

    /**
     * Same pattern as clickUsb, with HDMI2 as the saved input; switching from phone, USB or HDMI1
     * leaves the sessions unchanged.
     */
    public void clickHdmi2(int volume) {
        HmLogger.logDebug(getTag(), "clickLocalHDMI2:" + hdmi2Selected);
        if (!hdmi2Selected) {
            if (null != snService) {
                StreamSettings settings = snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.HDMI2);
                snService.saveStreamSettings(settings);
            }
            boolean hadInput = this.phoneSelected || this.usbSelected || this.hdmi1Selected;
            clearSelections();
            hdmi2Selected = true;
            if (hadInput) {
                return;
            }
            StreamSession session = new StreamSession(DeviceType.MobilePhone);
            session.setId(DeviceType.MobilePhone.toString());
            session.setGroup(getContext().getString(R.string.audio_pick_phone));
            session.setLevel(volume);
            audioSelection = session;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.Bluetooth) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.HDMI_IN) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.MediaAudio) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.AuidoIn) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                    }
                }
                snService.addStreamSession(session);
            }
            HmLogger.logDebug(getTag(), "hasVolume local" + session.getId());
        }
    }

    /**
     * Same pattern as clickUsb, with Analog as the saved input; switching from HDMI1, USB or HDMI2
     * leaves the sessions unchanged.
     */
    public void clickPhone(int volume) {
        HmLogger.logDebug(getTag(), "clickLocalPhone:" + phoneSelected);
        if (!phoneSelected) {
            if (null != snService) {
                StreamSettings settings = snService.getStreamSettings();
                settings.setSource(StreamSettings.InputSource.Analog);
                snService.saveStreamSettings(settings);
            }
            boolean hadInput = this.hdmi1Selected || this.usbSelected || this.hdmi2Selected;
            clearSelections();
            phoneSelected = true;
            if (hadInput) {
                return;
            }
            StreamSession session = new StreamSession(DeviceType.MobilePhone);
            session.setId(DeviceType.MobilePhone.toString());
            session.setGroup(getContext().getString(R.string.audio_pick_phone));
            session.setLevel(volume);
            audioSelection = session;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.Bluetooth) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.HDMI_IN) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.MediaAudio) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.AuidoIn) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                    }
                }
                snService.addStreamSession(session);
            }
            HmLogger.logDebug(getTag(), "hasVolume local" + session.getId());
        }
    }

    /**
     * On a change of choice, the phone-microphone sessions are removed and a Bluetooth session is
     * added; all other sessions stay. The saved input source is not changed.
     */
    public void clickBlue(int volume) {
        HmLogger.logDebug(getTag(), "clickLocalBlue:" + blueSelected);
        if (!blueSelected) {
            clearSelections();
            blueSelected = true;
            StreamSession session = new StreamSession(DeviceType.Bluetooth);
            session.setId(DeviceType.Bluetooth.toString());
            session.setGroup(getContext().getString(R.string.audio_pick_bluetooth));
            session.setLevel(volume);
            audioSelection = session;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.MobilePhone) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                    }
                }
                snService.addStreamSession(session);
            }
            HmLogger.logDebug(getTag(), "hasVolume local" + session.getId());
        }
    }



    /**
     * Removes the HDMI-in and line-in sessions and adds a media session. A phone session is added
     * as well when none existed before, both at the same level. The saved input source is not
     * changed.
     */
    public void clickMediaAudio(int volume) {
        HmLogger.logDebug(getTag(), "clickLocalMediaAudio:" + mediaSelected);
        if (!mediaSelected) {
            clearSelections();
            mediaSelected = true;
            StreamSession session = new StreamSession(DeviceType.MediaAudio);
            session.setId(DeviceType.MediaAudio.toString());
            session.setGroup(getContext().getString(R.string.audio_pick_meida));
            session.setLevel(volume);
            audioSelection = session;
            boolean hasPhoneSession = false;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.HDMI_IN) {
                                snService.removeStreamSession(streamSession.getId());
                            } else if (streamSession.getType() == DeviceType.AuidoIn) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                        if (streamSession != null) {
                            if (streamSession.getType() == DeviceType.MobilePhone) {
                                hasPhoneSession = true;
                            }
                        }
                    }
                }
                snService.addStreamSession(session);
            }
            HmLogger.logDebug(getTag(), "hasVolume local" + session.getId());
            if (!hasPhoneSession) {
                StreamSession phoneSession = new StreamSession(DeviceType.MobilePhone);
                phoneSession.setId(DeviceType.MobilePhone.toString());
                phoneSession.setGroup(getContext().getString(R.string.audio_pick_phone));
                phoneSession.setLevel(volume);
                if (null != snService) {
                    snService.addStreamSession(phoneSession);
                }
            }
        }
    }

    /**
     * Removes every session whose type DeviceChecks.isSpecialDevice accepts and clears
     * audioSelection.
     */
    public void clickNone() {
        HmLogger.logDebug(getTag(), "clickLocalNone:" + noneSelected);
        if (!noneSelected) {
            clearSelections();
            audioSelection = null;
            noneSelected = true;
            if (null != snService) {
                List<StreamSession> streamSessions = snService.getStreamSessions();
                if (streamSessions != null) {
                    for (StreamSession streamSession : streamSessions) {
                        if (streamSession != null) {
                            if (DeviceChecks.isSpecialDevice(streamSession.getType().toString())) {
                                snService.removeStreamSession(streamSession.getId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the flags in a fixed order. Since at most one flag is true, the order matters only
     * for the default of none when all are false.
     */
    public LiveAudioDialog.AudioSource getAudioChoice(){
        if(noneSelected){
            return LiveAudioDialog.AudioSource.none;
        }
        if(usbSelected){
            return LiveAudioDialog.AudioSource.usb;
        }
        if(hdmi2Selected){
            return LiveAudioDialog.AudioSource.hdmi2;
        }
        if(phoneSelected){
            return LiveAudioDialog.AudioSource.phone;
        }
        if(hdmi1Selected){
            return LiveAudioDialog.AudioSource.hdmi1;
        }
        if(blueSelected){
            return LiveAudioDialog.AudioSource.blue;
        }
        if(mediaSelected){
            return LiveAudioDialog.AudioSource.media;
        }
        return LiveAudioDialog.AudioSource.none;
    }

    /**
     * Routes a dialog choice to its click method. Each click method ignores the call when that
     * choice is already selected.
     */
    public void onAudioChoice(LiveAudioDialog.AudioSource choice, int volume) {
        HmLogger.logDebug(getTag(), "clickRb:" + choice);
        switch (choice) {
            case none:
                clickNone();
                break;
            case phone:
                clickPhone(volume);
                break;
            case hdmi1:
                clickHdmi1(volume);
                break;
            case hdmi2:
                clickHdmi2(volume);
                break;
            case media:
                clickMediaAudio(volume);
                break;
            case blue:
                clickBlue(volume);
                break;
            case usb:
                clickUsb(volume);
                break;
            default:
                break;
        }
    }

    /**
     * Indexes the sessions by id. For each enabled, capturable slot whose tag has a session with a
     * level above 0 that is not paused, the slot index is logged; nothing is changed.
     */
    public void checkVolumes() {
        if (null != snService) {
            List<StreamSession> streamSessions = snService.getStreamSessions();
            if (streamSessions == null) {
                return;
            }
            Map<String, StreamSession> map = new HashMap<String, StreamSession>();
            for (StreamSession record : streamSessions) {
                map.put(record.getId(), record);
            }
            List<String> sourceList = new ArrayList<>();
            if (isMultiScreen()) {
                for (int i = 0; i < slotCount; i++) {
                    if (isSlotVisible(i)) {
                        if (hasSource(i)) {
                            SourceRecord source = getSourceAt(i);
                            if (isCapturableType(source.getVideoSource())) {
                                String sourceName = source.getTag();
                                StreamSession snap = map.get(sourceName);
                                if (null != snap) {
                                    if (snap.getLevel() > 0) {
                                        if (!snap.isPaused()) {
                                            HmLogger.logDebug(getTag(), "hasVolume index=" + i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < slotCount; i++) {
                    if (hasSource(i)) {
                        if (isIndexEnabled(i)) {
                            SourceRecord source = getSourceAt(i);
                            if (isCapturableType(source.getVideoSource())) {
                                String sourceName = source.getTag();
                                StreamSession snap = map.get(sourceName);
                                if (null != snap) {
                                    if (snap.getLevel() > 0) {
                                        if (!snap.isPaused()) {
                                            HmLogger.logDebug(getTag(), "hasVolume index=" + i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isUiReady() {
        return getGrandView().isShowing();
    }

    /**
     * Detaches every known surface by clearing its FrameLayout parent, which also removes any
     * sibling views, then forgets all surfaces.
     */
    private void clearSurfaces() {
        if(surfaceView!=null){
            if(surfaceView.getParent()!=null){
                if(surfaceView.getParent() instanceof FrameLayout){
                    ((FrameLayout)surfaceView.getParent()).removeAllViews();
                }
            }
        }
        surfaceView = null;
        for (Integer index : surfaceViews.keySet()) {
            SurfaceView surfaceView = surfaceViews.get(index);
            if(null!=surfaceView){
                if(surfaceView.getParent()!=null){
                    if(surfaceView.getParent() instanceof FrameLayout){
                        ((FrameLayout)surfaceView.getParent()).removeAllViews();
                    }
                }
            }
        }
        surfaceViews.clear();
    }

    /**
     * Removes only the logos that loadAdLayers added, then forgets their names.
     */
    private void closeFilter() {
        if (adNames.size() <= 0) {
            return;
        }
        for (String name : adNames) {
            if (null != snService) {
                snService.removeLogo(name);
            }
        }
        adNames.clear();
    }

    /**
     * Adds the large or small watermark according to orientation, then every ad overlay the
     * service holds, recording each name for closeFilter.
     */
    private void loadAdLayers() {
        if (null != snService) {
            OverlayItem item;
            if (verticalLayout) {
                item = SourceHelper.createWatermarkRecordLarge(getContext());
            } else {
                item = SourceHelper.createWatermarkRecordSmall(getContext());
            }
            snService.addLogo(item);
            adNames.add(item.getName());
            List<account.OverlayItem> list = snService.getAdOverlays();
            if (list != null && list.size() > 0) {
                HmLogger.logDebug(getTag(), "get ad layer size=" + list.size());
                for (Object obj : SourceHelper.buildAdRecords(getContext(), list, verticalLayout)) {
                    OverlayItem layer = (OverlayItem) obj;
                    snService.addLogo(layer);
                    adNames.add(layer.getName());
                }
            }
        }
    }

    /**
     * Asks the service to remove the named source; adNames is not changed.
     */
    public void dropAdName(String name){
        if(null!=snService) {
            snService.removeSource(name);
        }
    }

    /**
     * Does nothing when the slot is empty. Both the service-side stop and the slot disable need a
     * service.
     */
    public void stopVideoFilter(int index,boolean isUpdateMode) {
        SourceRecord source = getSourceAt(index);
        if (source == null) {
            return;
        }
        HmLogger.logDebug(getTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (null != snService) {
            snService.stopFilterFor(source.getTag());
            stopFilterOff( index, isUpdateMode);
        }
    }

    /**
     * The slot is disabled after markFilterIndex, so it ends up disabled. When asked, the
     * transition is set to None and applied before the scene is re-applied.
     */
    public void stopFilterOff(int index,boolean isUpdateMode){
        HmLogger.logDebug(getTag(), "setVideoFilterUIOff:index=" + index + ",isUpdateMode=" + isUpdateMode);
        markFilterIndex(index, false);
        disableIndex(index);
        if (isUpdateMode) {
            EncoderConfig encoderConfig = snService.getEncoderConfig();
            encoderConfig.setDefaultTransition(EncoderConfig.TransitionType.None);
            snService.applyEncoderConfig(encoderConfig);
            updateMode(getCurrentMode(), true);
        }
    }

    public void setRtmpPending(boolean flag) {
        this.rtmpPending = flag;
    }

    /**
     * Stores the path locally and sets it in the service as the background.
     */
    public void setUrlSource(String url) {
        this.pendingUrl = url;
        if (null != snService) {
            snService.setBackgroundPath(url, true);
        }
    }

    public boolean isRtmpPending() {
        return this.rtmpPending;
    }

    public boolean isRtmpRunning() {
        return this.rtmpRunning;
    }

    private void showSourceTips(List<String> list) {
        if (isUiReady()) {
            getGrandView().updateBgList(list);
        }
    }

    public void setNowUsbId(int id) {
        HmLogger.logDebug(getTag(), "setNowUsbId:" + id);
        nowUsbId = id;
    }

    /**
     * Replaces the stored list with the reported entries and pushes the selection to the view.
     */
    private void updateUsbDevices(int nowId, List<UsbRecord> list) {
        HmLogger.logDebug(getTag(), "updateUSBDev nowId=" + nowId);
        nowUsbId = nowId;
        usbDevices.clear();
        usbDevices.addAll(list);
        getGrandView().updateUsbPaths(nowId, usbDevices);
    }

    public int getNowUsbId() {
        return nowUsbId;
    }

    public List<UsbRecord> getUsbDevices() {
        return usbDevices;
    }

    public boolean isUsbAudioActive() {
        return usbAudioActive;
    }

    public StreamSession getUsbAudio() {
        return usbAudioRecord;
    }

    /**
     * pos is cast to ArrayList, so another List type throws ClassCastException.
     */
    public void updateBgPositions(List<String> pos) {
        if (null != snService) {
            HmLogger.logDebug(getTag(), "updateBgsPositions:" + pos.size());
            snService.saveBackgroundPics((ArrayList<String>) pos);
        }
    }



    private void updatePlayFile(String sourceName, String fileName) {
        int pos = findSourceIndex(sourceName);
        if (pos != -1) {
            if (isUiReady()) {
                getGrandView().updateSettingsText(pos, sourceName, fileName);
            }
        }
    }

    private void updateProgress(String sourceName, float level, int time) {
        int pos = findSourceIndex(sourceName);
        if (pos != -1) {
            if (isUiReady()) {
                getGrandView().updateSourceSettings(pos, sourceName, level, time);
            }
        }
    }

    /**
     * Acts only when the DLNA state is known and DLNA is not on. It opens the protocol screen with
     * the cast function record. FLAG_ACTIVITY_NEW_TASK is required because the activity is started
     * from the application context. A missing record shows param_error instead.
     */
    public void openProjectionActivity(){
        if(!checkDlnaReady()){
            return;
        }
        if(!isDlnaOn()){
            FunctionRecord record;
            if(null!=snService) {
                record = snService.getFunctionRecord(app.net.task.DeviceType.dlnaCastScreen);
            } else {
                record = null;
            }
            if(null==record){
                this.showToastRes(R.string.param_error);
                return;
            }
            Intent intent = new Intent(getContext(), V66ProtocolActivity.class);
            intent.putExtra(IntentKey.state.getKey(),true);
            intent.putExtra(IntentKey.type.getKey(), V66ProtocolActivity.ProtocolMode.dlna.toString());
            intent.putExtra(IntentKey.parcelable.getKey(),record);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Builds a QR bitmap for the path on the io scheduler and sets it on the main thread. A null
     * path completes with no image, and errors are ignored. The Disposable is not kept, so the
     * work cannot be cancelled from here.
     */
    public void loadImage(final String path, final ImageView view) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Throwable {
                if (path != null) {
                    emitter.onNext(ShareUtils.createQrCode(path));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void onAudioSelected(final String sourceTag) {

    }

    /**
     * For a DLNA media item while DLNA is off, it returns false and shows prompt 6 when any slot
     * already holds a DLNA url source. Otherwise it starts the close timer if none is scheduled
     * and returns true. Any other object returns true.
     */
    public boolean shouldBlockStart(final int index , Object obj) {
        if(obj instanceof MediaItem && !isDlnaOn()){
            if(countCamSources()>0){
                getGrandView().showPromptDialog(6,null);
                return false;
            }
            if(!dlnaTimer.isScheduled()) {
                startDlnaTimer();
            }
        }
        return true;
    }

    TimerHelper dlnaTimer = new TimerHelper();
    /**
     * One-shot timer with a delay of 180000 passed to TimerHelper. If DLNA is still not on when it
     * fires, the handler thread closes DLNA, forgets the devices, removes every slot holding a
     * DLNA url through the view, and shows prompt 7.
     */
    private void startDlnaTimer() {
        if(!isDlnaOn()){
            HmLogger.logDebug(TAG, "DLNA startTimer");
            dlnaTimer.scheduleOnce(180000L, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    if(!isDlnaOn() && null != uiHandler){
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeDlna();
                                sourceManager.setDlnaDevices(new ArrayList<MediaItem>());
                                // Slots are gathered first and removed afterwards, so the key set
                                // is not being iterated if the removal changes sourceMap.
                                List<Integer> removeList = new ArrayList<Integer>();
                                for (Integer integer : sourceMap.keySet()) {
                                    if (SourceHelper.isDlnaUrlTag(sourceMap.get(integer).getTag())) {
                                        removeList.add(integer);
                                    }
                                }
                                getGrandView().refreshSourceList();
                                if (removeList.size() > 0) {
                                    for (Integer integer : removeList) {
                                        getGrandView().removeSourceAt(integer);
                                    }
                                }
                                getGrandView().showPromptDialog(7, null);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Counts the slots whose source tag is a DLNA url tag.
     */
    public int countCamSources(){
        int count = 0 ;
        for (Integer index : sourceMap.keySet()) {
            if (SourceHelper.isDlnaUrlTag(sourceMap.get(index).getTag())) {
                count++;
            }
        }
        return count;
    }

    public CamInfo getCamInfo(String tag){
        return sourceManager.findCamInfo(tag);
    }

    /**
     * Order matters here. Rendering stops, listeners are unregistered and the handler is dropped
     * so no posted work runs, surfaces are detached, DLNA is closed if open, and the service is
     * shut down. Then the load flags and references are reset. Clearing instance makes the next
     * getInstance build a new controller.
     */
    public void destroy() {
        HmLogger.logDebug(getTag(), "destory");
        GlRenderThread.onUiStop();
        releaseListeners();
        clearSurfaces();
        if (isDlnaOpened()) {
            closeDlna();
        }
        if(AppConfig.isCamera2Enabled()) {
            CameraHelper.prepareCamera();
        }
        if (null != snService) {
            snService.shutdown();
        }
        this.dbLoaded = false;
        this.logoLoaded = false;
        this.stopping = false;
        this.sourceManager = null;
        this.snService = null;
        this.application = null;
        instance = null;
        getGrandView().onDestroyView();
        if (AppConfig.useConfigStore) {
            ConfigManager.getInstance().resetInstance();
        }
    }

    /**
     * Unregisters from the same ten dispatchers that initHandler joined.
     * removeCallbacksAndMessages(null) drops every queued runnable and message, including pending
     * 2814 timers.
     */
    private void releaseListeners() {
        EventRegistry2.getInstance().removeListener(this);
        EventRegistry.getInstance().removeListener(this);
        CallbackRegistry.getInstance().removeListener(this);
        ConnectionManager.getInstance().removeListener(this);
        MessageHub.getInstance().removeListener(this);
        EventDispatcher2.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().removeListener(this);
        ListenerRegistry.getInstance().removeListener(this);
        FunctionEventDispatcher.getInstance().removeListener(this);
        CamInfoNotifier.getInstance().removeListener(this);
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
    }


    /**
     * When the state is unknown, asks the service to refresh the active DLNA path, tells the user,
     * and returns false; callers abort and the user must retry.
     */
    public boolean checkDlnaReady() {
        if (!checkDlnaState()) {
            if (AppConfig.isNewDlnaEnabled()) {
                snService.refreshFunctions();
            }else{
                snService.refreshDlnaState();
            }
            this.showToastRes(R.string.function_state_unknown);
            return false;
        }
        return true;
    }

    public boolean isStopping() {
        return stopping;
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public String getSelectedName() {
        return selectedName;
    }

    boolean rtmpPending;
    boolean rtmpRunning;

    /**
     * False for an empty slot; otherwise whether that source's video filter has started.
     */
    public boolean isSourceOnlineAt(int position) {
        SourceRecord item = getSourceAt(position);
        if(item!=null){
            return isSourceOnline(item.getTag());
        }
        return false;
    }

    /**
     * Returns the first database source that LiveUtils.isCameraN8Source accepts, or null when
     * there is none.
     */
    public SourceRecord findFirstImageSource(){
        for (SourceRecord dbSource : dbSources) {
            if (null != dbSource) {
                if (LiveUtils.isCameraN8Source(getContext(), dbSource)) {
                    return dbSource;
                }
            }
        }
        return null;
    }

    private void showMessage(String s) {
        getGrandView().showMessageText(s);
    }

    /**
     * Clears every audio-choice flag, so the caller can then set exactly one.
     */
    public void clearSelections() {
        this.blueSelected = false;
        this.noneSelected = false;
        this.phoneSelected = false;
        this.mediaSelected = false;
        this.hdmi1Selected = false;
        this.hdmi2Selected = false;
        this.usbSelected = false;
    }

}

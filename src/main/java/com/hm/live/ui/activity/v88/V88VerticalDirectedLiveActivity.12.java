package com.hm.live.ui.activity.v88;

import android.content.Intent;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import app.base2.BaseCompatActivity;
import app.modelist.ModeStateBinder;
import butterknife.BindView;
import app.listener.AccountCallback;
import callback.CaptureCallback;
import callback.CodeCallback;
import applog.ConfigCallback;
import callback.DeviceCallback;
import callback.FlowCallback;
import callback.LayoutCallback;
import app.listener.ListCallback;
import callback.NoticeCallback;
import callback.PlayCallback;
import callback.PortCallback;
import callback.ReadyCallback;
import callback.RecordCallback;
import callback.ReportCallback;
import app.listener.RtmpCallback;
import app.listener.ServiceCallback;
import callback.ServiceEventCallback;
import callback.SessionCallback;
import callback.SourceCallback;
import app.listener.StatusCallback;
import callback.SurfaceCallback;
import app.listener.TextCallback;
import callback.TransportCallback;
import callback.WarningCallback;
import app.listener.CodeListener;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.TextKey;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.config2.AppConfig;
import app.config2.DeviceCommand;
import app.config3.DirectorScene;
import flow.FlowItem;
import intent.IntentKey;
import listener.AudioStateListener;
import listener.ConnectionListener;
import com.hm.live.ui.widgets.func.DeviceStateListener;
import listener.EncoderListener;
import app.listener.ErrorListener;
import listener.FilterStateListener;
import listener.HdmiStateListener;
import app.listener.InfoListener;
import listener.LoginStateListener;
import listener.MessageListener;
import listener.MosaicStateListener;
import listener.NetworkStateListener;
import listener.NoticeStateListener;
import listener.OverlayStateListener;
import listener.PlaylistListener;
import listener.PreviewListener;
import listener.PushStateListener;
import listener.RecordStateListener;
import listener.ResolutionListener;
import listener.SceneStateListener;
import app.listener.SessionStateListener;
import app.listener.SoundEffectListener;
import listener.SourceStateListener;
import app.event.StreamListener;
import listener.SurfaceStateListener;
import listener.TaskStateListener;
import app.listener.TextKeyListener;
import listener.TransitionListener;
import listener.UploadStateListener;
import app.listener.VolumeListener;
import app.audio.type.MosaicType;
import app.stream.EncoderConfig;
import model.MediaEntry;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import notice.NoticeInfo;
import app.callback.OverlayController;
import app.config.VerticalModeAdapter;
import app.model4.TaskState;
import app.util2.DialogHelper;
import app.util2.SourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most callbacks here only forward their payload under a numeric code through sendMessageWithObj,
 * sendMessageWithData or sendEmptyMessage on snackbarAnchor. The number is the only link to
 * whatever handles it, so changing one changes which handling runs.
 */
public class V88VerticalDirectedLiveActivity extends BaseCompatActivity implements PreviewListener, ServiceCallback,
        SourceStateListener, PushStateListener, RecordStateListener, RtmpCallback, RecordCallback, AccountCallback,
        DeviceCallback, DeviceStateListener, AudioStateListener, SourceCallback, SurfaceCallback, ReportCallback,
        HdmiStateListener, NetworkStateListener, SurfaceStateListener, NoticeCallback, StatusCallback, CodeCallback,
        OverlayStateListener, FlowCallback, LayoutCallback, CaptureCallback, SceneStateListener, FilterStateListener,
        MosaicStateListener, SessionStateListener, NoticeStateListener, TaskStateListener, LoginStateListener,
        UploadStateListener, PlaylistListener, SoundEffectListener, TextKeyListener, ResolutionListener, ListCallback,
        EncoderListener, TransitionListener, VolumeListener, SessionCallback, TextCallback, ConfigCallback,
        PortCallback, TransportCallback, PlayCallback, ConnectionListener, ServiceEventCallback, StreamListener,
        MessageListener, ErrorListener, InfoListener, CodeListener, WarningCallback, ReadyCallback {

    @BindView(R.id.filter_pop_layout)
    View mFilterLayout;

    @BindView(R.id.fullscreen_btn_lyt)
    View mFullscreenBtnLyt;

    @BindView(R.id.container_outside_layout)
    FrameLayout mOutsideLayout;

    private enum PlayState {
        // 播放
        playing,
        // 停止
        stopped,
        // 加载中
        loading;
    }

    private VerticalModeAdapter directedAdapter;

    private String currentUrl;
    boolean hasPendingRecord;
    // 状态信息
    LiveStatusDialog liveStatusDialog;
    // filter
    boolean filterEnabled;
    private com.hm.live.ui.widgets.func.LiveAudioDialog audioController;
    private long lastActionTime;
    ModeStateBinder<V88ViewHolder> viewHolderAdapter;
    OverlayController chatPresenter;

    private boolean isSwitching;
    private boolean isRestoring;
    private String deviceName;
    private SurfaceView previewSurface;
    private SourceRecord programSource;
    int activeLayout;
    private List<DirectorScene> sceneList = new ArrayList<>();
    private List<DirectorScene> quickScenes = new ArrayList<>();
    private int selectedIndex = -1;
    private int liveIndex = -1;
    private int filterIndex = -1;
    private int layoutIndex = -1;
    boolean resumed = false;
    private boolean listUpdatesEnabled = false;
    boolean connected = false;

    // Number pad keys switch scenes and drive the overlay panel
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isPopupShowing()) {
            showPopup(false);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                // Only KEYCODE_0 is gated by isKeySwitchEnabled; the other scene keys switch
                // regardless.
                if (!isKeySwitchEnabled()) {
                    return true;
                }
                if (isKeyPressed(event)) {
                    // Fixed scene slots are DEL=0, NUMPAD_ENTER=1, NUMPAD_DOT=2, KEYCODE_0=3 and
                    // NUMPAD_0=4. Dynamic scenes are applied at once; the others go to preview
                    // first and then switchSwitch takes them to program.
                    DirectorScene scene = directedAdapter.getScene(3);
                    if (scene.isDynamic()) {
                        applySceneDirectly(scene, false);
                    } else {
                        viewHolderAdapter.setPreview(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (isKeyPressed(event)) {
                    DirectorScene scene = directedAdapter.getScene(0);
                    if (scene.isDynamic()) {
                        applySceneDirectly(scene, false);
                    } else {
                        viewHolderAdapter.setPreview(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (isKeyPressed(event)) {
                    DirectorScene scene = directedAdapter.getScene(1);
                    if (scene.isDynamic()) {
                        applySceneDirectly(scene, false);
                    } else {
                        viewHolderAdapter.setPreview(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_0: {
                if (isKeyPressed(event)) {
                    DirectorScene scene = directedAdapter.getScene(4);
                    if (scene.isDynamic()) {
                        applySceneDirectly(scene, false);
                    } else {
                        viewHolderAdapter.setPreview(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_NUMPAD_1:
                if (isKeyPressed(event)) {
                    // NUMPAD_1..6 map to quickScenes indexes 0..5. The list must hold at least six
                    // entries, or ArrayList.get throws IndexOutOfBoundsException.
                    viewHolderAdapter.setPreview(quickScenes.get(0));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                if (isKeyPressed(event)) {
                    viewHolderAdapter.setPreview(quickScenes.get(1));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                if (isKeyPressed(event)) {
                    viewHolderAdapter.setPreview(quickScenes.get(2));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                if (isKeyPressed(event)) {
                    viewHolderAdapter.setPreview(quickScenes.get(3));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                if (isKeyPressed(event)) {
                    viewHolderAdapter.setPreview(quickScenes.get(4));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                if (isKeyPressed(event)) {
                    viewHolderAdapter.setPreview(quickScenes.get(5));
                    switchSwitch();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                if (isKeyPressed(event)) {
                    // Editing is ended before the panel scrolls, confirms or cancels, so the panel
                    // acts on a committed state.
                    chatPresenter.endEditing();
                    chatPresenter.panel.scrollUp();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                if (isKeyPressed(event)) {
                    chatPresenter.endEditing();
                    chatPresenter.panel.scrollDown();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                if (isKeyPressed(event)) {
                    chatPresenter.endEditing();
                    chatPresenter.panel.confirm();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                if (isKeyPressed(event)) {
                    // Divide, multiply and subtract select overlay tabs 0, 1 and 2.
                    chatPresenter.selectTab(0);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                if (isKeyPressed(event)) {
                    chatPresenter.selectTab(1);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                if (isKeyPressed(event)) {
                    chatPresenter.selectTab(2);
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                if (isKeyPressed(event)) {
                    chatPresenter.endEditing();
                    chatPresenter.panel.cancel();
                }
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT: {
                if (isKeyPressed(event)) {
                    DirectorScene scene = directedAdapter.getScene(2);
                    if (scene.isDynamic()) {
                        applySceneDirectly(scene, false);
                    } else {
                        viewHolderAdapter.setPreview(scene);
                        switchSwitch();
                    }
                }
                return true;
            }
            // Navigation and editing keys are consumed with no action so they do nothing on this
            // screen; any other key returns false for default handling.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
            case KeyEvent.KEYCODE_INSERT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the program mosaic from scratch. The main tag is always programSource, and
     * commitMosaic runs only after the sources are set. Highlighted sources and positions are
     * cleared even when there is no service.
     */
    private void refreshMosaicSources() {
        resetMosaic();
        if (service != null) {
            ArrayList<String> mainTags = new ArrayList<>();
            mainTags.add(programSource.getTag());
            if (audioController.isMultiView()) {
                ArrayList<String> subTags = new ArrayList<>();
                // In multi-view, positions 0..9 are scanned and every active, filled position
                // whose type is supported becomes a sub source. This list may be empty.
                for (int pos = 0; pos < 10; pos++) {
                    if (isPositionActive(pos)) {
                        int itemIndex = mapToItemIndex(pos);
                        if (hasItemAt(itemIndex)) {
                            SourceRecord record = getItemAt(itemIndex);
                            if (isSupportedType(record.getType())) {
                                subTags.add(record.getTag());
                            }
                        }
                    }
                }
                service.setMosaicSourcesWithSubs(MosaicType.mosaic1x1, mainTags, subTags);
            } else if (hasItemAt(9)) {
                ArrayList<String> subTags = new ArrayList<>();
                SourceRecord record = getItemAt(9);
                if (isSupportedType(record.getType())) {
                    subTags.add(record.getTag());
                }
                if (subTags.size() == 0) {
                    service.setMosaicSources(MosaicType.mosaic1x1, mainTags);
                } else {
                    service.setMosaicSourcesWithSubs(MosaicType.mosaic1x1, mainTags, subTags);
                }
            } else {
                service.setMosaicSources(MosaicType.mosaic1x1, mainTags);
            }
            service.commitMosaic();
        }
        setHighlightedSources(null);
        setHighlightedPositions(null);
    }

    /**
     * The push views are refreshed even without a service, so the UI always reflects the removal
     * attempt.
     */
    private void stopPushAddr(String url) {
        if (service != null) {
            service.removePushAddr(url);
        }
        updatePushViews();
    }

    private void setLayoutIndex(int index) {
        layoutIndex = index;
        refreshLayout();
    }

    @Override
    public void onMediaListUpdated(List<MediaEntry> list) {
        // Media list updates are dropped until listUpdatesEnabled is set.
        if (listUpdatesEnabled) {
            sendMessageWithObj(snackbarAnchor, 223, list);
        }
    }

    @Override
    public void onConfirmRequested() {
        sendMessageWithObj(snackbarAnchor, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> list) {
        sendMessageWithObj(snackbarAnchor, 222, list);
    }

    @Override
    public void onNotice(String msg) {
        sendMessageWithObj(snackbarAnchor, 180, msg);
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onStatus(boolean errorCode, String errorMessage) {
        // The boolean travels as 1/0 in the first int slot, with the message as the object.
        sendMessageWithData(snackbarAnchor, 236, errorCode ? 1 : 0, 0, errorMessage, null);
    }

    @Override
    public void onTextReceived(String text) {
        // Forwarded only while the black screen is shown and connected is true. The same gate is
        // used in onRtmpState, onObjectReceived and onLoginResult.
        if (isBlackScreen() && connected) {
            sendMessageWithObj(snackbarAnchor, 190, text);
        }
    }

    @Override
    public void onRecordsLoaded(List<OverlayItem> records) {
        // Filtered once so the service and the message get the same list. The message is still
        // sent when the service is null.
        List<OverlayItem> filteredRecords = SourceHelper.filterSourceRecords(records, true);
        if (service != null) {
            service.setOverlayItems(filteredRecords);
        }
        sendMessageWithObj(snackbarAnchor, 239, filteredRecords);
    }

    @Override
    public void onItem(SourceRecord source) {
        // Visibility is changed on the UI thread. A null source means the preview surface;
        // otherwise the first position whose record tag matches is refreshed, and the loop stops
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (source != null) {
                    // media
                    Set<Integer> keys = V88VerticalDirectedLiveActivity.this.itemMap.keySet();
                    Iterator<Integer> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        // Unboxing the key assumes itemMap holds no null key.
                        int pos = iterator.next();
                        SourceRecord v2 = V88VerticalDirectedLiveActivity.this.itemMap.get(pos);
                        if (v2 != null && AppUtils.equalsNullSafe(source.getTag(), v2.getTag())) {
                            Line6ViewHolder holder = V88VerticalDirectedLiveActivity.this.getViewHolder(pos);
                            // Only a SurfaceView that is the first child of the holder container
                            // is toggled. Any other content is left alone.
                            if (holder.container.getChildCount() > 0) {

                                View firstChild = holder.container.getChildAt(0);
                                if (firstChild instanceof SurfaceView) {
                                    firstChild.setVisibility(View.INVISIBLE);
                                    firstChild.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // preview
                    if (V88VerticalDirectedLiveActivity.this.previewSurface != null) {
                        V88VerticalDirectedLiveActivity.this.previewSurface.setVisibility(View.INVISIBLE);
                        V88VerticalDirectedLiveActivity.this.previewSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onFrameReady(int w, int h, String source) {
        sendMessageWithObj(snackbarAnchor, 233, source);
    }

    @Override
    public void onReportLoaded(TaskState task) {
        sendMessageWithObj(snackbarAnchor, 202, task);
    }

    /**
     * An empty position is a no-op. The service stop and the UI reset need a service, but the
     * stored video filter JSON is cleared either way.
     */
    public void stopVideoFilter(int pos, boolean isUpdateMode) {
        SourceRecord info = getItemAt(pos);
        if (info == null) {
            return;
        }

        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + pos + ",isUpdateMode=" + isUpdateMode);

        if (service != null) {
            service.stopVideoFilter(info.getTag());
            setVideoFilterUIOff(pos, isUpdateMode);
        }
        getFilterConfig().setVideoFilterJson(null);
    }

    @Override
    public void onSurfaceCreated(MosaicType type, SurfaceView view, int index, int total) {
        // index and total travel in the two int slots and the view as the object.
        sendMessageWithData(snackbarAnchor, 255, index, total, view, null);
    }

    @Override
    public void onRtmpState(RtmpRecord record, String msg) {
        if (isBlackScreen() && connected) {
            sendMessageWithObj(snackbarAnchor, 194, msg);
        }
    }

    @Override
    public void onWarning(String message) {
        sendEmptyMessage(snackbarAnchor, 4);
    }

    @Override
    public void onSourceMessage(String message, int idx, String sourceId) {

    }

    @Override
    public void onSurfaceChanged(SourceRecord source, SurfaceView view, int index, int total) {
        Bundle bundle = new Bundle();
        // SourceRecord rides in the bundle as a Serializable under the parcelable key, and index
        // and total go in the int slots.
        bundle.putSerializable(IntentKey.parcelable.getKey(), source);
        sendMessageWithData(snackbarAnchor, 237, index, total, view, bundle);
    }

    /**
     * With isUpdateMode set, the encoder default transition is written back as None before the
     * live item is reselected, so that reselect uses no transition. This path dereferences
     * service, so it must be non-null; stopVideoFilter only calls it when it is.
     */
    public void setVideoFilterUIOff(int pos, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + pos + ",isUpdateMode=" + isUpdateMode);
        setFilterChecked(pos, false);
        deselectPosition(pos);
        if (isUpdateMode) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            DirectorScene item4Need = viewHolderAdapter.getLiveItem();
            selectItem(item4Need, true);
        }
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onPlayStateText(String text2, String play_state) {

    }

    @Override
    public void onInfo(String message) {
        sendEmptyMessage(snackbarAnchor, 2);
    }

    /**
     * Keys are grid positions; onItem uses them with getViewHolder.
     */
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();

    @Override
    public void onSessionsLoaded(ArrayList<SessionInfo> fansCount, SessionInfo local) {
        sendMessageWithObj(snackbarAnchor, 200, fansCount);
    }

    @Override
    public void onListCleared() {

    }

    @Override
    public void onListReloaded() {

    }

    @Override
    public void onVideoSize(int width, int height, String url, boolean upload) {
        if (AppConfig.isLine6()) {
            BaseBundle data = new Bundle();
            data.putInt("width", width);
            data.putInt("height", height);
        }
    }

    @Override
    public void onDeviceReady(String deviceName) {
        // The start command uses the stored field this.deviceName, not the argument. It is sent
        // only when the device checks pass, a service exists and the field is set.
        if (DeviceChecks.isReady()) {
            if (service != null) {
                if (this.deviceName != null) {
                    service.sendDeviceCommand(DeviceCommand.start, this.deviceName);
                }
            }
        }
    }

    @Override
    public void onSourceDetached(SourceRecord source, SurfaceView view) {
        // Detach and attach share code 207; the flag false or true tells them apart, and the id is
        // the source tag.
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), source.getTag());
        data.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(snackbarAnchor, 207, 0, 0, view, data);
    }

    @Override
    public void onSourceAttached(SourceRecord source, SurfaceView view) {
        Bundle data = new Bundle();
        data.putString(IntentKey.id.getKey(), source.getTag());
        data.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(snackbarAnchor, 207, 0, 0, view, data);
    }

    @Override
    public void onTextKeysByType(TextKey.Type type, List<TextKey> records) {
        if (type == TextKey.Type.push_addr) {
            // Only push_addr keys trigger a reload, and applyLiveConfig is posted rather than run
            // inside the callback.
            snackbarAnchor.post(new Runnable() {
                @Override
                public void run() {
                    applyLiveConfig();
                }
            });
        }
    }

    /**
     * The dialog is built and wired only once, on the first call; later calls change nothing here.
     */
    public void showStatusDialog() {
        if (liveStatusDialog == null) {
            liveStatusDialog = new LiveStatusDialog(V88VerticalDirectedLiveActivity.this, R.style.DefaultDialogTheme, false);
            liveStatusDialog.setPushListener(new LiveStatusDialog.PushListener() {
                @Override
                public void onPushStateChanged(String url, boolean isChecked) {
                    if (liveStatusDialog != null) {
                        // At most three push addresses can be checked. Checking a fourth shows a
                        // toast and leaves its state unchanged. Checking calls removeRecordByName,
                        // and unchecking stops that push address.
                        if (isChecked && liveStatusDialog.getCheckedCount() >= 3) {
                            showToastRes(R.string.tips_push_addr_max_line);
                        } else {
                            liveStatusDialog.setItemChecked(url, isChecked);
                            if (isChecked) {
                                removeRecordByName(url);
                            } else {
                                stopPushAddr(url);
                            }
                        }
                    }
                }

                @Override
                public void onPushDeleted(String url) {
                    // Deletion is routed through message 22 with the url, not handled inline.
                    sendMessage(22, url);
                }

                @Override
                public void onPushAdded() {
                    Intent intent = new Intent(V88VerticalDirectedLiveActivity.this, PushAddrActivity.class);
                    intent.putExtra(IntentKey.flag.getKey(), true);
                    startActivity(intent);
                }

                @Override
                public void onPushStopped() {
                    restartPreview();
                }
            });
            // In embedded mode the dialog view goes into othercontainer. The filter and fullscreen
            // controls are hidden while it is attached. All view changes are posted through
            // snackbarAnchor.
            if (AppConfig.embedStatusView) {
                final FrameLayout otherContainer = (FrameLayout) findViewById(R.id.othercontainer);
                liveStatusDialog.setViewListener(new LiveStatusDialog.ViewListener() {
                    @Override
                    public void onViewAttached(final View liveStatusDialogView) {
                        snackbarAnchor.post(new Runnable() {
                            @Override
                            public void run() {
                                mFilterLayout.setVisibility(View.GONE);
                                mFullscreenBtnLyt.setVisibility(View.GONE);
                                otherContainer.setVisibility(View.VISIBLE);
                                otherContainer.addView(liveStatusDialogView);
                            }
                        });
                    }

                    @Override
                    public void onSwitchChanged(final boolean isTcpSwitch) {
                        snackbarAnchor.post(new Runnable() {
                            @Override
                            public void run() {
                                // A TCP switch hides the embedded container; switching back shows
                                // it.
                                otherContainer.setVisibility(isTcpSwitch ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onViewDetached() {
                        snackbarAnchor.post(new Runnable() {
                            @Override
                            public void run() {
                                // On detach the filter layout returns only when not fullscreen and
                                // filtering is enabled. The fullscreen button always returns.
                                if (!isFullscreen() && filterEnabled) {
                                    mFilterLayout.setVisibility(View.VISIBLE);
                                }
                                mFullscreenBtnLyt.setVisibility(View.VISIBLE);
                                otherContainer.removeAllViews();
                            }
                        });
                    }
                });
                // The switch window gets the layout only in embedded mode. applyLiveConfig runs
                // before the main dialog window is laid out.
                DialogHelper.applyV88Layout(liveStatusDialog.getDouyinSwitch().getWindow(), getPreviewType());
            }
            applyLiveConfig();
            DialogHelper.applyV88Layout(liveStatusDialog.getWindow(), getPreviewType());
        }
    }

    @Override
    public void onTextSet(final String message) {
        sendMessageWithObj(snackbarAnchor, 210, message);
    }

    @Override
    public void onDeviceVolume(String message) {
        sendMessageWithObj(snackbarAnchor, 8, message);
    }

    @Override
    public void onObjectReceived(FlowItem object) {
        if (isBlackScreen() && connected) {
            sendMessageWithObj(snackbarAnchor, 193, object);
        }
        if (hasPendingRecord) {
            sendMessageWithObj(snackbarAnchor, 191, object);
        }
    }

    @Override
    public void onCodeAvailabilityChanged(boolean isAvailable, boolean isGrant) {
        // Both booleans travel as 1/0 in the two int slots.
        sendMessageWithData(snackbarAnchor, 182, isAvailable ? 1 : 0, isGrant ? 1 : 0, null, null);
    }

    @Override
    public void onSurfaceError(SourceRecord source, String sub) {
        Bundle data = new Bundle();
        // A null source sends the bundle without an id.
        if (source != null) {
            data.putString(IntentKey.id.getKey(), source.getTag());
        }
        sendMessageWithBundle(snackbarAnchor, 232, sub, data);
    }

    @Override
    public void onErrorMessage(String message) {
        sendEmptyMessage(snackbarAnchor, 3);
    }

    @Override
    public void onItemAdded(String path) {
        sendMessageWithObj(snackbarAnchor, 213, path);
    }

    @Override
    public void onNoticeLoaded(NoticeInfo notice) {
        sendMessageWithObj(snackbarAnchor, 179, notice);
    }

    @Override
    public void onLogout(String message) {
        sendMessageWithObj(snackbarAnchor, 241, message);
    }

    @Override
    public void onLoginResult(String deviceTag, String text) {
        if (isBlackScreen() && connected) {
            sendMessageWithObj(snackbarAnchor, 196, text);
        }
    }

    private Point screenSize2 = new Point();

    /**
     * A null holder is a no-op. Only a Line6 device with source "SUB_HDMI_TAG_1" shows the hint.
     * The size is formatted as, e.g., 1920 and 1080 -> "1920 x 1080", and the x argument is half
     * of screenSize2.x.
     */
    public void showHdmiResolution(String sourceName, V88ViewHolder holder, int width, int height) {
        if (holder == null) {
            return;
        }
        if (AppConfig.isLine6() && "SUB_HDMI_TAG_1".equals(sourceName)) {
            com.androidadvance.topsnackbar.d_2.f(mOutsideLayout, screenSize2.x / 2, getString(R.string.line6_hdmi1_resolution_s, getString(R.string.source_devtype_Camera_n8), width + " x " + height));
        }
    }

}

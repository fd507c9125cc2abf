package com.hm.live.ui.activity.daobo;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.DirectedOsAdapter;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.hm.live.ui.widgets.func.VideoFilterDialog;

import app.base2.BaseCompatActivity;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.LiveReporter;
import app.config2.AppConfig;
import app.crop.VideoSettingsDialog;
import device.DeviceHelper;
import floater.PopSurfaceChecker;
import flow.FlowItem;
import app.net.task.DeviceType;
import live.habit.HabitLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import keys.IntentKey;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.scene.SceneConfig;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.model4.TaskState;
import app.ui.SceneAdapter;
import app.util2.DlnaPresenter;
import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import valvivik.WoaoScoreDialog;

import app.listener.Callback;
import app.listener.CallbackD;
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
import callbacks.PreviewListener;
import app.listener.RecordListener;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ReservedListener;
import app.listener.SoundEffectListener;
import callbacks.SourceCallback;
import callbacks.StreamCallback;
import app.listener.TextKeysListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;

import app.event.ActionListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.CaptureSink;
import app.dispatch.ClearListener;
import app.listener.DeviceListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.FloatListener;
import app.dispatch.HdmiListener;
import app.listener.IndexedListener;
import app.dispatch.IntTextListener;
import app.dispatch.ItemListener;
import app.dispatch.ListChangeListener;
import app.dispatch.MessageListener;
import listeners.PlayerActivities;
import app.listener.RangeListener;
import app.listener.ReadyListener;
import app.dispatch.RectListener;
import app.listener.SizeListener;
import listeners.StateListener;
import listeners.StatusListener;
import app.listener.StringListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.TextOnlyListener;
import app.dispatch.TimeListener;
import app.dispatch.UserViewListener;
import app.dispatch.ValueListener;
import app.dispatch.VideoViewListener;

/**
 * Most callbacks only forward their data to messageHandler under a numeric code, so the work
 * happens on the handler's thread; several callbacks are left empty.
 */
public class VirtualStudioActivity extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, StateListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, PlayerActivities, RecordListener, UserViewListener, SurfaceListener, TimeListener, FlagIndexListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, SourceCallback, StreamCallback, SizeListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, CallbackD, DeviceHelper, ItemListener, PreviewListener, TripleStringCallback, MessageListener, Callback {
    RemoteControlManager contentChecker;
    private GameDialog gameDialog;
    private TitleRecord titleRecord;
    private SysTimeRecord sysTimeRecord;
    private List<OverlayItem> items;
    private ListSourceItemDialog sourceDialog;
    LiveReporter infoReporter;

    @BindView(com.hm.live.R.id.hdmiout_btn)
    ImageView mHdmiOutBtn;
    @BindView(com.hm.live.R.id.hdmiout_btn_text)
    TextView mHdmiOutBtnText;
    @BindView(com.hm.live.R.id.bad_network_tip_icon)
    ImageView mBadNetTipIcon;
    @BindView(com.hm.live.R.id.bad_network_tip)
    TextView mBadNetTip;
    @BindView(com.hm.live.R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(com.hm.live.R.id.play_btn_text)
    TextView mPlayBtnText;
    @BindView(com.hm.live.R.id.bg_btn)
    ImageView mBgBtn;
    @BindView(com.hm.live.R.id.container)
    FrameLayout mContainer;
    @BindView(com.hm.live.R.id.record_anim_image)
    ImageView mRecordAnimImageView;
    private SurfaceView previewSurface;


    private SourceRecord currentSource;
    private SourceRecord currentProject;
    private VideoSettingsDialog audioMixer;
    private LiveAudioDialog funcPanel;
    private SceneAdapter audioController;
    DirectedOsAdapter osAdapter;
    private boolean isPaused;
    private Timer timer;
    VideoFilterDialog videoFilterDialog;
    boolean canSendMessages;
    private boolean audioAllowed;
    WoaoScoreDialog woaoHelper;
    private List<SceneConfig> modeList = new ArrayList<>();
    private boolean debugEnabled = false;
    /**
     * Keys are zero-based slot positions, matching getItemAt, not the one-based numbers sent to
     * the service.
     */
    private Map<Integer, SourceRecord> sourceMap = new HashMap<>();
    private Point containerSize = new Point();
    private boolean liveStarted = false;
    DlnaPresenter dlnaController = new DlnaPresenter();

    private void checkProjectSlot() {
        if (this.currentProject != null) {
            String tag = currentProject.getTag();
            isSlotVisible(indexOfSource(tag));
        }
    }

    private boolean hasItemAt(int num) {
        SourceRecord record = getItemAt(num);
        return (record != null);
    }

    private void dismissBadNetTip() {
        messageHandler.removeMessages(243);
        HmLogger.logDebug(getClassTag(), "dismiss bad tips,isPush=" + liveStarted);
        mBadNetTip.setVisibility(View.GONE);
        mBadNetTipIcon.setVisibility(View.GONE);
    }

    /**
     * The dialog's tag holds the slot index as an Integer; the dialog is shown again for the same
     * index only while it is showing.
     */
    private void refreshSourceDialog() {
        if (sourceDialog != null && sourceDialog.isShowing()) {
            Integer index = (Integer) sourceDialog.getTag();
            showSourceDialog(index, false);
        }
    }

    /**
     * A selected button shows the off string and an unselected one the on string, so the label
     * always names the opposite of the selection.
     */
    private void updateHdmiOutButton(boolean on) {
        mHdmiOutBtn.setSelected(on);
        if (on) {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_off);
        } else {
            mHdmiOutBtnText.setText(com.hm.live.R.string.hdmiout_btn_text_on);
        }
    }

    //开始录制动画
    private void startRecordAnim() {
        AnimationDrawable drawable = (AnimationDrawable) mRecordAnimImageView.getDrawable();
        if (drawable != null) {
            try {
                drawable.start();
            } catch (Exception e) {
            }
            drawable.selectDrawable(0);
        }
    }

    /**
     * When not selected, the label depends on audioAllowed; when selected, it is always the off
     * text.
     */
    private void updatePlayButton(boolean isSelected) {
        mPlayBtn.setSelected(isSelected);
        if (isSelected) {
            mPlayBtnText.setText(com.hm.live.R.string.show_play_off);
        } else {
            if (audioAllowed) {
                mPlayBtnText.setText(com.hm.live.R.string.show_touch_on);
            } else {
                mPlayBtnText.setText(com.hm.live.R.string.show_play_on);
            }
        }
    }


    public void setFunctionDialogPosition(int position) {
        if (funcPanel != null) {
            funcPanel.setLocalVolume(position);
        }
    }


    /**
     * Transport updates are dropped unless the live session has started.
     */
    @Override
    public void onTransportsChanged(List<TransportRecord> list) {
        if (this.liveStarted) {
            sendMessageWithObj(messageHandler, 223, list);
        }
    }


    @Override
    public void onServiceReady() {
        sendMessageWithObj(messageHandler, 205, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> effectList) {
        sendMessageWithObj(messageHandler, 222, effectList);
    }

    @Override
    public void onTextChanged(String text) {

    }


    /**
     * The boolean is packed as 1 or 0 in the first int argument.
     */
    @Override
    public void onStatus(boolean on, String s1) {
        sendMessageWithData(messageHandler, 236, on ? 1 : 0, 0, s1, null);
    }

    /**
     * Posted to the handler so the guide check runs after the current callback returns.
     */
    @Override
    public void onGuideCheck(String s) {
        if (AppConfig.isGuideEnabled()) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkVirtualGuide();
                }
            });
        }
    }

    /**
     * Dropped while canSendMessages is false.
     */
    @Override
    public void onTextReceived(String s) {
        if (canSendMessages) {
            sendMessageWithObj(messageHandler, 190, s);
        }
    }


    /**
     * The filtered list, not the raw one, reaches both the service and the handler; the handler
     * gets it even when service is null.
     */
    @Override
    public void onOverlayItemsLoaded(List<OverlayItem> itemList) {
        itemList = SourceHelper.filterSourceRecords(itemList, false);
        if (service != null) {
            service.setDevices(itemList);
        }
        sendMessageWithObj(messageHandler, 239, itemList);
    }

    @Override
    public void onItem(final SourceRecord record) {
        // Runs on the UI thread because it touches views. A null record means the main preview
        // surface. Otherwise only the first slot whose tag matches is refreshed, and only when its
        // first child is a SurfaceView; the return ends the search, so a tag bound to two slots
        // refreshes one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (record != null) {
                    Set<Integer> indexs = sourceMap.keySet();
                    for (Integer index : indexs) {
                        SourceRecord item = sourceMap.get(index);
                        if (item != null) {
                            if (AppUtils.equalsNullSafe(record.getTag(), item.getTag())) {
                                DirectedLiveViewHolder viewHolder = getViewHolder(index);
                                int childCount = viewHolder.container.getChildCount();
                                if (childCount > 0) {
                                    View childView = viewHolder.container.getChildAt(0);
                                    if (childView instanceof SurfaceView) {
                                        // Toggling visibility off and straight back on is how the
                                        // surface is made to refresh.
                                        childView.setVisibility(View.INVISIBLE);
                                        childView.setVisibility(View.VISIBLE);
                                    }
                                }
                                return;
                            }
                        }
                    }
                } else {
                    if (previewSurface != null) {
                        previewSurface.setVisibility(View.INVISIBLE);
                        previewSurface.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onProgressMessage(int type, int total, String severalTimes) {
        sendMessageWithObj(messageHandler, 233, severalTimes);
    }

    @Override
    public void onReportLoaded(TaskState taskState) {
        sendMessageWithObj(messageHandler, 202, taskState);
    }


    /**
     * Positions here are zero-based, while every service call passes position + 1. Only USB
     * cameras and USB devices are gated by their function state; a missing function or state
     * triggers a new request and aborts the bind, and only Opened or Trial lets the bind continue.
     * Re-binding a source whose tag already fills the slot is a no-op.
     */
    public void bindSourceToSlot(int position, final SourceRecord record) {
        if (record != null) {
            DeviceType deviceType = null;
            if (DeviceChecks.isUsbCamera(record.getVideoSource())) {
                deviceType = DeviceType.usbCamera;
            } else if (record.getVideoSource() == InputType.USB_Device) {
                deviceType = DeviceType.usbdevice;
            } else if (record.getVideoSource() == InputType.Camera) {
                if (AppConfig.isDebugMode()) {
                    showHdmiSnackbar();
                }
            }
            if (deviceType != null) {
                if (service == null) {
                    showErrorToastRes(com.hm.live.R.string.param_error);
                    return;
                }
                FunctionRecord function = service.getFunctionRecord(deviceType);
                if (function == null || function.getState() == null) {
                    service.requestFunctions();
                    showErrorToastRes(com.hm.live.R.string.toast_msg_function_in_request);
                    return;
                }
                HmLogger.logDebug(getClassTag(), "usb function=" + deviceType + "," + function.toString());
                if (function.getState() != FunctionRecord.FunctionState.Opened && function.getState() != FunctionRecord.FunctionState.Trial) {
                    showPrompt(2, record);
                    return;
                }
            }

            if (hasItemAt(position)) {
                SourceRecord current = getItemAt(position);
                if (AppUtils.equalsNullSafe(current.getTag(), record.getTag())) {
                    return;
                }
                // The old source is stopped before the new one is bound so the service never holds
                // two sources for the same slot number.
                if (service != null) {
                    service.stopSource(position + 1, current.getTag());
                }
            }
            if (record.getVideoSource() == InputType.Screen) {
                // 启动投屏功能
                if (!isShareScreenOn()) {
                    requestScreenCapture(236);
                }
            } else if (record.getVideoSource() == InputType.AirPlay) {
                showPrompt(6, null);
            }
            if (service != null) {
                service.bindSource(position + 1, record);
            }
            HabitLogger.getInstance().addSource(record);
            // sourceMap must be updated before applySource and isSlotVisible run, since later
            // lookups by position read it through getItemAt.
            sourceMap.put(position, record);
            applySource(position, record);
            if (isSlotVisible(position)) {
                applyEffectAndRefresh(audioController.getSelectedItem(), true);
            }
        }
    }


    /**
     * A missing filter record is replaced by a default one and stored before the filter starts.
     * The filter dialog opens when saturation or hue is 0. With no service, neither the filter nor
     * the filter UI changes.
     */
    public void startVideoFilter(int index, boolean isUpdateMode) {
        final SourceRecord record = getItemAt(index);
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "startVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            VideoFilterRecord filterRecord = service.getVideoFilter(record.getTag());
            if (filterRecord == null) {
                filterRecord = new VideoFilterRecord();
            }
            service.setVideoFilter(record.getTag(), filterRecord);
            service.startFilter(record.getTag());
            showFilterAt(index, isUpdateMode);
            if (filterRecord.getSaturation() == 0 || filterRecord.getHue() == 0) {
                showVideoFilter(record, filterRecord);
            }
        }
    }


    /**
     * The mosaic type is dropped; only the size and the preview view reach the handler.
     */
    @Override
    public void onMosaicSurfaceChanged(MosaicType mosaicType, SurfaceView preview, int targetWidth, int targetHeight) {
        sendMessageWithData(messageHandler, 255, targetWidth, targetHeight, preview, null);
    }

    @Override
    public void onPushFailed(String errorMsg) {
        sendEmptyMessage(messageHandler, 4);
    }

    /**
     * The reference is taken before the container is cleared so the caller still gets the view;
     * every child is removed, not just the preview.
     */
    public SurfaceView detachPreviewSurface() {
        SurfaceView surfaceView = previewSurface;
        mContainer.removeAllViews();
        return surfaceView;
    }

    /**
     * Only the tag is forwarded, and only while debugEnabled is set.
     */
    @Override
    public void onDebugMessage(String error, int width, String tag) {
        if (debugEnabled) {
            sendMessageWithObj(messageHandler, 249, tag);
        }
    }

    /**
     * The record travels serialized in the bundle; width and height go in the two int arguments
     * and the preview view as the object.
     */
    @Override
    public void onSurfaceChanged(SourceRecord sourceRecord, SurfaceView preview, int targetWidth, int targetHeight) {
        Bundle data = new Bundle();
        data.putSerializable(IntentKey.parcelable.getKey(), sourceRecord);
        sendMessageWithData(messageHandler, 237, targetWidth, targetHeight, preview, data);
    }


    @Override
    public void onCleared() {

    }

    @Override
    public void onValueChanged(String temp, String value) {

    }

    @Override
    public void onInfo(String info) {
        sendEmptyMessage(messageHandler, 2);
    }


    public void setUsbChecked(boolean on) {
        if (funcPanel != null) {
            funcPanel.setUsbChecked(on);
        }
    }

    public void removeSourceAt(int position) {
        if (position == -1) {
            return;
        }
        // Slot 2 stops its video filter first: stopVideoFilter looks the record up with getItemAt
        // and returns early once the slot is empty, so moving this below resetSlot or
        // sourceMap.remove would skip the filter stop.
        if (position == 2) {
            stopVideoFilter(position, true);
        }
        final SourceRecord record = getItemAt(position);
        if (record != null) {
            if (service != null) {
                service.clearSource(position + 1, null);
                service.stopSource(position + 1, record.getTag());
                audioMixer.setCropId(record.getTag());
            }
        }
        // The slot is reset and unmapped even when it held no record; the type-specific cleanup
        // below only runs when a record was present.
        resetSlot(position);
        sourceMap.remove(position);
        if (isSlotVisible(position)) {
            applyEffectAndRefresh(audioController.getSelectedItem(), true);
        }
        if (record != null) {
            if (record.getVideoSource() == InputType.Word) {
                resetPptTitle();
            } else if (record.getVideoSource() == InputType.Image) {
                releaseShare();
            } else if (record.getVideoSource() == InputType.DLNA) {
                dlnaController.onReleased();
            }
            if (contentChecker != null) {
                contentChecker.onWordReleased(record);
            }
        }
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2 surfaceView2 = PopSurfaceView2.getInstance(app);
            surfaceView2.removeSurface(position);
        }
    }


    public void setUsbVolume(int progress) {
        if (funcPanel != null) {
            funcPanel.setUsbVolume(progress);
        }
    }


    @Override
    public void onSessionsLoaded(ArrayList<SessionInfo> list, SessionInfo sessionInfo) {
        sendMessageWithObj(messageHandler, 200, list);
    }


    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onRefreshFinished() {

    }

    /**
     * Hidden in debug mode; otherwise shows the size as, for example, "1280 x 720".
     */
    public void showRatio(DirectedLiveViewHolder viewHolder, int w, int h) {
        if (viewHolder == null) {
            return;
        }
        if (AppConfig.isDebugMode()) {
            return;
        }
        viewHolder.ratioText.setText(w + " x " + h);
        viewHolder.ratioText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoSizeChanged(int targetWidth, int targetHeight, String ready, boolean home) {
        if (AppConfig.isDebugMode()) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", targetWidth);
            bundle.putInt("height", targetHeight);
        }
    }

    /**
     * Reads service without a null check, so isUpdateMode true requires a bound service. The
     * encoder config is read, changed and written back whole so only the transition is reset.
     */
    public void setVideoFilterUIOff(int position, boolean isUpdateMode) {
        HmLogger.logDebug(getClassTag(), "setVideoFilterUIOff:index=" + position + ",isUpdateMode=" + isUpdateMode);
        clearFilterSlot(position, false);
        deselectIndex(position);
        if (isUpdateMode) {
            EncoderConfig config = service.getEncoderConfig();
            config.setDefaultTransition(EncoderConfig.TransitionType.None);
            service.setEncoderConfig(config);
            applyEffectAndRefresh(audioController.getSelectedItem(), true);
        }
    }

    /**
     * The filter UI is turned off only when the service is present, keeping the UI in step with
     * the service state.
     */
    public void stopVideoFilter(int index, boolean isUpdateMode) {
        final SourceRecord record = getItemAt(index);
        if (record == null) {
            return;
        }
        HmLogger.logDebug(getClassTag(), "stopVideoFilter:index=" + index + ",isUpdateMode=" + isUpdateMode);
        if (service != null) {
            service.stopFilter(record.getTag());
            setVideoFilterUIOff(index, isUpdateMode);
        }
    }

    /**
     * sourceRecord must not be null. Hidden and shown share message 207 and differ only in the
     * flag, false here and true in onSurfaceShown; the tag goes under the id key.
     */
    @Override
    public void onSurfaceHidden(SourceRecord sourceRecord, SurfaceView recorder) {

        Bundle bundle = new Bundle();
        String key = IntentKey.id.getKey();
        bundle.putString(key, sourceRecord.getTag());

        key = IntentKey.flag.getKey();
        bundle.putBoolean(key, false);
        sendMessageWithData(messageHandler, 207, 0, 0, recorder, bundle);
    }

    @Override
    public void onSurfaceShown(SourceRecord sourceRecord, SurfaceView stop) {
        Bundle bundle = new Bundle();
        String key = IntentKey.id.getKey();
        bundle.putString(key, sourceRecord.getTag());

        key = IntentKey.flag.getKey();
        bundle.putBoolean(key, true);
        sendMessageWithData(messageHandler, 207, 0, 0, stop, bundle);
    }


    /**
     * A null scene or a scene whose cache key already matches the controller's key changes
     * nothing. Only the play-mode branch moves the selected key; the other branches apply a result
     * change, open SceneAddActivity with request code 230, or show a prompt. The pop surface is
     * notified in every branch, including the prompt ones.
     */
    public void switchScene(SceneConfig scene) {
        if (scene == null) {
            return;
        }
        if (AppUtils.equalsNullSafe(scene.getCacheKey(), audioController.getKey())) {
            return;
        }
        if (scene.getPlayMode() != null) {
            // The selection is read before setSelectedKey so applyEffectConfig receives the
            // previously selected scene.
            SceneConfig selectedItem = audioController.getSelectedItem();
            audioController.setSelectedKey(scene.getCacheKey());
            audioController.setCallback(scene.getPlayMode());
            applyEffectConfig(scene, selectedItem);
            reportFilterEvent(LiveReporter.ReportEvent.swichMode, null);
        } else if (scene.isSpecialModeThird()) {
            SceneConfig selectedItem = audioController.getSelectedItem();
            applyResultChange(scene, selectedItem);
            reportFilterEvent(LiveReporter.ReportEvent.swichMode, null);
        } else {
            if (scene.isSpecialModeFirst()) {
                Intent intent = new Intent(this, SceneAddActivity.class);
                intent.putExtra(IntentKey.num.getKey(), 2);
                startActivityForResult(intent, 230);
            } else {
                showPrompt(3, null);
            }
        }
        if (PopSurfaceChecker.canShowPopSurface()) {
            PopSurfaceView2 surfaceView2 = PopSurfaceView2.getInstance(app);
            surfaceView2.onVolumeChanged();
        }
    }


    @Override
    public void onWarning(String error) {
        sendMessageWithObj(messageHandler, 210, error);
    }


    @Override
    public void onResult(String result) {
        sendMessageWithObj(messageHandler, 8, result);
    }


    /**
     * Dropped while canSendMessages is false.
     */
    @Override
    public void onObjectReceived(FlowItem flowItem) {
        if (canSendMessages) {
            sendMessageWithObj(messageHandler, 191, flowItem);
        }
    }


    /**
     * Both flags are packed as 1 or 0, canSwitchBack first and hui second.
     */
    @Override
    public void onModeState(boolean canSwitchBack, boolean hui) {
        sendMessageWithData(messageHandler, 182, canSwitchBack ? 1 : 0, hui ? 1 : 0, null, null);
    }


    /**
     * Only OverlayItem entities are toggled; anything else opens the main dialog. The cap of 10 is
     * checked only when adding, so deselecting always works. If service is null, nothing is added
     * or removed.
     */
    public void addOrRemoveLogo(Object entity) {
        if (entity instanceof OverlayItem) {
            OverlayItem record = (OverlayItem) entity;
            // 添加上限制
            if (!osAdapter.isSelected(record.getLogoKey())) {
                if (osAdapter.getSelectedCount() >= 10) {
                    showErrorToastRes(com.hm.live.R.string.os_max_length_toast);
                    return;
                }
            }
            if (service != null) {
                // 添加或移除操作
                if (!osAdapter.isSelected(record.getLogoKey())) {
                    // 添加Os
                    if (SourceHelper.isSpecialRecord(record)) {
                        for (OverlayItem os : items) {
                            if (os.getLogoType() == record.getLogoType()) {
                                if (osAdapter.isSelected(os.getLogoKey())) {
                                    // 取消选中时,游戏处理,系统时间处理等
                                    if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(os.getLogoKey(), gameDialog.getRecord().getLogoKey())) {
                                        if (gameDialog.isRunning()) {
                                            gameDialog.resetGame(true);
                                        }
                                        gameDialog.setRecord(null);
                                    } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(os.getLogoKey(), sysTimeRecord.getLogoKey())) {
                                        if (isCheckTimerActive()) {
                                            stopCheckTimer();
                                        }
                                        sysTimeRecord = null;
                                    } else if (titleRecord != null && AppUtils.equalsNullSafe(os.getLogoKey(), titleRecord.getLogoKey())) {
                                        if (isRefreshActive()) {
                                            stopRefresh();
                                            clearTitleTimer();
                                        }
                                        titleRecord = null;
                                    }
                                    HmLogger.logDebug(getClassTag(), "del logo = " + os.getLogoKey());
                                    osAdapter.deselectItem(os.getLogoKey());
                                    if (service != null) {
                                        service.removeRecord(os.getLogoKey());
                                    }
                                }
                            }
                        }
                    }
                    HmLogger.logDebug(getClassTag(), "add logo = " + record.getLogoKey());
                    // The timer is started before sysTimeRecord is set; the removal path clears
                    // sysTimeRecord only after stopping the timer.
                    if (entity instanceof SysTimeRecord) {
                        startCheckTimer();
                        sysTimeRecord = (SysTimeRecord) entity;
                    } else if (entity instanceof TextGroupRecord) {
                        handleTextRecord((TextGroupRecord) entity);
                    } else if (entity instanceof WoaoLogoRecord) {
                        woaoHelper.startTimer();
                    }
                    osAdapter.selectItem(record.getLogoKey());
                    service.addRecord(record);
                    HabitLogger.getInstance().addElementLog(record);
                } else {
                    // 取消选中时,游戏处理,系统时间处理等
                    if (entity instanceof GameRecord) {
                        if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(record.getLogoKey(), gameDialog.getRecord().getLogoKey())) {
                            if (gameDialog.isRunning()) {
                                gameDialog.resetGame(true);
                            }
                            gameDialog.setRecord(null);
                        }
                    } else if (entity instanceof SysTimeRecord) {
                        if (isCheckTimerActive()) {
                            stopCheckTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end sys timer = " + record.getLogoKey());
                        sysTimeRecord = null;
                    } else if (entity instanceof TitleRecord) {
                        if (isRefreshActive()) {
                            stopRefresh();
                            clearTitleTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "end title timer = " + record.getLogoKey());
                        titleRecord = null;
                    } else if (entity instanceof TextGroupRecord) {
                        removeTextRecord(record.getLogoKey());
                    } else if (entity instanceof WoaoLogoRecord) {
                        woaoHelper.cancelTimer();
                    }
                    HmLogger.logDebug(getClassTag(), "del logo = " + record.getLogoKey());
                    osAdapter.deselectItem(record.getLogoKey());
                    if (service != null) {
                        service.removeRecord(record.getLogoKey());
                    }
                }
            }
        } else {
            showMainDialog();
        }
    }


    /**
     * Returns a String tag as is, "Int" for a tag of any other type, and null when no tag is set.
     */
    public String getBgBtnTagType() {
        if (mBgBtn.getTag() != null) {
            if (mBgBtn.getTag() instanceof String) {
                return (String) mBgBtn.getTag();
            } else {
                return "Int";
            }
        }
        return null;
    }

    /**
     * The tag is added only for a non-null record, so the handler must accept a bundle without an
     * id.
     */
    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String error) {
        Bundle bundle = new Bundle();
        if (sourceRecord != null) {
            bundle.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, error, bundle);
    }


    @Override
    public void onError(String message) {
        sendEmptyMessage(messageHandler, 3);
    }


    @Override
    public void onRemoteError(String error) {
        sendMessageWithObj(messageHandler, 213, error);
    }

    @Override
    public void onNotice(String s) {
        sendMessageWithObj(messageHandler, 241, s);
    }

    private enum ErrorKind {
        netError, pushError, netState, addrAccupy
    }


    public void selectAudioSource(LiveAudioDialog.AudioSource source) {
        if (funcPanel != null) {
            funcPanel.selectSource(source);
        }
    }


}

package com.hm.live.ui.activity.daobo3;
import android.content.Intent;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.SysTimeRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.woao.WoaoLogoRecord;
import com.hm.live.ui.activity.interact.InteractRoomController;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.adapter.AtmospherePopAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.utils.floater.PopSurfaceView2;
import com.hm.live.ui.widgets.func.GameDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;
import com.serenegiant.usb.USBMonitor;

import app.audio.type.SourceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SourceRecord;

import app.base2.BaseCompatActivity;
import app.model3.IntentKey;

import app.dispatch.VideoViewListener;
import app.dispatch.TimeListener;
import log.StatusListener;
import app.dispatch.ItemListener;
import app.listener.NoticeListener;
import app.dispatch.ListChangeListener;
import app.listener.TripleListener;
import app.listener.IndexedListener;
import app.listener.ResetListener;
import app.dispatch.FlagIndexListener;
import app.listener.StringListener;
import app.dispatch.ValueListener;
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
import app.event.ActionListener;
import log.PlayerActivities;
import app.dispatch.UserViewListener;
import log.TickListener;

import device.DeviceHelper;

import app.util2.RemoteControlManager;
import app.util2.SourceHelper;
import app.listener.MapListener;
import app.listener.ItemListCallback;
import app.listener.PairListener2;
import app.listener.PairListener3;
import app.listener.RtmpListener;
import app.listener.RtmpListener2;
import app.listener.RecordsListener;
import app.listener.ReportListener2;
import app.listener.ModeRecordListener;
import app.listener.ReservedListener;
import app.listener.PlaceholderListener3;
import app.listener.TextKeysListener;
import app.listener.SizeListener;
import app.listener.AccountListener;
import app.listener.CallbackD;
import app.listener.DeviceListListener;
import app.listener.DeviceCapabilityListener;
import app.listener.MessageListener2;
import app.listener.MarkerCallbackC;
import app.listener.KeyEventListener;
import app.listener.SoundEffectListener;
import app.listener.StateListener;
import app.listener.TextListener2;
import app.listener.TripleStringCallback;
import app.listener.Callback;
import app.listener.HeaderCallback;
import app.listener.ParamListener;
import app.listener.ProgressListener;

import app.util3.HmLogger;
import app.util3.AppUtils;
import app.util3.LiveReporter;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.scene.SceneConfig;
import app.config2.AppConfig;
import app.errors.SipErrorMessages;
import app.device.model.DevRecord;
import live.habit.HabitLogger;
import valvivik.WoaoScoreDialog;
import floater.PopSurfaceChecker;
import channel.ChannelManager;

/**
 * 导播直播页。
 */
public class DirectedLiveActivity3 extends BaseCompatActivity implements VideoViewListener, HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallbackC, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener3, TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairListener3, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener, ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, PlayerActivities, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener, ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, CallbackD, ProgressListener, StateListener, ItemListener, SizeListener, TripleListener, FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ParamListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener, TickListener, TripleStringCallback, Callback
{
    DirectedOsAdapter3 directedAdapter;
    private List<OverlayItem> overlays;
    WoaoScoreDialog cameraPreview;
    private LiveAudioDialog funcPanel;
    private Timer refreshTimer;
    private SysTimeRecord sysTimeRecord;
    private TitleRecord titleRecord;
    InteractRoomController interactPanel;
    boolean deviceReady;
    private boolean touchActive;
    private int currentIndex;
    TimerTask timerTask;
    RemoteControlManager remoteControlManager;
    private AtmospherePopAdapter atmosphereAdapter;
    private GameDialog gameDialog;
    TextView titleView;
    private ChannelManager audienceHolder;
    private List<SceneConfig> audioSources = new ArrayList<>();
    private Map<Integer, Integer> indexMap = new HashMap<>();
    private boolean pendingZoom = false;
    private int screenCount = DirectedLiveActivity3.MAX_SLOTS;
    private boolean camAvailable = false;
    private boolean zoomBarShown = false;
    boolean connected = false;

    @Override
    public void onSendText(String text, int value)
    {
        sendMessageWithData(messageHandler, 220, value, 0, text, null);
    }

    public void selectMode(SceneConfig sceneConfig)
    {
        // A null config, or one whose key is already current, changes nothing.
        if (sceneConfig == null) {
            return;
        }
        if (AppUtils.equalsNullSafe(sceneConfig.getKey(), audienceHolder.getKey())) {
            return;
        }
        SceneConfig currentMode = audienceHolder.getCurrentMode();
        // Only the null mode and directed modes change the current key and label. Add-item and
        // other entries just open a page and leave the current mode as it is.
        if (!sceneConfig.isDirected() && !sceneConfig.isMultiDirected()) {
            if (sceneConfig.isNullMode()) {
                HmLogger.logDebug(getClassTag(), "clickNullMode");
                // A multi-directed mode is released before another mode takes over, so its
                // resources are not held by two modes.
                if (currentMode != null && currentMode.isMultiDirected()) {
                    releaseMode(currentMode);
                }
                clearScene();
                audienceHolder.setKey(sceneConfig.getKey());
                audienceHolder.setLabel(sceneConfig.getLabel());
                report(LiveReporter.ReportEvent.swichMode, null);
            } else if (sceneConfig.isAddItem()) {
                Intent intent = new Intent(this, SceneAddActivity.class);
                // The add page receives the screen count, which starts at MAX_SLOTS. Its result
                // comes back under request code 230.
                intent.putExtra(IntentKey.num.getKey(), screenCount);
                startActivityForResult(intent, 230);
            } else {
                openFuncPage(3, null);
            }
        } else {
            HmLogger.logDebug(getClassTag(), "clickDirect");
            if (currentMode != null && currentMode.isMultiDirected()) {
                releaseMode(currentMode);
            }
            audienceHolder.setKey(sceneConfig.getKey());
            audienceHolder.setLabel(sceneConfig.getLabel());
            applyMode(sceneConfig, true, true);
            report(LiveReporter.ReportEvent.swichMode, null);
        }
        // The floating window is refreshed after any change that got past the early returns, so it
        // matches the new scene.
        if (PopSurfaceChecker.isShowing()) {
            PopSurfaceView2.getInstance(appContext).refreshScene();
        }
    }

    public InteractRoomController getInteractPanel()
    {
        return interactPanel;
    }

    @Override
    public void onAddressChanged(String address)
    {
    }

    @Override
    public void onRemoteText(String text, String extra)
    {
    }

    /**
     * 当前（子）用户的 surface 渲染就绪
     */
    @Override
    public void onUserViewReady(SourceRecord sourceRecord, View view)
    {
        // The source tag travels in the bundle so the handler can match the view to its source.
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        sendMessageWithData(messageHandler, 208, 0, 0, view, bundle);
    }

    @Override
    public void onPairText(String ip, String text)
    {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.ip.getKey(), ip);
        sendMessageWithBundle(messageHandler, 229, text, bundle);
        // The stream is refreshed only after the text has been posted, and only when a service
        // exists.
        if (this.service != null) {
            this.service.refreshStream();
        }
    }

    /**
     * 判断水印是否是独享水印，独享水印同一时间只能有一个
     * 并执行删除操作
     */
    @Override
    public void onLogoChanged(Object obj)
    {
        if (obj instanceof OverlayItem) {
            OverlayItem overlayItem = (OverlayItem) obj;
            // At most 10 overlays may be selected at once. A click on an item that is already
            // selected is always let through so it can be turned off even at the limit; any other
            // click at the limit only shows the toast.
            if (directedAdapter.isSelected(overlayItem.getKey()) || directedAdapter.getSelectedCount() < 10) {
                // With no service, a click within the limit changes nothing and shows no message,
                // so selection never gets ahead of what the service shows.
                if (service != null) {
                    // A click on a selected item turns it off. Any timer or game tied to it is
                    // stopped before it is deselected and removed from the service.
                    if (directedAdapter.isSelected(overlayItem.getKey())) {
                        if (obj instanceof GameRecord) {
                            // The game is only reset when this overlay is the one the dialog
                            // holds; a running game is stopped before its record is dropped.
                            if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(overlayItem.getKey(), gameDialog.getRecord().getKey())) {
                                if (gameDialog.isRunning()) {
                                    gameDialog.resetGame(true);
                                }
                                gameDialog.setRecord(null);
                            }
                        } else if (obj instanceof SysTimeRecord) {
                            if (hasRecordTimer()) {
                                cancelRefreshTimer();
                            }
                            HmLogger.logDebug(getClassTag(), "end sys timer = " + overlayItem.getKey());
                            sysTimeRecord = null;
                        } else if (obj instanceof TitleRecord) {
                            if (isTimerRunning()) {
                                cancelTimers();
                                clearCurrentTitle();
                            }
                            HmLogger.logDebug(getClassTag(), "end title timer = " + overlayItem.getKey());
                            titleRecord = null;
                        } else if (obj instanceof TextGroupRecord) {
                            removeSource(overlayItem.getKey());
                        } else if (obj instanceof WoaoLogoRecord) {
                            cameraPreview.cancelTimer();
                        }
                        HmLogger.logDebug(getClassTag(), "del logo = " + overlayItem.getKey());
                        directedAdapter.deselectItem(overlayItem.getKey());
                        if (service != null) {
                            service.removeLogo(overlayItem.getKey());
                            return;
                        }
                        return;
                    }
                    // For these types only one item of a given logo type may be shown. Any other
                    // selected item of the same type is removed first, along with its game, clock
                    // timer or title timer. The clicked item is not yet selected, so the loop
                    // never removes it.
                    if (SourceHelper.isSpecialRecord(overlayItem)) {
                        for (OverlayItem overlayItem2 : overlays) {
                            if (overlayItem2.getLogoType() == overlayItem.getLogoType() && directedAdapter.isSelected(overlayItem2.getKey())) {
                                if (gameDialog != null && gameDialog.getRecord() != null && AppUtils.equalsNullSafe(overlayItem2.getKey(), gameDialog.getRecord().getKey())) {
                                    if (gameDialog.isRunning()) {
                                        gameDialog.resetGame(true);
                                    }
                                    gameDialog.setRecord(null);
                                } else if (sysTimeRecord != null && AppUtils.equalsNullSafe(overlayItem2.getKey(), sysTimeRecord.getKey())) {
                                    if (hasRecordTimer()) {
                                        cancelRefreshTimer();
                                    }
                                    sysTimeRecord = null;
                                } else if (titleRecord != null && AppUtils.equalsNullSafe(overlayItem2.getKey(), titleRecord.getKey())) {
                                    if (isTimerRunning()) {
                                        cancelTimers();
                                        clearCurrentTitle();
                                    }
                                    titleRecord = null;
                                }
                                HmLogger.logDebug(getClassTag(), "del logo = " + overlayItem2.getKey());
                                directedAdapter.deselectItem(overlayItem2.getKey());
                                if (service != null) {
                                    service.removeLogo(overlayItem2.getKey());
                                }
                            }
                        }
                    }
                    HmLogger.logDebug(getClassTag(), "add logo = " + overlayItem.getKey());
                    // The clock timer is started before the record is stored; the record is what a
                    // later removal checks against.
                    if (obj instanceof SysTimeRecord) {
                        startTimeTimer();
                        sysTimeRecord = (SysTimeRecord) overlayItem;
                    } else if (obj instanceof TextGroupRecord) {
                        applyTextGroupRecord((TextGroupRecord) overlayItem);
                    } else if (obj instanceof WoaoLogoRecord) {
                        cameraPreview.startTimer();
                    }
                    directedAdapter.selectItem(overlayItem.getKey());
                    // The service is non-null here because of the check above.
                    service.addLogo(overlayItem);
                    HabitLogger.getInstance().addElementLog(overlayItem);
                    return;
                }
                return;
            }
            showErrorToastRes(com.hm.live.R.string.os_max_length_toast);
            return;
        }
        // Any object that is not an OverlayItem opens the audio dialog instead.
        showAudioDialog();
    }

    /**
     * Maps a 0–100 value to an alpha, for example 50 gives 0.5.
     */
    public float scaledAlpha(int value)
    {
        float alpha = Float.valueOf(value) / 100.0F;
        List<Integer> volumeLockIndexes = funcPanel.getVolumeLockIndexes();
        // If any volume lock indexes exist, at least one of them must be enabled, either through
        // its mapped index or as a function. If none is, the result is 0 whatever the input. A
        // null or empty list returns the plain alpha.
        if (volumeLockIndexes != null && volumeLockIndexes.size() > 0) {
            boolean found = false;
            Iterator<Integer> it = volumeLockIndexes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Integer next = it.next();
                if (isIndexEnabled(findKeyByValue(next.intValue())) || isFuncEnabled(next.intValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return 0.0F;
            }
            return alpha;
        }
        return alpha;
    }

    @Override
    public void onTip(String tip)
    {
        sendMessageWithObj(messageHandler, 211, tip);
    }

    @Override
    public void onRtmpRecord(RtmpRecord record)
    {
        // Records arriving while not living or not connected are dropped and not queued.
        if (isLiving() && connected) {
            sendMessageWithObj(messageHandler, 195, record);
        }
    }

    public void setFuncListener(LiveAudioDialog.AudioSource audioSource)
    {
        LiveAudioDialog dialog = funcPanel;
        if (dialog != null) {
            dialog.selectSource(audioSource);
        }
    }

    public int getFuncIndex()
    {
        // Returns 0 when the panel has not been created.
        LiveAudioDialog dialog = funcPanel;
        if (dialog != null) {
            return dialog.getCurrentIndex();
        }
        return 0;
    }

    @Override
    public void onNotice(String notice)
    {
        sendMessageWithObj(messageHandler, 235, notice);
    }

    public Set<String> getLogoNames()
    {
        return directedAdapter.getSelectedKeys();
    }

    @Override
    public void onError(int errorCode, String message)
    {
      String tip = SipErrorMessages.getErrorMessage(getApplicationContext(), errorCode, message);
      // In debug builds the raw message is only shown. Outside debug mode, codes 408 and 481 also
      // mark pushing as stopped.
      if (AppConfig.debugEnabled) {
        sendMessageWithObj(messageHandler, 8, tip);
      } else {
        sendMessageWithObj(messageHandler, 226, tip);
        if (408 == errorCode) {
          updatePushState(false);
        } else if (481 == errorCode) {
          updatePushState(false);
        }
      }
    }

    @Override
    public void onUsbSourceChanged(int deviceId, int type, boolean attached, USBMonitor.UsbControlBlock ctrlBlock, SourceType sourceType)
    {
        // arg1 carries attached as 1 or 0. The device id, type and control block are not passed
        // on.
        sendMessageWithData(messageHandler, 245, attached ? 1 : 0, 0, sourceType, null);
    }

    @Override
    public void onShareStarted(MediaRecord mediaRecord, String text)
    {
        if (mediaRecord != null && mediaRecord.getType() == ShareType.VideoShare) {
            sendMessageWithObj(messageHandler, 186, text);
        }
    }

    public List<SceneConfig> getModes()
    {
        return audioSources;
    }

    @Override
    public void onState(MediaRecord mediaRecord)
    {
        if (mediaRecord != null && mediaRecord.getType() == ShareType.VideoShare) {
            sendEmptyMessage(messageHandler, 187);
        }
    }

    @Override
    public void onDeviceState(String deviceId, boolean enabled)
    {
        sendMessageWithData(messageHandler, 234, enabled ? 1 : 0, 0, deviceId, null);
    }

    /**
     * 外部设备连接变更回调
     */
    @Override
    public void onDevicesChanged(ArrayList<VirtualDevice> devices)
    {
        // Device changes are ignored until the device layer reports ready.
        if (!deviceReady) {
            return;
        }
        sendEmptyMessage(messageHandler, 179);
    }

    public List<OverlayItem> getLogos()
    {
        return overlays;
    }

    public SceneConfig getCurrentMode()
    {
        return audienceHolder.getCurrentMode();
    }

    @Override
    public void onRefresh()
    {
        sendEmptyMessage(messageHandler, 184);
    }

    @Override
    public void onLogoStateChanged(SourceRecord sourceRecord, int state, boolean enabled)
    {
        // arg1 is the state, and arg2 is enabled as 1 or 0.
        sendMessageWithData(messageHandler, 206, state, enabled ? 1 : 0, sourceRecord.getId().getOperator(), null);
    }

    @Override
    public void onDevicesFound(List<DevRecord> records)
    {
        if (records == null) {
            return;
        }
        // A new list of new DevRecord objects is posted, so later changes to the caller's list do
        // not change what the handler receives.
        List copies = new ArrayList<>();
        for (DevRecord record : records) {
            copies.add(new DevRecord().copyFrom(record));
        }
        sendMessageWithObj(messageHandler, 231, copies);
    }

    @Override
    public void onStreamMessage(int code, int extra, String message)
    {
        sendMessageWithObj(messageHandler, 185, message);
    }

    /**
     * Reverse lookup on indexMap, found by a linear scan. If several keys share the value, HashMap
     * iteration order decides which key is returned. Returns -1 when no key matches. A null value
     * in the map would throw on unboxing.
     */
    public int findKeyByValue(int value)
    {
        for (Integer key : indexMap.keySet()) {
            if (indexMap.get(key).intValue() == value) {
                return key.intValue();
            }
        }
        return -1;
    }

    private enum PlayState
    {
        playing,
        stopped,
        loading
    }

    private class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser)
        {
            // Only user drags change the zoom, so setting progress from code does not feed back
            // into setZoom.
            if (fromUser) {
                setZoom(progress);
            }
        }
        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar)
        {
            // Only the vertical zoom bar keeps the zoom UI shown while it is touched, and hides it
            // after a delay once released.
            if (seekBar.getId() == com.hm.live.R.id.vseekBar) {
                showZoomBar();
            }
        }
        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar)
        {
            if (seekBar.getId() == com.hm.live.R.id.vseekBar) {
                delayDismissZoom();
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            if (isZoomAllowed() && camAvailable) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                if (pendingZoom && scaleFactor != 1.0f) {
                    // The band from 0.995 to 1.005 is a dead zone, so small jitter between fingers
                    // does not step the zoom. Zoom only moves while a zoom is pending and the
                    // camera is available.
                    if (((double) scaleFactor) > 1.005d) {
                        adjustZoom(true);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: +scaleFactor=" + scaleFactor);
                    } else if (((double) scaleFactor) < 0.995d) {
                        adjustZoom(false);
                        HmLogger.logVerbose(getClassTag(), "ScaleListener: -scaleFactor=" + scaleFactor);
                    }
                    showZoomBar();
                }
            }
            // The same pinch can also switch the full-screen container. It uses a wider dead zone,
            // from 0.99 to 1.01. Below 0.99 the container shrinks, and above 1.01 it grows.
            if (touchActive && !shouldShowSideInfo()) {
                float scaleFactor2 = scaleGestureDetector.getScaleFactor();
                if (scaleFactor2 != 1.0f) {
                    double factor = (double) scaleFactor2;
                    boolean enlarge = false;
                    if (factor > 1.01d) {
                        enlarge = true;
                    } else if (factor >= 0.99d) {
                        return true;
                    }
                    setFullContainer(enlarge);
                }
            }
            // Returning true marks the event as handled, so each factor is measured from the
            // previous event and not accumulated over the whole gesture.
            return true;
        }
    }

    public enum BadTypeSuffix
    {
        netError, pushError, netState, addrAccupy
    }
}

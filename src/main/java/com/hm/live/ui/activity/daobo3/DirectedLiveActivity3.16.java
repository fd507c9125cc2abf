package com.hm.live.ui.activity.daobo3;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.PPTPickActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.daobo.InputAddRecordActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.adapter.ModeIndexPopAdapter;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.func.LiveAudioDialog;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import app.audio.type.InputType;
import media.PlayerRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;

import app.config2.AppConfig;
import app.config2.DeviceCommand;
import app.config2.PrefKey;

import app.base2.BaseCompatActivity;
import app.model3.AddSourceKind;
import common.IntentKey;

import app.event.ActionListener;
import app.dispatch.FinishListener;
import app.dispatch.FlagIndexListener;
import app.listener.FlagListener;
import app.listener.IndexedListener;
import app.dispatch.ListChangeListener;
import app.dispatch.ItemListener;
import app.dispatch.MessageListener;
import app.listener.NoticeListener;
import app.listener.ResetListener;
import app.listener.StringListener;
import app.dispatch.TimeListener;
import app.listener.TripleListener;
import app.dispatch.ValueListener;
import app.dispatch.ClearListener;
import app.listener.FloatListener;
import app.dispatch.RectListener;
import app.dispatch.SurfaceListener;
import app.dispatch.TextListener;
import app.dispatch.HdmiListener;
import app.listener.ReadyListener;
import app.dispatch.AudioCaptureListener;
import app.dispatch.TextOnlyListener;
import app.listener.RangeListener;
import app.dispatch.CaptureSink;
import app.listener.DeviceListener;
import app.dispatch.IntTextListener;
import app.dispatch.VideoViewListener;
import app.dispatch.UserViewListener;
import event.StatusListener;
import app.listener.SizeListener;

import device.DeviceHelper;
import app.util2.DialogHelper;
import app.util2.DlnaPresenter;
import app.util2.SourceHelper;
import app.util2.LiveUtils;
import app.util2.VipHelper;
import app.listener.MapListener;
import app.listener.ModeRecordListener;
import app.listener.KeyEventListener;
import app.listener.ItemListCallback;
import app.listener.HeaderCallback;
import app.listener.TripleStringCallback;
import listener.MarkerCallback;
import app.listener.MessageListener2;
import app.listener.TextKeysListener;
import app.listener.AccountListener;
import app.listener.ReportListener2;
import app.listener.RecordsListener;
import app.listener.PairListener2;
import app.listener.RtmpListener;
import app.listener.DeviceListListener;
import listener.PairResultListener;
import app.listener.PlaceholderListener;
import app.listener.RtmpListener2;
import listener.DataCallback;
import app.listener.ReservedListener;
import app.listener.TextListener2;
import app.listener.SoundEffectListener;
import listener.StatusListener2;
import app.listener.StateListener;
import listener.ViewSizeListener;
import app.listener.ModeListener;
import app.listener.DeviceCapabilityListener;
import app.listener.Callback;

import analytics.Analytics;
import audience.AudienceHolder;
import app.device.model.DevRecord;
import app.crop.CacheRecorder;
import app.adapter.OnItemActionListener;
import flow.FlowItem;
import app.net.task.DeviceType;
import live.habit.HabitLogger;
import app.scene.SceneConfig;
import app.camera.util.DeviceSourceManager;
import app.model4.TaskState;

import app.util3.DeviceChecks;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import static app.util2.LiveUtils.checkLoginForSource;
import static app.util2.LiveUtils.requireLogin;
import static util.StringUtil.equalsNullSafe;

public class DirectedLiveActivity3 extends BaseCompatActivity
        implements VideoViewListener,
        HeaderCallback, TextListener, FlagListener, RectListener, ReservedListener, MessageListener2, MarkerCallback, AudioCaptureListener, StringListener, RecordsListener, PlaceholderListener,
        TextListener2, StatusListener, ValueListener, FloatListener, ItemListCallback, PairResultListener, ModeRecordListener, IntTextListener, PairListener2, SoundEffectListener, MapListener, ResetListener,
        ClearListener, TextOnlyListener, ActionListener, ReadyListener, DeviceListener, SizeListener, UserViewListener, SurfaceListener, FlagIndexListener, TimeListener, RangeListener,
        ReportListener2, ListChangeListener, IndexedListener, NoticeListener, RtmpListener, AccountListener, RtmpListener2, DataCallback, StatusListener2, StateListener, ItemListener, ViewSizeListener, TripleListener,
        FinishListener, HdmiListener, CaptureSink, KeyEventListener, TextKeysListener, ModeListener, DeviceHelper, DeviceListListener, DeviceCapabilityListener, MessageListener, TripleStringCallback, Callback
{
    private enum PlayState
    {
        playing, stopped, loading
    }

    @butterknife.BindView(com.hm.live.R.id.bg_btn)
    android.widget.ImageView mBgBtn;
    @butterknife.BindView(com.hm.live.R.id.bg_del_btn)
    android.widget.ImageView mBgDelBtn;
    @butterknife.BindView(com.hm.live.R.id.local_volume)
    com.hm.live.ui.widgets.VolumeView mLocalVolume;
    @butterknife.BindView(com.hm.live.R.id.local_usb_volume)
    com.hm.live.ui.widgets.VolumeView mLocalUsbVolume;
    private CacheRecorder cacheManager;
    private ModeIndexPopAdapter modeAdapter;
    private Dialog dialog;
    private java.util.List<SceneConfig> items = new ArrayList<>();
    boolean touchEnabled, deviceReady, configDone;
    private long lastActionTime = 0;
    private int errorCount = 0;
    private boolean isMuted = false;
    private String leftNameCode;
    private java.util.List<SourceRecord> cachedSources = new ArrayList<>();
    private Map<Integer, SourceRecord> itemMap = new HashMap<>();
    private Point containerPoint = new Point();
    private int itemPadding = 0;
    private SourceRecord currentSource;
    boolean connected = false;
    com.hm.live.ui.activity.interact.InteractRoomController interactPanel;//互动
    private java.util.List<SourceRecord> boundSources = new ArrayList<>();
    private java.util.List<DevRecord> boxList = new ArrayList<>();
    private ListSourceItemDialog sourceDialog;
    private LiveAudioDialog funcPanel;
    private boolean isPush = false;
    private long lastBackTime = 0;
    RecyclerView.ItemDecoration itemDecoration;
    DirectedOsAdapter3 osAdapter;
    private SourceRecord pendingSource;
    private TitleRecord titleRecord;
    private boolean resumedOnce = false;
    private AudienceHolder audienceHolder;

    /**
     * 查找可播放的源
     */
    public java.util.List<Object> collectPlayableSources()
    {
        // Order: filtered devices first, then cached, bound and extra sources. Sources whose tag
        // is already in a slot are skipped, and bound sources are included only when they are
        // device sources.
        java.util.List<Object> sourceArray = new ArrayList<>();
        cacheHolder.addDevicesFiltered(sourceArray, false);
        for (SourceRecord source : cachedSources)
        {
            if (!hasItemWithId(source.getTag()))
            {
                sourceArray.add(source);
            }
        }
        for (SourceRecord source : boundSources)
        {
            if (!hasItemWithId(source.getTag()) && LiveUtils.isDeviceSource(source))
            {
                sourceArray.add(source);
            }
        }
        for (SourceRecord source : extraSources)
        {
            if (!hasItemWithId(source.getTag()))
            {
                sourceArray.add(source);
            }
        }
        return sourceArray;
    }

    private java.util.List<SourceRecord> extraSources = new ArrayList<>();
    public int getLocalVolumeVisibility()
    {
        return mLocalVolume.getVisibility();
    }

    DlnaPresenter cacheHolder = new DlnaPresenter();

    private void applyBorderCheck()
    {
        // Border checking is off unless the preference has been stored as true.
        service.setBorderCheckEnabled(PrefsStore.loadBooleanForDefault(PrefKey.setBoarderCheck, false));
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // Only the vertical bar shows the zoom bar on touch and schedules its dismissal on
            // release.
            if (seekBar.getId() == R.id.vseekBar)
            {
                showZoomBar();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Only user drags change the zoom. Progress set from code is ignored.
            if (fromUser)
            {
                setZoom(progress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (seekBar.getId() == R.id.vseekBar)
            {
                delayDismissZoom();
            }
        }
    }

    private void showSlotMenu(int index)
    {
        // Does nothing until the slot dialog exists. The adapter gets both the slot index and that
        // slot's position.
        if (dialog != null)
        {
            int position = findPositionById(index);
            modeAdapter.setIndexes(index, position);
            dialog.show();
        }
    }

    private void showAddMenu()
    {
        if (sourceDialog == null)
        {
            // The dialog is built once, and this list copies boxList and boundSources as they are
            // now. Items added to them later do not appear in this dialog.
            java.util.List<Object> sourceArray = new ArrayList<>();
            sourceArray.addAll(boxList);
            sourceArray.addAll(boundSources);
            sourceDialog = DialogHelper.createSourceListDialog(this, false, sourceArray, new OnItemActionListener()
            {
                @Override
                public void onItemClick(View view, int index, Object data)
                {
                    // The slot index is read from the dialog's tag at click time, so whoever shows
                    // the dialog must have set the tag to an Integer slot index.
                    Integer wrapper = (Integer) sourceDialog.getTag();
                    if (!checkLoginForSource(DirectedLiveActivity3.this, data))
                    {
                        return;
                    }
                    if (data instanceof SourceRecord)
                    {
                        SourceRecord selected = (SourceRecord) data;
                        if (!VipHelper.checkPrivilege(DirectedLiveActivity3.this, selected, cacheHolder))
                        {
                            // Without the needed privilege the menu closes and nothing is
                            // assigned.
                            DialogHelper.dismissDialogSafely(sourceDialog);
                            return;
                        }
                        // Word and image sources first go through a picker activity, which gets
                        // the slot index. Every other SourceRecord is assigned to the slot
                        // directly.
                        if (selected.getVideoSource() == InputType.Word || selected.getVideoSource() == InputType.Word_HM)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, PPTPickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), wrapper);
                            intent.putExtra(IntentKey.type.getKey(), selected.getVideoSource().getValue());
                            startActivityForResult(intent, 235);
                        }
                        else if (selected.getVideoSource() == InputType.Image)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, BmpMoreImagePickActivity.class);
                            intent.putExtra(IntentKey.index.getKey(), wrapper);
                            startActivityForResult(intent, 233);
                        }
                        else
                        {
                            assignSourceToSlot(wrapper, selected);
                        }
                    }
                    else if (data instanceof DevRecord)
                    {
                        DevRecord dev = (DevRecord) data;
                        // The loading dialog gets the slot index before connecting, so the
                        // connected device can be placed in that slot.
                        getLoadingDialog().setSlotIndex(wrapper);
                        getLoadingDialog().connectDevice(dev);
                        if (service != null)
                        {
                            service.setDeviceIp(dev.getDisplayIp());
                        }
                        showLoadingProgress(R.string.processing);
                    }
                    else if (DeviceSourceManager.isKnownSource(data))
                    {
                        dismissLoading();
                        // A source item is created and assigned only when interceptConnect returns
                        // true.
                        if (cacheHolder.interceptConnect(wrapper, data))
                        {
                            SourceRecord source = SourceHelper.createSourceItem(data);
                            assignSourceToSlot(wrapper, source);
                        }
                    }
                    else if (data instanceof AddSourceKind)
                    {
                        AddSourceKind kind = (AddSourceKind) data;
                        if (AddSourceKind.record == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, InputAddRecordActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            // All four add-source activities share request code 231, so results
                            // from them cannot be told apart by request code.
                            startActivityForResult(intent, 231);
                            // Returning here skips the dismiss at the end, so the menu stays open
                            // while the add-source activity runs. The interactive branch does the
                            // same when login is refused.
                            return;
                        }
                        else if (AddSourceKind.recordscreen == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, RecordScreenPickActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }
                        else if (AddSourceKind.rtmp == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, InputAddRtmpActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }
                        else if (AddSourceKind.video == kind)
                        {
                            Intent intent = new Intent(DirectedLiveActivity3.this, InputAddVideoActivity.class);
                            intent.putExtra(IntentKey.flag.getKey(), true);
                            startActivityForResult(intent, 231);
                            return;
                        }
                        else if (AddSourceKind.interactive == kind)
                        {
                            if (!requireLogin(DirectedLiveActivity3.this))
                            {
                                return;
                            }
                            interactPanel.showInteractiveDialog();
                        }
                        else if (AddSourceKind.dlna == kind)
                        {
                            clickDLNA();
                        }
                    }
                    DialogHelper.dismissDialogSafely(sourceDialog);
                }
            });
            // The DLNA item starts unchecked each time the dialog is created.
            sourceDialog.setItemChecked(AddSourceKind.dlna.toString(), false);
        }
    }

    private SurfaceView surfaceView;

    /**
     * Linear scan over the slots; returns -1 when no slot's tag matches id. Every value in itemMap
     * must be non-null here.
     */
    private int findSlotById(String id)
    {
        for (Integer idx : itemMap.keySet())
        {
            if (equalsNullSafe(itemMap.get(idx).getTag(), id))
            {
                return idx;
            }
        }
        return -1;
    }

    private Timer timer;
    private Timer uiTimer;
    private TimerTask pollTask;

    /**
     * Only uiTimer is checked; timer and pollTask do not affect the result.
     */
    private boolean isTimerRunning()
    {
        return uiTimer != null;
    }

    /**
     * These surface callbacks only post messages to messageHandler. The view work happens where
     * that handler runs.
     */
    @Override
    public void onSurfaceCreated(PlayerRecord playerRecord, SurfaceView surfaceView, int format, int width)
    {
        sendMessageWithData(messageHandler, 255, format, width, surfaceView, null);
    }

    @Override
    public void onSurfaceChanged(SourceRecord sourceRecord, SurfaceView surfaceView, int format, int width)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKey.parcelable.getKey(), sourceRecord);
        sendMessageWithData(messageHandler, 237, format, width, surfaceView, bundle);
    }

    @Override
    public void previewSource(SourceRecord sourceRecord, SurfaceView surfaceView)
    {
        // Preview and stop send the same message 207; the flag tells them apart, false to preview
        // and true to stop.
        Bundle dd = new Bundle();
        dd.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        dd.putBoolean(IntentKey.flag.getKey(), false);
        sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, dd);
    }

    @Override
    public void stopPreview(SourceRecord sourceRecord, SurfaceView surfaceView)
    {
        Bundle dd = new Bundle();
        dd.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        dd.putBoolean(IntentKey.flag.getKey(), true);
        sendMessageWithData(messageHandler, 207, 0, 0, surfaceView, dd);
    }

    @Override
    public void onSurfaceError(SourceRecord sourceRecord, String msg)
    {
        Bundle dd = new Bundle();
        // The id is put in the bundle only when a record is given, so message 232 may arrive with
        // no id.
        if (null != sourceRecord)
        {
            dd.putString(IntentKey.id.getKey(), sourceRecord.getTag());
        }
        sendMessageWithBundle(messageHandler, 232, msg, dd);
    }

    public int getFunctionLevel()
    {
        // Returns 0 when the audio panel has not been created.
        if (funcPanel != null)
        {
            return funcPanel.getUsbVolume();
        }
        return 0;
    }

    public void setFunctionLevel(int level)
    {
        if (funcPanel != null)
        {
            funcPanel.setLocalVolume(level);
        }
    }

    public LiveAudioDialog.AudioSource getFunctionMode()
    {
        if (funcPanel != null)
        {
            return funcPanel.getSelectedSource();
        }
        // Reports none when the audio panel has not been created.
        return LiveAudioDialog.AudioSource.none;
    }

    public int getLocalUsbVolumeVisibility()
    {
        return mLocalUsbVolume.getVisibility();
    }

    /**
     * funcPanel must already exist; unlike the getters above, there is no null check.
     */
    public boolean isFunctionEnabled()
    {
        return funcPanel.isUsbChecked();
    }

    public void setControllerEnabled(boolean change)
    {
        // The mirror angle is updated only once cacheManager exists; before that the call does
        // nothing.
        if (cacheManager != null)
        {
            cacheManager.updateMirrorAngle(change);
        }
    }

    // More than ten taps, each within 600 ms of the previous one, turn on forwarding of data messages
    public void countTap()
    {
        long current = System.currentTimeMillis();
        // A gap over 600 ms starts the count again. For taps at 0, 500 and 1200 ms, the third tap
        // resets the count to 0 and then makes it 1.
        if (current - lastActionTime > 600)
        {
            errorCount = 0;
        }
        lastActionTime = current;
        // The count is incremented before the test, so the eleventh quick tap is the first to set
        // isMuted. Nothing shown here clears it again.
        if (++errorCount > 10)
        {
            isMuted = true;
        }
    }

    @Override
    public void onStatus(boolean added, String text)
    {
        // The boolean travels as arg1, 1 for added and 0 otherwise.
        sendMessageWithData(messageHandler, 236, added ? 1 : 0, 0, text, null);
    }

    @Override
    public void onInfo(String info)
    {
        sendEmptyMessage(messageHandler, 2);
    }

    @Override
    public void onWarning(String warn)
    {
        sendEmptyMessage(messageHandler, 4);
    }

    @Override
    public void onError(String error)
    {
        sendEmptyMessage(messageHandler, 3);
    }

    @Override
    public void onSignal(String msg)
    {
        sendMessageWithObj(messageHandler, 8, msg);
    }

    @Override
    public void onAlertMessage(String evt)
    {
        sendMessageWithObj(messageHandler, 241, evt);
    }

    @Override
    public void onErrorCode(int resBizCode, int retExceptionCode, String msg)
    {
        sendMessageWithObj(messageHandler, 233, msg);
    }

    @Override
    public void onObjectReceived(FlowItem flowItem)
    {
        // The two checks are independent, so a received item can be posted as both 193 and 191.
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 193, flowItem);
        }
        if (touchEnabled)
        {
            sendMessageWithObj(messageHandler, 191, flowItem);
        }
    }

    @Override
    public void onTextReceived(String attachMsg)
    {
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 192, attachMsg);
        }

        if (touchEnabled)
        {
            sendMessageWithObj(messageHandler, 190, attachMsg);
        }
    }
    @Override
    public void onTextChanged(String origin)
    {

    }

    @Override
    public void onDataMessage(String fromId, int protocol, String msg)
    {
        // Data messages reach the handler only after the tap sequence in countTap has set isMuted.
        if (isMuted)
        {
            sendMessageWithObj(messageHandler, 249, msg);
        }
    }

    @Override
    public void onLayoutChanged(String data)
    {
        sendMessageWithObj(messageHandler, 213, data);
    }

    @Override
    public void onAudioStateChanged(boolean isCalling, boolean isInitiativeCall)
    {
        sendMessageWithData(messageHandler, 182, isCalling ? 1 : 0, isInitiativeCall ? 1 : 0, null, null);
    }

    @Override
    public void onRecordsLoaded(java.util.List<OverlayItem> array)
    {
        // The same filtered list goes to the service, when present, and to the handler as message
        // 239.
        java.util.List<OverlayItem> list = SourceHelper.filterSourceRecords(array, false);
        if (service != null)
        {
            service.setBoxList(list);
        }
        sendMessageWithObj(messageHandler, 239, list);
    }

    @Override
    public void onDetachEvent()
    {

    }

    @Override
    public void onPeerMessage(String from, String text)
    {

    }

    @Override
    public void onPlayerReset()
    {

    }

    @Override
    public void onPlayerReleased()
    {

    }

    @Override
    public void onSessionListChanged(ArrayList<SessionInfo> roomSessions, SessionInfo joinedRoom)
    {
        sendMessageWithObj(messageHandler, 200, roomSessions);
    }

    @Override
    public void onResolutionChanged(int width, int height, String data, boolean isMini)
    {
        if (AppConfig.isDvKitEnabled())
        {
            Bundle bd = new Bundle();
            bd.putInt("width", width);
            bd.putInt("height", height);
        }
    }

    @Override
    public void onRemoteReady(String msg)
    {
        // The guide check is posted to messageHandler rather than run on the calling thread.
        if (AppConfig.isVirtualMode())
        {
            messageHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    checkVirtualGuide();
                }
            });
        }
    }

    @Override
    public void startStreamIfReady(String data)
    {
        // The start command is sent only when the device is ready and both service and liveUri
        // exist. Otherwise the call does nothing.
        if (DeviceChecks.isReady())
        {
            if (null != service && null != liveUri)
            {
                service.sendCommand(DeviceCommand.start, liveUri);
            }
        }
    }

    @Override
    public void onAppMessage(String text)
    {
        sendMessageWithObj(messageHandler, 210, text);
    }

    @Override
    public void onRtmpRecord(RtmpRecord data, String text)
    {
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 194, text);
        }

    }

    @Override
    public void onLoginResult(String from, String data)
    {
        if (isFeatureEnabled() && connected)
        {
            sendMessageWithObj(messageHandler, 196, data);
        }
    }

    @Override
    public void onCapabilityValue(VirtualDevice remoteDevice, Capability capability, String dlnaAttrValue)
    {
        // Capability events are dropped until deviceReady is set.
        if (!deviceReady)
        {
            return;
        }
        if (capability == Capability.MIC)
        {
            sendMessageWithObj(messageHandler, 174, dlnaAttrValue);
        }
        else if (capability == Capability.CAMERA || capability == Capability.DISPLAY)
        {
            sendMessageWithObj(messageHandler, 173, dlnaAttrValue);
        }
        // Message 179 follows every value that passes the deviceReady check, whatever the
        // capability.
        sendEmptyMessage(messageHandler, 179);
    }

    @Override
    public void onCapabilityAdded(VirtualDevice remoteDevice, Capability capability)
    {
        if (!deviceReady)
        {
            return;
        }
        // Added capabilities without a device are ignored. Only CAMERA and MIC post a message.
        if (remoteDevice == null)
        {
            return;
        }
        if (capability == Capability.CAMERA)
        {
            sendMessageWithObj(messageHandler, 177, remoteDevice);
        }
        else if (capability == Capability.MIC)
        {
            sendMessageWithObj(messageHandler, 175, remoteDevice);
        }
    }

    private SourceRecord currentLiveInfo;
    private String liveUri;
    private float lockValue;
    private long startTime;

    public void assignSourceToSlot(int index, SourceRecord param)
    {
        if (param != null)
        {
            DeviceType checkType = null;
            if (DeviceChecks.isUsbCamera(param.getVideoSource()))
            {
                checkType = DeviceType.usbCamera;
            }
            else if (param.getVideoSource() == InputType.USB_Device)
            {
                checkType = DeviceType.usbdevice;
            }
            else if (param.getVideoSource() == InputType.Camera && AppConfig.isDvKitEnabled() && !shouldShowSideInfo())
            {
                prepareCameraSource();
            }
            // USB sources need their function record first. A missing record or a null state
            // triggers a refresh and stops here, so the user has to retry. Any state other than
            // Opened or Trial shows prompt 2 and stops.
            if (checkType != null)
            {
                if (service == null)
                {
                    showErrorToastRes(R.string.param_error);
                    return;
                }
                FunctionRecord f = service.findFunctionRecord(checkType);
                if (null == f || f.getState() == null)
                {
                    service.refreshFunctions();
                    showErrorToastRes(R.string.toast_msg_function_in_request);
                    return;
                }
                else
                {
                    HmLogger.logDebug(getClassTag(), "usb function=" + checkType + "," + f.toString());
                }
                if (f.getState() != FunctionRecord.State.Opened && f.getState() != FunctionRecord.State.Trial)
                {
                    showPrompt(2, param);
                    return;
                }
            }
            // Re-assigning the source a slot already shows, compared by tag, returns here with no
            // service or view change. Otherwise the tag being replaced is handed to the service
            // under the one-based slot number index + 1.
            if (hasSource(index))
            {
                SourceRecord exist = getSourceAt(index);
                if (equalsNullSafe(exist.getTag(), param.getTag()))
                {
                    return;
                }
                if (service != null)
                {
                    service.assignSourceId(index + 1, exist.getTag());
                }
            }
            if (param.getVideoSource() == InputType.Screen)
            {
                if (!isShareScreenOn())
                {
                    showScreenTip(236);
                }
            }
            else if (param.getVideoSource() == InputType.AirPlay)
            {
                showPrompt(9, null);
            }
            // The service is addressed by 1 + findPositionById(index), not by index, so a slot's
            // position and its key in itemMap need not match. Slot 0 at position 2 is sent as 3.
            if (null != service)
            {
                int pos = findPositionById(index);
                service.updateSourceId(1 + pos, param.getTag());
                service.bindSourceRecord(1 + pos, param);
            }

            HabitLogger.getInstance().addSource(param);
            // itemMap must hold the new source before bindHolder and isSlotActive run, since both
            // look the slot up again.
            itemMap.put(index, param);
            bindHolder(index, param);
            // An active slot re-applies the current scene's play mode. An inactive Conference
            // source only refreshes the volume indicators.
            if (isSlotActive(index))
            {
                applyPlayMode(audienceHolder.getCurrentScene(), true);
            }
            else if (param.getVideoSource() == InputType.Conference)
            {
                refreshVolumeIndicators();
            }
        }
    }

    @Override
    public void onItem(SourceRecord sourceRecord)
    {
        // The views are only touched inside runOnUiThread, so this callback may arrive on any
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null record means the main surfaceView. Otherwise the slot showing the
                // record's tag is found, and only a SurfaceView that is the first child of its
                // container is toggled.
                if (sourceRecord == null)
                {
                    if (surfaceView != null)
                    {
                        surfaceView.setVisibility(View.INVISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    for (Integer idx : itemMap.keySet())
                    {
                        SourceRecord val = itemMap.get(idx);
                        if (val == null)
                        {
                            continue;
                        }
                        if (equalsNullSafe(sourceRecord.getTag(), val.getTag()))
                        {
                            DirectedLiveViewHolder3 holder = getViewHolder(idx);
                            if (holder.container.getChildCount() > 0)
                            {
                                View sv = holder.container.getChildAt(0);
                                if (sv instanceof SurfaceView)
                                {
                                    sv.setVisibility(View.INVISIBLE);
                                    sv.setVisibility(View.VISIBLE);
                                }
                            }
                            // Only the first slot with a matching tag is handled.
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onTrackListUpdate(List<TransportRecord> param)
    {
        // Track list updates are forwarded only while isPush is set.
        if (isPush)
        {
            sendMessageWithObj(messageHandler, 223, param);
        }
    }

    @Override
    public void onPlayStart()
    {
        sendMessageWithObj(messageHandler, 204, null);
    }

    @Override
    public void onSoundEffects(List<SoundEffectInfo> info)
    {
        sendMessageWithObj(messageHandler, 222, info);

    }

    @Override
    public void onReportLoaded(TaskState warePowerInfo)
    {
        sendMessageWithObj(messageHandler, 202, warePowerInfo);
    }

    public void setBackgroundImage(String path)
    {
        // The path is kept in the button's tag and the delete button is shown even when there is
        // no service to receive the path.
        mBgBtn.setTag(path);
        mBgDelBtn.setVisibility(View.VISIBLE);
        if (null != service)
        {
            service.setBackgroundPath(path, true);
        }
        HabitLogger.getInstance().addLog(Analytics.Event.DI_Background);
    }

}

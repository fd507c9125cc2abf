/*
 * Manages the sources a host activity can pick from and the DLNA cast flow that goes with them. It
 * covers DLNA renderers, projections, local streams and cameras, and four enable flags decide
 * which of these kinds are tracked. init stores the activity, handler and service, builds the two
 * dialogs and registers with the event source of each enabled kind. release reverses that and
 * clears the references, so init comes first and release last. Event callbacks post their work to
 * the handler, replace the cached lists, toast about new items and ask the DeviceSelector to
 * refresh. Starting DLNA goes through login, function-state checks, an integer-typed dialog and a
 * three-minute timer.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.hm.live.R;
import com.hm.live.drift.CamInfo;
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.settings.RechargeFuncActivity;
import com.hm.live.ui.activity.v66pro.V66ProtocolActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.base2.BaseActivity;
import app.camera.model.StreamRecord;
import app.camera.util.DeviceSourceManager;
import app.config2.AppConfig;
import app.config2.DeviceInfo2;
import app.config2.PrefKey;
import app.live.model.FeatureType;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.net.task.DeviceType;
import app.stream.SourceRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.util3.TimerHelper;
import app.listener.BlobListener;
import app.listener.CamInfoListener;
import app.listener.CamInfoNotifier;
import app.listener.CallbackRegistry;
import app.listener.EventRegistry;
import app.listener.EventRegistry2;
import app.listener.ItemsListener;
import app.listener.ListCallback;
import app.listener.PlayerActionListener;
import live.habit.HabitLogger;
import account.ReportEvent;
import account.TimedText;
import app.media.MediaBlob;
import app.media.MediaItem;

public class DlnaPresenter extends DeviceSourceManager implements ItemsListener, CamInfoListener, ListCallback, PlayerActionListener, BlobListener {
    /**
     * Every event callback posts through this handler and does nothing while it is null, which is
     * the case before init and after release.
     */
    Handler handler;
    /**
     * Activity used to show dialogs and toasts and to start pages; dialogs are skipped while it is
     * null, finishing or destroyed.
     */
    BaseActivity host;
    /**
     * Created in initDialogs and cleared in release, so interceptConnect and startDlnaTimer need
     * init to have run first.
     */
    TimerHelper refreshTimer;
    Callback callback;
    ConfirmDialog dlnaDialog;
    ConfirmDialog findDialog;

    /**
     * Each flag gates one source kind: its registration in init, its unregistration in release,
     * its list setter and its part of addDevicesFiltered. The no-argument constructor keeps all
     * four true.
     */
    boolean castEnabled = true;
    boolean projectionEnabled = true;
    boolean camEnabled = true;
    boolean hbdpEnabled = true;

    /**
     * DlanRecord mode selects a newly found DLNA device straight away instead of asking, hides the
     * neutral button of dialog type 0 and changes what the type 0 and type 2 "Activate" buttons
     * do.
     */
    Mode mode = Mode.Normal;
    /**
     * Receives device selections and answers tag lookups; every use checks it for null first.
     */
    DeviceSelector listener;
    /**
     * Sorts in ascending order of the id that findVideoTypeId gives for getDevType. A null id
     * makes compareTo throw NullPointerException.
     */
    Comparator<SourceRecord> deviceOrder = new Comparator<SourceRecord>() {
        @Override
        public int compare(SourceRecord o1, SourceRecord o2) {
            Integer value1 = SourceHelper.findVideoTypeId(o1.getDevType());
            Integer value2 = SourceHelper.findVideoTypeId(o2.getDevType());
            return value1.compareTo(value2);
        }
    };

    public DlnaPresenter(boolean castEnabled, boolean projectionEnabled, boolean camEnabled, boolean hbdpEnabled) {
        this.castEnabled = castEnabled;
        this.projectionEnabled = projectionEnabled;
        this.camEnabled = camEnabled;
        this.hbdpEnabled = hbdpEnabled;
    }

    public DlnaPresenter() {
    }

    public void setDeviceSelector(DeviceSelector listener) {
        this.listener = listener;
    }

    /**
     * Sorts the caller's list in place with deviceOrder.
     */
    public void sortDevices(List<SourceRecord> deviceItems) {
        Collections.sort(deviceItems, deviceOrder);
    }

    /**
     * Returns false only when a DLNA renderer is offered while DLNA is not active and the callback
     * already holds a DLNA-tagged source. In that case dialog type 3 is shown. Any other input
     * returns true. If no DLNA source is held and no timer is pending, the three-minute trial
     * timer starts. Example: DLNA not active and getSources holds one DLNA tag, so the count is 1,
     * dialog 3 shows and false is returned.
     */
    public boolean interceptConnect(int state, Object data) {
        if (data instanceof MediaItem && !this.isDlnaActive()) {
            //如果已经连接不同设备，拦截操作
            if (countConnectedDevices() > 0) {
                showDlnaDialog(3, null);
                return false;
            } else if (!refreshTimer.isScheduled()) {
                startDlnaTimer();
            }
        }
        return true;
    }

    /**
     * Appends projections, local streams and cameras as SourceRecords, in that order. DLNA
     * renderers are not added, and the enable flags are not checked here.
     */
    public void collectDevices(List<SourceRecord> deviceItems) {
        for (TimedText item : getProjections()) {
            deviceItems.add(SourceHelper.createSourceItem(item));
        }
        for (StreamRecord item : getLocalStreams()) {
            deviceItems.add(SourceHelper.createSourceItem(item));
        }
        for (CamInfo item : getCamInfos()) {
            deviceItems.add(SourceHelper.createSourceItem(item));
        }
    }

    /**
     * Same as addDevicesFiltered with membersOnly set to true.
     */
    public void addDevices(List<Object> dataList) {
        addDevicesFiltered(dataList, true);
    }

    /**
     * Appends the raw source objects whose tag the selector does not already contain, so an item
     * that is already selected is not listed twice. The order is projections, DLNA renderers,
     * local streams, then cameras. Without a selector the list is left unchanged.
     */
    public void addDevicesFiltered(List<Object> dataList, boolean membersOnly) {
        if (listener == null)
            return;
        if (membersOnly) {
            if (AppConfig.dlnaSupported && castEnabled && PrefsStore.isLoggedIn()) {
                VipHelper.isFuncOpened(DeviceType.dlnaCastScreen);
            }
        }
        if (projectionEnabled) {
            for (TimedText item : getProjections()) {
                // Each kind has its own tag builder; local streams are tagged by user id alone.
                String tag = SourceHelper.toProjectionTag(item);
                if (!listener.contains(tag)) {
                    dataList.add(item);
                }
            }
        }
        if (castEnabled) {
            for (MediaItem item : this.getDlnaDevices()) {
                String tag = SourceHelper.toDlnaTag(item);
                if (!listener.contains(tag)) {
                    dataList.add(item);
                }
            }
        }
        if (hbdpEnabled) {
            for (StreamRecord item : getLocalStreams()) {
                String tag = SourceHelper.toHbdpLocStreamTag(item.getUserId());
                if (!listener.contains(tag)) {
                    dataList.add(item);
                }
            }
        }
        if (camEnabled) {
            for (CamInfo item : getCamInfos()) {
                String tag = SourceHelper.toCamInfoTag(item);
                if (!listener.contains(tag)) {
                    dataList.add(item);
                }
            }
        }
    }

    /**
     * Steps run in this order: cancel the timer, dismiss both dialogs, call the onReleased hook,
     * stop DLNA on the service, unregister each enabled listener as init registered it, and only
     * then drop the references.
     */
    public void release() {
        refreshTimer.cancel();
        DialogHelper.dismissDialog(dlnaDialog);
        DialogHelper.dismissDialog(findDialog);
        onReleased();
        stopCasting();
        if (castEnabled) {
            EventRegistry2.getInstance().unregister(this);
        }
        if (projectionEnabled) {
            EventRegistry.getInstance().unregister(this);
        }
        if (camEnabled) {
            CamInfoNotifier.getInstance().unregisterListener(this);
        }
        if (hbdpEnabled) {
            CallbackRegistry.getInstance().unregister(this);
        }
        this.refreshTimer = null;
        this.handler = null;
        this.host = null;
        this.snService = null;
    }

    /**
     * Empty hook for subclasses. It runs after the dialogs are dismissed and before DLNA stops and
     * the listeners are removed.
     */
    public void onReleased() {
    }

    /**
     * Stops local-stream and camera scanning on the service for the enabled kinds; does nothing
     * without a service.
     */
    public void pauseScan() {
        if (snService != null) {
            if (hbdpEnabled) {
                this.snService.stopLocalStreamScan();
            }
            if (camEnabled) {
                this.snService.setCamScan(false);
            }
        }
    }

    /**
     * Turns local-stream and camera scanning on or off for the enabled kinds only.
     */
    public void setScanning(boolean scanning) {
        if (snService != null) {
            if (hbdpEnabled) {
                this.snService.setLocalStreamScan(scanning);
            }
            if (camEnabled) {
                this.snService.setCamScan(scanning);
            }
        }
    }

    /**
     * ConfirmDialog types and their buttons. Type 0: negative ("Activate") opens the function page
     * and, in DlanRecord mode, also opens DLNA; positive ("Try it") opens DLNA; neutral cancels.
     * Type 2: negative ("Activate") opens the function page and, in DlanRecord mode, also cancels;
     * positive ("Cancel") cancels. Type 4 moves on only through its positive button ("Got it").
     * Types 1 and 3 only dismiss.
     */
    private void initDialogs() {
        refreshTimer = new TimerHelper();

        dlnaDialog = new ConfirmDialog(host);
        dlnaDialog.setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog dialog, Object data) {
                // The dialog is dismissed before its type is read; only type 0 reports cancel to
                // the callback.
                dialog.dismiss();
                int type = dlnaDialog.getType();
                if (type == 0) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }
        });
        dlnaDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = dlnaDialog.getType();
                if (type == 0) {
                    launchDlnaFunction();
                    if (mode == Mode.DlanRecord) {
                        promptDlnaStart();
                    }
                } else if (type == 2) {
                    launchDlnaFunction();
                    if (mode == Mode.DlanRecord) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }
            }

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = dlnaDialog.getType();
                if (type == 0) {
                    promptDlnaStart();
                } else if (type == 2) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (type == 4) {
                    // The first-use tip is saved as seen only if the box, which type 4 shows
                    // checked, is still checked. After that the same branch as in toggleDlna runs.
                    if (dlnaDialog.isChecked()) {
                        PrefsStore.saveBooleanFor(PrefKey.dlnaFirstTips, true);
                    }
                    if (!isDlnaActive()) {
                        showDlnaDialog(0, null);
                    } else {
                        showDlnaDialog(1, null);
                        // Unlike promptDlnaStart, this line uses the callback without a null
                        // check, so type 4 needs setCallback to have been called.
                        openDlna(callback.getAnchorView());
                    }
                }
            }
        });

        findDialog = new ConfirmDialog(host);
        findDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog, Object data) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                int type = findDialog.getType();
                // Type 0 holds a projection and selects it directly, with a parameter-error toast
                // if no SourceRecord can be built. Type 1 holds a DLNA renderer and goes through
                // promptFindDlna, which also starts the trial timer once the selection is
                // accepted.
                if (type == 0) {
                    if (listener != null) {
                        SourceRecord deviceItem = SourceHelper.createSourceItem(findDialog.getData());
                        if (deviceItem != null) {
                            listener.select(deviceItem);
                        } else {
                            host.showErrorToastRes(R.string.param_error);
                        }
                    }
                } else if (type == 1) {
                    promptFindDlna(findDialog.getData());
                }
            }
        });
    }

    /**
     * The service is stored before loadFromService runs, and the dialogs are built before any
     * listener is registered, so events arriving after registration find the dialogs in place.
     */
    public void init(BaseActivity activity, Handler handler) {
        this.handler = handler;
        this.host = activity;
        this.snService = activity.getService();

        loadFromService();

        initDialogs();

        if (castEnabled) {
            EventRegistry2.getInstance().register(this);
        }
        if (projectionEnabled) {
            EventRegistry.getInstance().register(this);
        }
        if (camEnabled) {
            CamInfoNotifier.getInstance().register(this);
        }
        if (hbdpEnabled) {
            CallbackRegistry.getInstance().register(this);
        }
    }

    @Override
    public void onList(List<StreamRecord> list) {
        // Each incoming record is copied with copyFrom before posting, and these copies are what
        // the posted code compares. The original list is what gets stored.
        final List<StreamRecord> newList = new ArrayList<>();
        for (StreamRecord item : list) {
            newList.add(new StreamRecord().copyFrom(item));
        }
        final List<StreamRecord> findList = list;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A record counts as new when no cached stream has the same user id and url.
                    // Example: cache [u1/url1], incoming [u1/url1, u2/url2] gives one toast for
                    // u2, and the cache then holds both.
                    for (StreamRecord newItem : newList) {
                        boolean newFound = true;
                        for (StreamRecord oldItem : getLocalStreams()) {
                            if (oldItem.getUserId().equals(newItem.getUserId())
                                    && oldItem.getUrl().equals(newItem.getUrl())) {
                                newFound = false;
                                break;
                            }
                        }
                        if (newFound) {
                            host.showErrorToast(getAppContext().getString(R.string.hbdp_find_loc_stream) + newItem.getDisplayUrl());
                        }
                    }
                    setLocalStreams(findList);
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            });
        }
    }

    @Override
    public void setLocalStreams(List<StreamRecord> localStreams) {
        // The inherited list is cleared and refilled in place, so lists already returned by
        // getLocalStreams see the change. A null argument just empties it.
        if (!hbdpEnabled) {
            return;
        }
        this.localStreams.clear();
        if (localStreams != null) {
            this.localStreams.addAll(localStreams);
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void onBlob(final MediaItem device) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (snService != null) {
                        setDlnaDevices(snService.getDlnaDevices());
                    }
                    if (!isDlnaActive() && countConnectedDevices() > 0) {
                        host.showErrorToast(getAppContext().getString(R.string.projection_find_loc_stream) + device.getText());
                    } else {
                        if (listener != null) {
                            if (listener.isAvailable()) {
                                if (mode == Mode.DlanRecord) {
                                    promptFindDlna(device);
                                } else {
                                    showFindDialog(1, device);
                                }
                            } else {
                                host.showErrorToast(getAppContext().getString(R.string.projection_find_loc_stream) + device.getText());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts the callback's sources whose tag is a DLNA url tag; the result is 0 without a
     * callback. Example: {0: DLNA tag, 1: camera tag} gives 1.
     */
    private int countConnectedDevices() {
        int count = 0;
        if (callback != null) {
            Map<Integer, SourceRecord> sources = callback.getSources();
            for (Integer key : sources.keySet()) {
                SourceRecord deviceRecord = sources.get(key);
                if (SourceHelper.isDlnaUrlTag(deviceRecord.getTag())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onItemsLoaded(ArrayList<TimedText> list) {
        final List<TimedText> newList = new ArrayList<>();
        newList.addAll(list);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setProjections(list);
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            });
        }
    }

    @Override
    public void setProjections(List<TimedText> projections) {
        if (!AppConfig.projectionSupported) {
            return;
        }
        if (!projectionEnabled) {
            return;
        }
        this.projections.clear();
        if (projections != null) {
            this.projections.addAll(projections);
        }
    }

    /**
     * Returns a three-state result. null means undecided (the login page was opened, or the state
     * is unknown and a refresh was requested), true means allowed, false means denied. With VIP
     * disabled the result is always true.
     */
    public Boolean checkFunctionPermission(DeviceType deviceType, FeatureType featureType) {
        if (AppConfig.vipEnabled) {
            if (!PrefsStore.isLoggedIn()) {
                IntentHelper.openPage(host, IntentHelper.Destination.loginPrompt);
                return null;
            }
            return checkAndCanUse(deviceType, featureType);
        }
        return true;
    }

    /**
     * If the function record is missing or the VIP state is not ready, this requests a refresh of
     * functions (and of VIP info when enabled), shows a toast and returns null. Otherwise it
     * returns the access decision.
     */
    private Boolean checkAndCanUse(DeviceType deviceType, FeatureType featureType) {
        if (!isFunctionAvailableNow(deviceType, featureType)) {
            this.snService.refreshFunctions();
            if (AppConfig.vipEnabled) {
                this.snService.refreshVipInfo();
            }
            Toast.makeText(host.getApplicationContext(), R.string.function_state_unknown, Toast.LENGTH_LONG).show();
            return null;
        }
        return isAccessGranted(deviceType, featureType);
    }

    /**
     * Checks only the DLNA function. In function mode it needs its record plus, with VIP on, a
     * ready VIP state; in the other mode it needs the DLNA state object. Without a service it
     * returns true.
     */
    private boolean isFunctionAvailable() {
        if (this.snService != null) {
            if (AppConfig.isFunctionMode()) {
                boolean notReady = AppConfig.vipEnabled && !VipHelper.isVipStateReady();
                if (this.snService.getFunctionRecord(DeviceType.dlnaCastScreen) == null || notReady) {
                    return false;
                }
            } else {
                MediaBlob accountInfo = this.snService.getDlnaState();
                if (accountInfo == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * VIP access to the feature is enough on its own; otherwise the device type's function record
     * must be opened. Without a service the result is false.
     */
    private boolean isAccessGranted(DeviceType deviceType, FeatureType featureType) {
        if (snService != null) {
            if (AppConfig.vipEnabled && VipHelper.hasVipAccess(featureType)) {
                return true;
            }
            FunctionRecord function = snService.getFunctionRecord(deviceType);
            return VipHelper.isOpenedRecord(function);
        }
        return false;
    }

    /**
     * Works for any device type, but has no branch for the non-function mode the way
     * isFunctionAvailable does. Without a service it returns true.
     */
    private boolean isFunctionAvailableNow(DeviceType deviceType, FeatureType featureType) {
        if (this.snService != null) {
            boolean notReady = AppConfig.vipEnabled && !VipHelper.isVipStateReady();
            if (this.snService.getFunctionRecord(deviceType) == null || notReady) {
                return false;
            }
        }
        return true;
    }


    /**
     * Supplied by the host. getAnchorView is the toggle whose selected state follows DLNA on or
     * off, and getSources holds the connected sources that countConnectedDevices scans.
     */
    public interface Callback {
        View getAnchorView();

        boolean stopCast();

        void onDlnaToggled();

        void onCancel();

        Map<Integer, SourceRecord> getSources();
    }

    @Override
    public void setDlnaDevices(List<MediaItem> dlnaDevices) {
        if (!AppConfig.dlnaSupported) {
            return;
        }
        if (!castEnabled) {
            return;
        }
        this.dlnaDevices.clear();
        if (dlnaDevices != null) {
            this.dlnaDevices.addAll(dlnaDevices);
        }
    }

    @Override
    public void setCamInfos(List<CamInfo> camInfos) {
        if (!camEnabled) {
            return;
        }
        this.camInfos.clear();
        if (camInfos != null) {
            this.camInfos.addAll(camInfos);
        }
    }

    @Override
    public void onCamInfoLoaded(final List<CamInfo> list) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (CamInfo newItem : list) {
                        boolean newFound = true;
                        for (CamInfo oldItem : getCamInfos()) {
                            if (AppUtils.equalsNullSafe(oldItem.getId(), newItem.getId())) {
                                newFound = false;
                                break;
                            }
                        }
                        if (newFound) {
                            host.showErrorToast(getAppContext().getString(R.string.caminfo_find_loc_stream) + SourceHelper.getCamInfoName(newItem));
                        }
                    }
                    setCamInfos(list);
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            });
        }
    }

    @Override
    public CamInfo findCamInfo(String tag) {
        for (CamInfo info : camInfos) {
            if (AppUtils.equalsNullSafe(SourceHelper.toCamInfoTag(info), tag)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public StreamRecord findLocalStream(String tag) {
        for (StreamRecord stream : localStreams) {
            if (AppUtils.equalsNullSafe(SourceHelper.toHbdpLocStreamTag(stream.getUserId()), tag)) {
                return stream;
            }
        }
        return null;
    }

    @Override
    public List<MediaItem> getDlnaDevices() {
        return dlnaDevices;
    }

    @Override
    public List<TimedText> getProjections() {
        return projections;
    }

    @Override
    public List<StreamRecord> getLocalStreams() {
        return localStreams;
    }

    @Override
    public List<CamInfo> getCamInfos() {
        return camInfos;
    }

    /**
     * Does nothing when the host is gone or the dialog is null. Any exception thrown by show is
     * printed and not passed on.
     */
    private void showDialogSafely(Dialog dialog) {
        if (null == host || host.isFinishing() || host.isDestroyed()) {
            return;
        }
        if (null == dialog) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The DLNA trial timer starts only when the selector accepts the device.
     */
    private void promptFindDlna(Object argItem) {
        if (listener != null) {
            SourceRecord deviceItem = SourceHelper.createSourceItem(argItem);
            HmLogger.logDebug(getTag(), "rightPromptFindDlna:" + deviceItem.getName2());
            if (listener.select(deviceItem)) {
                startDlnaTimer();
            }
        }
    }

    private void startDlnaTimer() {
        // No timer is scheduled when DLNA is already active.
        if (!isDlnaActive()) {
            HmLogger.logDebug(getTag(), "DLNA startTimer");
            // after three minutes, DLNA is closed again if it is still not active
            refreshTimer.scheduleOnce(3 * 60 * 1000, new TimerHelper.TimerCallback() {
                @Override
                public void run() {
                    // Checked again when the timer fires, because DLNA may have become active
                    // during the 3 × 60 × 1000 = 180000 ms wait. Without a callback nothing
                    // happens; the UI work itself is posted through the handler.
                    if (!isDlnaActive() && callback != null) {
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeDlna((callback.getAnchorView()));
                                    callback.stopCast();
                                    showDlnaDialog(2, null);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Every call resets data, type and the checkbox. Type 4 alone checks the box again. Only type 0
     * outside DlanRecord mode shows the neutral button ("Cancel"), and only types 0 and 2 the
     * negative one ("Activate"): the others show "Got it" alone.
     */
    private void showDlnaDialog(int type, Object data) {
        if (null == host || host.isFinishing() || host.isDestroyed()) {
            return;
        }
        if (null == dlnaDialog) {
            return;
        }

        // The two dialogs are reused for every type, so the data, type, checkbox and negative
        // button are reset before the type-specific setup.
        dlnaDialog.setData(data);
        dlnaDialog.setType(type);
        dlnaDialog.setChecked(false);
        dlnaDialog.setNegativeVisibility(View.GONE);

        if (type == 0) {
            if (this.mode == Mode.DlanRecord) {
                dlnaDialog.setNeutralVisibility(View.GONE);
            } else {
                dlnaDialog.setNeutralVisibility(View.VISIBLE);
                dlnaDialog.setNeutralText(R.string.cancel);
            }
            // In function mode the message is the VIP text or the non-VIP text, depending on
            // vipEnabled; outside function mode a third text is used. Type 3 picks its message the
            // same way.
            dlnaDialog.setMessage(AppConfig.isFunctionMode() ? (AppConfig.vipEnabled ? R.string.dlna_tryout_prompt_vip : R.string.dlna_tryout_prompt1) : R.string.dlna_tryout_prompt);
            dlnaDialog.setTipVisibility(View.VISIBLE);
            dlnaDialog.setPositiveText(R.string.dlna_btn_tryout);
            dlnaDialog.setNegativeText(R.string.dlna_btn_open);
            dlnaDialog.setNegativeVisibility(View.VISIBLE);
            showDialogSafely(dlnaDialog);
        } else if (type == 1) {
            dlnaDialog.setNeutralVisibility(View.GONE);
            // A missing device name becomes an empty string before it is formatted into the tip.
            String deviceName = app.session.DlnaManager.getDeviceName(getAppContext());
            if (deviceName == null)
                deviceName = "";
            dlnaDialog.setMessage(getAppContext().getString(R.string.dlna_use_tip, deviceName));
            dlnaDialog.setTipVisibility(View.GONE);
            dlnaDialog.setPositiveText(R.string.known);
            showDialogSafely(dlnaDialog);
        } else if (type == 2) {
            dlnaDialog.setNeutralVisibility(View.GONE);
            dlnaDialog.setMessage(R.string.dlna_tryout_over_prompt);
            dlnaDialog.setTipVisibility(View.VISIBLE);
            dlnaDialog.setPositiveText(R.string.cancel);
            dlnaDialog.setNegativeText(R.string.dlna_btn_open);
            dlnaDialog.setNegativeVisibility(View.VISIBLE);
            showDialogSafely(dlnaDialog);
        } else if (type == 3) {
            dlnaDialog.setNeutralVisibility(View.GONE);
            dlnaDialog.setMessage(AppConfig.isFunctionMode() ? (AppConfig.vipEnabled ? R.string.dlna_tryout_prompt_vip : R.string.dlna_tryout_prompt1) : R.string.dlna_tryout_prompt);
            dlnaDialog.setTipVisibility(View.GONE);
            dlnaDialog.setPositiveText(R.string.known);
            showDialogSafely(dlnaDialog);
        } else if (type == 4) {
            dlnaDialog.setNeutralVisibility(View.GONE);
            String appName = getAppContext().getString(R.string.app_name);
            // The app name fills two placeholders of the message.
            dlnaDialog.setMessage(getAppContext().getString(R.string.dlna_first_prompt_tips,appName,appName));
            dlnaDialog.setChecked(true);
            dlnaDialog.setTipVisibility(View.GONE);
            dlnaDialog.setPositiveText(R.string.known);
            showDialogSafely(dlnaDialog);
        }
    }

    /**
     * Type 0 expects a projection and type 1 a DLNA renderer; other data for these types throws
     * ClassCastException. Any other type stores the data and type but shows nothing.
     */
    private void showFindDialog(int type, Object data) {
        if (null == host || host.isFinishing() || host.isDestroyed()) {
            return;
        }
        if (null == findDialog) {
            return;
        }
        findDialog.setData(data);
        findDialog.setType(type);
        if (type == 0) {
            TimedText timedText = (TimedText) data;
            findDialog.setMessage(getAppContext().getString(R.string.projection_find_loc_stream_prompt, timedText.getCompositeKey()));
            findDialog.setNegativeText(R.string.cancel);
            findDialog.setPositiveText(R.string.confirm);
            showDialogSafely(findDialog);
        } else if (type == 1) {
            MediaItem deviceItem = (MediaItem) data;
            findDialog.setMessage(getAppContext().getString(R.string.projection_find_loc_stream_prompt, deviceItem.getText()));
            findDialog.setNegativeText(R.string.cancel);
            findDialog.setPositiveText(R.string.confirm);
            showDialogSafely(findDialog);
        }
    }

    /**
     * Does nothing until the function state is known, and nothing while DLNA is already active.
     * Otherwise it opens the VIP recharge page or RechargeFuncActivity with the DLNA record, or
     * shows a parameter-error toast when there is no record.
     */
    private void launchDlnaFunction() {
        if (!ensureFunctionReady()) {
            return;
        }
        if (!isDlnaActive()) {
            FunctionRecord record = (snService != null) ? snService.getFunctionRecord(DeviceType.dlnaCastScreen) : null;
            if (record != null) {
                if (AppConfig.vipEnabled) {
                    VipHelper.openRechargePage(host, record);
                } else {
                    Intent intent = new Intent(host, RechargeFuncActivity.class);
                    intent.putExtra(IntentKey.state.getKey(), true);
                    intent.putExtra(IntentKey.type.getKey(), V66ProtocolActivity.ProtocolMode.dlna.toString());
                    intent.putExtra(IntentKey.parcelable.getKey(), record);
                    host.startActivity(intent);
                }
            } else {
                Toast.makeText(host.getApplicationContext(), R.string.param_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * In function mode DLNA counts as active with VIP DLNA access or an opened function record; in
     * the other mode it needs a DLNA state in Formal mode. Without a service the result is false.
     */
    private boolean isDlnaActive() {
        if (snService != null) {
            if (AppConfig.isFunctionMode()) {
                if (AppConfig.vipEnabled && VipHelper.hasVipAccess(FeatureType.DLNA)) {
                    return true;
                }
                FunctionRecord record = snService.getFunctionRecord(DeviceType.dlnaCastScreen);
                if (VipHelper.isOpenedRecord(record)) {
                    return true;
                }
            } else {
                MediaBlob accountInfo = snService.getDlnaState();
                if (accountInfo != null && accountInfo.getMode() == MediaBlob.Mode.Formal) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the usage tip (type 1) and then opens DLNA when a callback exists.
     */
    private void promptDlnaStart() {
        showDlnaDialog(1, null);
        if (callback != null) {
            openDlna((callback.getAnchorView()));
        }
    }

    /**
     * When the DLNA function state is not available yet, this requests a refresh (functions and
     * VIP info in function mode, DLNA state otherwise), shows a toast and returns false.
     */
    public boolean ensureFunctionReady() {
        if (!isFunctionAvailable()) {
            if (AppConfig.isFunctionMode()) {
                this.snService.refreshFunctions();
                if (AppConfig.vipEnabled) {
                    this.snService.refreshVipInfo();
                }
            } else {
                this.snService.refreshDlnaState();
            }
            Toast.makeText(host.getApplicationContext(), R.string.function_state_unknown, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stops DLNA, deselects the anchor, clears the cached renderers and notifies the callback.
     */
    private void closeDlna(View anchor) {
        HmLogger.logDebug(getTag(), "closeDLNA");
        stopCasting();
        anchor.setSelected(false);
        setDlnaDevices(new ArrayList<MediaItem>());
        if (callback != null) {
            callback.onDlnaToggled();
        }
    }

    private Context getAppContext() {
        return SnApplication.getInstance().getApplicationContext();
    }

    /**
     * Starts DLNA on the service, logs a habit event and selects the anchor; toggleDlna reads that
     * selected state to decide whether to close next time.
     */
    private void openDlna(View anchor) {
        HmLogger.logDebug(getTag(), "openDLNA");
        if (snService != null) {
            snService.startDlna();
        }
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Dlna);
        anchor.setSelected(true);
        if (callback != null) {
            callback.onDlnaToggled();
        }
    }

    /**
     * The anchor's selected state picks the direction. When it is unselected, the next step
     * depends on the case. Not logged in opens the login page. An unknown state refreshes and
     * stops there. An unseen first-use tip shows dialog 4. Otherwise an active DLNA shows the tip
     * and opens, and an inactive one offers the trial with dialog 0. When it is selected, DLNA
     * closes.
     */
    public void toggleDlna(View anchor) {
        if (!anchor.isSelected()) {
            if (!PrefsStore.isLoggedIn()) {
                IntentHelper.openPage(host, IntentHelper.Destination.loginPrompt);
            } else {
                if (!ensureFunctionReady()) {
                    return;
                }
                if (!PrefsStore.loadBooleanFor(PrefKey.dlnaFirstTips)) {
                    showDlnaDialog(4, null);
                } else {
                    if (!isDlnaActive()) {
                        showDlnaDialog(0, null);
                    } else {
                        showDlnaDialog(1, null);
                        openDlna(anchor);
                    }
                }
            }
        } else {
            closeDlna(anchor);
        }
    }

    @Override
    public void onPlayerAction(final DeviceInfo2.ActionType action, final TimedText item) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityStack.isAppInForeground(getAppContext())) {
                        return;
                    }
                    if (action == DeviceInfo2.ActionType.start) {
                        if (listener != null) {
                            if (listener.isAvailable()) {
                                showFindDialog(0, item);
                            } else {
                                host.showErrorToast(getAppContext().getString(R.string.projection_find_loc_stream) + item.getCompositeKey());
                            }
                        }
                    } else if (action == DeviceInfo2.ActionType.stop) {
                        if (listener != null) {
                            String tag = SourceHelper.toProjectionTag(item);
                            if (listener.contains(tag)) {
                                listener.remove(tag);
                                host.showErrorToast(getAppContext().getString(R.string.projection_disconnected_loc_stream, item.getCompositeKey() != null ? item.getCompositeKey() : ""));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops DLNA on the service; without a service nothing happens.
     */
    private void stopCasting() {
        if (snService != null) {
            snService.stopDlna();
        }
    }

    public enum Mode {
        Normal,
        DlanRecord
    }

    /**
     * Implemented by the device list. select reports whether the device was taken, contains and
     * remove work on tags, and isAvailable decides whether found devices are offered or only
     * toasted.
     */
    public interface DeviceSelector {
        boolean select(SourceRecord deviceItem);

        boolean contains(String tag);

        void remove(String tag);

        void refresh();

        boolean isAvailable();
    }
}

/*
 * Static fan-out of acceleration and measurement events to registered callbacks, with side effects
 * on the proxy plugin and the summary report. Every notify method hands each callback its own task
 * on a shared cached thread pool. Callbacks therefore run off the caller's thread and in no
 * guaranteed order, and a slow callback does not hold up the others. Success, exception and state
 * changes switch the proxy. Failure, exception, stop and no-policy events update or send summary
 * info.
 */
package com.android.linkboost.multi;

import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CallbackManager {
    /**
     * Copy-on-write lists let the notify loops iterate a snapshot, so callbacks added or removed
     * during a notification only affect later ones.
     */
    public static final List<AccCallback> accCallbacks = new CopyOnWriteArrayList<>();
    public static final List<MeasureCallback> measureCallbacks = new CopyOnWriteArrayList<>();
    public static final Executor executor = Executors.newCachedThreadPool();

    public static void addAccCallback(AccCallback callback) {
        // Duplicates are rejected by equals, so registering the same callback twice still gives
        // one delivery per event.
        if (!accCallbacks.contains(callback)) {
            accCallbacks.add(callback);
        }
    }

    public static void removeAccCallback(AccCallback callback) {
        accCallbacks.remove(callback);
    }

    public static void addMeasureCallback(MeasureCallback callback) {
        if (!measureCallbacks.contains(callback)) {
            measureCallbacks.add(callback);
        }
    }

    public static void removeMeasureCallback(MeasureCallback callback) {
        measureCallbacks.remove(callback);
    }

    public static void notifyNetworkStateChanged(int type, boolean isConnected, String ip) {
        MpAccLog.i("CallbackManager", "notifyNetworkStateChanged type:" + type + " available:" + isConnected + " ip:" + ip);
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onNetworkStateChanged(type, isConnected, ip));
        }
    }

    public static void notifyAccDataUpdate(long accTotalRx, long accTotalTx, ArrayList<PathDetail> details) {
        MpAccLog.i("CallbackManager", "tRx:" + accTotalRx + " tTx:" + accTotalTx + " pathDetails:" + details);
        for (AccCallback callback : accCallbacks) {
            // The same details list object is handed to every callback task.
            executor.execute(() -> callback.onAccDataUpdate(accTotalRx, accTotalTx, details));
        }
    }

    public static void notifyAccSuccess(ArrayList<String> failNetworkList, String linkId, int linkMode) {
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onAccSuccess(failNetworkList, linkId, linkMode));
        }
        // The proxy is enabled once the success tasks are queued, not after they have run.
        AccProxyPlugin plugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (plugin != null) {
            plugin.enableProxy(true);
        }
    }

    /**
     * errorMsg never reaches the callbacks. It is stored in the summary only when it is non-empty.
     */
    public static void notifyAccFail(ArrayList<String> failNetworkList, int errorCode, String errorMsg) {
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onAccFail(failNetworkList, errorCode));
        }
        SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
        long curTime = System.currentTimeMillis();
        MeasureResult summaryInfo = summaryInfoController.getSummaryInfo();
        summaryInfo.setAccFailReason(errorCode);
        summaryInfo.setOccurrentTime(curTime);
        if (!TextUtils.isEmpty(errorMsg)) {
            summaryInfo.setAccFailDetails(errorMsg);
        }

        if (!TextUtils.isEmpty(summaryInfo.getConnectId())) {
            // With a connection id, the attempt is marked successful and timed. For example, a
            // startTime of 1000 and a current time of 4000 give a connectTime of 3000.
            summaryInfo.setAccSuccess(true);
            summaryInfo.setEndTime(curTime);
            summaryInfo.setConnectTime(curTime - summaryInfo.getStartTime());
        }

        // a VPN disconnect is always reported; other failures only without a connection id
        if (errorCode != MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue()) {
            if (!TextUtils.isEmpty(summaryInfo.getConnectId())) {
                return;
            }
            summaryInfo.setAccSuccess(false);
        }
        // Reached for a VPN disconnect whatever the connection id is, or for any failure without
        // one, in which case accSuccess has just been set to false.
        summaryInfoController.reportSummaryInfo();
    }

    public static void notifySummaryInfoUpdate(String data) {
        for (AccCallback callback : accCallbacks) {
            executor.execute(() -> callback.onSummaryInfoUpdate(data));
        }
    }

    public static void notifyStartMpAcc(int linkMode) {
        MpAccLog.i("CallbackManager", "notifyStartMpAcc:" + linkMode);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onStartMpAcc(linkMode));
        }
    }

    public static void notifyStartQos(int linkMode) {
        MpAccLog.i("CallbackManager", "notifyStartQos:" + linkMode);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onStartQos(linkMode));
        }
    }

    public static void notifyAccStateChanged(int accState, int linkMode) {
        MpAccLog.i("CallbackManager", "notifyAccStateChanged:" + accState + " code:" + linkMode);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onAccStateChanged(accState, linkMode));
        }
        AccProxyPlugin plugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (plugin != null) {
            // Only accState 1 enables the proxy; every other value disables it.
            plugin.enableProxy(accState == 1);
        }
    }

    public static void notifyNoPolicy(int linkMode) {
        MpAccLog.i("CallbackManager", "notifyNoPolicy");
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onNoPolicy(linkMode));
        }
        // Modes 2 and 3 never report. Other modes report only when serverMode is 0.
        if (linkMode != 3 && linkMode != 2 && MpAccRegister.serverMode == 0) {
            SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
            if (summaryInfoController != null) {
                // The report text carries the uuid, a fixed version string and the link mode that
                // had no policy.
                summaryInfoController.startReportService("uuid:" + MpAccRegister.uuid + " version:" + "2.7.0" + " error:" + "notifyNoPolicy:" + linkMode);
            }
        }
    }

    public static void notifyAccException(int linkMode, String linkId) {
        MpAccLog.i("CallbackManager", "notifyAccException: " + linkMode);
        SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onAccException(linkMode));
        }
        // The exception is logged with the raw linkMode as its event code and also stored as the
        // end reason. The proxy is then disabled.
        MeasureResult.EventInfo eventInfo = new MeasureResult.EventInfo();
        eventInfo.setEvent(linkMode);
        eventInfo.setMsg("onAccException: " + linkId);
        summaryInfoController.addEntry(eventInfo);
        summaryInfoController.getSummaryInfo().setEndReason(linkMode);
        AccProxyPlugin accProxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
        if (accProxyPlugin != null) {
            accProxyPlugin.enableProxy(false);
        }
    }

    public static void notifyStopMpAcc(int linkMode, String message) {
        SummaryInfoController summaryInfoController = SummaryInfoController.getInstance();
        MpAccLog.i("CallbackManager", "notifyStopMpAcc:" + linkMode);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onStopMpAcc(linkMode));
        }
        MeasureResult.EventInfo eventInfo = new MeasureResult.EventInfo();
        // Stop events are offset by 1000 so they differ from exception events built from the same
        // mode. For example, linkMode 2 is recorded as 1002.
        eventInfo.setEvent(linkMode + 1000);
        eventInfo.setMsg("notifyStopMpAcc: " + message);
        summaryInfoController.addEntry(eventInfo);

    }

    /**
     * Not logged, unlike the other measurement notifications.
     */
    public static void notifyRttChanged(int avgRTT, int jitterRTT) {
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onRttChanged(avgRTT, jitterRTT));
        }
    }

    public static void notifyDetectServerUpdate(int netType, String ip, int avgRTT) {
        MpAccLog.i("CallbackManager", "notifyDetectServerUpdate: type:" + netType + " ip:" + ip + " code:" + avgRTT);
        for (MeasureCallback callback : measureCallbacks) {
            executor.execute(() -> callback.onDetectServerUpdate(netType, ip, avgRTT));
        }
    }
}

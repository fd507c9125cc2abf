/*
 * Process-wide holder that collects a MeasureResult summary and a bounded list of event entries,
 * then reports them. reportSummaryInfo fills the summary from AccVpnClient, MpAccRegister and
 * Build. It sends one JSON copy, without events, to CallbackManager, then attaches a snapshot of
 * the entries. When serverMode is 0, it passes that JSON to ReportService. Finally it starts a
 * fresh summary and removes only the entries it reported. The entries list is guarded by the
 * instance lock.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.android.linkboost.multi.report.ReportService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SummaryInfoController {

    /**
     * Null until initInstance runs. getInstance does not create it.
     */
    public static volatile SummaryInfoController instance;
    public final Context context;
    public MeasureResult summaryInfo = new MeasureResult();
    /**
     * Guarded by synchronized(this). addEntry caps it at 101 entries.
     */
    public final ArrayList<MeasureResult.EventInfo> entries = new ArrayList<>();
    public Gson gson = new Gson();

    public SummaryInfoController(Context context) {
        this.context = context;
    }

    public static SummaryInfoController getInstance() {
        return instance;
    }

    public MeasureResult getSummaryInfo() {
        return summaryInfo;
    }

    /**
     * The steps are ordered so that path details are cleared right after they are copied, and the
     * detail text is added as event 99 before the entries are snapshotted. Any exception skips the
     * reset at the end, so the partly filled summary and all entries carry over to the next call.
     */
    public void reportSummaryInfo() {
        try {
            AccConfig config = AccVpnClient.getInstance().getConfig();
            AccVpnClient.AccStatusListener statusListener = AccVpnClient.getInstance().getListener();
            if (statusListener != null) {
                String detaildInfo = statusListener.getStatusText(config.getAccMode());
                MpAccLog.i("SummaryInfoController", "detaildInfo:" + detaildInfo);
                if (!TextUtils.isEmpty(detaildInfo)) {
                    MeasureResult.EventInfo eventInfo = new MeasureResult.EventInfo();
                    eventInfo.setEvent(99);
                    eventInfo.setMsg(detaildInfo);
                    addEntry(eventInfo);
                }
            }
            summaryInfo.setDetectIpInfo(MpAccRegister.hostMap.toString());
            summaryInfo.setAccMode(config.getAccMode());
            summaryInfo.setAccLinks(config.getAccLinks());
            summaryInfo.setPublicIp(AccVpnClient.getInstance().getNodeIps());
            summaryInfo.setUserMobileDataEnable(NetworkUtils.isMobileDataEnabled(context));
            summaryInfo.setPreRegisterSuccess(MpAccRegister.isRegistered);
            summaryInfo.setSdkVersion("2.7.0");
            summaryInfo.setDeviceId(MpAccRegister.uuid);
            List<PathDetail> pathDetails = AccVpnClient.getInstance().getPathDetails();
            if (pathDetails != null && pathDetails.size() > 0) {
                summaryInfo.setPathDetails(pathDetails.toArray(new PathDetail[pathDetails.size()]));
            }
            AccVpnClient.getInstance().clearPathDetails();
            MeasureResult.DeviceInfo2 deviceInfo2 = new MeasureResult.DeviceInfo2();
            deviceInfo2.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo2.setBuildModel(Build.MODEL);
            deviceInfo2.setPlatform("Android");
            deviceInfo2.setBrand(Build.BRAND);
            summaryInfo.setDeviceInfo(deviceInfo2);
            // Serialized before setEventInfo, so the update callback receives the summary without
            // this round's events.
            String reportSummaryInfo = gson.toJson(summaryInfo);
            MpAccLog.i("SummaryInfoController", "reportSummaryInfo:" + reportSummaryInfo);
            CallbackManager.notifySummaryInfoUpdate(reportSummaryInfo);
            MeasureResult.EventInfo[] reported;
            // Only the copy is made under the lock. The report is built outside it, and entries
            // added meanwhile are not removed below, so they stay for the next report.
            synchronized (this) {
                reported = entries.toArray(new MeasureResult.EventInfo[entries.size()]);
            }
            summaryInfo.setEventInfo(reported);
            String summaryInfoJson = gson.toJson(summaryInfo);
            if(MpAccRegister.serverMode == 0) {
                MpAccLog.i("SummaryInfoController", "startReportService");
                startReportService(summaryInfoJson);
            }
            summaryInfo = new MeasureResult();
            synchronized (this) {
                for (MeasureResult.EventInfo reportedEntry : reported) {
                    entries.remove(reportedEntry);
                }
            }
        } catch (Exception e) {
            MpAccLog.e("SummaryInfoController", "reportSummaryInfo:"+e.getMessage());
        }
    }

    public final synchronized void resetSummaryInfo() {
        summaryInfo = new MeasureResult();
        entries.clear();
    }

    /**
     * Double-checked locking on NetworkMonitor.class together with the volatile field. The context
     * from the first call is kept, and later contexts are ignored.
     */
    public static SummaryInfoController initInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new SummaryInfoController(context);
                }
            }
        }
        return instance;
    }

    public void addCodedEntry(int eventCode, String msg) {
        MeasureResult.EventInfo newEntry = new MeasureResult.EventInfo();
        newEntry.setEvent(eventCode);
        newEntry.setMsg(msg);
        addEntry(newEntry);
    }

    /**
     * The oldest entry is dropped only when the size is already above 100. At size 100 the add
     * makes it 101, and at size 101 one is removed and one added, so the size stays at 101.
     */
    public synchronized void addEntry(MeasureResult.EventInfo eventInfo) {
        if (entries.size() > 100)
            entries.remove(0);
        entries.add(eventInfo);
    }

    /**
     * The JSON travels in the "summary_info" extra. The plugin's class name is added as
     * "dynamic_so" only when a plugin is loaded.
     */
    public void startReportService(String summaryInfo) {
        Intent intent = new Intent(context, ReportService.class);
        intent.putExtra("summary_info", summaryInfo);
        DynamicSoPlugin soPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
        if (soPlugin != null) {
            intent.putExtra("dynamic_so", soPlugin.getClass().getName());
        }
        context.startService(intent);
    }
}

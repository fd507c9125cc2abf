/*
 * APM backend whose init() runs once: it registers device-id tracking with the log SDK and, unless
 * GlobalParam turns it off, crash monitoring. When a non-empty device id arrives, it is saved to
 * preferences and triggers one-time setup of the SDK monitor. That setup starts a background flush
 * loop, sets the endpoints and starts the monitor. monitorEvent forwards events to that monitor
 * with an immediate flush; reportError hands off to MonitorCrashUtils.
 */
package com.volcengine.zeus.apm;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.framwork.core.apm.SDKMonitor;
import com.bytedance.framwork.core.apm.SDKMonitorUtils;
import com.volcengine.zeus.GlobalParam;
import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.helper.ZeusThreadPool;
import com.volcengine.zeus.log.ZeusLogger;
import com.volcengine.zeus.util.DidUtils;
import com.volcengine.zeus.util.OSUtil;
import com.volcengine.zeus.util.ZeusSpUtils;

import applog.VolumeLockDialog;
import app.base.LiveManager;
import applog.InitConfig;
import applog.Logger2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DefaultApm extends AbsApm {

    private static final String TAG_SDK_MONITOR = "SDKMonitorHelper";
    /**
     * The same id literal is written out in continuallyFlushLog2DB and MonitorCrashUtils, so all
     * three must change together.
     */
    private final String sdkId = "334386";
    private final Object initLock = new Object();
    private final Object initSDKMonitorLock = new Object();
    /**
     * Volatile so the unlocked first check sees the write made inside the lock.
     */
    private volatile boolean hasInit = false;
    private volatile boolean hasInitSDKMonitor = false;

    public DefaultApm() {
    }

    /**
     * Background task: five buffer flushes two seconds apart, about ten seconds in all, then one
     * report flush.
     */
    private static void continuallyFlushLog2DB() {
        ZeusThreadPool.runOnFastThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    SystemClock.sleep(2000);
                    SDKMonitorUtils.getInstance("334386").flushBuffer(new SDKMonitor.ICallback() {
                        @Override
                        public void callback(boolean result) {
                            ZeusLogger.d(TAG_SDK_MONITOR, "flush buffer result : " + result);
                        }
                    });
                }
                SDKMonitorUtils.getInstance("334386").flushReport(new SDKMonitor.ICallback() {
                    @Override
                    public void callback(boolean result) {
                        ZeusLogger.d(TAG_SDK_MONITOR, "flush report result : " + result);
                    }
                });
            }
        });
    }

    private void initDid() {
        InitConfig config = new InitConfig(sdkId, "channel");

        // When OSUtil.isAndroidLLower() is true, the register and send URIs are replaced with the
        // endpoints below.
        if (OSUtil.isAndroidLLower()) {
            Logger2.Builder builder = new Logger2.Builder().setRegisterUri("http://apmplus.volces.com" + "/apm/device_register");
            builder.setSendUris(new String[]{"http://apmplus.volces.com" + "/monitor/collect/c/session"});
            config.setUriConfig(builder.build());
        }
        VolumeLockDialog.init(Zeus.getAppApplication(), config);
        // Fetched after init so the observer attaches to the instance that init created.
        VolumeLockDialog appLog = VolumeLockDialog.getInstance(sdkId);
        appLog.addDataObserver(new LiveManager() {
            @Override
            public void onRemoteIdGet(boolean isChanged, String did, String installId, String ssid, String clientUdid, String openUdid, String udList) {
                // An empty id is ignored, so nothing blank is saved and the monitor waits for a
                // real id.
                if (TextUtils.isEmpty(did)) {
                    return;
                }
                ZeusSpUtils.getInst().saveDid(did);
                // Both callbacks can fire; the flag in initSDKMonitor makes every call after the
                // first a no-op.
                initSDKMonitor();
            }

            @Override
            public void onIdLoaded(String did, String installId, String ssid) {
                if (TextUtils.isEmpty(did)) {
                    return;
                }
                ZeusSpUtils.getInst().saveDid(did);
                initSDKMonitor();
            }

            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {

            }

            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {

            }

            public void onAbVidsChange(String s, String s1) {

            }
        });
    }

    private void initSDKMonitor() {
        // Double-checked locking: the unlocked check keeps later calls cheap, and the locked check
        // stops two threads from both initializing.
        if (!hasInitSDKMonitor) {
            synchronized (initSDKMonitorLock) {
                if (!hasInitSDKMonitor) {
                    // flush monitor data to log db
                    continuallyFlushLog2DB();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("aid", sdkId);
                        jsonObject.put("host_aid", 1);
                        jsonObject.put("device_id", DidUtils.getDid());
                        jsonObject.putOpt("sdk_version", "0.0.1-beta.4200.132");
                        jsonObject.put("channel", "channel");
                        jsonObject.putOpt("package_name", Zeus.getAppApplication().getPackageName());
                        try {
                            // If the package info can't be read, only app_version is left out; the
                            // other fields stay.
                            jsonObject.putOpt("app_version", "" + Zeus.getAppApplication().getPackageManager().getPackageInfo(Zeus.getAppApplication().getPackageName(), 0).versionCode);
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Endpoints are set before initMonitor so the monitor starts with them.
                    SDKMonitorUtils.setConfigUrl(sdkId, Collections.singletonList("https://dispatch-api-online.vemarsdev.com/settings/get"));
                    SDKMonitorUtils.setDefaultReportUrl(sdkId, Collections.singletonList("https://dispatch-api-online.vemarsdev.com/monitor/collect/c/performance/"));
                    // sdk init
                    SDKMonitorUtils.initMonitor(Zeus.getAppApplication(), sdkId, jsonObject, true, false, new SDKMonitor.IGetExtendParams() {
                        @Override
                        public Map<String, String> getCommonParams() {
                            return null;
                        }

                        @Override
                        public String getSessionId() {
                            return null;
                        }
                    });
                    // Set only after initMonitor returns; if an earlier step throws, the flag
                    // stays false and the next id callback tries again.
                    hasInitSDKMonitor = true;
                }
            }
        }
    }

    @Override
    public String getDid() {
        // Prefers the live id from the log SDK and falls back to the id saved by an earlier
        // callback.
        VolumeLockDialog appLog = VolumeLockDialog.getInstance(sdkId);
        ZeusLogger.d("did", "AppLog.getInstance(sdkId):" + appLog);
        if (appLog != null) {
            String did = appLog.getDid();
            ZeusLogger.d("did", "appLog.getDid:" + did);
            if (!TextUtils.isEmpty(did)) {
                return did;
            }
        }
        return ZeusSpUtils.getInst().getDid();
    }

    @Override
    public void init() {
        if (!hasInit) {
            synchronized (initLock) {
                if (!hasInit) {
                    initDid();
                    // Crash monitoring is skipped when GlobalParam reports it closed.
                    if (!GlobalParam.getInstance().isCloseCrashMonitor()) {
                        MonitorCrashUtils.initMonitorCrash();
                    }
                    // Set after initDid returns; if it throws, a later init() call tries again.
                    hasInit = true;
                }
            }
        }
    }


    @Override
    public void monitorEvent(String key, JSONObject jsonValue, JSONObject jsonMetric, JSONObject jsonExt) {
        // jsonValue and jsonMetric must not be null. Each value is stored as its String.valueOf
        // text, so 3 becomes "3".
        Map<String, String> value = new HashMap<>();
        Iterator<String> iterator = jsonValue.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            value.put(name, String.valueOf(jsonValue.opt(name)));
        }
        Map<String, Double> metric = new HashMap<>();
        Iterator<String> iterator1 = jsonMetric.keys();
        while (iterator1.hasNext()) {
            String name = iterator1.next();
            // A value that is not numeric becomes -1, so "fast" is sent as -1.0.
            metric.put(name, jsonMetric.optDouble(name, -1));
        }
        SDKMonitorUtils.getInstance(sdkId).monitorEvent(key, value, metric, jsonExt);
        // Flushes after each event so it is written out without waiting for the background loop.
        SDKMonitorUtils.getInstance(sdkId).flushBuffer(new SDKMonitor.ICallback() {
            @Override
            public void callback(boolean result) {
                ZeusLogger.d(TAG_SDK_MONITOR, "report result : " + result);
            }
        });
    }

    @Override
    public void reportError(String errorMessage, @NonNull Throwable throwable) {
        // Does nothing if crash monitoring was never set up.
        MonitorCrashUtils.reportError(errorMessage, throwable);
    }
}

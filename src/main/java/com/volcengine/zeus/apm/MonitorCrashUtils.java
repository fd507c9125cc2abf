/*
 * Holds the single crash monitor created by initMonitorCrash and uses it to report custom errors.
 * The config turns on four kinds of monitoring from bits of GlobalParam's APM flag. reportError
 * does nothing until initMonitorCrash has run.
 */
package com.volcengine.zeus.apm;

import com.apm.insight.AttachUserData;
import com.apm.insight.CrashType;
import com.apm.insight.MonitorCrash;
import com.volcengine.zeus.GlobalParam;
import com.volcengine.zeus.Zeus;

import java.util.HashMap;
import java.util.Map;

class MonitorCrashUtils {

    static MonitorCrash monitorCrash;

    static void initMonitorCrash() {
        // Each bit turns on one monitor: for example, a flag of 5 (binary 0101) turns on Java and
        // native crash capture and leaves ANR and register-Java-crash off.
        int apmFlag = GlobalParam.getInstance().getApmFlag();
        MonitorCrash.Config config = MonitorCrash.Config.sdk("334386")
                .versionCode(1)
                .versionName("0.0.1-beta.4200.132")
                .keyWords("com.volcengine.zeus")
                .customData(new AttachUserData() {
                    @Override
                    public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
                        // Attaches an empty map of user data to every crash type.
                        return new HashMap<>();
                    }
                })
                .enableJavaCrash((apmFlag & 0x1) != 0)
                .enableAnrMonitor((apmFlag & 0x2) != 0)
                .enableNativeCrash((apmFlag & 0x4) != 0)
                .enableRegisterJavaCrash((apmFlag & 0x8) != 0)
                // 关闭 ApmInsight 的库监控功能
                .disableSelfMonitor()
                .build();
        monitorCrash = MonitorCrash.initSDK(Zeus.getAppApplication(), config);
    }

    public static void reportError(String errorMessage, Throwable throwable) {
        // Reads the field once so the null check and the call use the same reference.
        MonitorCrash monitorCrash = MonitorCrashUtils.monitorCrash;
        if (monitorCrash != null) {
            monitorCrash.reportCustomErr(errorMessage, "", throwable);
        }
    }
}

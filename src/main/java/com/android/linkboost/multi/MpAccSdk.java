/*
 * Entry object an app uses to drive the acceleration SDK. The constructor prepares logging and
 * preferences, then obtains the register, VPN, measure and summary clients. Each instance method
 * forwards to one of those clients or to CallbackManager. The static setters write authentication,
 * session and log settings straight into MpAccRegister and MpAccLog, so they take effect without
 * an instance. Reported events become EventInfo entries handed to the summary controller.
 */
package com.android.linkboost.multi;

import android.content.Context;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

public class MpAccSdk {
    public Context context;
    public RegisterClient preRegisterManager;
    public AccVpnClient accManager;
    public MeasureClient measureManager;
    public SummaryInfoController reportManager;

    public MpAccSdk(Context context) {
        this.context = context;
        MpAccLog.initCrashReport();
        // MpAccSp must be initialised before anything reads or writes it, because its static prefs
        // handle stays null until then. Calling it here puts it ahead of the four clients created
        // below.
        MpAccSp.init(context);
        this.preRegisterManager = new RegisterClient(context);
        // AccVpnClient, MeasureClient and SummaryInfoController come from static factories, while
        // RegisterClient is built new for each SDK instance.
        this.accManager = AccVpnClient.getInstance(context);
        this.measureManager = MeasureClient.getInstance(context);
        this.reportManager = SummaryInfoController.initInstance(context);
    }

    public void unregisterAccCallback(AccCallback accCallback) {
        CallbackManager.removeAccCallback(accCallback);
    }

    public void unregisterMeasureCallback(MeasureCallback measureCallback){
        CallbackManager.removeMeasureCallback(measureCallback);
    }

    /**
     * 设置鉴权信息
     */
    public static void setRegisterInfo(String uuid, String dataKey) {
        // These are static fields, so the values apply to every user of MpAccRegister. serverMode
        // is reset to 0 on every call.
        MpAccRegister.uuid = uuid;
        MpAccRegister.dataKey = dataKey;
        MpAccRegister.serverMode = 0;
    }

    /**
     * 设置会话周期
     */
    public static void setSessionId(long sessionId) {
        MpAccRegister.timeoutSeconds = sessionId;
    }

    public void registerAccCallback(AccCallback accCallback) {
        CallbackManager.addAccCallback(accCallback);
    }

    /**
     * 设置日志回调
     */
    public static void setLogInfoCallback(LogInfoCallback logInfoCallback) {
        MpAccLog.setLogInfoCallback(logInfoCallback);
    }

    /**
     * Wraps the event type and message in one EventInfo and passes it to reportManager.addEntry.
     * Nothing is returned to the caller.
     */
    public void reportEvent(int eventType, String errMsg) {
        MeasureResult.EventInfo e = new MeasureResult.EventInfo();
        e.setEvent(eventType);
        e.setMsg(errMsg);
        reportManager.addEntry(e);
    }

    public void registerMeasureCallback(MeasureCallback measureCallback) {
        CallbackManager.addMeasureCallback(measureCallback);
    }

    /**
     * 开始能力检测
     */
    public void startMeasure(MeasureConfig config) {
        measureManager.startMeasure(config);
    }

    /**
     * 停止检测
     */
    public void stopMeasure() {
        measureManager.stopMeasure();
    }

    public boolean isReady() {
        return this.accManager.stopVpn();
    }

    /**
     * 设置鉴权信息
     */
    public void registerApp(String uuid, String secretKey) {
        MpAccRegister.activateDevice(uuid, secretKey);

    }

    /**
     * 预注册
     */
    public void preRegister(boolean isReSync, int serverMode, PreRegisterCallback callback) {
        preRegisterManager.preRegister(isReSync, serverMode, callback);
    }

    /**
     * start acc client
     */
    public void startAcc(AccConfig accConfig) {
        this.accManager.startVpn(accConfig);
    }

    public boolean enableAcc(boolean isMpEnable, int accMode) {
        return this.accManager.setServiceAccState(isMpEnable, accMode);
    }

    public boolean isAccEnabled(boolean isMpEnable, int accMode) {
        return this.accManager.setAccState(isMpEnable, accMode);
    }

    /**
     * 设置日志开关
     *
     * @param level      日志等级
     * @param enableFile 日志开关
     */
    public static void setLogConfig(int level, boolean enableFile) {
        MpAccLog.setLogEnable(enableFile);
        MpAccLog.setLogLevel(level);
    }
}

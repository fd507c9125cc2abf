package com.android.linkboost.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.android.linkboost.multi.exception.MpAccSDKException;

/**
 * Public entry point. Instance methods act on a single process-wide MpAccSdk. The static methods
 * forward to MpAccSdk statics and need no instance.
 */
public class MpAccClient {
    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a reference to a partly constructed client.
     */
    private static volatile MpAccClient mpAccClient;

    private final MpAccSdk mpAccService;

    private MpAccClient(Context context) {
        // Only the application context is kept, so the singleton never holds on to an Activity
        // passed in.
        mpAccService = new MpAccSdk(context.getApplicationContext());
    }

    /**
     * Get mpacc instance.
     * @param context Context
     * @return The singleton instance of MpAccClient class.
     */
    public static MpAccClient getInstance(Context context) {
        // Once the instance exists, the context given to later calls is ignored.
        if (mpAccClient == null) {
            synchronized (MpAccClient.class) {
                if (mpAccClient == null) {
                    mpAccClient = new MpAccClient(context);
                }
            }
        }

        return mpAccClient;
    }

    /**
     * Get sdk version
     * @return Sdk version
     */
    public static String getSdkVersion() {
        return "2.7.0";
    }

    /**
     * Get so version
     * @return So version
     */
    public static String getSoVersion() {
        return "2.7.0";
    }

    /**
     * Prepare for accService::startAcc
     * @param context Context
     * @return intent {@link VpnService#prepare} and!=null, should call MpAccClient::start: {@link MpAccClient#startAcc}
     */
    public static Intent prepare(Activity context) {
        // VpnService.prepare returns null when VPN consent is already granted. Otherwise the
        // caller must launch the returned intent and get the user's approval before startAcc.
        return VpnService.prepare(context);
    }

    /**
     * Set the connect timeout threshold
     *
     * @param sessionId connect timeout threshold
     */
    public static void setConnectTimeout(long sessionId) {
        MpAccSdk.setSessionId(sessionId);
    }

    /**
     * Set the register key and value
     * @param key Register key
     * @param value Register value
     */
    public static void setDataKey(String key, String value) {
        MpAccSdk.setRegisterInfo(key, value);
    }

    /**
     * Set custom log callback
     * @param logInfoCallback Implemented by the caller, used to receive log info
     */
    public static void setLogInfoCallback(LogInfoCallback logInfoCallback) {
        MpAccSdk.setLogInfoCallback(logInfoCallback);
    }

    /**
     * Set log level
     * @param logLevel Log level
     * @param toConsole Whether to log to console
     */
    public static void setLogLevel(int logLevel, boolean toConsole) {
        MpAccSdk.setLogConfig(logLevel, toConsole);
    }

    /**
     * Activate device
     *
     * @param partnerId        Account
     * @param signature        Authentication information
     */
    public void activateDevice(String partnerId, String signature) {
        mpAccService.registerApp(partnerId, signature);
    }

    /**
     * Pre register
     * @param enablePing Enable ping
     * @param times Ping times
     * @param callback {@link PreRegisterCallback} Implemented by the caller, used to receive callback results
     */
    public void preRegister(boolean enablePing, int times, PreRegisterCallback callback) {
        mpAccService.preRegister(enablePing, times, callback);
    }

    /**
     * Register accelerated callback， get acceleration status info
     *
     * @param accCallback The object that implemented by the caller, used to receive acceleration status changes
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void registerAccCallback(AccCallback accCallback) throws MpAccSDKException {
        // Every wrapper of this form prints the exception and rethrows it as MpAccSDKException.
        // Only the message is carried over; the original exception is not attached as the cause.
        try {
            mpAccService.registerAccCallback(accCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Register measure callback
     *
     * @param measureCallback object that implemented by the caller，used to receive speed and quality detect result
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void registerMeasureCallback(MeasureCallback measureCallback) throws MpAccSDKException {
        try {
            mpAccService.registerMeasureCallback(measureCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Set event info
     * @param eventId Event id
     * @param info Event info
     */
    public void setEventInfo(int eventId, String info) {
        mpAccService.reportEvent(eventId, info);
    }

    /**
     * Start accelerate
     *
     * @param accConfig Accelerate settings
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void startAcc(AccConfig accConfig) throws MpAccSDKException {
        try {
            mpAccService.startAcc(accConfig);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Start measure
     *
     * @param measureConfig Measure settings
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void startMeasure(MeasureConfig measureConfig) throws MpAccSDKException {
        try {
            mpAccService.startMeasure(measureConfig);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Stop accelerate
     *
     * @return Whether stop operation is successful
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public boolean stopAcc() throws MpAccSDKException {
        try {

            return mpAccService.isReady();

        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Stop measure
     *
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void stopMeasure() throws MpAccSDKException {
        try {
            mpAccService.stopMeasure();
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Unregister acceleration callback
     *
     * @param accCallback The object that implemented by the caller，used to receive acceleration status changes
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void unregisterAccCallback(AccCallback accCallback) throws MpAccSDKException {
        try {
            mpAccService.unregisterAccCallback(accCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Unregister measure callback
     *
     * @param measureCallback The object that implemented by the caller，used to receive speed and quality detect result
     * @throws MpAccSDKException {@link MpAccSDKException}
     */
    public void unregisterMeasureCallback(MeasureCallback measureCallback) throws MpAccSDKException {
        try {
            mpAccService.unregisterMeasureCallback(measureCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new MpAccSDKException(e.getMessage());
        }
    }

    /**
     * Enable/disable TCP direct link
     *
     * @param enable Enable or disable
     * @param forwardPort Forward port
     * @return Whether update TCP direct link successful
     */
    public boolean updateTCPDirect(boolean enable, int forwardPort) {
        // Unlike the start, stop and callback methods, these two do not wrap exceptions, so any
        // runtime exception reaches the caller unchanged.
        return mpAccService.enableAcc(enable, forwardPort);
    }

    /**
     * Enable/disable UDP direct link
     *
     * @param enable Enable or disable
     * @param forwardPort Forward port
     * @return Whether update UDP direct link successful
     */
    public boolean updateUDPDirect(boolean enable, int forwardPort) {
        return mpAccService.isAccEnabled(enable, forwardPort);
    }

}

/*
 * Holds registration state in static fields and runs the device registration flow. register checks
 * connectivity, refreshes the SLA config, which is cached per mode until expiry, and clears local
 * caches once the stored IP-library expiry has passed. It then sends uuid, dataKey and the proxy
 * plugin's IP to native registerWithCache, retrying once on a requested network in some failure
 * cases. On success it stores public addresses, detect addresses and the server IP in the static
 * fields. Callers set uuid, dataKey, regEnv and timeoutSeconds first. activateDevice derives
 * dataKey and uuid from vendor and serial number, and saveRegisterResult and reset write and clear
 * the same result fields.
 */
package com.android.linkboost.multi.register;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.AccProxyPlugin;
import com.android.linkboost.multi.AccessPointInfo;
import com.android.linkboost.multi.AuthParams;
import com.android.linkboost.multi.BoxInfo;
import com.android.linkboost.multi.CallbackBroadcaster;
import com.android.linkboost.multi.FileUtil;
import com.android.linkboost.multi.GetConfigRequest;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MpAccSp;
import com.android.linkboost.multi.MultiOperatorConfig;
import com.android.linkboost.multi.MultipathNativeInterface;
import com.android.linkboost.multi.NetworkMonitor;
import com.android.linkboost.multi.NetworkUtils;
import com.android.linkboost.multi.SystemInfoUtils;
import com.android.linkboost.multi.log.MpAccLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MpAccRegister {
    public static String dataKey = "";
    public static String uuid = "";
    public static String publicIp = "";
    public static int publicPort = -1;
    public static int socksPort = -1;
    public static String detectAddr = "";
    /**
     * Set only by saveRegisterResult and cleared only by reset; register itself leaves it
     * unchanged.
     */
    public static boolean isRegistered = false;

    public static String serverIp = "";

    public static HashMap<Integer, String> hostMap = new HashMap<>();

    // 探测地址
    public static ArrayList<String> detectAddrs = new ArrayList<>();

    public static int regEnv = 0;

    /**
     * Default 1; MeasureService overwrites it from the intent with a default of 0, which is the
     * mode that registers there.
     */
    public static int serverMode = 1;

    public static int foreground = 1;

    /**
     * Timeout passed to each native network call: registerWithCache, fetchSlaConfig and
     * activateDevice.
     */
    public static long timeoutSeconds = 10;

    /**
     * Zero marks success; any other return from register is an MpAccErrorCode value or the code
     * reported by the access point.
     */
    public static int successCode = 0;

    public static boolean useSdk = false;

    public static final Gson gson = new Gson();

    /**
     * Synchronized on the class, like activateDevice, so both services' registrations and device
     * activation never overlap within one process.
     */
    public static synchronized int register(Context context, int accMode) {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return MpAccErrorCode.NO_CONNECTED_NETWORK_CARD.getValue();
            }
            // initSlaConfig returns only successCode or UNSUPPORT_ACC_DEVICE, so only an
            // unsupported device stops registration here.
            int resultCode = initSlaConfig(dataKey, accMode);
            if (resultCode != successCode) {
                return resultCode;
            }

            // The stored value is the IP-library expiry in seconds saved on the last success; with
            // an expiry of 1000 and a current time of 1001, both cache files are deleted.
            long nowSeconds = System.currentTimeMillis() / 1000;
            if (nowSeconds > MpAccSp.getLastUpdateTime()) {
                MpAccLog.i("MpAccRegister", "register:ipLib timeout,delete all cache file");
                FileUtil.deleteCacheFile(context, "IPLib.txt");
                FileUtil.deleteCacheFile(context, "MpAccFile.txt");
            }
            String ip = "";
            // With a plugin, an empty IP or a socks port of -1 fails registration. Without one,
            // the auth IP stays empty and socksPort keeps its previous value.
            AccProxyPlugin accProxyPlugin = AccPluginManager.getInstance().getAccProxyPlugin();
            if (accProxyPlugin != null) {
                ip = accProxyPlugin.getServerIp();
                socksPort = accProxyPlugin.getSocksPort();
                if (TextUtils.isEmpty(ip) || socksPort == -1) {
                    return MpAccErrorCode.INAVLID_ACC_PROXY_PLUGIN.getValue();
                }
            }
            AuthParams authParams = new AuthParams();
            authParams.setUuid(uuid);
            authParams.setDataKey(dataKey);
            authParams.setTrtcIp(ip);
            String authParamsJson = gson.toJson(authParams);
            String accessPointJsonStr = MultipathNativeInterface.registerWithCache(context, authParamsJson, timeoutSeconds);
            if (TextUtils.isEmpty(accessPointJsonStr)) {
                MpAccLog.e("MpAccRegister", "accessPoint json is empty");
                return MpAccErrorCode.ACC_AUTHENTICATION_FAILED.getValue();
            }
            AccessPointInfo accessPoint = gson.fromJson(accessPointJsonStr, AccessPointInfo.class);
            MpAccLog.i("MpAccRegister", "register:" + accessPoint);

            // The retry happens only when mobile data is not the active network and the first code
            // is a UDP-ping failure or an authentication timeout. If requestNetworkSync(0) returns
            // null, the first code is returned. Otherwise the native layer is bound to that
            // network and registration runs once more, and its result replaces the first.
            if (!NetworkUtils.isMobileNetworkActive(context) &&
                    (accessPoint.getCode() == MpAccErrorCode.ACCESS_POINT_UDPING_FAILED.getValue() ||
                    accessPoint.getCode() == MpAccErrorCode.ACC_AUTHENTICATION_TIMEOUT.getValue())) {
                MpAccLog.w("MpAccRegister", "Network abnormality, re-register");
                if (NetworkMonitor.getInstance(context).requestNetworkSync(0) == null) {
                    return accessPoint.getCode();
                }
                MultipathNativeInterface.setNetwork(0);
                accessPointJsonStr = MultipathNativeInterface.registerWithCache(context, authParamsJson, timeoutSeconds);
                if (TextUtils.isEmpty(accessPointJsonStr)) {
                    MpAccLog.e("MpAccRegister", "accessPoint json is empty");
                    return MpAccErrorCode.ACC_AUTHENTICATION_FAILED.getValue();
                }
                accessPoint = gson.fromJson(accessPointJsonStr, AccessPointInfo.class);
                MpAccLog.i("MpAccRegister", "register:" + accessPoint);
            }

            if (!accessPoint.isRegistered()) {
                MpAccLog.e("MpAccRegister", "accessPoint is not registered");
                return accessPoint.getCode();
            }
            // The expiry is saved before the addresses are applied, so the cache check above uses
            // it on the next register.
            MpAccSp.setLastUpdateTime(accessPoint.getIpLibraryExpireTime());
            applyPublicIps(accessPoint);
            applyDetectAddrs(accessPoint);
            serverIp = accessPoint.getToken();
            return successCode;
        } catch (Exception exception) {
            String exceptionMessage = exception.getMessage();
            if (TextUtils.isEmpty(exceptionMessage)) {
                return MpAccErrorCode.ACC_AUTHENTICATION_EXCEPTION.getValue();
            }
            MpAccLog.e("MpAccRegister", "register:" + exceptionMessage);
            if (exceptionMessage.contains("context deadline exceeded")) {
                return MpAccErrorCode.ACC_AUTHENTICATION_TIMEOUT.getValue();
            }
            if (exceptionMessage.contains("sdk register failed")) {
                return MpAccErrorCode.ACCOUNT_AUTHENTICATION_ERROR.getValue();
            }
            return MpAccErrorCode.ACC_AUTHENTICATION_EXCEPTION.getValue();
        } finally {
            // Runs on every exit path, including early returns, so a network set by the retry is
            // cleared.
            MultipathNativeInterface.clearNetwork();
        }
    }

    /**
     * Skips the fetch while the cached mode equals accMode and the current time is before the
     * stored expiry. An empty response or any exception still returns successCode, leaving the
     * previous config in place. A response with multipath disabled returns UNSUPPORT_ACC_DEVICE
     * without saving.
     */
    public static int initSlaConfig(String dataKey, int accMode) {
        try {
            long nowSeconds = System.currentTimeMillis() / 1000;
            if ((MpAccSp.getAccMode() == accMode) &&
                    (nowSeconds < MpAccSp.getExpireTime())) {
                return successCode;
            }
            GetConfigRequest request = buildSlaRequest(dataKey, accMode);
            MpAccLog.i("MpAccRegister", "initSlaConfig:" + request);
            String requestJson = gson.toJson(request);
            String getConfigRespJson = MultipathNativeInterface.fetchSlaConfig(requestJson, timeoutSeconds);
            MpAccLog.i("MpAccRegister", "initSlaConfig getConfigRsp:" + getConfigRespJson);
            if (TextUtils.isEmpty(getConfigRespJson)) {
                MpAccLog.e("MpAccRegister", "initSlaConfig:config str is empty");
                return successCode;
            }
            MultiOperatorConfig configRsp = gson.fromJson(getConfigRespJson, MultiOperatorConfig.class);
            if (!configRsp.isMpAccEnable()) {
                return MpAccErrorCode.UNSUPPORT_ACC_DEVICE.getValue();
            }
            // Saving mode and expiry together lets the next call with the same mode skip the fetch
            // until that expiry.
            MpAccSp.saveConfig(configRsp.getSlaConfig(), accMode, configRsp.getExpireTime(), configRsp.isMultiOperatorEnable());
        } catch (Exception exception) {
            MpAccLog.e("MpAccRegister", "initSlaConfig:" + exception.getMessage());
        }
        return successCode;
    }

    public static void setEnv(Context context, int env) {
        // Switching to a different environment drops the cached register file; setting the same
        // value keeps it.
        if (env != MpAccRegister.regEnv) {
            FileUtil.deleteCacheFile(context, "MpAccFile.txt");
        }
        MpAccRegister.regEnv = env;
    }

    @NonNull
    public static GetConfigRequest buildSlaRequest(String dataKey, int accMode) {
        GetConfigRequest request = new GetConfigRequest();
        request.setDataKey(dataKey);
        request.setMode(accMode);
        request.setDeviceBrand(Build.BRAND);
        request.setSdkVersion("2.7.0");
        request.setDeviceModel(Build.MODEL);
        request.setAccType(useSdk ? 1 : 0);
        // romVersion is set only on HarmonyOS and left unset otherwise.
        if (SystemInfoUtils.isHarmonyOs()) {
            request.setRomVersion("harmony_" + SystemInfoUtils.getHarmonyVersion());
        }
        return request;
    }

    public static void applyPublicIps(AccessPointInfo accessPoint) {
        AccessPointInfo.PublicInfo[] publicInfos = accessPoint.getPublicInfos();
        boolean multiOperatorEnable = MpAccSp.isMpAccEnabled();
        MpAccLog.i("MpAccRegister","multiOperatorEnable:" + multiOperatorEnable);
        if (multiOperatorEnable) {
            String finalPublicIp = "";
            for (AccessPointInfo.PublicInfo info : publicInfos) {
                if (!TextUtils.isEmpty(finalPublicIp)) {
                    finalPublicIp = finalPublicIp + ",";
                }
                String publicAddr = info.getPublicAddr();
                String[] split = publicAddr.split(":");
                if (split != null && split.length >= 2) {
                    finalPublicIp = finalPublicIp + split[0];
                    publicPort = Integer.parseInt(split[1]);
                }
                finalPublicIp = finalPublicIp + ":" + info.getWeight();
            }
            MpAccLog.i("MpAccRegister","finalPublicIp:" + finalPublicIp);
            publicIp = finalPublicIp;
        } else {
            // Single-operator mode uses only the first entry; an address without a port leaves
            // publicIp and publicPort unchanged.
            AccessPointInfo.PublicInfo singleInfo = publicInfos[0];
            String publicAddr = singleInfo.getPublicAddr();
            String[] split = publicAddr.split(":");
            if (split != null && split.length >= 2) {
                publicIp = split[0];
                publicPort = Integer.parseInt(split[1]);
            }
        }
    }

    public static void reset() {
        isRegistered = false;
        serverIp = "";
        publicIp = "";
        publicPort = -1;
        detectAddr = "";
    }

    public static void applyDetectAddrs(AccessPointInfo accessPoint) {
        // The list is cleared first, so a null detect array leaves it empty while detectAddr keeps
        // its old value.
        detectAddrs.clear();
        AccessPointInfo.DetectInfo[] detectInfos = accessPoint.getDetectInfos();
        if (detectInfos == null) {
            return;
        }
        String tempDetectAddr = "";
        for (AccessPointInfo.DetectInfo info : detectInfos) {
            if (!TextUtils.isEmpty(tempDetectAddr)) {
                tempDetectAddr = tempDetectAddr + ";";
            }
            String detectAddr = info.getDetectAddr();
            if (!TextUtils.isEmpty(detectAddr)) {
                detectAddrs.add(detectAddr.split(":")[0]);
                tempDetectAddr = tempDetectAddr + detectAddr;
            }
        }
        detectAddr = tempDetectAddr;
        CallbackBroadcaster.notifyMessage(detectAddr);
        MpAccLog.i("MpAccRegister","finalDetectAddr:" + detectAddr);
    }

    public static synchronized void activateDevice(String vendor, String sn) {
        // A null serial number returns without changing dataKey, uuid or the stored vendor and
        // serial.
        if (sn == null) {
            return;
        }
        String dataKey;
        // The cached key is reused only when both vendor and serial match the stored ones and the
        // stored key is non-empty; otherwise the native layer activates the device and its key is
        // stored.
        if (vendor.equals(MpAccSp.getVendor()) && sn.equals(MpAccSp.getSerialNumber()) &&
                !TextUtils.isEmpty(MpAccSp.getDataKey())) {
            MpAccLog.i("MpAccRegister","activateDevice: Get cache datakey");
            dataKey = MpAccSp.getDataKey();
            MpAccRegister.dataKey = dataKey;
        } else {
            BoxInfo boxInfo = new BoxInfo();
            boxInfo.setSn(sn);
            boxInfo.setVendor(vendor);
            dataKey = MultipathNativeInterface.activateDevice(gson.toJson(boxInfo), timeoutSeconds);
            MpAccRegister.dataKey = dataKey;
            MpAccSp.setDataKey(dataKey);
        }
        MpAccSp.setVendor(vendor);
        MpAccSp.setSerialNumber(sn);
        // The stored vendor and serial are updated on both paths, and uuid becomes vendor, an
        // underscore, then serial.
        uuid = vendor + "_" + sn;
    }

    public static void saveRegisterResult(String serverIp, String publicIp, int publicPort, String detectAddr){
        // Overwrites all four result fields and marks the device registered; reset reverses this,
        // except that reset leaves detectAddrs as it is.
        MpAccRegister.isRegistered = true;
        MpAccRegister.serverIp = serverIp;
        MpAccRegister.publicIp = publicIp;
        MpAccRegister.publicPort = publicPort;
        MpAccRegister.detectAddr = detectAddr;
    }
}

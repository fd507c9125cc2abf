/*
 * Bridges Android networking and the MultipathMobileCore_2 library. Static wrappers start and stop
 * the core, its SOCKS5 proxy and its TUN device, register with a file-backed cache, and push rules
 * and network status to it; many of them log failures instead of throwing. Once initServices hands
 * an instance to the library, the library calls back into bindNetwork, protect and status. Those
 * callbacks delegate to one static SocketCallback set by setCallback and return false while it is
 * unset. Sockets are bound to the Network that NetworkMonitor holds for the requested interface
 * type.
 */
package com.android.linkboost.multi;

import MultipathMobileCore.AndroidCacheService;
import MultipathMobileCore.AndroidNetworkService;
import MultipathMobileCore.DebugProfile;
import MultipathMobileCore.LogService;
import MultipathMobileCore.MultipathMobileCore_2;
import MultipathMobileCore.MultipathService;
import MultipathMobileCore.Profile;
import MultipathMobileCore.SpeedModeRule;
import MultipathMobileCore.StatService;

import android.content.Context;
import android.net.Network;
import android.os.ParcelFileDescriptor;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MultipathNativeInterface implements AndroidNetworkService, MultipathService {

    /**
     * A cached pool creates threads as needed and reuses idle ones. Here it runs only the retry
     * jobs from sendMessageWithRetry, and nothing in this class shuts it down.
     */
    public static final Executor executor = Executors.newCachedThreadPool();
    /**
     * Static, so one SocketCallback serves every instance. It is set by setCallback and cleared by
     * clearCallback, and each reader checks it for null first.
     */
    public static SocketCallback callback;

    /**
     * Gives the core an AndroidCacheService backed by an encrypted file named MpAccFile.txt, so
     * registration can read and save state across runs. Unlike most wrappers here, exceptions from
     * register reach the caller.
     */
    public static String registerWithCache(Context context, String regServerId, long timeout) throws Exception {
        AndroidCacheService cacheService = new AndroidCacheService() {
            @Override
            public String getCache() {
                // Starts empty, so a missing or unreadable file gives the core an empty cache
                // instead of an exception.
                String fileContent = "";
                try {
                    fileContent = FileUtil.readEncryptedFile(context, "MpAccFile.txt");
                } catch (Exception e) {
                    MpAccLog.e("MpNativeInterface", "getCache: " + e);
                    // Read failures are also broadcast to listeners with
                    // EVENT_GET_CACHE_FILE_EXCEPTION. Write failures in setCache are only logged.
                    CallbackBroadcaster.notifyStatus(EventCode.EVENT_GET_CACHE_FILE_EXCEPTION.getValue(), "[getCache]" + e.getMessage());
                }
                return fileContent;
            }

            @Override
            public boolean setCache(String cacheVal) {
                try {
                    FileUtil.writeEncryptedFile(context, "MpAccFile.txt", cacheVal);
                } catch (Exception e) {
                    MpAccLog.e("MpNativeInterface", "setCache: " + e.getMessage());
                    // Reports a write failure to the core as false rather than throwing.
                    return false;
                }
                return true;
            }
        };
        return MultipathMobileCore_2.register(regServerId, MpAccRegister.regEnv, cacheService, timeout);
    }

    /**
     * Returns null on any exception, so callers must check the result before using it.
     */
    public static String fetchSlaConfig(String delaySla, long timeout) {
        try {
            return MultipathMobileCore_2.getSlaConfig(delaySla, MpAccRegister.regEnv, timeout);
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "getSlaConfig:" + e.getMessage());
        }
        return null;
    }

    public static String fetchConnectionId() {
        // If the core call fails, the result is an empty string, not null.
        String connectionID = "";
        try {
            connectionID = MultipathMobileCore_2.getConnectionID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectionID;
    }

    /**
     * Failures are logged and swallowed, so the caller cannot tell whether the core actually
     * stopped.
     */
    public static void stopCore() {
        MpAccLog.d("MpNativeInterface", "stopMultipathCore ");
        try {
            MultipathMobileCore_2.stopMultipathCore();
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "stopMultipathCore: " + e);
            e.printStackTrace();
        }
    }

    public static void stopSocksProxy() {
        try {
            MultipathMobileCore_2.stopSocks5Proxy();
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "stopSocks5Proxy:" + e.getMessage());
        }
    }

    public static void stopTunDevice() {
        MpAccLog.d("MpNativeInterface", "stopTunDev ");
        try {
            MultipathMobileCore_2.stopTunDev();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCallback() {
        callback = null;
    }

    @Override
    public boolean bindNetwork(long fd, long type) {
        Network network;
        try {
            MpAccLog.d("MpNativeInterface", "bindNetwork type:" + type + " fd:" + fd);
            if (type != -1) {
                NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
                BasicNetwork basicNetwork = networkMonitor.getNetworkState((int) type);
                network = basicNetwork.getNetwork();
            } else {
                // No specific type: a successfully protected socket needs no binding
                if (callback != null && callback.protectSocket((int) fd)) {
                    return true;
                }
                network = NetworkMonitor.getInstance().getActiveNetwork();
            }
            if (network == null) {
                MpAccLog.e("MpNativeInterface", "bindNetwork: network is null");
                return false;
            }
            // fromFd wraps a duplicate of the descriptor. Try-with-resources then closes only that
            // duplicate, while the binding applies to the underlying socket and the caller's fd
            // stays open.
            try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd((int) fd)) {
                network.bindSocket(pfd.getFileDescriptor());
            }
            // After a successful bind the socket is also passed to protectSocket. Its result is
            // ignored, because the bind has already succeeded.
            if (callback != null) {
                callback.protectSocket((int) fd);
            }
            return true;
        } catch (Exception e) {
            CallbackBroadcaster.notifyStatus(EventCode.EVENT_BIND_NETWORK_EXCEPTION.getValue(), "[bindNetwork]" + e.getMessage());
            MpAccLog.e("MpNativeInterface", "bindNetwork: " + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers this instance with the core as both its network service and its multipath service.
     * Until this runs, the core has no route to bindNetwork, protect or status on this object.
     */
    public void initServices() {
        MultipathMobileCore_2.initNetworkService(this);
        MultipathMobileCore_2.initMultipathService(this);
    }

    @Override
    public boolean protect(long fd) {
        if (callback != null) {
            return callback.protectSocket((int) fd);
        }
        return false;
    }

    @Override
    public boolean status(long status, String description) {
        if (callback != null) {
            return callback.status(status, description);
        }
        return false;
    }

    /**
     * Returns null on failure. The token is written to the info log.
     */
    public static String activateDevice(String token, long timeout) {
        try {
            MpAccLog.i("MpNativeInterface", "activateDevice:" + token);
            return MultipathMobileCore_2.activateDevice(token, MpAccRegister.regEnv, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void shutdownProcess() {
        MultipathMobileCore_2.exitProcess();
    }

    public static void clearNetwork() {
        MultipathMobileCore_2.clearAndroidNetwork();
    }

    /**
     * Runs on the executor so the caller is not blocked. Each attempt sleeps 500 ms first, the
     * first attempt included. Trace: failures raise i to 1, 2 and 3 and each time loop again; a
     * fourth failure makes i 4, which exceeds 3 and ends the job. That gives at most four sends
     * across about two seconds of sleeps.
     */
    public static void sendMessageWithRetry(final String message) {
        executor.execute(() -> {
            // Retried up to three times after the first failure
            int i = 0;
            while (true) {
                try {
                    // An interrupt is only printed and the send still goes ahead, so interrupting
                    // the thread does not cancel the job.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    MultipathMobileCore_2.sendMessage("", message);
                    return;
                } catch (Exception e) {
                    MpAccLog.e("MpNativeInterface", "sendMessage:" + e.getMessage());
                    i++;
                    if (i > 3) {
                        return;
                    }
                    MpAccLog.i("MpNativeInterface", "retry sendMessage");
                }
            }
        });
    }

    /**
     * Hands the core a separate AndroidNetworkService for ifType. Its bindNetwork binds to the
     * NetworkMonitor network of the requested type and has no -1 fallback. Its protect reports
     * success without calling the SocketCallback.
     */
    public static void setNetwork(int ifType) {
        MpAccLog.i("MpNativeInterface", "setAndroidNetwork:" + ifType);
        MultipathMobileCore_2.setAndroidNetwork(ifType, new AndroidNetworkService() {
            @Override
            public boolean bindNetwork(long fd, long type) {
                MpAccLog.d("MpNativeInterface", "[RegisterBind] type:" + type + " fd:" + fd);
                NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
                // Only the bind itself sits inside a try, so an exception from this lookup
                // propagates to the calling core instead of becoming false.
                BasicNetwork basicNetwork = networkMonitor.getNetworkState((int) type);
                Network network = basicNetwork.getNetwork();
                if (network == null) {
                    MpAccLog.e("MpNativeInterface", "bindNetwork: network is null");
                    return false;
                }
                try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd((int) fd)) {
                    network.bindSocket(pfd.getFileDescriptor());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean protect(long fd) {
                return true;
            }
        });
    }

    /**
     * Returns true when the core accepts the change and false after logging any exception;
     * updateTcpDirect follows the same pattern.
     */
    public static boolean updateUdpDirect(boolean bool) {
        MpAccLog.i("MpNativeInterface", "updateUDPDirect:" + bool);
        try {
            MultipathMobileCore_2.updateUDPDirect(bool);
            return true;
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static void startTunDevice(int tunFd, int mtu, String sessionName) {
        MpAccLog.i("MpNativeInterface", "startTunDev: " + tunFd);
        try {
            MultipathMobileCore_2.startTunDev(tunFd, mtu, sessionName);
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "startTunDev: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Updates the core first, then notifies listeners, passing wanIP as the info string. linkInfo
     * goes only to the core, and exceptions are not caught here.
     */
    public static void setNetworkStatus(int type, boolean isConnected, String wanIP, String linkInfo) {
        MpAccLog.d("MpNativeInterface", "setNetworkStatus type:" + type + ",enable:" + isConnected + " ip:" + wanIP);
        MultipathMobileCore_2.setNetworkStatus(type, isConnected, wanIP, linkInfo);
        CallbackBroadcaster.notifyNetworkStateChanged(type, isConnected, wanIP);
    }

    public static void initLogService(LogService logService, int logLevel) {
        MultipathMobileCore_2.initLogService(logService, logLevel);
    }

    /**
     * The log line labels uriInputType as a time; the value is passed to the core unchanged.
     */
    public static void initStatService(StatService statService, int uriInputType) {
        MpAccLog.i("MpNativeInterface", "statService:" + statService + " time:" + uriInputType);
        MultipathMobileCore_2.initStatService(statService, uriInputType);
    }

    /**
     * Replaces any previous callback. The static field is read by bindNetwork, protect and status.
     */
    public static void setCallback(SocketCallback socketCallback) {
        callback = socketCallback;
    }

    public static void startSocksProxy(String id, String preNeToken, String configStr) {
        try {
            MpAccLog.i("MpNativeInterface", "startSocks5Proxy:" + id);
            MultipathMobileCore_2.startSocks5Proxy(id, preNeToken, configStr);
        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e("MpNativeInterface", "startSocks5Proxy:" + e.getMessage());
        }

    }

    /**
     * Copies each AccRule field by field into a SpeedModeRule and adds it to the core in list
     * order. An exception ends the loop: rules before the failing one stay added and later ones
     * are skipped. A null list throws inside the try and is caught the same way.
     */
    public static void addRules(ArrayList<AccRule> rules) {
        try {
            for (AccRule rule : rules) {
                SpeedModeRule speedModeRule = new SpeedModeRule();
                speedModeRule.setSrcIPCIDR(rule.getSrcIPCIDR());
                speedModeRule.setDstIPCIDR(rule.getDstIPCIDR());
                speedModeRule.setSrcPortRange(rule.getSrcPortRange());
                speedModeRule.setDstPortRange(rule.getDstPortRange());
                speedModeRule.setProto(rule.getProto());
                speedModeRule.setMode(rule.getMode());
                speedModeRule.setPriority(rule.getPriority());
                MultipathMobileCore_2.addRule(speedModeRule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean startMultipathCore(Profile profile, DebugProfile debugProfile) {
        // The summary string is only for the log; the Profile object itself goes to the core.
        String profileStr = "Profile{RemoteAddr:" + profile.getRemoteAddr() + ",Port:" + profile.getPort() + ",Mode:" + profile.getMode() + ",AllowPrivate:" + profile.getAllowPrivate() + ",SessionNum:" + profile.getSessionNum() + ",UdpDirect:" + profile.getUdpDirect() + ",TcpDirect:" + profile.getTcpDirect() + ",CongestionMode:" + profile.getCongestionMode() + "}";
        MpAccLog.i("MpNativeInterface", "startMultipathCore: " + profileStr + " debugProfile:" + debugProfile);
        try {
            MultipathMobileCore_2.startMultipathCore(profile, debugProfile);
            return true;
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", "startMultipathCore: " + e);
            e.printStackTrace();
        }
        return false;
    }

    public static boolean updateTcpDirect(boolean bool) {
        MpAccLog.i("MpNativeInterface", "updateTCPDirect:" + bool);
        try {
            MultipathMobileCore_2.updateTCPDirect(bool);
            return true;
        } catch (Exception e) {
            MpAccLog.e("MpNativeInterface", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * protectSocket and status are called from bindNetwork, protect and status above. Each fd
     * reaches protectSocket narrowed from long to int.
     */
    public interface SocketCallback {
        boolean protectSocket(int fd);

        boolean status(long status, String description);
    }

}

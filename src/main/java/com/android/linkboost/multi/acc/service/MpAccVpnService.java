/*
 * Runs an Android VPN service that starts a native multipath core and routes chosen traffic
 * through it, either as a TUN interface or as a local SOCKS proxy. onStartCommand loads the native
 * library, registers native callbacks and copies intent extras into MpAccRegister, then
 * startEstablish reads the remaining extras and hands them to establishVpnFor on the executor.
 * That worker registers, builds routes and a Profile, starts the core, and then starts either the
 * SOCKS proxy or the TUN device. Results reach clients through CallbackBroadcaster, from both the
 * worker and the native status callback, and VpnBinder replays them to late callers. Unbinding
 * with the service's own action or the system VpnService action tears everything down.
 */
package com.android.linkboost.multi.acc.service;

import MultipathMobileCore.DebugProfile;
import MultipathMobileCore.Profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.linkboost.multi.BasicNetwork;
import com.android.linkboost.multi.CallbackBroadcaster;
import com.android.linkboost.multi.ConvertUtils;
import com.android.linkboost.multi.CoreCallback;
import com.android.linkboost.multi.DynamicSoLoader;
import com.android.linkboost.multi.FileUtil;
import com.android.linkboost.multi.ForegroundUtil;
import com.android.linkboost.multi.IVpnService;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MpAccSp;
import com.android.linkboost.multi.MpNetworkPlugin;
import com.android.linkboost.multi.MultipathNativeInterface;
import com.android.linkboost.multi.NetworkMonitor;
import com.android.linkboost.multi.NetworkUtils;
import com.android.linkboost.multi.PlayerActivities;
import com.android.linkboost.multi.PluginLoader;
import com.android.linkboost.multi.PriorityConfig;
import com.android.linkboost.multi.SystemInfoUtils;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * VpnService implementation that manages VPN connections and related network
 * resources.
 * This service establishes VPN connections, handles acceleration services and
 * communicates
 * with external applications through AIDL interfaces.
 */
public class MpAccVpnService extends VpnService implements NetworkMonitor.MobileDataListener {
    private static final String TAG = "MpAccVpnService";

    // Establish state flags
    public boolean establishFailed = false;
    /**
     * Set only by onRevoke; onUnbind reads it to report STATUS_REVOKED when the unbind action is
     * not the service's own.
     */
    public boolean revoked = false;
    /**
     * Set true only by the native status callback with code 0. onStartCommand refuses to start
     * again while it is true, and registerCallback uses it to choose between replaying success or
     * error.
     */
    public boolean vpnEstablished;

    // Error handling
    public int errorCode = -1;
    /**
     * Written only by the native status callback; registerCallback replays it with errorCode, so
     * failures raised in establishVpnFor are replayed with whatever message is already held here.
     */
    public String statusMessage = "";

    // Core components
    public final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * Obtained in initServices from NetworkMonitor.getInstance; used to request multipath networks
     * and to query the cellular state before the core starts.
     */
    public NetworkMonitor networkManager;
    public PlayerActivities congestionController;
    /**
     * Chooses the final stage of establishVpnFor (SOCKS proxy instead of TUN) and which native
     * resource closeNativeResources stops; it also skips route setup and route validation.
     */
    public boolean socksEnabled;
    /**
     * Static, so a value taken from the "dns" extra stays in effect for later instances in the
     * same process; it is passed to addDnsServer when the TUN interface is built.
     */
    public static String dnsAddress = "119.29.29.29";
    /**
     * Runs establishVpnFor off the main thread, which matters because that method can block in
     * wait(2000), and also runs closeNativeResources during teardown.
     */
    public final Executor executor = Executors.newCachedThreadPool();

    // Remote endpoint
    public String remoteAddr;
    /**
     * remoteAddr and remotePort are taken from the acc_node extras or from the registration
     * result, and are reported to clients on success.
     */
    public int remotePort;
    /**
     * Returned from onBind only for the "com.android.mpaccvpn" action.
     */
    public final VpnBinder binder = new VpnBinder();
    /**
     * Set only when the TUN path establishes; closed and nulled in onUnbind.
     */
    public ParcelFileDescriptor vpnInterface = null;

    // State collection
    public ArrayList<String> pluginClassNames = new ArrayList<>();
    /**
     * Filled from the whitelist with packages the builder accepted, and sent with every
     * CallbackBroadcaster result. In establishVpnFor an empty list counts toward the "no apps, no
     * routes" check.
     */
    public final ArrayList<String> allowedApps = new ArrayList<>();

    /**
     * Created only when plugin class names are supplied; disableVpn and releasePlugins iterate it,
     * both tolerating null.
     */
    public ArrayList<MpNetworkPlugin> networkPlugins;

    /**
     * Registers the mobile data listener and the callbacks of the native core
     */
    public final void initNativeCallbacks() {
        // The SIM receiver and mobile data listener let onMobileDataAvailableChanged wake the
        // cellular wait in establishVpnFor.
        networkManager.registerSimReceiver(true);
        networkManager.setMobileDataListener(this);
        // Installed before startEstablish so the native core can protect sockets and report status
        // from its first call.
        MultipathNativeInterface.setCallback(new MultipathNativeInterface.SocketCallback() {
            @Override
            public boolean protectSocket(int fd) {
                MpAccLog.i(TAG, "fileDescriptorCallback:" + fd);
                // VpnService.protect keeps this socket's traffic outside the tunnel, so the core's
                // own connections to the server do not loop back into the TUN device.
                return MpAccVpnService.this.protect(fd);
            }

            @Override
            public boolean status(long code, String message) {
                // Marks that a result is known, for success as well as error, because
                // registerCallback replays state only after this flag is set.
                establishFailed = true;
                // The native code is a long, narrowed to int here; 0 means success and any other
                // value is forwarded to clients as the error code.
                errorCode = (int) code;
                statusMessage = message;
                MpAccLog.i(TAG, "status: " + errorCode);
                if (errorCode != 0) {
                    vpnEstablished = false;
                    CallbackBroadcaster.notifyStringList(allowedApps, errorCode, statusMessage);
                } else {
                    vpnEstablished = true;
                    // Success path: the connection id from native code is sent with the allowed
                    // apps and the remote endpoint, followed by a path event with STATUS_SUCCESS.
                    String connectionId = MultipathNativeInterface.fetchConnectionId();
                    MpAccLog.i(TAG, "[status]notifyOnAccSuccess:" + connectionId);
                    CallbackBroadcaster.notifyStringListDetail(allowedApps, connectionId, remoteAddr, remotePort);
                    CallbackBroadcaster.notifyPathEvent(1, VpnStatus.STATUS_SUCCESS, "");
                }
                return false;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        MpAccLog.i(TAG, "onBind:" + intent.getAction());
        // Objects.equals avoids a null-action crash; any other action, including the system's
        // VpnService bind, gets no binder from this method.
        if (Objects.equals(intent.getAction(), "com.android.mpaccvpn")) {
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MpAccLog.i(TAG, "onCreate");
        // Runs before any start command, so networkManager and congestionController exist when
        // onStartCommand and establishVpnFor use them.
        initServices();
    }

    @Override
    public void onDestroy() {
        MpAccLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        MpAccLog.i(TAG, "onRevoke: ");
        // Recorded so that the later onUnbind reports STATUS_REVOKED rather than STATUS_ERROR.
        revoked = true;
        super.onRevoke();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MpAccLog.i(TAG, "onStartCommand");
        // Ensure thread safety with AtomicBoolean
        if (!vpnEstablished && starting.compareAndSet(false, true)) {
            // Entered only when no VPN is up and compareAndSet wins, so concurrent start commands
            // cannot both run. starting is cleared again in establishVpnFor's finally block, in
            // the catch below, or in tearDown.
            try {
                // Must run first because every following MultipathNativeInterface call depends on
                // the loaded native library.
                DynamicSoLoader.loadDynamicSo(this, intent.getStringExtra("dynamic_so"));
                MultipathNativeInterface multipathNativeInterface = new MultipathNativeInterface();
                multipathNativeInterface.initServices();
                // Defaults when extras are absent: log level 4, foreground 1, registration
                // environment 0, timeout 10.
                MpAccLog.setLogLevel(intent.getIntExtra("log_level", 4));
                MpAccLog.initLogService();
                initNativeCallbacks();
                // These statics are set before startEstablish because its background worker calls
                // MpAccRegister.register, which runs after this method has returned.
                MpAccRegister.foreground = intent.getIntExtra("start_foreground", 1);
                MpAccRegister.regEnv = intent.getIntExtra("reg_env", 0);
                MpAccRegister.timeoutSeconds = intent.getLongExtra("timeout", 10);
                MpAccRegister.uuid = intent.getStringExtra("uuid");
                MpAccRegister.dataKey = intent.getStringExtra("data_key");
                // Only schedules the work on the executor, so the foreground notification below is
                // posted while establishment is still running.
                startEstablish(intent);
                ForegroundUtil.startForegroundNotification(this, "com.tencent.vpn", "mpacc");
            } catch (Exception e) {
                e.printStackTrace();
                // Covers failures in loading, native initialisation and intent parsing; clearing
                // starting lets a later start command retry.
                errorCode = MpAccErrorCode.ESTABLISH_VPN_EXCEPTION.getValue();
                CallbackBroadcaster.notifyStringList(allowedApps, errorCode, e.getMessage());
                starting.set(false);
            }
        } else {
            MpAccLog.w(TAG, "onStartCommand: vpn has established");
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // without a new start intent.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MpAccLog.i(TAG, "onUnbind:" + intent.getAction());
        // Determine status based on action
        String action = intent.getAction();
        // Status selection: own action gives STATUS_USER_STOP (1); otherwise a revoked service
        // gives STATUS_REVOKED (3); any other case gives STATUS_ERROR (2).
        int status = VpnStatus.STATUS_ERROR;
        if ("com.android.mpaccvpn".equals(action)) {
            status = VpnStatus.STATUS_USER_STOP;
        } else if (revoked) {
            status = VpnStatus.STATUS_REVOKED;
        }
        CallbackBroadcaster.notifyPathEvent(0, status, action);

        // Cleanup runs only for the service's own bind action or the system VpnService bind
        // action; unbinds with other actions just report the path event.
        if ("com.android.mpaccvpn".equals(action) || "android.net.VpnService".equals(action)) {
            // Stops the core only when the last recorded result was success; the initial value -1
            // and any error code skip this call.
            if (errorCode == 0) {
                MultipathNativeInterface.stopCore();
            }

            if (vpnInterface != null) {
                try {
                    vpnInterface.close();
                    vpnInterface = null;
                    MpAccLog.i(TAG, "close vpnInterface fd success");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // tearDown catches its own exceptions, so stopSelf and listener clearing still run
            // when part of the teardown fails.
            tearDown();
            stopSelf();
            CallbackBroadcaster.clearListeners();
        }
        return super.onUnbind(intent);
    }

    // Stops the native SOCKS proxy or TUN device
    private void closeNativeResources() {
        // Stops whichever native front end establishVpnFor started, based on the same socksEnabled
        // flag.
        if (socksEnabled) {
            MultipathNativeInterface.stopSocksProxy();
        } else {
            MultipathNativeInterface.stopTunDevice();
        }
        MpAccLog.i(TAG, "closeResources success");
    }

    /**
     * Initializes all required services
     */
    public final void initServices() {
        // MpAccSp is initialised first because the later components are created after it in this
        // method.
        MpAccSp.init(this);
        congestionController = new PlayerActivities();
        networkManager = NetworkMonitor.getInstance(this);
        // Routes log lines to registered clients through CallbackBroadcaster.
        MpAccLog.setLogInfoCallback(CallbackBroadcaster::notifyLogInfo);
    }

    // Stop all services
    public final void stopServices() {
        NetworkMonitor.getInstance(this).stopNetworkListener();
        // Shutdown order: the Java network listener stops before the native process is shut down.
        MultipathNativeInterface.shutdownProcess();
    }

    /**
     * Stops monitoring and the native process, clears start and listener state, leaves the
     * foreground, then releases plugins and native networks. Stopping the SOCKS proxy or TUN
     * device is handed to the executor, so it may finish after this method returns.
     */
    public final void tearDown() {
        MpAccLog.i(TAG, "closeResources");
        try {
            stopServices();
            starting.set(false);
            CallbackBroadcaster.listeners.clear();
            stopForeground(true);
            executor.execute(this::closeNativeResources);
            // Clean up plugins
            releasePlugins();
            MultipathNativeInterface.clearNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases each plugin's network and empties the list; it is safe to call when no plugins were
     * loaded.
     */
    private void releasePlugins() {
        if (networkPlugins != null) {
            for (MpNetworkPlugin plugin : networkPlugins) {
                plugin.releaseNetwork();
            }
            networkPlugins.clear();
        }
    }

    /**
     * Sets up and configures the VPN connection
     */
    public final void startEstablish(Intent intent) {
        // VPN builder configuration
        Builder builder = new Builder();
        // Collects a text trace of the apps and routes tried; it is only used in the error message
        // when validation finds no apps and no routes.
        StringBuffer addList = new StringBuffer();

        // Read configuration from intent
        ArrayList<String> blackList = null;
        ArrayList<String> whiteList = null;

        // Reading the list extras is guarded so that a malformed extra leaves both lists null
        // instead of aborting the start.
        try {
            blackList = intent.getStringArrayListExtra("acc_black_list");
            whiteList = intent.getStringArrayListExtra("acc_white_list");
        } catch (Exception e) {
            MpAccLog.e(TAG, e.getMessage());
        }

        // AtomicInteger is used because these counters are incremented inside lambdas, which
        // cannot assign captured local ints.
        AtomicInteger excludeCount = new AtomicInteger();
        AtomicInteger includeCount = new AtomicInteger();

        // Extract core network parameters from intent
        String accNodeIp = intent.getStringExtra("acc_node_ip");
        // Default -1 for the port and the mode means "not given": the port check keeps the
        // endpoint off the profile, and setMode is skipped.
        int accNodePort = intent.getIntExtra("acc_node_port", -1);
        int accMode = intent.getIntExtra("acc_mode", -1);
        int interval = intent.getIntExtra("interval", 1);
        int ipMode = intent.getIntExtra("ip_mode", 0);
        int serverMode = intent.getIntExtra("SERVER_MODE", 0);
        // Configure logging, based on configuration
        boolean logEnable = intent.getBooleanExtra("log_enable", true);
        boolean tcpDirect = intent.getBooleanExtra("tcp_direct", false);
        boolean udpDirect = intent.getBooleanExtra("udp_direct", false);
        // flowSecret defaults to true, which later maps to encryption mode 0.
        boolean flowSecret = intent.getBooleanExtra("flowSecret_type", true);
        boolean allowBypass = intent.getBooleanExtra("allow_bypass", false);    
        boolean preValidation = intent.getBooleanExtra("is_pre_register", false);
        int congestionMode = intent.getIntExtra("congestion_type", 0);
        ArrayList accRuleInfoList = intent.getParcelableArrayListExtra("acc_rule");
        // Set up plugins if any
        pluginClassNames = intent.getStringArrayListExtra("plugin_Class_Name");
        // socks
        socksEnabled = intent.getBooleanExtra("socks_enable", false);
        int socksPort = intent.getIntExtra("socks_port", -1);
        String socksUsername = intent.getStringExtra("socks_username");
        String socksPassword = intent.getStringExtra("socks_password");
        // dns
        String dns = intent.getStringExtra("dns");
        MpAccLog.setLogEnable(logEnable);

        // Unchecked casts: the extras are expected to be serialised HashMaps with String to prefix
        // and Integer to priority entries.
        HashMap<String, Integer> routeIpList = (HashMap<String, Integer>) intent
                .getSerializableExtra("route_ip_list");
        HashMap<Integer, Integer> priority = (HashMap<Integer, Integer>) intent
                .getSerializableExtra("Priority");
        // Prepare configuration data
        Bundle configBundle = intent.getBundleExtra("config_bundle");
        // Configure allowed/excluded apps
        if (whiteList != null && whiteList.size() > 0) {
            // The whitelist takes precedence over the blacklist because VpnService.Builder rejects
            // mixing allowed and disallowed applications.
            for (String pkg : whiteList) {
                try {
                    // The name is appended before addAllowedApplication, so a package that is not
                    // installed still shows in addList but is not added to allowedApps.
                    addList.append("whiteApp:").append(pkg).append(" ");
                    builder.addAllowedApplication(pkg);
                    allowedApps.add(pkg);
                    MpAccLog.i(TAG, "establishVpn addAllowedApplication:" + pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    MpAccLog.e(TAG, "establishVpn: " + e);
                }
            }
        } else if (blackList != null && blackList.size() > 0) {
            for (String pkg : blackList) {
                try {
                    addList.append("blackApp:").append(pkg).append(" ");
                    builder.addDisallowedApplication(pkg);
                    // Only successfully excluded packages are counted; in establishVpnFor a
                    // non-zero count lets an otherwise route-less setup pass validation.
                    excludeCount.getAndIncrement();
                } catch (PackageManager.NameNotFoundException e) {
                    MpAccLog.e(TAG, "establishVpn: " + e);
                }
            }
        }

        // Mode mapping: 2 becomes 6, 1 becomes 10, 3 becomes 8, and any other value passes through
        // unchanged. The sequential ifs are safe because no mapped value matches a later test; for
        // example 2 becomes 6, and 6 is neither 1 nor 3.
        int serviceMode = accMode;

        // Map accMode 2 to serviceMode 6
        if (serviceMode == 2) {
            serviceMode = 6;
        }

        // Map accMode 1 to serviceMode 10
        if (serviceMode == 1) {
            serviceMode = 10;
        }

        // Map accMode 3 to serviceMode 8
        if (serviceMode == 3) {
            serviceMode = 8;
        }

        int finalServiceMode = serviceMode;
        Gson gson = new Gson();

        // Execute VPN establishment in a background thread
        executor.execute(() -> establishVpnFor(serverMode, preValidation, accMode, intent, ipMode, includeCount,
                builder,
                routeIpList,
                addList, excludeCount, accNodeIp, accNodePort, finalServiceMode, configBundle,
                tcpDirect, udpDirect, congestionMode, allowBypass, flowSecret, priority, gson,
                accRuleInfoList, dns, interval,
                socksPort, socksUsername, socksPassword));
    }

    /**
     * Background half of startEstablish: registers unless pre-registered, adds routes for the TUN
     * mode, fills a Profile and DebugProfile, starts plugins, may wait for cellular, starts the
     * core, and then builds the SOCKS proxy or TUN interface. Every failure is reported through
     * CallbackBroadcaster and starting is always cleared.
     */
    private void establishVpnFor(int serverMode, boolean preValidation, int accMode, Intent intent,
            int ipMode, AtomicInteger includeCount, Builder builder,
            HashMap<String, Integer> routeIpList, StringBuffer addList,
            AtomicInteger excludeCount, String accNodeIp, int accNodePort,
            int serviceMode, Bundle configBundle, boolean tcpDirect, boolean udpDirect,
            int congestionMode, boolean allowBypass, boolean flowSecret, HashMap<Integer, Integer> priority,
            Gson gson, ArrayList accRuleInfoList, String dns, int interval, int socksPort,
            String socksUsername, String socksPassword) {
        String peerIdentifier;
        try {
            // Execute registration process
            if (serverMode == 0) {
                // With pre-registration the caller's TOKEN extra is stored in
                // MpAccRegister.serverIp, where it is read back as peerIdentifier further down.
                if (!preValidation) {
                    // Register with MpAcc network
                    int registrationResult = MpAccRegister.register(this, accMode);
                    // Failure returns before any network request or core start; the finally block
                    // still clears starting.
                    if (registrationResult != MpAccRegister.successCode) {
                        // Save error information
                        errorCode = registrationResult;
                        CallbackBroadcaster.notifyStringList(allowedApps, errorCode, "registration failed");
                        establishFailed = true;
                        return;
                    }

                } else {
                    MpAccLog.i(TAG, "Pre-registration is used and no more registration is required");
                    peerIdentifier = intent.getStringExtra("TOKEN");
                    MpAccRegister.serverIp = peerIdentifier;
                }
            }
            // Routes and the app/route validation apply only to the TUN mode; the SOCKS mode skips
            // straight to the core configuration.
            if (!socksEnabled) {
                // Configure IP filtering
                if (ipMode == 1) {
                    try {
                        // ipMode 1 adds one route per line of the stored IP library, followed by
                        // any explicit route list entries.
                        String ipLibContent = FileUtil.readEncryptedFile(this, "IPLib.txt");
                        String[] ipBlocks = ipLibContent.split("\n");
                        // Parse each IP block
                        for (String block : ipBlocks) {
                            String routeIp = block.split("/")[0];
                            int prefix = Integer.parseInt(block.split("/")[1]);
                            includeCount.getAndIncrement();
                            builder.addRoute(routeIp, prefix);
                        }
                        MpAccLog.i(TAG, "establishVpn: addRoute ip lib success");
                    } catch (Exception e) {
                        MpAccLog.e(TAG, "establishVpn:" + e);
                        e.printStackTrace();
                    }
                    if (routeIpList != null && routeIpList.size() > 0) {
                        routeIpList.forEach((k, v) -> {
                            // Entries with an empty address or prefix -1 are skipped and not
                            // counted.
                            if (!TextUtils.isEmpty(k) && v != -1) {
                                MpAccLog.i(TAG, "establishVpn: addRoute address:" + k + " prefix:" + v);
                                includeCount.getAndIncrement();
                                builder.addRoute(k, v);
                            }
                        });
                    }
                } else {
                    if (routeIpList != null && routeIpList.size() > 0) {
                        routeIpList.forEach((k, v) -> {
                            if (!TextUtils.isEmpty(k) && v != -1) {
                                MpAccLog.i(TAG, "establishVpn: addRoute address:" + k + " prefix:" + v);
                                addList.append("routeIp:").append(k).append(" ");
                                includeCount.getAndIncrement();
                                builder.addRoute(k, v);
                            }
                            // Inside the per-entry lambda, so every detect address is added as a
                            // /32 host route once for each entry in routeIpList.
                            for (String address : MpAccRegister.detectAddrs) {
                                MpAccLog.i(TAG, "establishVpn: addRoute address:" + address + " prefix:32");
                                builder.addRoute(address, 32);
                            }
                        });
                        MpAccLog.i(TAG, "establishVpn: addRoute address success");
                    } else {
                        MpAccLog.i(TAG, "establishVpn: add default ip route");
                        // Add default route
                        builder.addRoute("0.0.0.0", 0);
                    }
                }

                // Validate configuration
                if (allowedApps.size() == 0 && excludeCount.get() == 0 && includeCount.get() == 0) {
                    // Reached when no app was allowed, none excluded and no counted route exists;
                    // the message includes addList to show what was tried.
                    errorCode = MpAccErrorCode.INVALID_PACKAGE_NAME.getValue();
                    CallbackBroadcaster.notifyStringList(allowedApps,
                            errorCode, "establishVpn:invalid acceleration address:" + addList);
                    vpnEstablished = false;
                    establishFailed = true;
                    MpAccLog.e(TAG, "establishVpn:invalid acceleration address");
                    return;
                }
            }
            int accLinks = intent.getIntExtra("acc_links", 3);
            // acc_links is a bit mask (default 3); bit 1 is tested below to decide whether to wait
            // for cellular.
            networkManager.requestMpNetwork(accLinks);
            // Initialize Multipath protocol configurations
            Profile mpProfile = new Profile();
            DebugProfile mpDebugProfile = new DebugProfile();

            // Set up network connection details
            remoteAddr = accNodeIp;
            remotePort = accNodePort;

            // Use registered endpoint if none specified
            if (TextUtils.isEmpty(accNodeIp)) {
                // Without an explicit node IP, the endpoint from registration is used for both the
                // address and the port.
                remoteAddr = MpAccRegister.publicIp;
                remotePort = MpAccRegister.publicPort;
            }

            peerIdentifier = MpAccRegister.serverIp;

            // Configure endpoints if available
            if (!TextUtils.isEmpty(remoteAddr) && remotePort != -1) {
                // The endpoint is set only when both parts are usable: a non-empty address and a
                // port other than -1.
                mpProfile.setRemoteAddr(remoteAddr);
                mpProfile.setPort(remotePort);
            }

            // Configure protocol mode
            if (serviceMode != -1) {
                mpProfile.setMode(serviceMode);
            }

            // Check multipath handshake settings
            boolean disableMultiPathHandshake = false;
            boolean disablePreActivationPluginNetwork = false;
            // Missing boolean keys read as false, so the handshake wait and plugin pre-activation
            // stay enabled unless the bundle says otherwise.
            if (configBundle != null) {
                // Configure handshake and plugin settings from bundle
                disableMultiPathHandshake = configBundle.getBoolean("key_disable_multi_path_handshake");
                disablePreActivationPluginNetwork = configBundle.getBoolean("key_disable_pre_activation_plugin_network");

                // Configure domain and security settings
                String domainKey = "server_domain";
                String allowPrivateKey = "allow_Private";
                String keyIdKey = "key_id";
                String cipherTextKey = "cipher_text";
                String signatureKey = "signature";

                // Process domain and security keys
                for (String key : configBundle.keySet()) {
                    // Keys are checked one by one so that only the keys present set their matching
                    // Profile fields.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    if (key.equals(domainKey)) {
                        mpProfile.setServerName(configBundle.getString(key));
                    }

                    if (key.equals(allowPrivateKey)) {
                        mpProfile.setAllowPrivate(configBundle.getBoolean(key));
                    }

                    if (key.equals(keyIdKey)) {
                        mpProfile.setKeyID(configBundle.getString(key));
                    }

                    if (key.equals(cipherTextKey)) {
                        mpProfile.setCipherText(configBundle.getString(key));
                    }

                    if (key.equals(signatureKey)) {
                        mpProfile.setSignature(configBundle.getString(key));
                    }
                }

                // Remove configured keys before converting bundle to JSON
                configBundle.remove(domainKey);
                // Removal happens after the loop, because removing inside it would change the key
                // set being iterated; the remaining keys go to native code as JSON.
                configBundle.remove(allowPrivateKey);
                configBundle.remove(keyIdKey);
                configBundle.remove(cipherTextKey);
                configBundle.remove(signatureKey);

                String bundleJson = ConvertUtils.bundleToJson(configBundle);
                mpDebugProfile.setExtendConfig(bundleJson);
            }

            // Set remaining Multipath configurations
            if (serverMode == 0 && !TextUtils.isEmpty(peerIdentifier)) {
                // The token is only sent in server mode 0, the same mode that performs or skips
                // registration.
                mpProfile.setToken(peerIdentifier);
            }
            mpProfile.setTcpDirect(tcpDirect);
            mpProfile.setUdpDirect(udpDirect);
            mpProfile.setServiceMode(serverMode);

            if (congestionMode != -1) {
                mpProfile.setCongestionMode(congestionMode);
            }

            if (allowBypass) {
                MpAccLog.i(TAG, "establishVpn: allowBypass");
                builder.allowBypass();
            }

            // flowSecret true maps to encryption mode 0 and false maps to 1.
            mpProfile.setEncryptionMode(flowSecret ? 0 : 1);

            // Each entry becomes a PriorityConfig; for example {1:5} becomes a JSON object keyed
            // by 1 whose config has priority 5, stored as the aggregated interfaces.
            if (priority != null && priority.size() > 0) {
                HashMap<Integer, PriorityConfig> priorityMap = new HashMap<>();
                priority.forEach((k, v) -> {
                    PriorityConfig priorityConfig = new PriorityConfig();
                    priorityConfig.setPriority(v);
                    priorityMap.put(k, priorityConfig);
                });
                String priorityJson = gson.toJson(priorityMap);
                MpAccLog.i(TAG, "priorityJson:" + priorityJson);
                mpProfile.setAggregatedIfaces(priorityJson);
            }

            if (accRuleInfoList != null && accRuleInfoList.size() > 0) {
                MpAccLog.i(TAG, "add accRules:" + accRuleInfoList);
                MultipathNativeInterface.addRules(accRuleInfoList);
            }
            if (!TextUtils.isEmpty(dns)) {
                MpAccLog.i(TAG, "setDns:" + dns);
                dnsAddress = dns;
            }
            // congestionController is created in initServices and receives the interval extra,
            // which defaults to 1.
            if (congestionController != null) {
                congestionController.setInterval(interval);
            }
            // Handle network plugins if configured
            if (pluginClassNames != null && !pluginClassNames.isEmpty()) {
                networkPlugins = new ArrayList<>();
                for (String className : pluginClassNames) {
                    MpNetworkPlugin networkPlugin = PluginLoader.createNetworkPlugin(className, this);
                    // A plugin that cannot be created aborts the whole start, and the plugins
                    // created before it are released.
                    if (networkPlugin == null) {
                        errorCode = MpAccErrorCode.INVALID_REFLECT_OBJECT.getValue();
                        CallbackBroadcaster.notifyStringList(allowedApps, errorCode, "Invalid reflection object");
                        establishFailed = true;
                        releasePlugins();
                        return;
                    }

                    networkPlugins.add(networkPlugin);
                    // Unless pre-activation is disabled, each plugin requests its network right
                    // away, before the core starts.
                    if (!disablePreActivationPluginNetwork) {
                        // Request network before built
                        networkPlugin.requestNetwork();
                    }
                }
            }

            // Enable multipath handshake
            mpProfile.setEnableMultipathHandshake(true);
            BasicNetwork cellularNetwork = networkManager.getNetworkState(0);
            MpAccLog.i(TAG, "disableMultiPathHandshake:" + disableMultiPathHandshake);
            // Example: acc_links 3 has bit 1 set, so the wait applies when the default SIM is
            // ready, mobile data is on and no cellular network is held yet; acc_links 2 skips it.
            if ((accLinks & 1) == 1) {
                if (NetworkUtils.isDefaultSimReady(this) && NetworkUtils.isMobileDataEnabled(this)) {
                    if (cellularNetwork == null || cellularNetwork.getNetwork() == null) {
                        if (!disableMultiPathHandshake) {
                            // Wait for cellular activation with a timeout
                            MpAccLog.i(TAG, "Wait " + 2000 + " ms for cellular activation");
                            // Blocks this worker for at most 2000 ms; onMobileDataAvailableChanged
                            // calls notifyAll on the same monitor to end the wait early.
                            synchronized (this) {
                                this.wait(2000);
                            }
                        }
                    }
                }
            }
            // Start the multipath core
            if (MultipathNativeInterface.startMultipathCore(mpProfile, mpDebugProfile)) {
                // SOCKS mode ends here without a TUN interface; setting establishFailed lets
                // registerCallback replay the stored result to new clients.
                if (socksEnabled) {
                    MultipathNativeInterface.startSocksProxy("127.0.0.1:" + socksPort, socksUsername, socksPassword);
                    establishFailed = true;
                    return;
                }
                // Configure VPN interface
                builder.setSession(SystemInfoUtils.getAppLabel(this))
                        .addAddress("10.0.0.1", 30)
                        .addDnsServer(dnsAddress)
                        .setMtu(1500);

                // VpnService.Builder.establish returns null when the app is not prepared as the
                // VPN, which is reported as VPN_INTERFACE_NULL_POINT.
                vpnInterface = builder.establish();
                if (vpnInterface == null) {
                    MpAccLog.e(TAG, "establishVpn: vpnInterface is null");
                    errorCode = MpAccErrorCode.VPN_INTERFACE_NULL_POINT.getValue();
                    CallbackBroadcaster.notifyStringList(allowedApps, errorCode,
                            "establishVpn: vpnInterface is null");
                    vpnEstablished = false;
                    establishFailed = true;
                    return;
                }
                // Initialize TUN device in native code
                MpAccLog.i(TAG, "initVpnService: " + vpnInterface);
                MultipathNativeInterface.startTunDevice(vpnInterface.getFd(), 1500, "10.0.0.1/30");
            }
        } catch (Exception e) {
            MpAccLog.e(TAG, e.getMessage());
            errorCode = MpAccErrorCode.ESTABLISH_VPN_EXCEPTION.getValue();
            CallbackBroadcaster.notifyStringList(allowedApps, errorCode, e.getMessage());
        } finally {
            // Runs on every exit path, including early returns, so a later start command is
            // accepted again unless vpnEstablished is true.
            starting.set(false);
        }

    }

    @Override
    public void onMobileDataAvailableChanged(boolean userEnable, boolean available) {
        MpAccLog.i(TAG, "onMobileDataAvailableChanged userEnable:" + userEnable + " activated:" + available);
        // Only an available network wakes the waiting establish thread; the unavailable case is
        // just logged.
        if (available) {
            synchronized (this) {
                this.notifyAll();
            }
        }
    }

    /**
     * Binder implementation for interactions with client applications
     */
    public class VpnBinder extends IVpnService.Stub {

        @Override
        public void registerCallback(CoreCallback callback) throws RemoteException {
            // Register callback
            CallbackBroadcaster.addListener(callback);
            // The listener is added before the null check; a null callback is added but receives
            // no replay.
            MpAccLog.i(TAG, "registerCallback");

            if (callback == null) {
                return;
            }
            // Until a result is known there is nothing to replay; the broadcasts made when the
            // result arrives will reach this callback.
            if (!establishFailed) {
                return;
            }
            // Send current status to the new callback once the establish result is known
            if (vpnEstablished) {
                MpAccLog.i(TAG, "[registerCallback]notifyOnAccSuccess");
                String connectionId = MultipathNativeInterface.fetchConnectionId();

                CallbackBroadcaster.notifyStringListDetail(allowedApps, connectionId, remoteAddr, remotePort);
                CallbackBroadcaster.notifyPathEvent(1, VpnStatus.STATUS_SUCCESS, "");
            } else {
                // The error replay uses the current errorCode and statusMessage.
                CallbackBroadcaster.notifyStringList(allowedApps, errorCode, statusMessage);
            }
        }

        @Override
        public void unregisterCallback(CoreCallback callback) throws RemoteException {
            CallbackBroadcaster.removeListener(callback);
        }

        @Override
        public boolean enableVpn(boolean autoDecide, int linkTypes) throws RemoteException {
            // When autoDecide is false the requested links are brought up first; the flag is then
            // passed to native updateTcpDirect and its result is returned.
            MpAccLog.i(TAG, "updateTCPDirect direct:" + autoDecide + " links:" + linkTypes);
            if (!autoDecide) {
                networkManager.requestMpNetwork(linkTypes);
            }
            return MultipathNativeInterface.updateTcpDirect(autoDecide);
        }

        @Override
        public boolean disableVpn(boolean autoDecide, int linkTypes) throws RemoteException {
            MpAccLog.i(TAG, "updateUDPDirect direct:" + autoDecide + " links:" + linkTypes);
            
            // Same flow as enableVpn, but plugins also follow the flag: false requests their
            // networks, true releases them, before native updateUdpDirect is called.
            if (!autoDecide) {
                networkManager.requestMpNetwork(linkTypes);
            }
            // Manage plugin network requests based on direct setting
            if (networkPlugins != null) {
                for (MpNetworkPlugin networkPlugin : networkPlugins) {
                    if (!autoDecide) {
                        networkPlugin.requestNetwork();
                    } else {
                        networkPlugin.releaseNetwork();
                    }
                }
            }
            return MultipathNativeInterface.updateUdpDirect(autoDecide);
        }
    }

    /**
     * Constants for VPN status tracking
     */
    public static class VpnStatus {
        /**
         * Sent as the status of path events: 0 success, 1 user stop, 2 error, 3 revoked.
         */
        public static int STATUS_USER_STOP = 1;
        public static int STATUS_ERROR = 2;
        public static int STATUS_REVOKED = 3;
        public static int STATUS_SUCCESS = 0;
    }

}

/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here:
 * the calls that need the engine or its servers (register, activation, configuration, the core,
 * the tunnel, the SOCKS proxy, messages, summaries) throw; the rest keep what they are handed and
 * return. The metric service starts and ends at once with no measurement.
 */
package MultipathMobileCore;

public final class MultipathMobileCore_2 {
    private static final String NO_ENGINE = "multipath engine is not available";

    private static AndroidNetworkService networkService;
    private static MultipathService multipathService;
    private static LogService logService;
    private static StatService statService;

    private MultipathMobileCore_2() {
    }

    private static Exception noEngine() {
        return new Exception(NO_ENGINE);
    }

    public static String register(String regServerId, long regEnv, AndroidCacheService cache, long timeout) throws Exception {
        throw noEngine();
    }

    public static String getSlaConfig(String delaySla, long regEnv, long timeout) throws Exception {
        throw noEngine();
    }

    public static String activateDevice(String token, long regEnv, long timeout) throws Exception {
        throw noEngine();
    }

    public static String getConnectionID() throws Exception {
        return "";
    }

    public static void startMultipathCore(Profile profile, DebugProfile debugProfile) throws Exception {
        throw noEngine();
    }

    public static void stopMultipathCore() throws Exception {
    }

    public static void startTunDev(long tunFd, long mtu, String sessionName) throws Exception {
        throw noEngine();
    }

    public static void stopTunDev() throws Exception {
    }

    public static void startSocks5Proxy(String id, String preNeToken, String config) throws Exception {
        throw noEngine();
    }

    public static void stopSocks5Proxy() throws Exception {
    }

    public static void sendMessage(String topic, String message) throws Exception {
        throw noEngine();
    }

    public static void updateUDPDirect(boolean enable) throws Exception {
    }

    public static void updateTCPDirect(boolean enable) throws Exception {
    }

    public static void addRule(SpeedModeRule rule) throws Exception {
    }

    public static void setNetworkStatus(long type, boolean connected, String wanIp, String linkInfo) {
    }

    public static synchronized void initNetworkService(AndroidNetworkService service) {
        networkService = service;
    }

    public static synchronized void initMultipathService(MultipathService service) {
        multipathService = service;
    }

    public static synchronized void setAndroidNetwork(long ifType, AndroidNetworkService service) {
        networkService = service;
    }

    public static synchronized void clearAndroidNetwork() {
        networkService = null;
    }

    public static synchronized void initLogService(LogService service, long logLevel) {
        logService = service;
    }

    public static synchronized void initStatService(StatService service, long uriInputType) {
        statService = service;
    }

    public static void exitProcess() {
    }

    public static void startMpMetricService(AccNotifyService service, long mode, String dataKey) {
    }

    public static void stopMpMetricService() {
    }

    public static void setMetricConfig(long metric, String config, boolean enable) throws Exception {
    }

    public static void sendMpMetricAccEvent(MetricAccEvent event) {
    }

    public static void sendMpMetricPhyEvent(MetricPhyEvent event) {
    }

    public static void addProbeAddrs(String addrs) {
    }

    public static byte[] getMpMetricSummary(long metric) throws Exception {
        throw noEngine();
    }
}

/*
 * Answers questions about the device's network links and changes Wi-Fi client and hotspot state.
 * It works through the Android WifiManager, java.net.NetworkInterface, the ifconfig command and
 * the files /proc/net/arp and /proc/net/route. getInstance builds one shared object, and the
 * Context, the WifiManager and a Wi-Fi lock live in static fields that every caller shares. Many
 * instance methods call initWifiManager when the manager is null, so they keep working after reset
 * clears it. Client connections go through buildConfiguration, which quotes the SSID and drops any
 * saved network of that name before addNetwork and enableNetwork run. Hotspot calls reach hidden
 * WifiManager methods by reflection, and enabling the hotspot first turns client Wi-Fi off.
 */
package app.util3;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.config2.AppConfig;
import app.media.Logger2;
import app.settings.NetworkInterface2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiHelper
{
    /**
     * Security kinds that buildConfiguration can set up; the two from-helpers at the end map both
     * pre-shared key and EAP networks to WPA.
     */
    public static enum SecurityType
    {
        Open, WEP, WPA;
    }
    /**
     * Tag passed to Logger2 and HmLogger for every message logged from this class.
     */
    private static final String logTag = "wa.q";

    /** True when a scan result's capabilities name WEP, a pre-shared key or EAP. */
    public static boolean isSecured(String capabilities) {
        // Matching is by substring, and a null string counts as open; for example
        // "[WPA2-PSK-CCMP][ESS]" contains PSK and is secured, while "[ESS]" is not.
        return capabilities != null && (capabilities.contains("WEP") || capabilities.contains("PSK")
                || capabilities.contains("EAP"));
    }
    /**
     * Shared by every caller. It is set by getInstance or initWifiManager and cleared by reset;
     * after that, the methods that check for null fetch it again from the stored context.
     */
    private static WifiManager wifiManager;
    /**
     * Created with reference counting off, so repeated acquires count once and a single release
     * frees the lock.
     */
    private static WifiManager.WifiLock wifiLock;
    /**
     * Set only by the constructor, so it stays null until the first getInstance call;
     * getPortalRedirectUrl returns null until then, and reset leaves it in place.
     */
    private static Context context;
    /**
     * Built once by getInstance with the first context given; reset sets it back to null so that
     * the next getInstance builds a new one.
     */
    private static WifiHelper instance;
    /**
     * Fixed at class load; the leading 0 fills position 0, so the fourteen values that follow sit
     * at positions 1 to 14.
     */
    private static final ArrayList<Integer> channelFrequencies = new ArrayList<>(
        Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));

    private WifiHelper(Context context)
    {
        // Writes the static field, so constructing a new instance replaces the context for every
        // caller.
        this.context = context;

    }

    /**
     * Returns the first column of each /proc/net/arp row that has at least four columns, skipping
     * the heading row whose first word is IP. Any read error ends the loop and returns what was
     * gathered so far, which may be an empty list.
     */
    private ArrayList<String> readArpTable()
    {
        ArrayList<String> arpTable = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp")))
        {
            String line;

            while ((line = reader.readLine()) != null)
            {
                String[] s = line.split(" +");

                if (s != null && s.length>=4)
                {
                    String ip = s[0];

                    if (!"IP".equalsIgnoreCase(ip))
                    {
                        arpTable.add(ip);
                    }

                }
            }
        }
        catch (Exception ex)
        {

        }

        return arpTable;
    }


    /**
     * The sign-in page of a captive portal on the current network, or null when there is none or it
     * can't be checked. The probe is the device's own captive-portal check URL (the Global setting
     * captive_portal_http_url; none set: no check): a redirect gives its Location, a page where an
     * empty 204 answer was expected gives the probe URL itself.
     */
    public static String getPortalRedirectUrl() {
        // Without a context the setting can't be read, and that is the case before any getInstance
        // call.
        if (context == null) {
            return null;
        }
        java.net.HttpURLConnection conn = null;
        try {
            String probe = android.provider.Settings.Global.getString(context.getContentResolver(), "captive_portal_http_url");
            if (probe == null || probe.isEmpty()) {
                return null;
            }
            conn = (java.net.HttpURLConnection) new java.net.URL(probe).openConnection();
            // Redirects are not followed, so a 3xx answer stays visible and its Location header
            // can be returned.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code >= 300 && code < 400) {
                return conn.getHeaderField("Location");
            }
            // getContentLength gives -1 when no length is sent, and that also counts as a page. A
            // 204, a 200 of length 0 and any other code fall through to null.
            if (code == 200 && conn.getContentLength() != 0) {
                return probe;
            }
        } catch (Exception e) {
            // no network or no answer: nothing to sign in to
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns above.
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * The interface of the default route (/proc/net/route) as a NetworkInterface2: rmnet* is LTE;
     * Unknow when there is no default route or the interface is none of the known ones.
     */
    public static NetworkInterface2 getCurrentNetworkType() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/route"));
            // The first line holds the column headings and is skipped.
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                // A destination of all zeros in the second column marks the default route, and the
                // first such row decides the result; for example "rmnet0 00000000 ..." is handled
                // here.
                if (fields.length > 1 && "00000000".equals(fields[1])) {
                    // Any interface whose name starts with LTE's name counts as LTE, so numbered
                    // variants match too; every other name is left to fromName.
                    return fields[0].startsWith(NetworkInterface2.LTE.getIfName())
                            ? NetworkInterface2.LTE : NetworkInterface2.fromName(fields[0]);
                }
            }
        } catch (Exception e) {
            // no route table: unknown
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return NetworkInterface2.Unknow;
    }

    /**
     * First IPv4 address of eth0; null when the interface is absent, has no IPv4 address or the
     * lookup throws.
     */
    public static  String getEth0Address(){
        try {
            NetworkInterface intf = NetworkInterface.getByName("eth0");
            if (intf != null) {
                List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
                for (InterfaceAddress addr : addrs) {
                    if (addr.getAddress() instanceof Inet4Address) {
                        return ((Inet4Address)addr.getAddress()).getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        // >> keeps the sign, but the 0xFF mask leaves only 8 bits, so a negative int still yields
        // 0 to 255 in every part.
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Returns "" when wlan0 exists but reports no hardware address, and null when there is no
     * wlan0 or listing the interfaces throws.
     */
    public static String getWlan0MacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // %X prints a negative byte as its unsigned value, so (byte)0xAB gives "AB:";
                    // each byte adds two uppercase hex digits and a colon.
                    buf.append(String.format("%02X:", aMac));
                }
                // Drops the trailing colon; an empty address array leaves "".
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Runs ifconfig and splits its output into blocks at blank lines. Each block maps the
     * interface name to its "inet addr:" IPv4 address, or to null when it has none. A block is
     * stored only once its closing blank line is read. On an exception the map gathered so far is
     * returned.
     */
    public static Map<String, String> getInterfaceIpMap() {
        Process proc = null;
        final Map<String, String> networkNameIpMap = new HashMap<String, String>();
        try {
            // Group 0 is "inet addr:" followed by a dotted quad whose four parts are each 0 to
            // 255.
            Pattern ipPattern = Pattern.compile("inet addr:(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))");

            String networkName = null;
            String ip = null;
            proc = Runtime.getRuntime().exec("ifconfig");
            BufferedReader in = new BufferedReader( new InputStreamReader( proc.getInputStream() ) );
            StringBuffer buffer = new StringBuffer();
            String line = null;
            ///查询每个网卡的名称和ip地址
            while(( line = in.readLine() ) != null){
                // Lines are joined without a separator, so the regex and the name search below see
                // one run of text per block.
                buffer.append( line );
                if("".equals(line)){
                    String infoStr =  buffer.toString();
                    Matcher matcher = ipPattern.matcher( infoStr );
                    if(matcher.find()){
                        ip = matcher.group();
                        if(ip!=null){
                            ip = ip.substring(10,ip.length());//去掉多余的“inet addr：”
                        }
                    }else{
                        ip = null;
                    }
                    // The name is the text up to the first space, for example "wlan0     Link
                    // encap..." gives "wlan0". When there is no space, the name from the previous
                    // block is kept.
                    int index = infoStr.indexOf( " " );
                    if(index > 0){
                        networkName = infoStr.substring(0,index);
                    }
                    // Empties the buffer so that the next block starts fresh.
                    buffer.setLength( 0 );
                    Logger2.log(logTag,"network name="+networkName+", ip="+ip);
                    networkNameIpMap.put(networkName,ip);
                }
            }
            in.close();
            return networkNameIpMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (proc != null) {
                try {
                    // Ends the ifconfig process whether parsing finished or threw.
                    proc.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return networkNameIpMap;
    }
    /**
     * First IPv4 address of rndis0, or of usb0 when rndis0 does not exist; null when neither
     * exists, neither has an IPv4 address or the lookup throws.
     */
    public static String getUsbTetherIp(){
        try {
            NetworkInterface intf = NetworkInterface.getByName("rndis0");
            if (intf == null) intf = NetworkInterface.getByName("usb0");

            if (intf != null) {
                List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
                for (InterfaceAddress addr : addrs) {
                    if (addr.getAddress() instanceof Inet4Address) {
                        return ((Inet4Address)addr.getAddress()).getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Synchronized so that two threads can't each build an instance. Later calls ignore their
     * context until reset clears the instance.
     */
    public static synchronized WifiHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new WifiHelper(context);
            initWifiManager(context);
        }

        // Fetches the manager again when it was cleared while the instance remained.
        if (wifiManager == null)
        {
            wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager!=null){
                wifiLock = wifiManager.createWifiLock("wifiLock");
            }
            if(wifiLock!=null){
                wifiLock.setReferenceCounted(false);
            }
        }
        return instance;
    }
    /**
     * First IPv4 address of wlan0; null when the interface is absent, has no IPv4 address or the
     * lookup throws.
     */
    public static String getWlan0Ip(){
        try {
            NetworkInterface intf = NetworkInterface.getByName("wlan0");

            if (intf != null) {
                List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
                for (InterfaceAddress addr : addrs) {
                    if (addr.getAddress() instanceof Inet4Address) {
                        return ((Inet4Address)addr.getAddress()).getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Checks in order and stops at the first hit: hotspot on, Wi-Fi on with a real address, an
     * IPv4 address on eth0, then a USB tether IPv4 address.
     */
    public static boolean hasNetworkAddress(Context context){
        WifiHelper helper = WifiHelper.getInstance(context);
        if((helper.isWifiApEnabled())){
            return true;
        }
        if(helper.isWifiEnabled()){
            String wifiIp = helper.getWifiIp();
            if((wifiIp!=null) && (!"0.0.0.0".equals(wifiIp))){
                return true;
            }
        }
        if(getEth0Address()!=null){
            return true;
        }
        if(getUsbTetherIp()!=null){
            return true;
        }

        return false;
    }
    /**
     * The lock is created only when the system service returned a manager.
     */
    private static void initWifiManager(Context context)
    {
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager!=null){
            wifiLock = wifiManager.createWifiLock("wifiLock");
        }
        if(wifiLock!=null){
            wifiLock.setReferenceCounted(false);
        }
    }

    public void setWifiEnabled(boolean status)
    {
        if (wifiManager == null)
            initWifiManager(context);
        wifiManager.setWifiEnabled(status);
    }

    /**
     * With no password, a saved network of this SSID is reused. With a password, or with nothing
     * saved, a WPA configuration is built, which also removes any saved entry, and then added.
     * Returns false when ssid is null or Wi-Fi is off; otherwise it returns enableNetwork's
     * answer.
     */
    public boolean connectWifi(String ssid, String password)
    {
        boolean success = false;
        if (ssid == null)
            return success;
        if (isWifiEnabled())
        {
            WifiConfiguration config;
            if (password == null || password.equals("")) {
                config = findConfiguredNetwork(ssid);
            }else{
                config = null;
            }

            int netNumber;
            if (config == null)
            {
                WifiConfiguration wifiConfig = buildConfiguration(ssid, password, SecurityType.WPA);
                netNumber = wifiManager.addNetwork(wifiConfig);
            }
            else
            {
                netNumber = config.networkId;
            }

            // Passing true asks the system to connect to this network and disable the other saved
            // ones.
            success = wifiManager.enableNetwork(netNumber, true);
        }
        else
        {
            HmLogger.logDebug(logTag, "Wifi unEnabled, don't connectWifi.");
        }

        return success;
    }

    /**
     * Calling this removes any saved network of the same SSID even if the returned configuration
     * is never added. That removal happens before the security fields are filled in.
     */
    public WifiConfiguration buildConfiguration(String ssid, String password, SecurityType type)
    {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // Plain-text SSIDs are stored inside double quotes, so Home becomes "\"Home\"".
        // findConfiguredNetwork compares in the same form.
        config.SSID = "\"" + ssid + "\"";
        WifiConfiguration tempConfig = findConfiguredNetwork(ssid);
        if (tempConfig != null && wifiManager!=null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        }
        if (type == SecurityType.Open)
        {
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }

        if (type == SecurityType.WEP)
        {
            config.hiddenSSID = true;
            // The quotes mark the key as text rather than hex digits, as with the SSID.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }

        if (type == SecurityType.WPA)
        {
            // The quotes mark the pre-shared key as a passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
        }

        return config;
    }

    /**
     * Returns null while the hotspot is off; otherwise it returns an address found on the device,
     * or the default below when none is found.
     */
    public String getHotspotIp()
    {
        if(isWifiApEnabled()){
            // Default that is returned when no lookup below finds an address.
            String ip = "192.168.43.1";
            String theIP=null;
            String apIp = null;
            if ((AppConfig.isCustomFirmware()&&(!AppConfig.isStockFirmware()))) {
                ip = WifiHelper.getInterfaceIpMap().get("wlan0");
                // On this firmware, wlan0's address from ifconfig is used; a missing, zero or
                // loopback address falls back to the default.
                if ((ip == null) || (ip.equals("0.0.0.0")) || (ip.equals("127.0.0.1"))) {
                    ip = "192.168.43.1";
                }
            }else {
                try {
                    Enumeration en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface nif = (NetworkInterface) en.nextElement();
                        // Names containing wlan1, p2p0 or ap0 go to the else branch even though
                        // wlan1 also contains "wlan". Every other wlan interface is searched for
                        // an address in 192.168.43.x, and the last such address found is kept.
                        if (((!nif.getName().contains("wlan1")) && (!nif.getName().contains("p2p0"))) && (!nif.getName().contains("ap0"))) {
                            if (nif.getName().contains("wlan")) {
                                for (Enumeration ein = nif.getInetAddresses(); ein.hasMoreElements(); ) {
                                    InetAddress inetAddress = (InetAddress) ein.nextElement();
                                    // Four address bytes means IPv4.
                                    if ((!inetAddress.isLoopbackAddress()) && (inetAddress.getAddress().length == 4)) {
                                        String sAddr = inetAddress.getHostAddress();
                                        if ((sAddr != null) && (sAddr.startsWith("192.168.43."))) {
                                            theIP = sAddr;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Takes the first non-zero IPv4 address of this interface. The break
                            // ends only this inner loop, so a later matching interface overwrites
                            // apIp.
                            for (Enumeration enIp = nif.getInetAddresses(); enIp.hasMoreElements(); ) {
                                InetAddress inetAddress = (InetAddress) enIp.nextElement();
                                if ((!inetAddress.isLoopbackAddress()) && (inetAddress.getAddress().length == 4)) {
                                    String sAddr = inetAddress.getHostAddress();
                                    if ((sAddr != null) && (!sAddr.equals("0.0.0.0"))) {
                                        apIp = sAddr;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // an address on the dedicated AP interface wins over a wlan address in the hotspot range
                    if (apIp != null) {
                        ip = apIp;
                    } else if (theIP != null) {
                        ip = theIP;
                    }
                } catch (SocketException socketException) {
                    socketException.printStackTrace();
                }
            }
            return ip;
        }
        return null;
    }

    public ArrayList<String> getArpEntries()
    {
        return readArpTable();
    }
    public String getGatewayIp(){
        if(wifiManager!=null){
            return intToIp(wifiManager.getDhcpInfo().gateway);
        }
        return "0.0.0.0";
    }
    public String getWifiIp()
    {
        String ip = null;
        try
        {
            if (isWifiEnabled())
            {
                int ipInt = wifiManager.getConnectionInfo().getIpAddress();
                // >> binds tighter than &, so each part is (ipInt >> n) & 255, the same layout as
                // intToIp.
                ip = (ipInt & 255) + "." + (ipInt >> 8 & 255) + "." + (ipInt >> 16 & 255) + "." + (ipInt >> 24 & 255);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ip;
    }

    /**
     * Calls the hidden getWifiApConfiguration by reflection. A missing method, a failed call or a
     * null result (which makes the log line throw) all end in null.
     */
    public WifiConfiguration getWifiApConfiguration()
    {
        try
        {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration", new Class[0]);
            method.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration)method.invoke(wifiManager, new Object[0]);

            HmLogger.logDebug(logTag,
                    "ap configuration.SSID : " + config.SSID);
            return config;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Expects wifiManager to be set, because this method does not fetch it. It returns the first
     * saved network whose quoted SSID matches, or null when the list is null, empty or has no
     * match.
     */
    public WifiConfiguration findConfiguredNetwork(String SSID)
    {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if ((configuredNetworks != null) && (configuredNetworks.size() > 0))
        {
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
            while (iterator.hasNext())
            {
                WifiConfiguration config = iterator.next();
                if (config != null)
                {
                    if ((config.SSID != null) && (config.SSID.equals("\"" + SSID + "\"")))
                    {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Prefers the address read from wlan0. WifiInfo is asked only when that read gives null, not
     * when it gives "" for a missing hardware address.
     */
    public String getMacAddress3()
    {
        String mac = getWlan0MacAddress();
        if((mac==null)&&(wifiManager!=null)){
            mac = wifiManager.getConnectionInfo().getMacAddress();
        }
        return mac;
    }

    /**
     * Strips one pair of surrounding quotes, so "\"Home\"" gives Home; a name without both quotes
     * is returned as reported.
     */
    public String getSsid()
    {
        if (wifiManager == null)
            initWifiManager(context);
        if (wifiManager != null)
        {
            String str = null;
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null)
            {
                str = info.getSSID();
            }
            if (str == null)
                return null;
            if (str.startsWith("\"") && str.endsWith("\""))
            {
                str = str.substring(1, str.length() - 1);
            }
            return str;
        }
        return null;
    }

    /**
     * Expects a manager to be obtainable, because the result is read without a null check.
     */
    public int getWifiState()
    {
        if (wifiManager == null)
            initWifiManager(context);
        return wifiManager.getWifiState();
    }

    /**
     * Calls the hidden isWifiApEnabled by reflection; any failure counts as off.
     */
    public boolean isWifiApEnabled()
    {
        if (wifiManager == null)
            initWifiManager(context);

        try
        {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled", new Class[0]);
            method.setAccessible(true);
            return (Boolean)method.invoke(wifiManager, new Object[0]);
        }
        catch (NoSuchMethodException noe)
        {
            noe.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isWifiEnabled()
    {
        if (wifiManager == null)
            initWifiManager(context);

        if(wifiManager!=null){
           return wifiManager.isWifiEnabled();
        }else{
           return false;
        }
    }
    /**
     * Clears only the instance and the manager, and only when a context was set; the context and
     * lock stay, and the next getInstance builds a fresh instance.
     */
    public void reset(){
        if(context!=null){
            instance = null;
            wifiManager = null;
        }
    }

    /**
     * Enabling turns client Wi-Fi off first. The current hotspot configuration is passed on
     * unchanged and may be null if reading it failed. Returns the reflective call's result, or
     * false on any error.
     */
    public boolean setWifiApEnabled(boolean enabled)
    {
        if (wifiManager == null)
            initWifiManager(context);
        if (enabled)
        {
            wifiManager.setWifiEnabled(false);
        }
        try
        {
            WifiConfiguration configuration = getWifiApConfiguration();
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", new Class[] { WifiConfiguration.class, boolean.class });
            return (Boolean)method.invoke(wifiManager, new Object[] { configuration, Boolean.valueOf(enabled) });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike buildConfiguration, the SSID and password are passed without quotes. The
     * configuration allows WPA and RSN with a pre-shared key and both TKIP and CCMP, and it is
     * sent even when enabled is false.
     */
    public   boolean startHotspot(boolean enabled, String ssid, String password) {
        if (wifiManager == null)
            initWifiManager(context);
        if(enabled){
            wifiManager.setWifiEnabled(false);
        }
        try
        {
            WifiConfiguration apConfig = new WifiConfiguration();
            apConfig.SSID = ssid;
            apConfig.preSharedKey = password;
            apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            apConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            apConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", new Class[] { WifiConfiguration.class, boolean.class });
            return (Boolean)method.invoke(wifiManager, new Object[] {apConfig, Boolean.valueOf(enabled) });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /** The connected network's SSID (the name PushReport uses). */
    public String getCurrentSsid() {
        return getSsid();
    }

    // ---- saved networks and scans (the settings Wi-Fi page, SettingsWifiActivity) ----

    /** Connects to a saved network; true when the request was accepted. */
    public boolean connect(WifiConfiguration config)
    {
        if (wifiManager == null)
            initWifiManager(context);
        // Also false when no manager could be obtained.
        if (config == null || wifiManager == null)
            return false;
        // Passing true also disables the other saved networks, as connectWifi does.
        return wifiManager.enableNetwork(config.networkId, true);
    }

    /**
     * Adds a network of this security and connects to it. buildConfiguration first removes a saved
     * network of the same SSID, so the new password replaces the old one.
     */
    public boolean connectToNetwork(String ssid, String password, SecurityType type)
    {
        // Nothing is added or removed while Wi-Fi is off.
        if (ssid == null || !isWifiEnabled())
            return false;
        int netId = wifiManager.addNetwork(buildConfiguration(ssid, password, type));
        // addNetwork returns -1 when it rejects the configuration, and the short-circuit then
        // skips enableNetwork.
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }

    public boolean connectToOpenNetwork(String ssid)
    {
        // The Open branch of buildConfiguration ignores the password, so the empty string is never
        // used.
        return connectToNetwork(ssid, "", SecurityType.Open);
    }

    public boolean removeNetworkById(int networkId)
    {
        if (wifiManager == null)
            initWifiManager(context);
        // False when no manager could be obtained or the system refused the removal.
        return wifiManager != null && wifiManager.removeNetwork(networkId);
    }

    /** Removes the saved network of this (unquoted) SSID and returns it, or null when none is saved. */
    public WifiConfiguration removeNetwork(String ssid)
    {
        if (wifiManager == null)
            initWifiManager(context);
        WifiConfiguration config = findConfiguredNetwork(ssid);
        if (config != null) {
            // The result of the removal is not checked; the found configuration is returned either
            // way.
            wifiManager.removeNetwork(config.networkId);
        }
        return config;
    }

    /** The last scan's results; empty when there are none or Wi-Fi can't be read. */
    public List<android.net.wifi.ScanResult> getScanResults()
    {
        if (wifiManager == null)
            initWifiManager(context);
        List<android.net.wifi.ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        // Never returns null, so callers can iterate the result directly.
        return results == null ? new ArrayList<android.net.wifi.ScanResult>() : results;
    }

    /** Asks for a new scan; true when the request was accepted. */
    public boolean startScan()
    {
        if (wifiManager == null)
            initWifiManager(context);
        // False when no manager could be obtained or the system refused the scan request.
        return wifiManager != null && wifiManager.startScan();
    }

    /** The security of a saved network: a pre-shared key is WPA, a WEP key WEP, else open. A null config counts as WPA. */
    public static SecurityType securityFromConfig(WifiConfiguration config)
    {
        // WPA signs are checked before the WEP key, so a configuration with both a WEP key and the
        // WPA_PSK bit is WPA. Only a non-empty WEP key with no WPA sign gives WEP.
        if (config == null || config.preSharedKey != null
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP))
            return SecurityType.WPA;
        if (config.wepKeys[0] != null && !config.wepKeys[0].isEmpty())
            return SecurityType.WEP;
        return SecurityType.Open;
    }

    /** The security a scan result's capabilities name (the same words isSecured looks for). */
    public static SecurityType securityFromCapabilities(String capabilities)
    {
        if (capabilities == null)
            return SecurityType.Open;
        // WEP is tested first, so "[WEP][ESS]" gives WEP and "[WPA2-PSK-CCMP][ESS]" gives WPA; a
        // string with none of the three words is Open.
        if (capabilities.contains("WEP"))
            return SecurityType.WEP;
        if (capabilities.contains("PSK") || capabilities.contains("EAP"))
            return SecurityType.WPA;
        return SecurityType.Open;
    }
}

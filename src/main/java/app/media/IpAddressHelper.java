package app.media;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.base.LiveManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static lookups of this device's IPv4 addresses over Ethernet, Wi-Fi, hotspot and USB tethering.
 * The helpers return null when an interface or address is absent. Only getHotspotIp and
 * getLocalIpAddresses substitute fixed fallback addresses.
 */
public class IpAddressHelper {
    private static IpAddressHelper instance;
    private static Context context;
    private static final ArrayList<Integer> channelFrequencies = new ArrayList<>(Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));
    private static WifiManager wifiManager = null;
    private static WifiManager.WifiLock wifiLock = null;
    private static final String TAG = "ae.a0";

    private IpAddressHelper(Context context2) {
        context = context2;
    }

    /**
     * The first call fixes the stored context, and later calls with another context still use it.
     * While the manager is null, every call fetches the manager and lock again, so a failed first
     * lookup is retried.
     */
    public static synchronized IpAddressHelper getInstance(Context context2) {
        if (instance == null) {
            instance = new IpAddressHelper(context2);
            initWifiLock(context2);
        }

        if (wifiManager == null) {
            WifiManager wifiManager2 = (WifiManager) context2.getSystemService(Context.WIFI_SERVICE);
            wifiManager = wifiManager2;
            if (wifiManager2 != null) {
                wifiLock = wifiManager2.createWifiLock("wifiLock");
            }
            if (wifiLock != null) {
                // Not reference counted, so a single release undoes any number of acquires.
                wifiLock.setReferenceCounted(false);
            }
        }
        return instance;
    }

    /**
     * The instance methods also call this when the manager is null. A null manager leaves the lock
     * null too.
     */
    private static void initWifiLock(Context context2) {
        WifiManager wifiManager2 = (WifiManager) context2.getSystemService(Context.WIFI_SERVICE);
        wifiManager = wifiManager2;
        if (wifiManager2 != null) {
            wifiLock = wifiManager2.createWifiLock("wifiLock");
        }
        WifiManager.WifiLock wifiLock2 = wifiLock;
        if (wifiLock2 != null) {
            wifiLock2.setReferenceCounted(false);
        }
    }

    /**
     * Returns null when Wi-Fi is off, when no manager exists, or when the lookup throws.
     */
    public String getWifiIp() {
        String str = null;
        try {
            if (isWifiEnabled()) {
                int wifiAddress = wifiManager.getConnectionInfo().getIpAddress();
                str = (wifiAddress & 255) + "." + ((wifiAddress >> 8) & 255) + "." + ((wifiAddress >> 16) & 255) + "." + (wifiAddress >> 24 & 255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Starts from the fixed address. It is kept when the hotspot is off, when interface
     * enumeration fails, or when no suitable address is found.
     */
    public String getHotspotIp() {
        String str = "192.168.43.1";
        if (isHotspotEnabled()) {
            if (LiveManager.isV66Family()) {
                String str2 = getIfconfigAddressMap().get("wlan0");
                if (str2 != null && !str2.equals("0.0.0.0") && !str2.equals("127.0.0.1")) {
                    str = str2;
                }
            } else {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    String wlan1Address = null;
                    String wlanAddress = null;
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        // contains() also matches names such as "wlan10".
                        if (networkInterface.getName().contains("wlan1")) {
                            // the first matching address on wlan1 takes precedence
                            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress nextElement = inetAddresses.nextElement();
                                // Four address bytes means IPv4.
                                if (!nextElement.isLoopbackAddress() && nextElement.getAddress().length == 4) {
                                    String hostAddress = nextElement.getHostAddress();
                                    if (hostAddress != null && hostAddress.startsWith("192.168.43.")) {
                                        wlan1Address = hostAddress;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Every other wlan interface counts here. A later match overwrites an
                            // earlier one, so the last 192.168.43.x address found wins.
                            if (networkInterface.getName().contains("wlan")) {
                                Enumeration<InetAddress> inetAddresses2 = networkInterface.getInetAddresses();
                                while (inetAddresses2.hasMoreElements()) {
                                    InetAddress nextElement2 = inetAddresses2.nextElement();
                                    if (!nextElement2.isLoopbackAddress() && nextElement2.getAddress().length == 4) {
                                        String hostAddress = nextElement2.getHostAddress();
                                        if (hostAddress != null && hostAddress.startsWith("192.168.43.")) {
                                            wlanAddress = hostAddress;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (wlan1Address != null) {
                        str = wlan1Address;
                    } else if (wlanAddress != null) {
                        str = wlanAddress;
                    }
                } catch (SocketException e2) {
                    // On enumeration failure the fixed address is returned.
                    Log.e(TAG, e2.toString());
                }
            }
        }
        return str;
    }

    /**
     * Any failure, including a null manager, yields false rather than an exception.
     */
    public boolean isHotspotEnabled() {
        if (wifiManager == null) {
            initWifiLock(context);
        }

        // isWifiApEnabled is not public API, so it is invoked via reflection
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled", new Class[0]);
            method.setAccessible(true);
            return ((Boolean) method.invoke(wifiManager, new Object[0])).booleanValue();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public boolean isWifiEnabled() {
        boolean z = false;
        if (wifiManager == null) {
            initWifiLock(context);
        }
        WifiManager wifiManager2 = wifiManager;
        if (wifiManager2 != null) {
            z = wifiManager2.isWifiEnabled();
        }
        return z;
    }

    /**
     * The order is Ethernet, hotspot, Wi-Fi, and loopback is added only when none of these is
     * found. Relies on the context stored by an earlier getInstance call.
     */
    public static List<String> getLocalIpAddresses() {
        ArrayList<String> arrayList = new ArrayList<>();
        IpAddressHelper instance2 = getInstance(context);
        if (getEthernetIp() != null) {
            arrayList.add(getEthernetIp());
        }
        if (instance2.isHotspotEnabled()) {
            String hotspotIp;
            // Unlike getHotspotIp, non-V66 devices get the fixed address without any interface
            // scan.
            if (!LiveManager.isV66Family() || (hotspotIp = getIfconfigAddressMap().get("wlan0")) == null || hotspotIp.equals("0.0.0.0") || hotspotIp.equals("127.0.0.1")) {
                hotspotIp = "192.168.43.1";
            }
            arrayList.add(hotspotIp);
        }
        if (instance2.isWifiEnabled()) {
            String wifiIp = instance2.getWifiIp();
            if (wifiIp != null && !wifiIp.equals("0.0.0.0")) {
                arrayList.add(wifiIp);
            }
        }
        if (arrayList.isEmpty()) {
            arrayList.add("127.0.0.1");
        }
        return arrayList;
    }

    /**
     * Maps each interface name in the ifconfig output to its IPv4 address. Blocks end at empty
     * lines, and a value is null when its block has no "inet addr:" entry. On failure it returns
     * whatever was collected so far, possibly an empty map, and the process is destroyed in every
     * case.
     */
    public static Map<String, String> getIfconfigAddressMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ifconfig");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            // The alternation limits each octet to 0–255.
            Pattern compile = Pattern.compile("inet addr:(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))");
            String str = null;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Lines are joined without separators, so each block becomes one string.
                stringBuffer.append(readLine);
                // an empty line ends the block of one interface
                if ("".equals(readLine)) {
                    String stringBuffer2 = stringBuffer.toString();
                    Matcher matcher = compile.matcher(stringBuffer2);
                    String str2 = null;
                    if (matcher.find()) {
                        str2 = matcher.group();
                        if (str2 != null) {
                            // Drops the 10-character prefix "inet addr:".
                            str2 = str2.substring(10, str2.length());
                        }
                    }
                    // The interface name is the text before the first space. When a block starts
                    // with a space, the previous block's name is reused.
                    int indexOf = stringBuffer2.indexOf(" ");
                    if (indexOf > 0) {
                        str = stringBuffer2.substring(0, indexOf);
                    }
                    stringBuffer.setLength(0);
                    Logger2.debug(TAG, "network name=" + str + ", ip=" + str2);
                    // A final block not followed by an empty line is never stored.
                    hashMap.put(str, str2);
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return hashMap;
    }

    /**
     * First IPv4 address on eth0, or null.
     */
    public static String getEthernetIp() {
        String str = null;
        try {
            NetworkInterface byName = NetworkInterface.getByName("eth0");
            if (byName != null) {
                Iterator<InterfaceAddress> it = byName.getInterfaceAddresses().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    InterfaceAddress next = it.next();
                    if (next.getAddress() instanceof Inet4Address) {
                        str = ((Inet4Address) next.getAddress()).getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Prefers rndis0 and falls back to usb0. Returns the first IPv4 address, or null.
     */
    public static String getUsbTetherIp() {
        String str = null;
        try {
            NetworkInterface byName = NetworkInterface.getByName("rndis0");
            if (byName == null) {
                byName = NetworkInterface.getByName("usb0");
            }
            if (byName != null) {
                Iterator<InterfaceAddress> it = byName.getInterfaceAddresses().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    InterfaceAddress next = it.next();
                    if (next.getAddress() instanceof Inet4Address) {
                        str = ((Inet4Address) next.getAddress()).getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Returns the first site-local address in enumeration order, which may be IPv4 or IPv6.
     * Returns null when none exists or enumeration fails.
     */
    public static String getSiteLocalIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress nextElement = inetAddresses.nextElement();
                    if (nextElement.isSiteLocalAddress()) {
                        return nextElement.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(TAG, "WifiPreference IpAddress " + e.toString());
        }
        return null;
    }
}

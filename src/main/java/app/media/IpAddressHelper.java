/*
 * Finds the device's IPv4 addresses on wired, hotspot, Wi-Fi and USB tethering interfaces, and
 * reports whether Wi-Fi and the hotspot are on. A lazily built singleton keeps the Context and the
 * WifiManager in static fields that the instance methods and getLocalIpAddresses rely on, so
 * getInstance must first be called with a real Context. Addresses come from three sources:
 * WifiManager connection info, java.net NetworkInterface enumeration, and the parsed output of the
 * ifconfig command. Most lookups print or log their failures and return null, a fallback address
 * or an empty result.
 */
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
     * Only the first call stores the Context; later calls return the same instance and only retry
     * creating the WifiManager and lock if earlier attempts yielded none.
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
                wifiLock.setReferenceCounted(false);
            }
        }
        return instance;
    }

    /**
     * Looks up the WifiManager and, when it exists, creates a lock that is not reference counted,
     * so a single release undoes any number of acquires; both stay null if the system service is
     * unavailable.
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

    public String getWifiIp() {
        String ip = null;
        try {
            if (isWifiEnabled()) {
                int wifiAddress = wifiManager.getConnectionInfo().getIpAddress();
                ip = (wifiAddress & 255) + "." + ((wifiAddress >> 8) & 255) + "." + ((wifiAddress >> 16) & 255) + "." + (wifiAddress >> 24 & 255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;

    }

    public String getHotspotIp() {
        // This fixed default is returned when the hotspot is off or no better address is found.
        String ip = "192.168.43.1";
        if (isHotspotEnabled()) {
            if (LiveManager.isV66Family()) {
                String wlan0Address = getIfconfigAddressMap().get("wlan0");
                if (wlan0Address != null && !wlan0Address.equals("0.0.0.0") && !wlan0Address.equals("127.0.0.1")) {
                    ip = wlan0Address;
                }
            } else {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    String wlan1Address = null;
                    String wlanAddress = null;
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        // Only non-loopback IPv4 addresses starting with 192.168.43. are accepted;
                        // names are matched by substring, so this branch takes any interface whose
                        // name contains wlan1.
                        if (networkInterface.getName().contains("wlan1")) {
                            // the first matching address on wlan1 takes precedence
                            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress address = inetAddresses.nextElement();
                                if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                                    String hostAddress = address.getHostAddress();
                                    if (hostAddress != null && hostAddress.startsWith("192.168.43.")) {
                                        wlan1Address = hostAddress;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // For other wlan interfaces the last match wins, because the loop
                            // keeps overwriting wlanAddress and does not break.
                            if (networkInterface.getName().contains("wlan")) {
                                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                                while (inetAddresses.hasMoreElements()) {
                                    InetAddress address = inetAddresses.nextElement();
                                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                                        String hostAddress = address.getHostAddress();
                                        if (hostAddress != null && hostAddress.startsWith("192.168.43.")) {
                                            wlanAddress = hostAddress;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A wlan1 address beats any other wlan interface whatever the enumeration
                    // order; with neither, the default stays.
                    if (wlan1Address != null) {
                        ip = wlan1Address;
                    } else if (wlanAddress != null) {
                        ip = wlanAddress;
                    }
                } catch (SocketException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return ip;
    }

    public boolean isHotspotEnabled() {
        // A null manager is retried here; if it is still null, getClass throws and the catch below
        // returns false.
        if (wifiManager == null) {
            initWifiLock(context);
        }

        // isWifiApEnabled is not public API, so it is invoked via reflection
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled", new Class[0]);
            method.setAccessible(true);
            // Any failure, including a missing method on the running platform or a refused access,
            // is reported as false instead of being thrown.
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
        boolean enabled = false;
        // A missing Wi-Fi service counts as disabled.
        if (wifiManager == null) {
            initWifiLock(context);
        }
        WifiManager wifiManager2 = wifiManager;
        if (wifiManager2 != null) {
            enabled = wifiManager2.isWifiEnabled();
        }
        return enabled;
    }

    /**
     * Builds the list in a fixed order: eth0 first, then the hotspot, then Wi-Fi; loopback is
     * added only when all three are absent, so the result is never empty.
     */
    public static List<String> getLocalIpAddresses() {
        ArrayList<String> addresses = new ArrayList<>();
        // Uses the stored static Context, so getInstance must already have run with a real
        // Context; with no Context stored, this call fails on a null Context.
        IpAddressHelper helper = getInstance(context);
        if (getEthernetIp() != null) {
            addresses.add(getEthernetIp());
        }
        if (helper.isHotspotEnabled()) {
            String hotspotIp;
            if (!LiveManager.isV66Family() || (hotspotIp = getIfconfigAddressMap().get("wlan0")) == null || hotspotIp.equals("0.0.0.0") || hotspotIp.equals("127.0.0.1")) {
                hotspotIp = "192.168.43.1";
            }
            addresses.add(hotspotIp);
        }
        if (helper.isWifiEnabled()) {
            String wifiIp = helper.getWifiIp();
            if (wifiIp != null && !wifiIp.equals("0.0.0.0")) {
                addresses.add(wifiIp);
            }
        }
        if (addresses.isEmpty()) {
            addresses.add("127.0.0.1");
        }
        return addresses;
    }

    /**
     * Maps each interface name in ifconfig output to its first IPv4 address, or to null when its
     * block has none; if the command fails, the map may be empty or partial.
     */
    public static Map<String, String> getIfconfigAddressMap() {
        HashMap<String, String> addresses = new HashMap<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ifconfig");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            // Matches inet addr: followed by a dotted quad whose octets are limited to 0-255.
            Pattern inetAddrPattern = Pattern.compile("inet addr:(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))");
            String name = null;
            while (true) {
                // Lines are joined with no separator until an empty line appears; text after the
                // last empty line is never parsed.
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line);
                // an empty line ends the block of one interface
                if ("".equals(line)) {
                    String block = stringBuffer.toString();
                    Matcher matcher = inetAddrPattern.matcher(block);
                    String ip = null;
                    if (matcher.find()) {
                        ip = matcher.group();
                        if (ip != null) {
                            ip = ip.substring(10, ip.length());
                        }
                    }
                    // The name is the text before the first space of the block, such as wlan0 from
                    // a block that begins with wlan0 and padding; a block that has no space, or
                    // starts with one, keeps the previous block's name, which starts as null.
                    int spaceIndex = block.indexOf(" ");
                    if (spaceIndex > 0) {
                        name = block.substring(0, spaceIndex);
                    }
                    stringBuffer.setLength(0);
                    Logger2.debug(TAG, "network name=" + name + ", ip=" + ip);
                    addresses.put(name, ip);
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed in every case, whether parsing finished or threw.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return addresses;
    }

    /**
     * Returns the first IPv4 address bound to eth0, skipping IPv6 entries; returns null when the
     * interface is absent, has no IPv4 address, or the lookup throws.
     */
    public static String getEthernetIp() {
        String ip = null;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth0");
            if (networkInterface != null) {
                Iterator<InterfaceAddress> it = networkInterface.getInterfaceAddresses().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    InterfaceAddress interfaceAddress = it.next();
                    if (interfaceAddress.getAddress() instanceof Inet4Address) {
                        ip = ((Inet4Address) interfaceAddress.getAddress()).getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;
    }

    /**
     * Runs the same search as getEthernetIp, on rndis0 or, only when that interface does not
     * exist, on usb0; an rndis0 with no IPv4 address does not fall through to usb0.
     */
    public static String getUsbTetherIp() {
        String ip = null;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("rndis0");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("usb0");
            }
            if (networkInterface != null) {
                Iterator<InterfaceAddress> it = networkInterface.getInterfaceAddresses().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    InterfaceAddress interfaceAddress = it.next();
                    if (interfaceAddress.getAddress() instanceof Inet4Address) {
                        ip = ((Inet4Address) interfaceAddress.getAddress()).getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;
    }

    /**
     * Returns the first site-local address in enumeration order, which may be IPv6 because
     * isSiteLocalAddress also accepts fec0::/10; returns null when there is none or enumeration
     * fails.
     */
    public static String getSiteLocalIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(TAG, "WifiPreference IpAddress " + e.toString());
        }
        return null;
    }
}

/*
 * Two helpers that pick an IPv4 address as text. One scans the device's network interfaces whose
 * names start with "ccmni" or "rmnet", and the other scans a list of link addresses. Both return
 * the first non-loopback IPv4 address found, and an empty string when there is none or when any
 * exception occurs.
 */
package com.android.linkboost.multi;

import android.net.LinkAddress;

import com.android.linkboost.multi.log.MpAccLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class IpAddressUtils {
    public static String findMobileIpv4() {
        String message;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                MpAccLog.e("IpUtil", "getSrcIpv4: Enumeration is null");
                return "";
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Only interfaces whose display name begins with one of these two prefixes are
                // checked; all others, and interfaces with no display name, are skipped.
                if (networkInterface != null && networkInterface.getDisplayName() != null && (networkInterface.getDisplayName().startsWith("ccmni") || networkInterface.getDisplayName().startsWith("rmnet"))) {
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    if (inetAddresses == null) {
                        MpAccLog.e("IpUtil", "getSrcIpv4: InetAddress is null");
                    } else {
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            // IPv6 and loopback entries are passed over, so an interface with only
                            // IPv6 addresses yields nothing and the scan moves on to the next
                            // interface.
                            if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                                MpAccLog.i("IpUtil", "getMobileSrcIpv4: " + address.getHostAddress());
                                return address.getHostAddress();
                            }
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            message = "getSrcIpv4: " + e;
            MpAccLog.e("IpUtil", message);
            return "";
        }
    }

    public static String findIpv4FromLinks(List<LinkAddress> list) {
        try {
            // A null list throws here and is caught, giving "" just as an empty list does.
            Iterator<LinkAddress> iterator = list.iterator();
            while (iterator.hasNext()) {
                LinkAddress linkAddress = iterator.next();
                if (!linkAddress.getAddress().isLoopbackAddress() && (linkAddress.getAddress() instanceof Inet4Address)) {
                    return linkAddress.getAddress().getHostAddress();
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

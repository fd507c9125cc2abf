/*
 * Describes network interfaces by interface name, a score key string and a SettingsStrings label.
 * fromName turns a reported interface name into a constant, and getConnectLabel picks the
 * DrawableRes2 icon for a connection of that type.
 */
package app.settings;

import app.res.DrawableRes2;
import app.res.SettingsStrings;

public enum NetworkInterface2 {
    LTE("rmnet","lte_score",SettingsStrings.sys_settings_net_lte),
    WLAN("wlan0","wlan_score",SettingsStrings.sys_settings_net_wlan),
    ETH0("eth0","eth0_score",SettingsStrings.sys_settings_net_eth0),
    USB0("usb0","usb0_score",SettingsStrings.sys_settings_net_usb0),
    ETH1("eth1","eth1_score",SettingsStrings.sys_settings_net_eth1),
    ETH2("eth2","eth2_score",SettingsStrings.sys_settings_net_eth2),
    /**
     * Unknow uses "-1" for both name and score key, so fromName("-1") also returns it.
     */
    Unknow("-1","-1",SettingsStrings.sys_settings_net_unknown);

    private String ifName;
    private  int labelRes;
    private String scoreKey;

    NetworkInterface2(String ifName, String scoreKey, int labelRes) {
        this.ifName = ifName;
        this.labelRes = labelRes;
        this.scoreKey = scoreKey;
    }

    /**
     * Matching is whole-name and case-insensitive: "WLAN0" gives WLAN, but "rmnet0" gives Unknow
     * because LTE's name is just "rmnet"; null also gives Unknow.
     */
    public static NetworkInterface2 fromName(String name) {
        for (NetworkInterface2 ni : NetworkInterface2.values())
            if (ni.getIfName().equalsIgnoreCase(name))
                return ni;
        return Unknow;
    }

    public String getIfName() {
        return ifName;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public String getScoreKey() {
        return scoreKey;
    }

    public int getConnectLabel() {
        if (this == NetworkInterface2.WLAN) {
            return DrawableRes2.sys_settings_connect_wifi;
        } else if (this == NetworkInterface2.ETH0) {
            return DrawableRes2.sys_settings_connect_lan;
        } else if (this == NetworkInterface2.USB0) {
            return DrawableRes2.sys_settings_connect_usb;
        } else if (this == NetworkInterface2.LTE || this == NetworkInterface2.ETH1 || this == NetworkInterface2.ETH2) {
            return DrawableRes2.sys_settings_connect_sim;
        } else {
            // Only Unknow reaches this branch, so callers get -1 rather than a drawable id.
            return -1;
        }
    }
}

package com.android.linkboost.multi;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the app asks of an acceleration session (MpAccClient.startAcc): the mode and links, the
 * routes and acceleration nodes (ip -> port), the apps let in or kept out, SOCKS proxy settings
 * and the options the VPN service receives as intent extras. The defaults are the service's.
 */
public class AccConfig {
    private int accMode = -1;
    private int accLinks = 3;
    private int interval = 1;
    private int ipMode = 0;
    private int networkConditions = 0;
    private int congestionMode = 0;
    private int startForeground = 1;
    private boolean encryption = true;
    private boolean tcpDirect = false;
    private boolean udpDirect = false;
    private boolean allowBypass = false;
    private boolean vpnKeepAlive = false;
    private boolean socksEnable = false;
    private int socksPort = -1;
    private String socksUsername;
    private String socksPassword;
    private String dns;
    private Bundle configBundle;
    private final HashMap<String, Integer> routeIps = new HashMap<>();
    private final HashMap<String, Integer> accNodes = new HashMap<>();
    private final HashMap<Integer, Integer> priority = new HashMap<>();
    private ArrayList<String> whiteList = new ArrayList<>();
    private final ArrayList<String> blackList = new ArrayList<>();
    private final ArrayList<String> pluginClassNameList = new ArrayList<>();
    private final ArrayList<AccRule> accRule = new ArrayList<>();

    public void setAccMode(int accMode) {
        this.accMode = accMode;
    }

    /** Traffic to ip (0.0.0.0: all) on port (0: any) goes through the acceleration. */
    public void setRoute(String ip, int port) {
        routeIps.put(ip, port);
    }

    /** Bit set of the links to use: 1 mobile, 2 Wi-Fi, 4 Ethernet, 8 second cellular. */
    public void setAccLinks(int accLinks) {
        this.accLinks = accLinks;
    }

    /** The packages let into the VPN (none: all), and the ip mode (1: route by the speed-test ips). */
    public void setWhiteList(ArrayList<String> whiteList, int ipMode) {
        this.whiteList = whiteList;
        this.ipMode = ipMode;
    }

    public int getAccMode() {
        return accMode;
    }

    public int getAccLinks() {
        return accLinks;
    }

    public int getInterval() {
        return interval;
    }

    public int getIpMode() {
        return ipMode;
    }

    public int getNetworkConditions() {
        return networkConditions;
    }

    public int getCongestionMode() {
        return congestionMode;
    }

    public int isStartForeground() {
        return startForeground;
    }

    public boolean getEncryption() {
        return encryption;
    }

    public boolean getTCPDirect() {
        return tcpDirect;
    }

    public boolean getUDPDirect() {
        return udpDirect;
    }

    public boolean isAllowBypass() {
        return allowBypass;
    }

    public boolean getVpnKeepAlive() {
        return vpnKeepAlive;
    }

    public boolean getSocksEnable() {
        return socksEnable;
    }

    public int getSocksPort() {
        return socksPort;
    }

    public String getSocksUsername() {
        return socksUsername;
    }

    public String getSocksPassword() {
        return socksPassword;
    }

    public String getDns() {
        return dns;
    }

    public Bundle getConfigBundle() {
        return configBundle;
    }

    public HashMap<String, Integer> getRouteIps() {
        return routeIps;
    }

    public HashMap<String, Integer> getAccNodes() {
        return accNodes;
    }

    public HashMap<Integer, Integer> getPriority() {
        return priority;
    }

    public ArrayList<String> getWhiteList() {
        return whiteList;
    }

    public ArrayList<String> getBlackList() {
        return blackList;
    }

    public ArrayList<String> getPluginClassNameList() {
        return pluginClassNameList;
    }

    public ArrayList<AccRule> getAccRule() {
        return accRule;
    }
}

/*
 * Serializable snapshot of a device's network configuration: wired address settings, Wi-Fi client
 * settings, access-point settings and the active network type. Most fields start at fixed values,
 * while mac, netType and the Wi-Fi client strings start null. Each enum-typed field has two
 * setters: one takes the enum, the other takes a string code through the nested enum's fromCode.
 * Band falls back to G2_4G for unknown codes, while Security and NetType return null. copyFrom
 * mirrors every field, and toString lists every field.
 */
package app.device.model;

import com.hm.live.R;

import java.io.Serializable;

import app.adapter.TextItem;
import app.adapter.TextProvider;

public class NetworkRecord implements Serializable {
    /**
     * Fixed starting addresses; dhcp starts false, so a fresh record describes a static setup.
     */
    private String ip = "192.168.0.31";
    private String mask = "255.255.255.0";
    private String gateway = "192.168.0.1";
    private String dns0 = "192.168.0.1";
    private String dns1 = "192.168.0.1";
    private String mac;
    private boolean dhcp=false;

    /**
     * Null until set. The String setter also leaves it null for any code other than "1" to "5".
     */
    private NetType netType;

    private String wifiExist;
    private String wifiIp;
    private String wifiMask;
    private String wifiEssid;
    private String wifiPsk;
    private String wifiGateway;
    /**
     * The only Wi-Fi client field with a non-null starting value.
     */
    private Security wifiType=Security.NO_PWD;
    private String wifiStatus;

    /**
     * Every access-point field has a starting value, so the getters return usable values before
     * any setter runs.
     */
    private String wifiApIp="192.168.2.1";
    private String wifiApNetMask="255.255.255.0";
    private String wifiApSsid="codec-ap";
    private String wifiApPsk="12345678";
    private Security wifiApType=Security.WPA_PWPA2;
    private String wifiApStartIp="192.168.2.10";
    private String wifiApEndIp="192.168.2.50";
    private Band wifiApRange = Band.G2_4G;

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * fromCode returns null for unknown codes, so setNetType("6") clears a type that was set
     * before.
     */
    public void setNetType(String type) {
        this.netType = NetType.fromCode(type);
    }

    public void setNetType(NetType netType) {
        this.netType = netType;
    }

    public void setWifiApSsid(String wifiApSsid) {
        this.wifiApSsid = wifiApSsid;
    }

    public void setWifiApEndIp(String wifiApEndIp) {
        this.wifiApEndIp = wifiApEndIp;
    }

    public void setWifiApIp(String wifiApIp) {
        this.wifiApIp = wifiApIp;
    }

    public void setWifiApNetMask(String wifiApNetMask) {
        this.wifiApNetMask = wifiApNetMask;
    }

    public void setWifiApPsk(String wifiApPsk) {
        this.wifiApPsk = wifiApPsk;
    }

    /**
     * Unknown or null codes select G2_4G: "1" gives G5G, while "0" and "2" both give G2_4G.
     */
    public void setWifiApRange(String range) {
        this.wifiApRange = Band.fromCode(range);
    }
    public void setWifiApRange(Band wifiApRange) {
        this.wifiApRange = wifiApRange;
    }

    public void setWifiApStartIp(String wifiApStartIp) {
        this.wifiApStartIp = wifiApStartIp;
    }

    /**
     * Security.fromCode returns null for anything but "0" or "1", so a bad code clears wifiApType
     * instead of keeping WPA_PWPA2.
     */
    public void setWifiApType(String type) {
        this.wifiApType = Security.fromCode(type);
    }

    public void setWifiApType(Security type) {
        this.wifiApType = type;
    }

    public void setWifiEssid(String wifiSSID) {
        this.wifiEssid = wifiSSID;
    }

    public void setWifiExist(String wifiExist) {
        this.wifiExist = wifiExist;
    }

    public void setWifiGateway(String wifiGateway) {
        this.wifiGateway = wifiGateway;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public void setWifiMask(String wifiMask) {
        this.wifiMask = wifiMask;
    }

    public void setWifiPsk(String wifiPsk) {
        this.wifiPsk = wifiPsk;
    }

    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    /**
     * Uses the same lookup as setWifiApType: "0" gives NO_PWD, "1" gives WPA_PWPA2, and anything
     * else gives null.
     */
    public void setWifiType(String type) {
        this.wifiType = Security.fromCode(type);
    }

    public void setWifiType(Security wifiType) {
        this.wifiType = wifiType;
    }

    /**
     * Copies all 24 fields one by one. They hold Strings, enum constants and a boolean, so the two
     * records share nothing that can change. source must not be null.
     */
    public void copyFrom(NetworkRecord source) {

        this.ip = source.ip;
        this.mask = source.mask;
        this.gateway = source.gateway;
        this.dns0 = source.dns0;
        this.dns1 = source.dns1;
        this.mac = source.mac;
        this.dhcp = source.dhcp;
        this.netType = source.netType;
        this.wifiExist = source.wifiExist;
        this.wifiIp = source.wifiIp;
        this.wifiMask = source.wifiMask;
        this.wifiEssid = source.wifiEssid;
        this.wifiPsk = source.wifiPsk;
        this.wifiGateway = source.wifiGateway;
        this.wifiType = source.wifiType;
        this.wifiStatus = source.wifiStatus;
        this.wifiApIp = source.wifiApIp;
        this.wifiApNetMask = source.wifiApNetMask;
        this.wifiApSsid = source.wifiApSsid;
        this.wifiApPsk = source.wifiApPsk;
        this.wifiApType = source.wifiApType;
        this.wifiApStartIp = source.wifiApStartIp;
        this.wifiApEndIp = source.wifiApEndIp;
        this.wifiApRange = source.wifiApRange;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public String getDns0() {
        return dns0;
    }

    public String getDns1() {
        return dns1;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getMask() {
        return mask;
    }

    public NetType getNetType() {
        return netType;
    }

    public String getWifiApSsid() {
        return wifiApSsid;
    }

    public String getWifiApEndIp() {
        return wifiApEndIp;
    }

    public String getWifiApIp() {
        return wifiApIp;
    }

    public String getWifiApNetMask() {
        return wifiApNetMask;
    }

    public String getWifiApPsk() {
        return wifiApPsk;
    }

    public Band getWifiApRange() {
        return wifiApRange;
    }

    public String getWifiApStartIp() {
        return wifiApStartIp;
    }

    public Security getWifiApType() {
        return wifiApType;
    }

    public String getWifiEssid() {
        return wifiEssid;
    }

    public String getWifiGateway() {
        return wifiGateway;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public String getWifiMask() {
        return wifiMask;
    }

    public String getWifiPsk() {
        return wifiPsk;
    }

    public Security getWifiType() {
        return wifiType;
    }

    /**
     * A null argument keeps the current value. Only the exact text "1" turns DHCP on, so "0",
     * "true" or " 1" all turn it off.
     */
    public void setDhcp(String dhcp) {
        if (dhcp == null) return;

        this.dhcp = dhcp.equals("1");
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public void setDns0(String dns0) {
        this.dns0 = dns0;
    }

    /**
     * Some labels differ from the field names, e.g. wifiApSsid prints as wifiAPESsid.
     */
    @Override
    public String toString() {
        return "NetworkRecord{" +
                "ip='" + ip + '\'' +
                ", mask='" + mask + '\'' +
                ", gateway='" + gateway + '\'' +
                ", dns0='" + dns0 + '\'' +
                ", dns1='" + dns1 + '\'' +
                ", mac='" + mac + '\'' +
                ", dhcp=" + dhcp +
                ", netType=" + netType +
                ", wifiExist='" + wifiExist + '\'' +
                ", wifiIp='" + wifiIp + '\'' +
                ", wifiMask='" + wifiMask + '\'' +
                ", wifiEssid='" + wifiEssid + '\'' +
                ", wifiPsk='" + wifiPsk + '\'' +
                ", wifiGateway='" + wifiGateway + '\'' +
                ", wifiType=" + wifiType +
                ", wifiStatus='" + wifiStatus + '\'' +
                ", wifiAPIP='" + wifiApIp + '\'' +
                ", wifiAPNetMask='" + wifiApNetMask + '\'' +
                ", wifiAPESsid='" + wifiApSsid + '\'' +
                ", wifiAPPsk='" + wifiApPsk + '\'' +
                ", wifiAPType=" + wifiApType +
                ", wifiAPStartIp='" + wifiApStartIp + '\'' +
                ", wifiAPEndIp='" + wifiApEndIp + '\'' +
                ", wifiAPRange='" + wifiApRange + '\'' +
                '}';
    }

    /**
     * Labels are fixed strings returned through TextItem, unlike the resource ids of NetType.
     */
    public enum Band implements TextItem{
        G2_4G("0") {
            @Override
            public String getText() {
                return "2.4G";
            }
        }, G5G("1") {
            @Override
            public String getText() {
                return "5G";
            }
        };

        final String code;

        public static Band fromCode(String code) {
            if (code == null) return G2_4G;
            for (Band item: values()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
            return G2_4G;
        }

        public String getCode() {
            return code;
        }

        Band(String code) {
            this.code = code;
        }
    }

    /**
     * Has no display text, and its lookup returns null rather than a default.
     */
    public enum Security {
        NO_PWD("0"), WPA_PWPA2("1");

        final String code;

        Security(String code) {
            this.code = code;
        }
        public static Security fromCode(String code) {

            if (code == null) return null;

            for (Security item: values()) {
                if (item.getCode().equals(code))
                    return item;
            }

            return null;
        }

        public String getCode() {
            return code;
        }
    }

    public enum NetType implements TextProvider {

        /**
         * Each constant passes labelRes the same resource id that its getText returns, so
         * getLabelRes and getText agree.
         */
        WIRED("1", "s", R.string.net_type_wired) {
            @Override
            public int getText() {
                return R.string.net_type_wired;
            }
        }, WIFI_STA("2", "s", R.string.net_type_wifi_sta) {
            @Override
            public int getText() {
                return R.string.net_type_wifi_sta;
            }
        }, G4G("3", "s", R.string.net_type_g4g) {
            @Override
            public int getText() {
                return R.string.net_type_g4g;
            }
        }, WIRED_AP("4", "a", R.string.net_type_wifi_ap) {
            @Override
            public int getText() {
                return R.string.net_type_wifi_ap;
            }
        }, G4G_AP("5", "a", R.string.net_type_g4g_ap) {
            @Override
            public int getText() {
                return R.string.net_type_g4g_ap;
            }
        };

        /**
         * WIRED, WIFI_STA and G4G carry "s"; WIRED_AP and G4G_AP carry "a". getKind exposes it.
         */
        final String kind;

        final String code;
        final int labelRes;

        /**
         * Returns null for null or unmatched codes: fromCode("4") gives WIRED_AP, while
         * fromCode("0") gives null.
         */
        public static NetType fromCode(String code) {
            if (code == null) return null;
            for (NetType netType : values()) {
                if (netType.getCode().equals(code)) {
                    return netType;
                }
            }

            return null;
        }

        public String getCode() {
            return code;
        }

        public String getKind() {
            return kind;
        }

        public int getLabelRes() {
            return labelRes;
        }

        NetType(String code, String kind, int labelRes) {
            this.code = code;
            this.kind = kind;
            this.labelRes = labelRes;
        }
    }
}

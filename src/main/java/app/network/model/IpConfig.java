/*
 * Holds one IP configuration as strings, defaulting to enabled and DHCP. Its static helper turns a
 * CIDR prefix length into a dotted netmask.
 */
package app.network.model;

import app.settings.IpMode;

public class IpConfig {
    private boolean enabled = true;
    /**
     * With the DHCP default, ip, dns, gateway, prefix and netmask all start null.
     */
    private IpMode ethConnType = IpMode.DHCP;
    private String ip;
    private String dns;
    private String gateway;
    private String prefix;
    private String netmask;

    public IpConfig() {
    }

    public String getDns() {
        return dns;
    }

    public IpMode getEthConnType() {
        return ethConnType;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEthConnType(IpMode ethConnType) {
        this.ethConnType = ethConnType;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Builds the mask one octet at a time: each full 8 bits of the prefix gives 255, then the
     * leftover bits fill the next octet from the left. For example, prefix 20 gives two full
     * octets plus 4 bits, which is 240, so the result is 255.255.240.0. A prefix above 32 returns
     * null.
     */
    public static String prefixToNetmask(int prefix) {
        if(prefix > 32) return null;
        int full_int = prefix / 8;
        int[] arr = new int[4];
        int index;
        for(index = 0; index < full_int; index++){
            arr[index] = 0xFF;
        }
        // the remaining bits fill the next octet from the left
        if(full_int * 8 != prefix){
            int left = prefix - full_int * 8;
            // Eight doubling steps, adding 1 during the first left steps, produce left high-order
            // one bits; left 4 gives 11110000 = 240.
            for(int i = 1; i <= 8; i++){
                if(i <= left)
                    arr[index] = arr[index] * 2 + 1;
                else
                    arr[index] *= 2;
            }
        }
        // Octets after the filled ones stay 0 from array initialisation.
        return arr[0] + "." + arr[1] + "." + arr[2] + "." + arr[3];
    }

    /**
     * The netmask is left out, and a null ethConnType prints as empty.
     */
    @Override
    public String toString() {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("enable=" + enabled);
        stringBuffer.append(", ethConnType=" + (ethConnType == null ? "" : ethConnType.name()));

        stringBuffer.append(", ip=" + ip);
        stringBuffer.append(", dns=" + dns);
        stringBuffer.append(", gw=" + gateway);
        stringBuffer.append(", prefix=" + prefix);
        return stringBuffer.toString();
    }
}

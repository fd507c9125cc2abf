/*
 * Maps network, Wi-Fi and Wi-Fi AP setting constants to string keys returned by getValue; each key
 * matches its constant's name except one.
 */
package app.net.task;

public enum NetworkKey {
    ip("ip"),
    mask("mask"),
    gateway("gateway"),
    dns0("dns0"),
    dns1("dns1"),
    mac("mac"),
    dhcp("dhcp"),
    net_type("net_type"),
    wifi_exist("wifi_exist"),
    wifi_ip("wifi_ip"),
    wifi_mask("wifi_mask"),
    wifi_netmask("wifi_netmask"),
    wifi_essid("wifi_essid"),
    wifi_psk("wifi_psk"),
    wifi_gateway("wifi_gateway"),
    wifi_type("wifi_type"),
    wifi_status("wifi_status"),

    wifi_ap_ip("wifi_ap_ip"),
    wifi_ap_netmask("wifi_ap_netmask"),
    wifi_ap_essid("wifi_ap_essid"),
    wifi_ap_psk("wifi_ap_psk"),
    wifi_ap_startip("wifi_ap_startip"),
    wifi_ap_type("wifi_ap_type"),
    wifi_ap_endip("wifi_ap_endip"),
    /**
     * timestamp is that one exception: its key is the single character _ rather than its name.
     */
    timestamp("_"),
    mode("mode"),

    wifi_ap_range("wifi_ap_range");
    private String value;

    NetworkKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}

/*
 * Lists the rows of the settings screen. Each constant carries three DrawableRes2 ids, a
 * SettingsStrings id and a flag for the trailing arrow, exposed through plain getters; getColor
 * picks the row's icon background colour by grouping constants, and isDebug singles out the debug
 * row. The constructor stores its five arguments by position, so the field names do not follow the
 * resource kinds passed in.
 */
package app.settings;

import android.graphics.Color;

import app.res.DrawableRes2;
import app.res.SettingsStrings;

public enum SettingsItem {
    /**
     * Argument order is three DrawableRes2 variants (base, 2, 3), then the SettingsStrings label,
     * then showArrow; the constructor puts them into titleRes, subtitleRes, summaryRes, iconRes
     * and showArrow in that order.
     */
    wifi(DrawableRes2.sys_settings_info_wifi, DrawableRes2.sys_settings_info_wifi2, DrawableRes2.sys_settings_info_wifi3, SettingsStrings.sys_settings_item_wifi, true),
    net(DrawableRes2.sys_settings_info_lan, DrawableRes2.sys_settings_info_lan2, DrawableRes2.sys_settings_info_lan3, SettingsStrings.sys_settings_item_net, true),
    networkPriority(DrawableRes2.sys_settings_info_p, DrawableRes2.sys_settings_info_p2, DrawableRes2.sys_settings_info_p3, SettingsStrings.sys_settings_item_networkpriority, true),
    wifiAp(DrawableRes2.sys_settings_info_hotspot, DrawableRes2.sys_settings_info_hotspot2, DrawableRes2.sys_settings_info_hotspot3, SettingsStrings.sys_settings_item_wifi_ap, true),
    account(DrawableRes2.sys_settings_info_account, DrawableRes2.sys_settings_info_account2, DrawableRes2.sys_settings_info_account3, SettingsStrings.sys_settings_item_account, false),
    logout(DrawableRes2.sys_settings_info_logout, DrawableRes2.sys_settings_info_logout2, DrawableRes2.sys_settings_info_logout3, SettingsStrings.sys_settings_logout, false),
    oname(DrawableRes2.sys_settings_info_username, DrawableRes2.sys_settings_info_username2, DrawableRes2.sys_settings_info_username3, SettingsStrings.sys_settings_item_oname, true),
    language(DrawableRes2.sys_settings_info_language, DrawableRes2.sys_settings_info_language2, DrawableRes2.sys_settings_info_language3, SettingsStrings.sys_settings_item_language, false),
    livesettings(DrawableRes2.sys_settings_info_live_fill, DrawableRes2.sys_settings_info_live_fill2, DrawableRes2.sys_settings_info_live_fill3, SettingsStrings.sys_settings_item_live, true),
    twoPush(DrawableRes2.sys_settings_info_push, DrawableRes2.sys_settings_info_push2, DrawableRes2.sys_settings_info_push3, SettingsStrings.sys_settings_item_push, true),
    file(DrawableRes2.sys_settings_info_file, DrawableRes2.sys_settings_info_file2, DrawableRes2.sys_settings_info_file3, SettingsStrings.sys_settings_item_file, true),
    record(DrawableRes2.sys_settings_info_record_fill, DrawableRes2.sys_settings_info_record_fill2, DrawableRes2.sys_settings_info_record_fill3, SettingsStrings.sys_settings_item_record, true),
    soundView(DrawableRes2.sys_settings_info_ab, DrawableRes2.sys_settings_info_ab2, DrawableRes2.sys_settings_info_ab3, SettingsStrings.sys_settings_item_ab, true),
    screenLock(DrawableRes2.sys_settings_info_lock, DrawableRes2.sys_settings_info_lock2, DrawableRes2.sys_settings_info_lock3, SettingsStrings.sys_settings_item_screenlock, true),
    time(DrawableRes2.sys_settings_info_time, DrawableRes2.sys_settings_info_time2, DrawableRes2.sys_settings_info_time3, SettingsStrings.sys_settings_item_time, true),
    usb(DrawableRes2.sys_settings_info_usb, DrawableRes2.sys_settings_info_usb2, DrawableRes2.sys_settings_info_usb3, SettingsStrings.sys_settings_item_usb, true),
    /**
     * serviceSelect, otherSettings, domainInput and verticalModeSelect share the same three
     * service_select drawables, so the drawable ids alone don't tell these rows apart; their
     * SettingsStrings ids differ.
     */
    serviceSelect(DrawableRes2.sys_settings_info_service_select, DrawableRes2.sys_settings_info_service_select2, DrawableRes2.sys_settings_info_service_select3, SettingsStrings.sys_settings_item_service_select, true),
    hver(DrawableRes2.sys_settings_info_cpu, DrawableRes2.sys_settings_info_cpu2, DrawableRes2.sys_settings_info_cpu3, SettingsStrings.sys_settings_item_hver, false),
    sver(DrawableRes2.sys_settings_info_i, DrawableRes2.sys_settings_info_i2, DrawableRes2.sys_settings_info_i3, SettingsStrings.sys_settings_item_sver, false),
    mode5gver(DrawableRes2.sys_settings_info_5g, DrawableRes2.sys_settings_info_5g2, DrawableRes2.sys_settings_info_5g3, SettingsStrings.sys_settings_item_5g_ver, false),
    mac(DrawableRes2.sys_settings_info_xml, DrawableRes2.sys_settings_info_xml2, DrawableRes2.sys_settings_info_xml3, SettingsStrings.sys_settings_item_mac, false),
    /**
     * lanmac reuses mac's three drawables; the two differ only in label, and both fall in the same
     * grey group in getColor.
     */
    lanmac(DrawableRes2.sys_settings_info_xml, DrawableRes2.sys_settings_info_xml2, DrawableRes2.sys_settings_info_xml3, SettingsStrings.sys_settings_item_lanmac, false),
    sn(DrawableRes2.sys_settings_info_sn, DrawableRes2.sys_settings_info_sn2, DrawableRes2.sys_settings_info_sn3, SettingsStrings.sys_settings_item_sn, false),
    /**
     * imei's first drawable is imei1, not the unsuffixed name the other rows use.
     */
    imei(DrawableRes2.sys_settings_info_imei1, DrawableRes2.sys_settings_info_imei2, DrawableRes2.sys_settings_info_imei3, SettingsStrings.sys_settings_item_imei, false),
    recovery(DrawableRes2.sys_settings_info_recovery, DrawableRes2.sys_settings_info_recovery2, DrawableRes2.sys_settings_info_recovery3, SettingsStrings.sys_settings_item_recovery, false),
    help(DrawableRes2.sys_settings_info_help, DrawableRes2.sys_settings_info_help2, DrawableRes2.sys_settings_info_help3, SettingsStrings.sys_settings_item_help, true),
    certification(DrawableRes2.sys_settings_info_certification, DrawableRes2.sys_settings_info_certification2, DrawableRes2.sys_settings_info_certification3, SettingsStrings.sys_settings_net_certification, true),
    speedtest(DrawableRes2.sys_settings_info_speedtest, DrawableRes2.sys_settings_info_speedtest2, DrawableRes2.sys_settings_info_speedtest3, SettingsStrings.sys_settings_speedtest, true),
    otherSettings(DrawableRes2.sys_settings_info_service_select, DrawableRes2.sys_settings_info_service_select2, DrawableRes2.sys_settings_info_service_select3, SettingsStrings.sys_settings_item_other_settings, true),
    debug(DrawableRes2.sys_settings_info_debug, DrawableRes2.sys_settings_info_debug2, DrawableRes2.sys_settings_info_debug3, SettingsStrings.sys_settings_item_debug, false),
    domainInput(DrawableRes2.sys_settings_info_service_select, DrawableRes2.sys_settings_info_service_select2, DrawableRes2.sys_settings_info_service_select3, SettingsStrings.sys_settings_item_domain_set, true),
    /**
     * values() returns the rows in this declaration order, with verticalModeSelect last.
     */
    verticalModeSelect(DrawableRes2.sys_settings_info_service_select, DrawableRes2.sys_settings_info_service_select2, DrawableRes2.sys_settings_info_service_select3, SettingsStrings.sys_settings_item_change_vertical, false)
    ;

    /**
     * Holds the first DrawableRes2 argument despite its name.
     */
    int titleRes;
    /**
     * Holds the second DrawableRes2 variant, returned by getSubtitleRes.
     */
    int subtitleRes;
    /**
     * Holds the third DrawableRes2 variant, returned by getSummaryRes.
     */
    int summaryRes;
    /**
     * Holds the SettingsStrings label id passed fourth, so getIconRes returns a string resource
     * id.
     */
    int iconRes;
    /**
     * False for account, logout, language, every row from hver through recovery, debug and
     * verticalModeSelect; all other rows pass true.
     */
    boolean showArrow;

    SettingsItem(int titleRes, int subtitleRes, int summaryRes, int iconRes, boolean showArrow) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.summaryRes = summaryRes;
        this.iconRes = iconRes;
        this.showArrow = showArrow;
    }

    /**
     * 不同类型条目Icon背景颜色
     */
    public int getColor() {
        // Each branch compares by identity and returns an opaque colour from Color.rgb; for
        // example rgb(0, 0x79, 0xf8) packs to 0xFF0079F8 for wifi and net.
        if (this == wifi || this == net) {
            return Color.rgb(0, 0x79, 0xf8);
        } else if (this == networkPriority || this == wifiAp) {
            return Color.rgb(0, 0xd2, 0x73);
        } else if (this == language || this == soundView) {
            return Color.rgb(0x85, 0x62, 0xf6);
        } else if (this == account || this == oname || this == logout) {
            return Color.rgb(0xf2, 0x55, 0x53);
        } else if (this == livesettings || this == file || this == record) {
            return Color.rgb(0xf7, 0x9a, 0x2d);
        } else if (this == hver || this == sver) {
            return Color.rgb(0xfe, 0xcd, 0x15);
        } else if (this == mac || this == lanmac || this == sn) {
            // mac, lanmac and sn get a mid grey of 150 per channel, i.e. 0xFF969696.
            return Color.rgb(150, 150, 150);
        } else {
            // All 15 rows not named above, such as twoPush, time, imei, help and debug, take this
            // teal.
            return Color.rgb(0x1c, 0xc6, 0xcf);
        }
    }

    /**
     * Returns the first DrawableRes2 argument, e.g. sys_settings_info_wifi for wifi.
     */
    public int getTitleRes() {
        return titleRes;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public int getSummaryRes() {
        return summaryRes;
    }

    /**
     * For wifi this is SettingsStrings.sys_settings_item_wifi, not a drawable.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Identity check, true for the debug row alone.
     */
    public boolean isDebug() {
        return this == debug;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}

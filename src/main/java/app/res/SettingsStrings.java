/*
 * Holds int ids as public static final fields that other code reads by name, with no behaviour of
 * its own. Some fields get their value in the declaration and are compile-time constants, which
 * javac copies into every class that reads them. The rest are declared blank and assigned once
 * each in the static initializer at the end, so they are read at run time, and the first read
 * initializes this class. From sys_settings_5gmode_4g through system_brightness the values rise by
 * exactly one in field order. The first five fields are spaced apart.
 */
package app.res;

/**
 * String resource ids used by the settings screens.
 */
public final class SettingsStrings {

    /**
     * Constant expression 2131690231. Because javac inlines it into callers, a new value here
     * reaches only the classes that are recompiled. It may also serve as a switch case label.
     */
    public static final int external_sdcard = 2131690231;

    /**
     * Blank final, so the compiler requires exactly one assignment, which the static block makes
     * (2131690641). That is 410 above external_sdcard, so these two fields are not neighbours in
     * any sequence.
     */
    public static final int internal_sdcard;

    /**
     * Assigned 2131690952 in the static block. As a field that is not a constant expression, it
     * cannot appear as a switch case label, so code that branches on it must compare with if/else.
     */
    public static final int new_sver_desc;

    /**
     * Assigned 2131691656 in the static block, 266 below status_bar_notification_info_overflow.
     * This is another gap among the leading fields.
     */
    public static final int set_eth_failure;

    /**
     * Inline constant 2131691922. The next field, sys_settings_5gmode_4g, is 24 higher, and from
     * there on each field is exactly one more than the field declared before it.
     */
    public static final int status_bar_notification_info_overflow = 2131691922;

    /**
     * Start of the unbroken run at 2131691946. The two fields below it get 2131691947 and
     * 2131691948 in the static block, in the same order.
     */
    public static final int sys_settings_5gmode_4g;

    public static final int sys_settings_5gmode_5g;

    public static final int sys_settings_5gmode_auto;

    public static final int sys_settings_add_other_wifi;

    public static final int sys_settings_addr_hint;

    public static final int sys_settings_addr_hint2;

    public static final int sys_settings_addr_pwd_hint;

    public static final int sys_settings_addr_third_hint;

    public static final int sys_settings_addr_third_hint2;

    public static final int sys_settings_addr_username_hint;

    /**
     * Inline 2131691956 sits between addr_username_hint (2131691955) and ap_name (2131691957),
     * which are both set in the static block. Inline and block-assigned fields share one run, so a
     * value edited in either place can come to equal a neighbour's.
     */
    public static final int sys_settings_anti_blocking = 2131691956;

    public static final int sys_settings_ap_name;

    public static final int sys_settings_ap_name_null;

    public static final int sys_settings_ap_pwd;

    /**
     * app_desc_name, application_management and baidu_dh_manager are three inline constants in a
     * row, 2131691960 to 2131691962. They fill the numbers between ap_pwd (2131691959) and
     * brower_load_fail (2131691963).
     */
    public static final int sys_settings_app_desc_name = 2131691960;

    public static final int sys_settings_application_management = 2131691961;

    public static final int sys_settings_baidu_dh_manager = 2131691962;

    /**
     * Assigned 2131691963 in the static block. A new blank field added to this class fails to
     * compile until it gets a matching line there, and a second assignment to the same field also
     * fails.
     */
    public static final int sys_settings_brower_load_fail;

    public static final int sys_settings_cancel;

    public static final int sys_settings_check_new_version_failure;

    /**
     * check_version (2131691966) and check_version_info (2131691967) are inline. They are
     * bracketed by check_new_version_failure (2131691965) and clear_apps (2131691968), both from
     * the static block.
     */
    public static final int sys_settings_check_version = 2131691966;

    public static final int sys_settings_check_version_info = 2131691967;

    public static final int sys_settings_clear_apps = 2131691968;

    public static final int sys_settings_confirm;

    public static final int sys_settings_copy;

    public static final int sys_settings_copy_addr_success = 2131691971;

    public static final int sys_settings_copy_file_failure;

    public static final int sys_settings_copy_file_no_space;

    public static final int sys_settings_copy_file_not_exists;

    public static final int sys_settings_copy_s;

    public static final int sys_settings_copy_successfull;

    /**
     * Inline 2131691977. The six fields after it, debug_mode to delete_successful, take 2131691978
     * to 2131691983 in the static block, and then dialog_cancel resumes inline at 2131691984.
     */
    public static final int sys_settings_day = 2131691977;

    public static final int sys_settings_debug_mode;

    public static final int sys_settings_debug_mode_close;

    public static final int sys_settings_debug_service;

    public static final int sys_settings_delete;

    public static final int sys_settings_delete_prompt;

    public static final int sys_settings_delete_successful;

    public static final int sys_settings_dialog_cancel = 2131691984;

    public static final int sys_settings_dialog_select = 2131691985;

    /**
     * dns, dns_dhcp and dns_static run from 2131691986 to 2131691988. The gateway, ip and mask
     * groups further down follow the same three-field pattern, each group consecutive.
     */
    public static final int sys_settings_dns = 2131691986;

    public static final int sys_settings_dns_dhcp = 2131691987;

    public static final int sys_settings_dns_static = 2131691988;

    public static final int sys_settings_domain_hint;

    public static final int sys_settings_domain_tag_check = 2131691990;

    public static final int sys_settings_download_fail;

    public static final int sys_settings_download_failure;

    /**
     * Assigned 2131691993 in the static block, between download_failure (2131691992) and the
     * inline download_file_exists (2131691994). The block lines therefore follow field order, not
     * a numbering of their own.
     */
    public static final int sys_settings_download_file_403;

    public static final int sys_settings_download_file_exists = 2131691994;

    public static final int sys_settings_download_file_no_space;

    public static final int sys_settings_download_the_latest_version = 2131691996;

    public static final int sys_settings_downloaded = 2131691997;

    public static final int sys_settings_downloading = 2131691998;

    public static final int sys_settings_eapcacert_none = 2131691999;

    public static final int sys_settings_eapcacert_not_specified = 2131692000;

    public static final int sys_settings_eapcacert_usesystem = 2131692001;

    public static final int sys_settings_error_code_30700106 = 2131692002;

    public static final int sys_settings_error_illegal_dev;

    public static final int sys_settings_eth_error_format_dns;

    public static final int sys_settings_eth_error_format_gateway;

    public static final int sys_settings_eth_error_format_ip;

    public static final int sys_settings_eth_error_format_mask;

    /**
     * Inline 2131692008. Its three variants, eth_type_dhcp, eth_type_static_ip and eth_type_toast,
     * take 2131692009 to 2131692011 from the static block.
     */
    public static final int sys_settings_eth_type = 2131692008;

    public static final int sys_settings_eth_type_dhcp;

    public static final int sys_settings_eth_type_static_ip;

    public static final int sys_settings_eth_type_toast;

    public static final int sys_settings_ethernet = 2131692012;

    public static final int sys_settings_face_recognition = 2131692013;

    public static final int sys_settings_fan_tag = 2131692014;

    public static final int sys_settings_file_exists;

    public static final int sys_settings_file_free;

    public static final int sys_settings_file_not_exists;

    public static final int sys_settings_file_pick = 2131692018;

    public static final int sys_settings_file_save_path_not_exists;

    public static final int sys_settings_finish = 2131692020;

    public static final int sys_settings_gateway = 2131692021;

    public static final int sys_settings_gateway_dhcp = 2131692022;

    public static final int sys_settings_gateway_static = 2131692023;

    public static final int sys_settings_have_new_upgrade_version_title = 2131692024;

    public static final int sys_settings_hdmi1_tag = 2131692025;

    public static final int sys_settings_hdmi2_tag = 2131692026;

    public static final int sys_settings_hdmi_title = 2131692027;

    public static final int sys_settings_hour = 2131692028;

    public static final int sys_settings_ip = 2131692029;

    public static final int sys_settings_ip_dhcp = 2131692030;

    public static final int sys_settings_ip_static = 2131692031;

    /**
     * Assigned 2131692032 in the static block, twelve above file_save_path_not_exists
     * (2131692019). The twelve inline fields from sys_settings_finish to ip_static hold the
     * numbers in between.
     */
    public static final int sys_settings_is_latest_version;

    /**
     * Inline 2131692033. The next four item fields, 5g_ver through account, are block-assigned
     * 2131692034 to 2131692037.
     */
    public static final int sys_settings_item_5g = 2131692033;

    public static final int sys_settings_item_5g_ver;

    public static final int sys_settings_item_5gver_up;

    public static final int sys_settings_item_ab;

    public static final int sys_settings_item_account;

    public static final int sys_settings_item_all_net = 2131692038;

    public static final int sys_settings_item_change_vertical;

    public static final int sys_settings_item_change_vertical2;

    public static final int sys_settings_item_change_vertical3;

    public static final int sys_settings_item_datanet = 2131692042;

    public static final int sys_settings_item_debug;

    public static final int sys_settings_item_domain_set;

    public static final int sys_settings_item_file;

    public static final int sys_settings_item_flight = 2131692046;

    public static final int sys_settings_item_hdmiout_audio = 2131692047;

    public static final int sys_settings_item_help;

    public static final int sys_settings_item_hver;

    public static final int sys_settings_item_hver_up;

    public static final int sys_settings_item_imei;

    public static final int sys_settings_item_language;

    public static final int sys_settings_item_lanmac;

    public static final int sys_settings_item_live;

    public static final int sys_settings_item_mac;

    public static final int sys_settings_item_net;

    /**
     * Inline 2131692057, while net_test_normal and net_test_upgrade below it are block-assigned
     * 2131692058 and 2131692059. Related names can mix both kinds of field.
     */
    public static final int sys_settings_item_net_test = 2131692057;

    public static final int sys_settings_item_net_test_normal;

    public static final int sys_settings_item_net_test_upgrade;

    public static final int sys_settings_item_networkpriority;

    public static final int sys_settings_item_noisereduce = 2131692061;

    public static final int sys_settings_item_oname;

    public static final int sys_settings_item_other_settings;

    public static final int sys_settings_item_push;

    public static final int sys_settings_item_push_enabled = 2131692065;

    public static final int sys_settings_item_record;

    public static final int sys_settings_item_recovery;

    public static final int sys_settings_item_screenlock;

    public static final int sys_settings_item_screenlock_edit = 2131692069;

    public static final int sys_settings_item_screenlock_title;

    public static final int sys_settings_item_screenlock_title2;

    public static final int sys_settings_item_service_select;

    public static final int sys_settings_item_sim = 2131692073;

    public static final int sys_settings_item_sim_4g5g;

    public static final int sys_settings_item_sim_4gsd;

    public static final int sys_settings_item_sim_prompt;

    public static final int sys_settings_item_sn;

    public static final int sys_settings_item_sver;

    public static final int sys_settings_item_sver_up;

    public static final int sys_settings_item_third_push;

    public static final int sys_settings_item_third_push_enabled;

    public static final int sys_settings_item_time;

    public static final int sys_settings_item_usb;

    /**
     * vpn (2131692084) and wapi (2131692085) are inline. They sit between item_usb (2131692083)
     * and item_wifi (2131692086), which are set in the static block.
     */
    public static final int sys_settings_item_vpn = 2131692084;

    public static final int sys_settings_item_wapi = 2131692085;

    public static final int sys_settings_item_wifi;

    public static final int sys_settings_item_wifi_ap;

    public static final int sys_settings_lan_prompt_save;

    public static final int sys_settings_lanmac_tips = 2131692089;

    public static final int sys_settings_local_upgrade = 2131692090;

    public static final int sys_settings_login_download_new_5gver_prompt;

    public static final int sys_settings_login_download_new_ver_prompt;

    public static final int sys_settings_logout;

    public static final int sys_settings_mask = 2131692094;

    public static final int sys_settings_mask_dhcp = 2131692095;

    public static final int sys_settings_mask_static = 2131692096;

    public static final int sys_settings_min = 2131692097;

    public static final int sys_settings_mobiedata = 2131692098;

    public static final int sys_settings_modify = 2131692099;

    public static final int sys_settings_month = 2131692100;

    /**
     * Assigned 2131692101 in the static block, while net_certification_linux,
     * net_certification_tips and net_certification_win10 below it are inline 2131692102 to
     * 2131692104.
     */
    public static final int sys_settings_net_certification;

    public static final int sys_settings_net_certification_linux = 2131692102;

    public static final int sys_settings_net_certification_tips = 2131692103;

    public static final int sys_settings_net_certification_win10 = 2131692104;

    /**
     * First of ten block-assigned fields, net_current through net_wlan, taking 2131692105 to
     * 2131692114 one by one.
     */
    public static final int sys_settings_net_current;

    public static final int sys_settings_net_eth0;

    public static final int sys_settings_net_eth1;

    public static final int sys_settings_net_eth2;

    public static final int sys_settings_net_lte;

    public static final int sys_settings_net_priority;

    public static final int sys_settings_net_priority_tip;

    public static final int sys_settings_net_unknown;

    public static final int sys_settings_net_usb0;

    public static final int sys_settings_net_wlan;

    public static final int sys_settings_networkpriority_prompt = 2131692115;

    public static final int sys_settings_new_version_desc;

    public static final int sys_settings_new_version_upgrade_downloading = 2131692117;

    public static final int sys_settings_new_version_upgrade_notice = 2131692118;

    public static final int sys_settings_no_new_version = 2131692119;

    public static final int sys_settings_notice;

    public static final int sys_settings_old_version_desc = 2131692121;

    public static final int sys_settings_param_error = 2131692122;

    public static final int sys_settings_password = 2131692123;

    public static final int sys_settings_please_pick;

    public static final int sys_settings_processing;

    public static final int sys_settings_prompt_dialog_check_text = 2131692126;

    public static final int sys_settings_prompt_logout;

    public static final int sys_settings_prompt_noisereduce_close;

    public static final int sys_settings_prompt_noisereduce_open;

    public static final int sys_settings_prompt_push_addr;

    public static final int sys_settings_prompt_recovery;

    public static final int sys_settings_prompt_screenlock_close;

    public static final int sys_settings_prompt_service_select;

    /**
     * The rate fields take 2131692134 upward in text order of their names: 16, 32, 44, 48, 64, 8,
     * 96. So rate_8 (2131692139) is above rate_64 (2131692138), and a value does not grow with the
     * number in the name.
     */
    public static final int sys_settings_rate_16;

    public static final int sys_settings_rate_32;

    public static final int sys_settings_rate_44;

    public static final int sys_settings_rate_48;

    public static final int sys_settings_rate_64;

    public static final int sys_settings_rate_8;

    public static final int sys_settings_rate_96;

    public static final int sys_settings_rate_auto;

    public static final int sys_settings_rate_unknow;

    /**
     * Inline 2131692143, between rate_unknow (2131692142) and reboot_later (2131692144).
     */
    public static final int sys_settings_read_txt = 2131692143;

    public static final int sys_settings_reboot_later;

    public static final int sys_settings_reboot_now;

    public static final int sys_settings_release_service;

    public static final int sys_settings_retry = 2131692147;

    public static final int sys_settings_return_up = 2131692148;

    public static final int sys_settings_save;

    public static final int sys_settings_save1;

    public static final int sys_settings_save_password_toast;

    public static final int sys_settings_save_path_not_exists;

    public static final int sys_settings_set_success;

    /**
     * Inline 2131692154. The four soundcard_size fields that follow are also inline, 2131692155 to
     * 2131692158, so speedtest resumes the block-assigned fields at 2131692159.
     */
    public static final int sys_settings_sn_exception = 2131692154;

    public static final int sys_settings_soundcard_size_hdmi1 = 2131692155;

    public static final int sys_settings_soundcard_size_hdmi2 = 2131692156;

    public static final int sys_settings_soundcard_size_line = 2131692157;

    public static final int sys_settings_soundcard_size_mic = 2131692158;

    public static final int sys_settings_speedtest;

    public static final int sys_settings_system_camera_angle = 2131692160;

    public static final int sys_settings_task_network_disabled;

    public static final int sys_settings_task_version_lower = 2131692162;

    public static final int sys_settings_time_auto = 2131692163;

    /**
     * time_date (2131692164, block), time_now (2131692165, inline) and time_time (2131692166,
     * block) alternate between the two kinds of field.
     */
    public static final int sys_settings_time_date;

    public static final int sys_settings_time_now = 2131692165;

    public static final int sys_settings_time_time;

    public static final int sys_settings_title = 2131692167;

    public static final int sys_settings_toast_domain_set = 2131692168;

    public static final int sys_settings_toast_flight_not_set;

    public static final int sys_settings_toast_screenlock_error;

    public static final int sys_settings_toast_screenlock_set_error = 2131692171;

    public static final int sys_settings_unknown_error;

    public static final int sys_settings_update = 2131692173;

    /**
     * upgrade (2131692174), upgrade_fail (2131692175) and upgrade_failure (2131692176) are
     * distinct ids. Since every field is a plain int, the compiler will not catch code that picks
     * the wrong one of these similar names.
     */
    public static final int sys_settings_upgrade;

    public static final int sys_settings_upgrade_fail;

    public static final int sys_settings_upgrade_failure = 2131692176;

    public static final int sys_settings_upgrade_failure_des = 2131692177;

    public static final int sys_settings_upgrade_file_error;

    public static final int sys_settings_upgrade_file_format = 2131692179;

    public static final int sys_settings_upgrade_file_format_error;

    public static final int sys_settings_upgrade_msg;

    public static final int sys_settings_upgrade_msg_s = 2131692182;

    public static final int sys_settings_upgrade_reboot_now = 2131692183;

    public static final int sys_settings_upgrade_success = 2131692184;

    public static final int sys_settings_upgrade_success_des = 2131692185;

    public static final int sys_settings_upgrade_success_tip = 2131692186;

    /**
     * upgradeing (2131692187) and upgrading (2131692188) are two separate ids one apart, despite
     * names that differ by a single letter.
     */
    public static final int sys_settings_upgradeing = 2131692187;

    public static final int sys_settings_upgrading;

    public static final int sys_settings_upgrading_5g;

    public static final int sys_settings_upgrading_complete_msg;

    public static final int sys_settings_upgrading_complete_msg_not_reboot;

    /**
     * Inline 2131692192. username_and_pwd and username_tag continue inline at 2131692193 and
     * 2131692194, and then username_third_tag gets 2131692195 from the static block.
     */
    public static final int sys_settings_username = 2131692192;

    public static final int sys_settings_username_and_pwd = 2131692193;

    public static final int sys_settings_username_tag = 2131692194;

    public static final int sys_settings_username_third_tag;

    public static final int sys_settings_verticalmode_prompt_msg;

    public static final int sys_settings_verticalmode_prompt_msg2;

    public static final int sys_settings_wifi_cfg = 2131692198;

    public static final int sys_settings_wifi_cfg_btn = 2131692199;

    public static final int sys_settings_wifi_cfg_btn_prompt;

    public static final int sys_settings_wifi_cfg_btn_prompt_right;

    public static final int sys_settings_wifi_cfg_right;

    public static final int sys_settings_wifi_cfg_tips = 2131692203;

    public static final int sys_settings_wifi_connect;

    public static final int sys_settings_wifi_connect_fail;

    public static final int sys_settings_wifi_connected;

    public static final int sys_settings_wifi_local_upgrade;

    public static final int sys_settings_wifi_local_upgrade_right_btn;

    public static final int sys_settings_wifi_modify_password;

    public static final int sys_settings_wifi_no_connect;

    public static final int sys_settings_wifi_password;

    public static final int sys_settings_wifi_password_hint;

    public static final int sys_settings_wifi_save;

    /**
     * Inline 2131692214. Its three options, none, wep and wpa, are block-assigned 2131692215 to
     * 2131692217.
     */
    public static final int sys_settings_wifi_security = 2131692214;

    public static final int sys_settings_wifi_security_none;

    public static final int sys_settings_wifi_security_wep;

    public static final int sys_settings_wifi_security_wpa;

    public static final int sys_settings_wifi_ssid_hint;

    public static final int sys_settings_wifi_unpassword;

    public static final int sys_settings_wifi_unsave;

    public static final int sys_settings_wifi_verify;

    public static final int sys_settings_wifi_verify_tips;

    public static final int sys_settings_wifi_verify_title;

    public static final int sys_settings_wifi_wrong_password;

    public static final int sys_settings_wlan = 2131692225;

    public static final int sys_settings_year = 2131692226;

    /**
     * Inline 2131692227, one above sys_settings_year. The run continues across the change of name
     * prefix.
     */
    public static final int system_audio = 2131692227;

    /**
     * Last field and highest value, 2131692228. A field added after it would need to follow the
     * same step of one to keep the run unbroken.
     */
    public static final int system_brightness = 2131692228;

    static {
        // Runs once, when the class is initialized, in the order written. The lines follow field
        // declaration order and skip every field that was given its value inline. No field may
        // appear twice, because a final field can be assigned only once.
        internal_sdcard = 2131690641;
        new_sver_desc = 2131690952;
        set_eth_failure = 2131691656;
        sys_settings_5gmode_4g = 2131691946;
        sys_settings_5gmode_5g = 2131691947;
        sys_settings_5gmode_auto = 2131691948;
        sys_settings_add_other_wifi = 2131691949;
        sys_settings_addr_hint = 2131691950;
        sys_settings_addr_hint2 = 2131691951;
        sys_settings_addr_pwd_hint = 2131691952;
        sys_settings_addr_third_hint = 2131691953;
        sys_settings_addr_third_hint2 = 2131691954;
        sys_settings_addr_username_hint = 2131691955;
        // 2131691955 above is followed here by 2131691957, because the inline anti_blocking field
        // holds 2131691956.
        sys_settings_ap_name = 2131691957;
        sys_settings_ap_name_null = 2131691958;
        sys_settings_ap_pwd = 2131691959;
        sys_settings_brower_load_fail = 2131691963;
        sys_settings_cancel = 2131691964;
        sys_settings_check_new_version_failure = 2131691965;
        sys_settings_confirm = 2131691969;
        sys_settings_copy = 2131691970;
        sys_settings_copy_file_failure = 2131691972;
        sys_settings_copy_file_no_space = 2131691973;
        sys_settings_copy_file_not_exists = 2131691974;
        sys_settings_copy_s = 2131691975;
        sys_settings_copy_successfull = 2131691976;
        // Jumps from 2131691976 to 2131691978, skipping the inline sys_settings_day.
        sys_settings_debug_mode = 2131691978;
        sys_settings_debug_mode_close = 2131691979;
        sys_settings_debug_service = 2131691980;
        sys_settings_delete = 2131691981;
        sys_settings_delete_prompt = 2131691982;
        sys_settings_delete_successful = 2131691983;
        sys_settings_domain_hint = 2131691989;
        sys_settings_download_fail = 2131691991;
        sys_settings_download_failure = 2131691992;
        sys_settings_download_file_403 = 2131691993;
        sys_settings_download_file_no_space = 2131691995;
        // Jumps from 2131691995 to 2131692003. The seven numbers in between belong to the inline
        // fields download_the_latest_version through error_code_30700106.
        sys_settings_error_illegal_dev = 2131692003;
        sys_settings_eth_error_format_dns = 2131692004;
        sys_settings_eth_error_format_gateway = 2131692005;
        sys_settings_eth_error_format_ip = 2131692006;
        sys_settings_eth_error_format_mask = 2131692007;
        sys_settings_eth_type_dhcp = 2131692009;
        sys_settings_eth_type_static_ip = 2131692010;
        sys_settings_eth_type_toast = 2131692011;
        sys_settings_file_exists = 2131692015;
        sys_settings_file_free = 2131692016;
        sys_settings_file_not_exists = 2131692017;
        sys_settings_file_save_path_not_exists = 2131692019;
        // Jumps from 2131692019 to 2131692032, past the twelve inline fields from finish through
        // ip_static.
        sys_settings_is_latest_version = 2131692032;
        sys_settings_item_5g_ver = 2131692034;
        sys_settings_item_5gver_up = 2131692035;
        sys_settings_item_ab = 2131692036;
        sys_settings_item_account = 2131692037;
        sys_settings_item_change_vertical = 2131692039;
        sys_settings_item_change_vertical2 = 2131692040;
        sys_settings_item_change_vertical3 = 2131692041;
        sys_settings_item_debug = 2131692043;
        sys_settings_item_domain_set = 2131692044;
        sys_settings_item_file = 2131692045;
        sys_settings_item_help = 2131692048;
        sys_settings_item_hver = 2131692049;
        sys_settings_item_hver_up = 2131692050;
        sys_settings_item_imei = 2131692051;
        sys_settings_item_language = 2131692052;
        sys_settings_item_lanmac = 2131692053;
        sys_settings_item_live = 2131692054;
        sys_settings_item_mac = 2131692055;
        sys_settings_item_net = 2131692056;
        sys_settings_item_net_test_normal = 2131692058;
        sys_settings_item_net_test_upgrade = 2131692059;
        sys_settings_item_networkpriority = 2131692060;
        sys_settings_item_oname = 2131692062;
        sys_settings_item_other_settings = 2131692063;
        sys_settings_item_push = 2131692064;
        sys_settings_item_record = 2131692066;
        sys_settings_item_recovery = 2131692067;
        sys_settings_item_screenlock = 2131692068;
        sys_settings_item_screenlock_title = 2131692070;
        sys_settings_item_screenlock_title2 = 2131692071;
        sys_settings_item_service_select = 2131692072;
        sys_settings_item_sim_4g5g = 2131692074;
        sys_settings_item_sim_4gsd = 2131692075;
        sys_settings_item_sim_prompt = 2131692076;
        sys_settings_item_sn = 2131692077;
        sys_settings_item_sver = 2131692078;
        sys_settings_item_sver_up = 2131692079;
        sys_settings_item_third_push = 2131692080;
        sys_settings_item_third_push_enabled = 2131692081;
        sys_settings_item_time = 2131692082;
        sys_settings_item_usb = 2131692083;
        sys_settings_item_wifi = 2131692086;
        sys_settings_item_wifi_ap = 2131692087;
        sys_settings_lan_prompt_save = 2131692088;
        sys_settings_login_download_new_5gver_prompt = 2131692091;
        sys_settings_login_download_new_ver_prompt = 2131692092;
        sys_settings_logout = 2131692093;
        // Jumps from 2131692093 to 2131692101. The seven inline fields mask, mask_dhcp,
        // mask_static, min, mobiedata, modify and month hold the numbers in between.
        sys_settings_net_certification = 2131692101;
        sys_settings_net_current = 2131692105;
        sys_settings_net_eth0 = 2131692106;
        sys_settings_net_eth1 = 2131692107;
        sys_settings_net_eth2 = 2131692108;
        sys_settings_net_lte = 2131692109;
        sys_settings_net_priority = 2131692110;
        sys_settings_net_priority_tip = 2131692111;
        sys_settings_net_unknown = 2131692112;
        sys_settings_net_usb0 = 2131692113;
        sys_settings_net_wlan = 2131692114;
        sys_settings_new_version_desc = 2131692116;
        sys_settings_notice = 2131692120;
        sys_settings_please_pick = 2131692124;
        sys_settings_processing = 2131692125;
        sys_settings_prompt_logout = 2131692127;
        sys_settings_prompt_noisereduce_close = 2131692128;
        sys_settings_prompt_noisereduce_open = 2131692129;
        sys_settings_prompt_push_addr = 2131692130;
        sys_settings_prompt_recovery = 2131692131;
        sys_settings_prompt_screenlock_close = 2131692132;
        sys_settings_prompt_service_select = 2131692133;
        // Nine consecutive lines, 2131692134 to 2131692142, follow the text order of the rate
        // field names, as declared above.
        sys_settings_rate_16 = 2131692134;
        sys_settings_rate_32 = 2131692135;
        sys_settings_rate_44 = 2131692136;
        sys_settings_rate_48 = 2131692137;
        sys_settings_rate_64 = 2131692138;
        sys_settings_rate_8 = 2131692139;
        sys_settings_rate_96 = 2131692140;
        sys_settings_rate_auto = 2131692141;
        sys_settings_rate_unknow = 2131692142;
        sys_settings_reboot_later = 2131692144;
        sys_settings_reboot_now = 2131692145;
        sys_settings_release_service = 2131692146;
        sys_settings_save = 2131692149;
        sys_settings_save1 = 2131692150;
        sys_settings_save_password_toast = 2131692151;
        sys_settings_save_path_not_exists = 2131692152;
        sys_settings_set_success = 2131692153;
        // Jumps from 2131692153 to 2131692159, past sn_exception and the four inline
        // soundcard_size fields.
        sys_settings_speedtest = 2131692159;
        sys_settings_task_network_disabled = 2131692161;
        sys_settings_time_date = 2131692164;
        sys_settings_time_time = 2131692166;
        sys_settings_toast_flight_not_set = 2131692169;
        sys_settings_toast_screenlock_error = 2131692170;
        sys_settings_unknown_error = 2131692172;
        sys_settings_upgrade = 2131692174;
        sys_settings_upgrade_fail = 2131692175;
        sys_settings_upgrade_file_error = 2131692178;
        sys_settings_upgrade_file_format_error = 2131692180;
        sys_settings_upgrade_msg = 2131692181;
        sys_settings_upgrading = 2131692188;
        sys_settings_upgrading_5g = 2131692189;
        sys_settings_upgrading_complete_msg = 2131692190;
        sys_settings_upgrading_complete_msg_not_reboot = 2131692191;
        sys_settings_username_third_tag = 2131692195;
        sys_settings_verticalmode_prompt_msg = 2131692196;
        sys_settings_verticalmode_prompt_msg2 = 2131692197;
        sys_settings_wifi_cfg_btn_prompt = 2131692200;
        sys_settings_wifi_cfg_btn_prompt_right = 2131692201;
        sys_settings_wifi_cfg_right = 2131692202;
        sys_settings_wifi_connect = 2131692204;
        sys_settings_wifi_connect_fail = 2131692205;
        sys_settings_wifi_connected = 2131692206;
        sys_settings_wifi_local_upgrade = 2131692207;
        sys_settings_wifi_local_upgrade_right_btn = 2131692208;
        sys_settings_wifi_modify_password = 2131692209;
        sys_settings_wifi_no_connect = 2131692210;
        sys_settings_wifi_password = 2131692211;
        sys_settings_wifi_password_hint = 2131692212;
        sys_settings_wifi_save = 2131692213;
        sys_settings_wifi_security_none = 2131692215;
        sys_settings_wifi_security_wep = 2131692216;
        sys_settings_wifi_security_wpa = 2131692217;
        sys_settings_wifi_ssid_hint = 2131692218;
        sys_settings_wifi_unpassword = 2131692219;
        sys_settings_wifi_unsave = 2131692220;
        sys_settings_wifi_verify = 2131692221;
        sys_settings_wifi_verify_tips = 2131692222;
        sys_settings_wifi_verify_title = 2131692223;
        // Last assignment, 2131692224. The remaining values up to 2131692228 all belong to inline
        // fields, so there is nothing further for this block to set.
        sys_settings_wifi_wrong_password = 2131692224;
    }
}

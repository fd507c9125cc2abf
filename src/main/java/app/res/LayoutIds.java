/*
 * Gives fixed int values to 74 names and holds nothing else: there are no methods, no instance
 * state and no code that runs. Each field is a public static final int set from a literal, so it
 * is a compile-time constant. javac copies the number into every class that reads it, so a changed
 * value reaches other code only after that code is recompiled, and each field can be used as a
 * switch case label. All values are distinct, positive and strictly rising in declaration order,
 * which is also the byte-wise alphabetical order of the names.
 */
package app.res;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every field is static.
 */
public final class LayoutIds {
    /**
     * The first fifteen values run without a gap from 2131493493 to 2131493507, each one above the
     * last. No field in this class holds a value between two neighbours in this run, so a new name
     * cannot be slotted in here without renumbering.
     */
    public static final int notification_action = 2131493493;
    public static final int notification_action_tombstone = 2131493494;
    public static final int notification_media_action = 2131493495;
    public static final int notification_media_cancel_action = 2131493496;
    public static final int notification_template_big_media = 2131493497;
    public static final int notification_template_big_media_custom = 2131493498;
    public static final int notification_template_big_media_narrow = 2131493499;
    public static final int notification_template_big_media_narrow_custom = 2131493500;
    public static final int notification_template_custom_big = 2131493501;
    public static final int notification_template_icon_group = 2131493502;
    public static final int notification_template_lines_media = 2131493503;
    public static final int notification_template_media = 2131493504;
    public static final int notification_template_media_custom = 2131493505;
    public static final int notification_template_part_chronometer = 2131493506;
    public static final int notification_template_part_time = 2131493507;
    /**
     * The numbering jumps here: the eleven values 2131493508 through 2131493518 belong to no field
     * in this class. From this field to the end, the 59 values are consecutive again, so
     * sys_settings_activity_wifi_cfg at 2131493540 is exactly 21 above sys_settings_activity_ab at
     * 2131493519.
     */
    public static final int sys_settings_activity_ab = 2131493519;
    public static final int sys_settings_activity_allnet = 2131493520;
    public static final int sys_settings_activity_cert = 2131493521;
    public static final int sys_settings_activity_domain = 2131493522;
    public static final int sys_settings_activity_eth = 2131493523;
    public static final int sys_settings_activity_files = 2131493524;
    public static final int sys_settings_activity_hdmi = 2131493525;
    public static final int sys_settings_activity_lockscreen = 2131493526;
    public static final int sys_settings_activity_lockscreen_set = 2131493527;
    public static final int sys_settings_activity_net = 2131493528;
    public static final int sys_settings_activity_net_test = 2131493529;
    public static final int sys_settings_activity_network_priority = 2131493530;
    public static final int sys_settings_activity_normal_brower = 2131493531;
    public static final int sys_settings_activity_photos = 2131493532;
    public static final int sys_settings_activity_push = 2131493533;
    public static final int sys_settings_activity_rename = 2131493534;
    public static final int sys_settings_activity_service_select = 2131493535;
    public static final int sys_settings_activity_settings = 2131493536;
    public static final int sys_settings_activity_time = 2131493537;
    public static final int sys_settings_activity_wifi = 2131493538;
    public static final int sys_settings_activity_wifi_ap = 2131493539;
    public static final int sys_settings_activity_wifi_cfg = 2131493540;
    public static final int sys_settings_activity_wifi_other = 2131493541;
    /**
     * The dialog names carry on the same unbroken run, 2131493542 right after 2131493541, because
     * the order follows the names alphabetically rather than by kind.
     */
    public static final int sys_settings_dialog_copy_file = 2131493542;
    public static final int sys_settings_dialog_download = 2131493543;
    public static final int sys_settings_dialog_listview = 2131493544;
    public static final int sys_settings_dialog_qr_code = 2131493545;
    public static final int sys_settings_draglist_item = 2131493546;
    public static final int sys_settings_fragment_picture = 2131493547;
    public static final int sys_settings_item_adapter_text_link = 2131493548;
    public static final int sys_settings_item_dialog_list = 2131493549;
    public static final int sys_settings_item_dialog_listitem = 2131493550;
    public static final int sys_settings_item_nettestinfo = 2131493551;
    /**
     * The settings, settings2, settings3 and two vertical variants take the five consecutive
     * values 2131493552 to 2131493556. The digits in the names have no numeric tie to those
     * values.
     */
    public static final int sys_settings_item_settings = 2131493552;
    public static final int sys_settings_item_settings2 = 2131493553;
    public static final int sys_settings_item_settings3 = 2131493554;
    public static final int sys_settings_item_settings_vertical = 2131493555;
    public static final int sys_settings_item_settings_vertical2 = 2131493556;
    public static final int sys_settings_item_video_file_pick_list = 2131493557;
    public static final int sys_settings_item_wifi = 2131493558;
    public static final int sys_settings_menu_date = 2131493559;
    public static final int sys_settings_menu_time = 2131493560;
    public static final int sys_settings_pop_home = 2131493561;
    public static final int sys_settings_tsnackbar_layout = 2131493562;
    public static final int sys_settings_tsnackbar_layout_include = 2131493563;
    public static final int sys_settings_view_dialog_add_view = 2131493564;
    public static final int sys_settings_view_dialog_listitem = 2131493565;
    public static final int sys_settings_view_dialog_loading = 2131493566;
    public static final int sys_settings_view_dialog_prompt = 2131493567;
    public static final int sys_settings_view_nothing_frame = 2131493568;
    public static final int sys_settings_view_password = 2131493569;
    public static final int sys_settings_view_soundcard = 2131493570;
    public static final int sys_settings_view_ssid_password = 2131493571;
    public static final int sys_settings_view_wifi_ap_dialog = 2131493572;
    public static final int sys_settings_widgets_titlebar = 2131493573;
    public static final int sys_settings_widgets_titlebar_dialog = 2131493574;
    public static final int sys_settings_widgets_titlebar_imageview = 2131493575;
    public static final int sys_settings_widgets_titlebar_imageview_textview = 2131493576;
    /**
     * This is the largest value here. The smallest, 2131493493, is above every value in ViewIds,
     * whose largest is 2131299896, so an int from one class never equals one from the other.
     */
    public static final int sys_settings_widgets_titlebar_textview = 2131493577;
}

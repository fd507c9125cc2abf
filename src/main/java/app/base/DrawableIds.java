/*
 * Holds a fixed table of named int identifiers, one public static final field per name, with no
 * methods and no instance state. Every value shares the high bits 0x7f08, and values rise strictly
 * as the names go in ASCII order, from 0x7f080006 up to 0x7f0804cc, so a new entry placed by name
 * needs a value between its neighbours to keep that order. Most fields get their value at
 * declaration and are compile-time constants, which callers copy into their own class files. Two
 * are blank finals set in the static block at the end, so they are read from this class at run
 * time instead.
 */
package app.base;

/**
 * A change to any value set at declaration reaches other classes only when they are recompiled,
 * because the compiler copies constant values into the code that uses them.
 */
public final class DrawableIds {

    /**
     * Starts an unbroken run: the 85 fields from here through app_video_center_bg take every value
     * from 0x7f080006 to 0x7f08005a, one per field in name order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

    public static final int abc_action_bar_item_background_material = 0x7f080007;

    public static final int abc_btn_borderless_material = 0x7f080008;

    public static final int abc_btn_check_material = 0x7f080009;

    /**
     * The suffixes 000 and 015 play no part in the value; name order alone gives this field
     * 0x7f08000a and the next one 0x7f08000b.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

    public static final int abc_btn_colored_material = 0x7f08000c;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

    public static final int abc_btn_radio_material = 0x7f08000e;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

    public static final int abc_cab_background_internal_bg = 0x7f080013;

    public static final int abc_cab_background_top_material = 0x7f080014;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

    public static final int abc_control_background_material = 0x7f080016;

    public static final int abc_dialog_material_background = 0x7f080017;

    public static final int abc_edit_text_material = 0x7f080018;

    public static final int abc_ic_ab_back_material = 0x7f080019;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

    public static final int abc_ic_clear_material = 0x7f08001b;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

    public static final int abc_ic_go_search_api_material = 0x7f08001d;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

    public static final int abc_ic_menu_overflow_material = 0x7f080020;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

    public static final int abc_ic_search_api_material = 0x7f080024;

    public static final int abc_ic_star_black_16dp = 0x7f080025;

    public static final int abc_ic_star_black_36dp = 0x7f080026;

    public static final int abc_ic_star_black_48dp = 0x7f080027;

    public static final int abc_ic_star_half_black_16dp = 0x7f080028;

    public static final int abc_ic_star_half_black_36dp = 0x7f080029;

    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

    public static final int abc_ic_voice_search_api_material = 0x7f08002b;

    public static final int abc_item_background_holo_dark = 0x7f08002c;

    public static final int abc_item_background_holo_light = 0x7f08002d;

    public static final int abc_list_divider_material = 0x7f08002e;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

    public static final int abc_list_focused_holo = 0x7f080030;

    public static final int abc_list_longpressed_holo = 0x7f080031;

    public static final int abc_list_pressed_holo_dark = 0x7f080032;

    public static final int abc_list_pressed_holo_light = 0x7f080033;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

    public static final int abc_list_selector_holo_dark = 0x7f080038;

    public static final int abc_list_selector_holo_light = 0x7f080039;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

    public static final int abc_ratingbar_indicator_material = 0x7f08003c;

    public static final int abc_ratingbar_material = 0x7f08003d;

    public static final int abc_ratingbar_small_material = 0x7f08003e;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

    public static final int abc_seekbar_thumb_material = 0x7f080044;

    public static final int abc_seekbar_tick_mark_material = 0x7f080045;

    public static final int abc_seekbar_track_material = 0x7f080046;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

    public static final int abc_spinner_textfield_background_material = 0x7f080048;

    public static final int abc_switch_thumb_material = 0x7f080049;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

    public static final int abc_tab_indicator_material = 0x7f08004b;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

    public static final int abc_text_cursor_material = 0x7f08004d;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

    public static final int abc_textfield_search_material = 0x7f080058;

    public static final int abc_vector_test = 0x7f080059;

    public static final int app_video_center_bg = 0x7f08005a;

    /**
     * The run breaks here: the value jumps by 246, from 0x7f08005a to 0x7f080150, and no field in
     * this class holds any of the 245 values in between.
     */
    public static final int ic_brightness_6_white_36dp = 0x7f080150;

    public static final int ic_chevron_left_white_36dp = 0x7f08015a;

    public static final int ic_fullscreen_exit_white_24dp = 0x7f080176;

    public static final int ic_fullscreen_exit_white_36dp = 0x7f080177;

    public static final int ic_fullscreen_white_24dp = 0x7f080178;

    public static final int ic_play_arrow_white_24dp = 0x7f0801af;

    public static final int ic_play_circle_outline_white_36dp = 0x7f0801b3;

    public static final int ic_stop_white_24dp = 0x7f0801e9;

    public static final int ic_volume_off_white_36dp = 0x7f080203;

    public static final int ic_volume_up_white_36dp = 0x7f080206;

    public static final int icon_notification = 0x7f08021d;

    public static final int kwai_circle_loading = 0x7f08024f;

    public static final int kwai_global_pop_close = 0x7f080250;

    /**
     * kwai_loading01 through kwai_loading12 take 12 consecutive values, so entry N equals
     * 0x7f080251 + N; for example, N = 10 gives 0x7f08025b. The value 0x7f080251 itself, just
     * after kwai_global_pop_close, has no field here.
     */
    public static final int kwai_loading01 = 0x7f080252;

    public static final int kwai_loading02 = 0x7f080253;

    public static final int kwai_loading03 = 0x7f080254;

    public static final int kwai_loading04 = 0x7f080255;

    public static final int kwai_loading05 = 0x7f080256;

    public static final int kwai_loading06 = 0x7f080257;

    public static final int kwai_loading07 = 0x7f080258;

    public static final int kwai_loading08 = 0x7f080259;

    public static final int kwai_loading09 = 0x7f08025a;

    public static final int kwai_loading10 = 0x7f08025b;

    public static final int kwai_loading11 = 0x7f08025c;

    public static final int kwai_loading12 = 0x7f08025d;

    public static final int kwai_loading_background = 0x7f08025e;

    public static final int kwai_login_bg = 0x7f08025f;

    public static final int kwai_webview_loading_line = 0x7f080260;

    public static final int logo_app = 0x7f080272;

    public static final int logo_watermark = 0x7f080276;

    /**
     * The twelve fields from notification_action_background to notify_panel_notification_icon_bg
     * form another unbroken run, 0x7f080296 through 0x7f0802a1.
     */
    public static final int notification_action_background = 0x7f080296;

    public static final int notification_bg = 0x7f080297;

    public static final int notification_bg_low = 0x7f080298;

    public static final int notification_bg_low_normal = 0x7f080299;

    public static final int notification_bg_low_pressed = 0x7f08029a;

    public static final int notification_bg_normal = 0x7f08029b;

    public static final int notification_bg_normal_pressed = 0x7f08029c;

    public static final int notification_icon_background = 0x7f08029d;

    public static final int notification_template_icon_bg = 0x7f08029e;

    public static final int notification_template_icon_low_bg = 0x7f08029f;

    public static final int notification_tile_bg = 0x7f0802a0;

    public static final int notify_panel_notification_icon_bg = 0x7f0802a1;

    public static final int pop_menu_default = 0x7f0802ff;

    public static final int seekbar_horizontal_style_player = 0x7f08032a;

    public static final int seekbar_thumb_player = 0x7f080331;

    /**
     * Declared without a value, so this is a blank final and not a compile-time constant. The
     * static block must assign it exactly once, and it cannot serve as a switch case label. Each
     * read from another class goes through this class at run time, which first runs the class's
     * initialization.
     */
    public static final int show_hdmi_bg;

    /**
     * Sits one above show_hdmi_bg (0x7f080382 + 1 = 0x7f080383), but unlike that field it is a
     * constant that the compiler copies into callers.
     */
    public static final int show_hdmi_bg_vertical = 0x7f080383;

    public static final int show_set_phone_degree0 = 0x7f0803cb;

    public static final int show_set_phone_degree180 = 0x7f0803cc;

    /**
     * Another blank final, assigned 0x7f0803e1 in the static block; show_usbcam_bg_vertical below
     * holds the next value, 0x7f0803e2.
     */
    public static final int show_usbcam_bg;

    public static final int show_usbcam_bg_vertical = 0x7f0803e2;

    /**
     * These last two entries hold the highest values, so a name sorting after tooltip_frame_light
     * would need a value above 0x7f0804cc to keep the order.
     */
    public static final int tooltip_frame_dark = 0x7f0804cb;

    public static final int tooltip_frame_light = 0x7f0804cc;

    static {
        // Runs once when the class is initialized. Removing either assignment leaves a blank final
        // unset, and assigning one of them twice is also rejected by the compiler.
        show_hdmi_bg = 0x7f080382;
        // The value still follows name order, falling between show_set_phone_degree180 at
        // 0x7f0803cc and show_usbcam_bg_vertical at 0x7f0803e2.
        show_usbcam_bg = 0x7f0803e1;
    }
}

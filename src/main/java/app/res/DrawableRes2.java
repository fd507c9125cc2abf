/*
 * Holds int ids for drawables as public static final constants, grouped by name: notification
 * backgrounds, check and radio images with their selectors, file-type icons, Wi-Fi bar levels,
 * info icons in numbered families, and title-bar icons with suffixed variants. Each is a
 * compile-time constant that javac copies into the classes that read it, so a changed value needs
 * those classes recompiled. All values share the 0x7f08 prefix and rise strictly down the file, so
 * every id is distinct and can key a switch or a map.
 */
package app.res;

/**
 * Holds no state and no methods; every member is a fixed int read statically.
 */
public final class DrawableRes2 {
	/**
	 * This first value, 0x7f0800b3, stands alone; the next jumps to 0x7f080294, so nearby names do
	 * not mean nearby ids.
	 */
	public static final int draglist_item_right_icon=0x7f0800b3;
	/**
	 * The next value is two higher, 0x7f080296, so the run of notification entries does not
	 * continue this one by plus one.
	 */
	public static final int none_48_48=0x7f080294;
	/**
	 * From here through notify_panel_notification_icon_bg the values run exactly one apart,
	 * 0x7f080296 to 0x7f0802a1, twelve constants.
	 */
	public static final int notification_action_background=0x7f080296;
	public static final int notification_bg=0x7f080297;
	/**
	 * bg_low has separate _normal and _pressed forms, and bg_normal has a _pressed form; each form
	 * is its own id rather than a state of one id.
	 */
	public static final int notification_bg_low=0x7f080298;
	public static final int notification_bg_low_normal=0x7f080299;
	public static final int notification_bg_low_pressed=0x7f08029a;
	public static final int notification_bg_normal=0x7f08029b;
	public static final int notification_bg_normal_pressed=0x7f08029c;
	public static final int notification_icon_background=0x7f08029d;
	public static final int notification_template_icon_bg=0x7f08029e;
	public static final int notification_template_icon_low_bg=0x7f08029f;
	public static final int notification_tile_bg=0x7f0802a0;
	public static final int notify_panel_notification_icon_bg=0x7f0802a1;
	/**
	 * Second contiguous run: every constant from here to the last adds exactly one, 0x7f0803e6 up
	 * to 0x7f0804a5, 192 constants in all.
	 */
	public static final int sys_settings_anti_blocking=0x7f0803e6;
	public static final int sys_settings_application_management=0x7f0803e7;
	public static final int sys_settings_baidu_dh_manager=0x7f0803e8;
	public static final int sys_settings_bg_settings_item=0x7f0803e9;
	public static final int sys_settings_bg_toast=0x7f0803ea;
	public static final int sys_settings_blue_i=0x7f0803eb;
	/**
	 * Mini checks come as off and on, each in plain, _blue and _disable forms, six ids 0x7f0803ec
	 * to 0x7f0803f1; the full-size set below repeats that order at 0x7f0803f2 to 0x7f0803f7.
	 */
	public static final int sys_settings_check_mini_off=0x7f0803ec;
	public static final int sys_settings_check_mini_off_blue=0x7f0803ed;
	public static final int sys_settings_check_mini_off_disable=0x7f0803ee;
	public static final int sys_settings_check_mini_on=0x7f0803ef;
	public static final int sys_settings_check_mini_on_blue=0x7f0803f0;
	public static final int sys_settings_check_mini_on_disable=0x7f0803f1;
	public static final int sys_settings_check_off=0x7f0803f2;
	public static final int sys_settings_check_off_blue=0x7f0803f3;
	public static final int sys_settings_check_off_disable=0x7f0803f4;
	public static final int sys_settings_check_on=0x7f0803f5;
	public static final int sys_settings_check_on_blue=0x7f0803f6;
	public static final int sys_settings_check_on_disable=0x7f0803f7;
	/**
	 * Four selectors pair with those images, mini or full-size, each plain or _blue; no selector
	 * here has a _disable suffix.
	 */
	public static final int sys_settings_checkbox_mini_btn_selector=0x7f0803f8;
	public static final int sys_settings_checkbox_mini_btn_selector_blue=0x7f0803f9;
	public static final int sys_settings_checkbox_selector=0x7f0803fa;
	public static final int sys_settings_checkbox_selector_blue=0x7f0803fb;
	public static final int sys_settings_clear_apps=0x7f0803fc;
	/**
	 * Four connection icons, one each for lan, sim, usb and wifi, on adjacent ids 0x7f0803fd to
	 * 0x7f080400.
	 */
	public static final int sys_settings_connect_lan=0x7f0803fd;
	public static final int sys_settings_connect_sim=0x7f0803fe;
	public static final int sys_settings_connect_usb=0x7f0803ff;
	public static final int sys_settings_connect_wifi=0x7f080400;
	public static final int sys_settings_default_listitem_selector=0x7f080401;
	public static final int sys_settings_face_recognition=0x7f080402;
	/**
	 * File-type icons: apk, doc, folder, html, image, music, pdf, ppt, txt, video, xls and zip,
	 * plus file_type_unknow, 13 ids from 0x7f080403 to 0x7f08040f; a kind outside these names has
	 * no dedicated constant.
	 */
	public static final int sys_settings_file_type_apk=0x7f080403;
	public static final int sys_settings_file_type_doc=0x7f080404;
	public static final int sys_settings_file_type_folder=0x7f080405;
	public static final int sys_settings_file_type_html=0x7f080406;
	public static final int sys_settings_file_type_image=0x7f080407;
	public static final int sys_settings_file_type_music=0x7f080408;
	public static final int sys_settings_file_type_pdf=0x7f080409;
	public static final int sys_settings_file_type_ppt=0x7f08040a;
	public static final int sys_settings_file_type_txt=0x7f08040b;
	public static final int sys_settings_file_type_unknow=0x7f08040c;
	public static final int sys_settings_file_type_video=0x7f08040d;
	public static final int sys_settings_file_type_xls=0x7f08040e;
	public static final int sys_settings_file_type_zip=0x7f08040f;
	public static final int sys_settings_ic_next_36=0x7f080410;
	public static final int sys_settings_ic_num_del=0x7f080411;
	public static final int sys_settings_ic_screen_lock=0x7f080412;
	/**
	 * Five signal levels, 0 to 4 bars, hold consecutive ids, so as written level n equals
	 * 0x7f080413 + n; for example 3 bars gives 0x7f080416. A level below 0 or above 4 has no
	 * constant.
	 */
	public static final int sys_settings_ic_signal_wifi_0_bar=0x7f080413;
	public static final int sys_settings_ic_signal_wifi_1_bar=0x7f080414;
	public static final int sys_settings_ic_signal_wifi_2_bar=0x7f080415;
	public static final int sys_settings_ic_signal_wifi_3_bar=0x7f080416;
	public static final int sys_settings_ic_signal_wifi_4_bar=0x7f080417;
	/**
	 * Normal and pressed images come first, then the selector one id later at 0x7f08041a.
	 */
	public static final int sys_settings_icon_password_eye_normal=0x7f080418;
	public static final int sys_settings_icon_password_eye_pressed=0x7f080419;
	public static final int sys_settings_icon_password_eye_selector=0x7f08041a;
	/**
	 * From here to sys_settings_info_xml3 names come in families of three on consecutive ids: a
	 * base name, then the same name with 2 and with 3; for example cpu, cpu2 and cpu3 are
	 * 0x7f080427, 0x7f080428 and 0x7f080429. That makes 28 families and 84 constants.
	 */
	public static final int sys_settings_info_5g=0x7f08041b;
	public static final int sys_settings_info_5g2=0x7f08041c;
	public static final int sys_settings_info_5g3=0x7f08041d;
	public static final int sys_settings_info_ab=0x7f08041e;
	public static final int sys_settings_info_ab2=0x7f08041f;
	public static final int sys_settings_info_ab3=0x7f080420;
	public static final int sys_settings_info_account=0x7f080421;
	public static final int sys_settings_info_account2=0x7f080422;
	public static final int sys_settings_info_account3=0x7f080423;
	public static final int sys_settings_info_certification=0x7f080424;
	public static final int sys_settings_info_certification2=0x7f080425;
	public static final int sys_settings_info_certification3=0x7f080426;
	public static final int sys_settings_info_cpu=0x7f080427;
	public static final int sys_settings_info_cpu2=0x7f080428;
	public static final int sys_settings_info_cpu3=0x7f080429;
	public static final int sys_settings_info_debug=0x7f08042a;
	public static final int sys_settings_info_debug2=0x7f08042b;
	public static final int sys_settings_info_debug3=0x7f08042c;
	public static final int sys_settings_info_file=0x7f08042d;
	public static final int sys_settings_info_file2=0x7f08042e;
	public static final int sys_settings_info_file3=0x7f08042f;
	public static final int sys_settings_info_help=0x7f080430;
	public static final int sys_settings_info_help2=0x7f080431;
	public static final int sys_settings_info_help3=0x7f080432;
	public static final int sys_settings_info_hotspot=0x7f080433;
	public static final int sys_settings_info_hotspot2=0x7f080434;
	public static final int sys_settings_info_hotspot3=0x7f080435;
	public static final int sys_settings_info_i=0x7f080436;
	public static final int sys_settings_info_i2=0x7f080437;
	public static final int sys_settings_info_i3=0x7f080438;
	/**
	 * This family does not follow the base, 2, 3 pattern: its members are imei1, imei2 and imei3,
	 * so there is no constant with the bare base name imei.
	 */
	public static final int sys_settings_info_imei1=0x7f080439;
	public static final int sys_settings_info_imei2=0x7f08043a;
	public static final int sys_settings_info_imei3=0x7f08043b;
	public static final int sys_settings_info_lan=0x7f08043c;
	public static final int sys_settings_info_lan2=0x7f08043d;
	public static final int sys_settings_info_lan3=0x7f08043e;
	public static final int sys_settings_info_language=0x7f08043f;
	public static final int sys_settings_info_language2=0x7f080440;
	public static final int sys_settings_info_language3=0x7f080441;
	public static final int sys_settings_info_live_fill=0x7f080442;
	public static final int sys_settings_info_live_fill2=0x7f080443;
	public static final int sys_settings_info_live_fill3=0x7f080444;
	public static final int sys_settings_info_lock=0x7f080445;
	public static final int sys_settings_info_lock2=0x7f080446;
	public static final int sys_settings_info_lock3=0x7f080447;
	public static final int sys_settings_info_logout=0x7f080448;
	public static final int sys_settings_info_logout2=0x7f080449;
	public static final int sys_settings_info_logout3=0x7f08044a;
	public static final int sys_settings_info_p=0x7f08044b;
	public static final int sys_settings_info_p2=0x7f08044c;
	public static final int sys_settings_info_p3=0x7f08044d;
	public static final int sys_settings_info_push=0x7f08044e;
	public static final int sys_settings_info_push2=0x7f08044f;
	public static final int sys_settings_info_push3=0x7f080450;
	public static final int sys_settings_info_record_fill=0x7f080451;
	public static final int sys_settings_info_record_fill2=0x7f080452;
	public static final int sys_settings_info_record_fill3=0x7f080453;
	public static final int sys_settings_info_recovery=0x7f080454;
	public static final int sys_settings_info_recovery2=0x7f080455;
	public static final int sys_settings_info_recovery3=0x7f080456;
	public static final int sys_settings_info_service_select=0x7f080457;
	public static final int sys_settings_info_service_select2=0x7f080458;
	public static final int sys_settings_info_service_select3=0x7f080459;
	public static final int sys_settings_info_sn=0x7f08045a;
	public static final int sys_settings_info_sn2=0x7f08045b;
	public static final int sys_settings_info_sn3=0x7f08045c;
	public static final int sys_settings_info_speedtest=0x7f08045d;
	public static final int sys_settings_info_speedtest2=0x7f08045e;
	public static final int sys_settings_info_speedtest3=0x7f08045f;
	public static final int sys_settings_info_time=0x7f080460;
	public static final int sys_settings_info_time2=0x7f080461;
	public static final int sys_settings_info_time3=0x7f080462;
	public static final int sys_settings_info_usb=0x7f080463;
	public static final int sys_settings_info_usb2=0x7f080464;
	public static final int sys_settings_info_usb3=0x7f080465;
	public static final int sys_settings_info_username=0x7f080466;
	public static final int sys_settings_info_username2=0x7f080467;
	public static final int sys_settings_info_username3=0x7f080468;
	public static final int sys_settings_info_wifi=0x7f080469;
	public static final int sys_settings_info_wifi2=0x7f08046a;
	public static final int sys_settings_info_wifi3=0x7f08046b;
	public static final int sys_settings_info_xml=0x7f08046c;
	public static final int sys_settings_info_xml2=0x7f08046d;
	public static final int sys_settings_info_xml3=0x7f08046e;
	/**
	 * The constants from here to shape_dot_lock_screen_selector stand singly or in small sets
	 * rather than in the three-member families above.
	 */
	public static final int sys_settings_link_bg=0x7f08046f;
	public static final int sys_settings_loading=0x7f080470;
	public static final int sys_settings_loading_bg=0x7f080471;
	public static final int sys_settings_none_icon_empty=0x7f080472;
	public static final int sys_settings_pop_home=0x7f080473;
	/**
	 * Two progress images with the 120 suffix sit on adjacent ids 0x7f080474 and 0x7f080475, with
	 * progressloading next.
	 */
	public static final int sys_settings_progress_icon_white_anim120=0x7f080474;
	public static final int sys_settings_progress_icon_white_loading120=0x7f080475;
	public static final int sys_settings_progressloading=0x7f080476;
	/**
	 * rb_btn has checked and normal images followed by its selector, three adjacent ids ending at
	 * 0x7f080479.
	 */
	public static final int sys_settings_rb_btn_checked=0x7f080477;
	public static final int sys_settings_rb_btn_normal=0x7f080478;
	public static final int sys_settings_rb_btn_selector=0x7f080479;
	public static final int sys_settings_red_bg=0x7f08047a;
	public static final int sys_settings_seekbar_horizontal_style_two=0x7f08047b;
	public static final int sys_settings_seekbar_thumb=0x7f08047c;
	public static final int sys_settings_shape_confirm_btn_bg_selector=0x7f08047d;
	public static final int sys_settings_shape_default_edit_selector=0x7f08047e;
	public static final int sys_settings_shape_dot_lock_screen_selector=0x7f08047f;
	/**
	 * Title-bar icons run from here to titlebar_ic_sub_333: 16 icon names, each plain then _333 on
	 * adjacent ids, with back, cancel and confirm adding a third _dark form right after _333, 35
	 * ids in total.
	 */
	public static final int sys_settings_titlebar_ic_add=0x7f080480;
	public static final int sys_settings_titlebar_ic_add_333=0x7f080481;
	/**
	 * Back has all three forms: 0x7f080482 plain, 0x7f080483 _333 and 0x7f080484 _dark.
	 */
	public static final int sys_settings_titlebar_ic_back=0x7f080482;
	public static final int sys_settings_titlebar_ic_back_333=0x7f080483;
	public static final int sys_settings_titlebar_ic_back_dark=0x7f080484;
	public static final int sys_settings_titlebar_ic_cancel=0x7f080485;
	public static final int sys_settings_titlebar_ic_cancel_333=0x7f080486;
	public static final int sys_settings_titlebar_ic_cancel_dark=0x7f080487;
	/**
	 * cfg has only the plain and _333 forms, so it has no _dark variant, as with every name except
	 * back, cancel and confirm.
	 */
	public static final int sys_settings_titlebar_ic_cfg=0x7f080488;
	public static final int sys_settings_titlebar_ic_cfg_333=0x7f080489;
	public static final int sys_settings_titlebar_ic_confirm=0x7f08048a;
	public static final int sys_settings_titlebar_ic_confirm_333=0x7f08048b;
	public static final int sys_settings_titlebar_ic_confirm_dark=0x7f08048c;
	public static final int sys_settings_titlebar_ic_delete=0x7f08048d;
	public static final int sys_settings_titlebar_ic_delete_333=0x7f08048e;
	public static final int sys_settings_titlebar_ic_edit=0x7f08048f;
	public static final int sys_settings_titlebar_ic_edit_333=0x7f080490;
	public static final int sys_settings_titlebar_ic_left=0x7f080491;
	public static final int sys_settings_titlebar_ic_left_333=0x7f080492;
	public static final int sys_settings_titlebar_ic_menu=0x7f080493;
	public static final int sys_settings_titlebar_ic_menu_333=0x7f080494;
	public static final int sys_settings_titlebar_ic_message=0x7f080495;
	public static final int sys_settings_titlebar_ic_message_333=0x7f080496;
	public static final int sys_settings_titlebar_ic_more=0x7f080497;
	public static final int sys_settings_titlebar_ic_more_333=0x7f080498;
	public static final int sys_settings_titlebar_ic_next=0x7f080499;
	public static final int sys_settings_titlebar_ic_next_333=0x7f08049a;
	public static final int sys_settings_titlebar_ic_pic=0x7f08049b;
	public static final int sys_settings_titlebar_ic_pic_333=0x7f08049c;
	public static final int sys_settings_titlebar_ic_refresh=0x7f08049d;
	public static final int sys_settings_titlebar_ic_refresh_333=0x7f08049e;
	public static final int sys_settings_titlebar_ic_setting=0x7f08049f;
	public static final int sys_settings_titlebar_ic_setting_333=0x7f0804a0;
	public static final int sys_settings_titlebar_ic_sub=0x7f0804a1;
	public static final int sys_settings_titlebar_ic_sub_333=0x7f0804a2;
	/**
	 * A single title-bar selector follows the icons, with no _333 or _dark form.
	 */
	public static final int sys_settings_titlebar_selector=0x7f0804a3;
	public static final int sys_settings_wheel_val=0x7f0804a4;
	/**
	 * Last constant, 0x7f0804a5, closing the run that began at sys_settings_anti_blocking.
	 */
	public static final int sys_settings_wifi_lock=0x7f0804a5;
}

/*
 * Declares named int IDs, documented as string resource IDs, in two styles. A field set inline
 * with a literal is a compile-time constant, and javac copies its value into every class that
 * reads it. A field left blank here is assigned once in the static block at the end, so its value
 * lives only in this class and is read at run time. Callers use both kinds the same way, but the
 * two differ when a value changes and when a field is used as a switch label.
 */
package app.base;

/**
 * String type resource IDs
 */
public final class StringResourceIds {

	/**
	 * Inline literal, so this is a constant expression. Any class that reads it gets 2131689474
	 * built into its own bytecode. Changing the value here has no effect on those classes until
	 * they are recompiled as well.
	 */
	public static final int HDMI_IN_NOT_FOUND = 2131689474;

	/**
	 * The block from here through abc_toolbar_collapse_description covers 2131689484 to 2131689522
	 * with no gaps. There are 39 fields, and 2131689522 − 2131689484 + 1 = 39 values, one per
	 * field in declaration order.
	 */
	public static final int abc_action_bar_home_description = 2131689484;
	public static final int abc_action_bar_up_description = 2131689485;
	public static final int abc_action_menu_overflow_description = 2131689486;
	public static final int abc_action_mode_done = 2131689487;
	public static final int abc_activity_chooser_view_see_all = 2131689488;
	public static final int abc_activitychooserview_choose_application = 2131689489;
	public static final int abc_capital_off = 2131689490;
	public static final int abc_capital_on = 2131689491;
	public static final int abc_font_family_body_1_material = 2131689492;
	public static final int abc_font_family_body_2_material = 2131689493;
	public static final int abc_font_family_button_material = 2131689494;
	public static final int abc_font_family_caption_material = 2131689495;
	public static final int abc_font_family_display_1_material = 2131689496;
	public static final int abc_font_family_display_2_material = 2131689497;
	public static final int abc_font_family_display_3_material = 2131689498;
	public static final int abc_font_family_display_4_material = 2131689499;
	public static final int abc_font_family_headline_material = 2131689500;
	public static final int abc_font_family_menu_material = 2131689501;
	public static final int abc_font_family_subhead_material = 2131689502;
	public static final int abc_font_family_title_material = 2131689503;
	public static final int abc_menu_alt_shortcut_label = 2131689504;
	public static final int abc_menu_ctrl_shortcut_label = 2131689505;
	public static final int abc_menu_delete_shortcut_label = 2131689506;
	public static final int abc_menu_enter_shortcut_label = 2131689507;
	public static final int abc_menu_function_shortcut_label = 2131689508;
	public static final int abc_menu_meta_shortcut_label = 2131689509;
	public static final int abc_menu_shift_shortcut_label = 2131689510;
	public static final int abc_menu_space_shortcut_label = 2131689511;
	public static final int abc_menu_sym_shortcut_label = 2131689512;
	public static final int abc_prepend_shortcut_label = 2131689513;
	public static final int abc_search_hint = 2131689514;
	public static final int abc_searchview_description_clear = 2131689515;
	public static final int abc_searchview_description_query = 2131689516;
	public static final int abc_searchview_description_search = 2131689517;
	public static final int abc_searchview_description_submit = 2131689518;
	public static final int abc_searchview_description_voice = 2131689519;
	public static final int abc_shareactionprovider_share_with = 2131689520;
	public static final int abc_shareactionprovider_share_with_application = 2131689521;
	public static final int abc_toolbar_collapse_description = 2131689522;

	/**
	 * From here on the values jump between neighbours, for example from 2131689522 just above to
	 * 2131689524 here, then to 2131689531. An ID therefore cannot be worked out by adding an
	 * offset to a nearby field; each one has to be read by name.
	 */
	public static final int about_office_qq = 2131689524;
	public static final int action_amaro = 2131689531;
	public static final int action_antique = 2131689532;
	public static final int action_beauty = 2131689533;
	public static final int action_blackcat = 2131689534;
	public static final int action_brannan = 2131689535;
	public static final int action_brooklyn = 2131689536;
	public static final int action_calm = 2131689537;
	public static final int action_cool = 2131689538;
	public static final int action_crayon = 2131689539;
	public static final int action_earlybird = 2131689540;
	public static final int action_emerald = 2131689541;
	public static final int action_evergreen = 2131689542;
	public static final int action_fairytale = 2131689543;
	public static final int action_freud = 2131689544;
	public static final int action_healthy = 2131689545;
	public static final int action_hefe = 2131689546;
	public static final int action_hudson = 2131689547;
	public static final int action_inkwell = 2131689548;
	public static final int action_kevin = 2131689549;
	public static final int action_latte = 2131689550;
	public static final int action_lomo = 2131689551;
	public static final int action_n1977 = 2131689552;
	public static final int action_nashville = 2131689553;
	public static final int action_none = 2131689554;
	public static final int action_nostalgia = 2131689555;
	public static final int action_pixar = 2131689556;
	public static final int action_rise = 2131689557;
	public static final int action_romance = 2131689558;
	public static final int action_sakura = 2131689559;
	public static final int action_sierra = 2131689560;
	public static final int action_sketch = 2131689561;
	public static final int action_skinwhiten = 2131689562;
	public static final int action_sunrise = 2131689563;
	public static final int action_sunset = 2131689564;
	public static final int action_sutro = 2131689565;
	public static final int action_sweets = 2131689566;
	public static final int action_tender = 2131689567;
	public static final int action_toaster2 = 2131689568;
	public static final int action_valencia = 2131689569;
	public static final int action_walden = 2131689570;
	public static final int action_warm = 2131689571;
	public static final int action_whitecat = 2131689572;
	public static final int action_xproii = 2131689573;
	public static final int app_name = 2131689597;
	/**
	 * This is the first blank final. It has no initializer, so Java requires exactly one
	 * assignment to it in the static block, and a missing or repeated assignment there is a
	 * compile error. Because it is not a constant expression, it cannot be a case label in a
	 * switch; code that branches on it needs if/else or a lookup instead.
	 */
	public static final int attach_gl_context_error;
	public static final int audio_file_source_fail;
	/**
	 * Declarations stay in alphabetical order whichever style sets a field, so the two kinds sit
	 * side by side. This one is inline, the one just above is blank, and audio_source_fail just
	 * below is inline again.
	 */
	public static final int audio_pick_phone = 2131689651;
	public static final int audio_source_fail = 2131689676;
	public static final int backgroud_img_illage;
	public static final int camera_start_fail;
	public static final int can_not_play = 2131689790;
	public static final int china_mobile;
	public static final int china_telecom;
	public static final int china_unicom;
	public static final int china_unknow;
	public static final int coding_device = 2131689860;
	public static final int conf_error_auth_code;
	public static final int conf_error_not_auth;
	public static final int conf_error_ok;
	public static final int conf_error_other_authed;
	public static final int conf_error_other_authed_arg;
	public static final int conf_name_conference;
	public static final int conf_name_v66;
	public static final int conf_state_disconnected;
	public static final int conf_state_stream_1;
	public static final int connect_osmo_dev_hint_des_2 = 2131689954;
	public static final int connect_osmo_or_gopro_dev_des = 2131689955;
	public static final int connect_osmo_tip_3 = 2131689956;
	public static final int copyright_msg = 2131689968;
	public static final int delay_publish_space_insufficient;
	public static final int dns_parse_exception;
	public static final int dot_video_dir_not_exist;
	public static final int external_rate_setting = 2131690229;
	public static final int external_resolution_setting = 2131690230;
	public static final int file_path_not_exist;
	public static final int file_play_fail;
	public static final int found_prompt_message = 2131690297;
	public static final int giraffe_player_url_empty = 2131690361;
	public static final int hdmi1_state_notify;
	public static final int hdmi2_state_notify;
	public static final int hm_mlp_server = 2131690410;
	public static final int hm_mlp_server_addr_tip = 2131690411;
	public static final int hm_mlp_server_tip = 2131690412;
	public static final int ijkplayer_dummy = 2131690544;
	public static final int illegal_dev = 2131690545;
	public static final int join_conference_fail;
	public static final int live_source_hbdp = 2131690747;
	public static final int live_source_phone = 2131690749;
	public static final int live_source_rtsp_null_prompt = 2131690754;
	public static final int live_source_usb = 2131690755;
	public static final int live_source_usb_encoder = 2131690756;
	public static final int live_source_usbcam = 2131690757;
	public static final int loading = 2131690760;
	public static final int loading_activity_handler = 2131690761;
	public static final int login_title = 2131690792;
	/**
	 * The logo_anim_ fields through logo_anim_default are all blank finals. The static block gives
	 * them 2131690795 to 2131690805, which is eleven consecutive values for eleven fields in the
	 * same order as declared here.
	 */
	public static final int logo_anim_Compress;
	public static final int logo_anim_Enlarge;
	public static final int logo_anim_Erase;
	public static final int logo_anim_Merge;
	public static final int logo_anim_Narrow;
	public static final int logo_anim_RotateEnlarge;
	public static final int logo_anim_Separation;
	public static final int logo_anim_SlideIn;
	public static final int logo_anim_SlideOut;
	public static final int logo_anim_Spread;
	public static final int logo_anim_default;
	public static final int main_tab_mid_text = 2131690833;
	/**
	 * mirror_switch_0 to mirror_switch_3 receive 2131690872 to 2131690875 in the static block, so
	 * the suffix and the ID rise together. Nothing in this class maps a suffix number to an ID, so
	 * callers still have to name each field.
	 */
	public static final int mirror_switch_0;
	public static final int mirror_switch_1;
	public static final int mirror_switch_2;
	public static final int mirror_switch_3;
	public static final int mobile = 2131690880;
	/**
	 * The same pattern holds for mode_switch_0 to mode_switch_9. They receive 2131690905 through
	 * 2131690914, ten fields with ten consecutive values.
	 */
	public static final int mode_switch_0;
	public static final int mode_switch_1;
	public static final int mode_switch_2;
	public static final int mode_switch_3;
	public static final int mode_switch_4;
	public static final int mode_switch_5;
	public static final int mode_switch_6;
	public static final int mode_switch_7;
	public static final int mode_switch_8;
	public static final int mode_switch_9;
	public static final int not_support = 2131690965;
	public static final int parameter_error;
	public static final int play_fail = 2131691218;
	public static final int prompt_tips_money = 2131691373;
	public static final int publish_4k_fail;
	/**
	 * push_error_100 is inline, while the numbered fields below it are blank. The digits are only
	 * part of each identifier, and nothing here links them to the assigned value; for example,
	 * push_error_900001 gets 2131691399.
	 */
	public static final int push_error_100 = 2131691398;
	public static final int push_error_900001;
	public static final int push_error_900001_gj;
	public static final int push_error_900008;
	public static final int push_error_900009;
	public static final int push_error_900011;
	public static final int push_error_900011_gj;
	public static final int push_error_910000;
	public static final int push_error_network;
	public static final int push_error_network_gj_test;
	public static final int push_error_network_poor;
	/**
	 * push_error_xxx is inline at 2131691410, directly after push_error_network_poor, which the
	 * static block sets to 2131691409. At this point the ID sequence runs across both styles
	 * without a break.
	 */
	public static final int push_error_xxx = 2131691410;
	public static final int push_flow_addr_hint = 2131691413;
	public static final int push_flow_addr_support = 2131691415;
	public static final int rate_setting = 2131691463;
	public static final int record_dir_not_exist;
	public static final int record_video_insufficient_space;
	public static final int record_video_insufficient_space_del;
	public static final int refresh = 2131691490;
	public static final int request_failure;
	public static final int resolution_focus = 2131691536;
	public static final int resolution_setting = 2131691537;
	public static final int resolution_value_2k = 2131691538;
	public static final int resolution_value_4k = 2131691539;
	public static final int room_coupon_bind_text = 2131691550;
	public static final int rtmp_play_fail;
	public static final int search_menu_title = 2131691647;
	public static final int shapefilter_type_circular;
	public static final int shapefilter_type_default;
	public static final int shapefilter_type_ellipse;
	public static final int small_problem = 2131691790;
	/**
	 * The source_devtype_ group mixes the two styles most closely. Camera is blank at 2131691845,
	 * Camera2_n8, Camera_ch and Camera_n8 are inline at 2131691846 to 2131691848, and CodecBex is
	 * blank at 2131691849. Moving a field from one style to the other keeps its value but changes
	 * whether readers have it built in, so every class that reads it must be recompiled.
	 */
	public static final int source_devtype_Camera;
	public static final int source_devtype_Camera2_n8 = 2131691846;
	public static final int source_devtype_Camera_ch = 2131691847;
	public static final int source_devtype_Camera_n8 = 2131691848;
	public static final int source_devtype_CodecBex;
	public static final int source_devtype_GoPro;
	public static final int source_devtype_Mp4;
	public static final int source_devtype_Null;
	public static final int source_devtype_Rtmp;
	public static final int source_devtype_UsbDev;
	/**
	 * source_devtype_UsbDev_ch is inline at 2131691855. It sits between UsbDev, which is blank at
	 * 2131691854, and Wifi, which is blank at 2131691856.
	 */
	public static final int source_devtype_UsbDev_ch = 2131691855;
	public static final int source_devtype_Wifi;
	public static final int source_devtype_airplay;
	public static final int source_devtype_dlna;
	public static final int source_devtype_drift;
	public static final int source_devtype_image;
	public static final int source_devtype_osmo;
	public static final int source_devtype_ppt;
	public static final int source_devtype_record;
	public static final int source_devtype_screen;
	public static final int source_devtype_usb_camera;
	public static final int source_devtype_usb_camera_ch = 2131691866;
	public static final int source_devtype_xiaoyi;
	public static final int source_devtype_zerotech;
	public static final int source_phone_edit_title = 2131691873;
	public static final int source_type_wifi = 2131691887;
	public static final int source_wifi_hemiao = 2131691892;
	public static final int start_apk = 2131691914;
	/**
	 * state_notify_in and state_notify_out are blank and receive 2131691920 and 2131691921. These
	 * values sit just below the inline status_bar_notification_info_overflow at 2131691922.
	 */
	public static final int state_notify_in;
	public static final int state_notify_out;
	public static final int status_bar_notification_info_overflow = 2131691922;
	public static final int text_code_wechat_tag = 2131692256;
	public static final int tip_watermark = 2131692308;
	public static final int title_activity_kwai_handler = 2131692314;
	public static final int title_show_addr = 2131692325;
	public static final int toast_login_after = 2131692353;
	public static final int update_n8_version;
	public static final int usb_dongle;
	public static final int usbcamera_pull_and_insert;
	public static final int usbcamera_state_notify;
	public static final int video_aspect_ratio_type_crop;
	public static final int video_aspect_ratio_type_fill;
	public static final int video_aspect_ratio_type_keep;

	// Assigned here rather than inline, so these are not compile-time constants
	static {
		// The assignments follow the declaration order above. When another class first reads any
		// field set here, StringResourceIds is initialized and this whole block runs once. Reading
		// an inline constant never triggers that initialization, because its value is already
		// copied into the reading class.
		attach_gl_context_error = 2131689621;
		audio_file_source_fail = 2131689629;
		backgroud_img_illage = 2131689704;
		camera_start_fail = 2131689785;
		china_mobile = 2131689822;
		china_telecom = 2131689823;
		china_unicom = 2131689824;
		china_unknow = 2131689825;
		conf_error_auth_code = 2131689873;
		conf_error_not_auth = 2131689874;
		conf_error_ok = 2131689875;
		conf_error_other_authed = 2131689876;
		conf_error_other_authed_arg = 2131689877;
		conf_name_conference = 2131689878;
		conf_name_v66 = 2131689879;
		conf_state_disconnected = 2131689880;
		conf_state_stream_1 = 2131689881;
		delay_publish_space_insufficient = 2131690005;
		dns_parse_exception = 2131690080;
		dot_video_dir_not_exist = 2131690081;
		file_path_not_exist = 2131690258;
		file_play_fail = 2131690260;
		hdmi1_state_notify = 2131690374;
		hdmi2_state_notify = 2131690375;
		join_conference_fail = 2131690644;
		// These eleven lines must stay one to one with the logo_anim_ declarations. Each blank
		// final gets exactly one assignment, and a duplicate assignment here would not compile.
		logo_anim_Compress = 2131690795;
		logo_anim_Enlarge = 2131690796;
		logo_anim_Erase = 2131690797;
		logo_anim_Merge = 2131690798;
		logo_anim_Narrow = 2131690799;
		logo_anim_RotateEnlarge = 2131690800;
		logo_anim_Separation = 2131690801;
		logo_anim_SlideIn = 2131690802;
		logo_anim_SlideOut = 2131690803;
		logo_anim_Spread = 2131690804;
		logo_anim_default = 2131690805;
		mirror_switch_0 = 2131690872;
		mirror_switch_1 = 2131690873;
		mirror_switch_2 = 2131690874;
		mirror_switch_3 = 2131690875;
		mode_switch_0 = 2131690905;
		mode_switch_1 = 2131690906;
		mode_switch_2 = 2131690907;
		mode_switch_3 = 2131690908;
		mode_switch_4 = 2131690909;
		mode_switch_5 = 2131690910;
		mode_switch_6 = 2131690911;
		mode_switch_7 = 2131690912;
		mode_switch_8 = 2131690913;
		mode_switch_9 = 2131690914;
		parameter_error = 2131691154;
		publish_4k_fail = 2131691385;
		push_error_900001 = 2131691399;
		push_error_900001_gj = 2131691400;
		push_error_900008 = 2131691401;
		push_error_900009 = 2131691402;
		push_error_900011 = 2131691403;
		push_error_900011_gj = 2131691404;
		push_error_910000 = 2131691405;
		// push_error_910000 just above gets 2131691405 and push_error_network gets 2131691407. No
		// field in this class is given 2131691406.
		push_error_network = 2131691407;
		push_error_network_gj_test = 2131691408;
		push_error_network_poor = 2131691409;
		record_dir_not_exist = 2131691472;
		record_video_insufficient_space = 2131691487;
		record_video_insufficient_space_del = 2131691488;
		request_failure = 2131691520;
		rtmp_play_fail = 2131691582;
		shapefilter_type_circular = 2131691667;
		shapefilter_type_default = 2131691668;
		shapefilter_type_ellipse = 2131691669;
		// Within this run the blank fields skip the values held by the inline source_devtype_
		// constants. Camera takes 2131691845, and CodecBex resumes at 2131691849 after the three
		// inline Camera variants.
		source_devtype_Camera = 2131691845;
		source_devtype_CodecBex = 2131691849;
		source_devtype_GoPro = 2131691850;
		source_devtype_Mp4 = 2131691851;
		source_devtype_Null = 2131691852;
		source_devtype_Rtmp = 2131691853;
		source_devtype_UsbDev = 2131691854;
		source_devtype_Wifi = 2131691856;
		source_devtype_airplay = 2131691857;
		source_devtype_dlna = 2131691858;
		source_devtype_drift = 2131691859;
		source_devtype_image = 2131691860;
		source_devtype_osmo = 2131691861;
		source_devtype_ppt = 2131691862;
		source_devtype_record = 2131691863;
		source_devtype_screen = 2131691864;
		source_devtype_usb_camera = 2131691865;
		source_devtype_xiaoyi = 2131691867;
		source_devtype_zerotech = 2131691868;
		state_notify_in = 2131691920;
		state_notify_out = 2131691921;
		update_n8_version = 2131692462;
		usb_dongle = 2131692492;
		usbcamera_pull_and_insert = 2131692510;
		usbcamera_state_notify = 2131692511;
		video_aspect_ratio_type_crop = 2131692577;
		video_aspect_ratio_type_fill = 2131692578;
		// This is the last assignment. Any blank final added to the declarations also needs its
		// own line in this block before the closing brace, or the class will not compile.
		video_aspect_ratio_type_keep = 2131692579;
	}
}

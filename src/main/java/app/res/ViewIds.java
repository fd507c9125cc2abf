/*
 * Gives fixed int values to 263 names and holds nothing else: there are no methods, no instance
 * state and no code that runs. Each field is a public static final int set from a literal, so
 * javac inlines the number into every class that reads it. A changed value takes effect elsewhere
 * only after those classes are recompiled, and every field is usable as a switch case label. The
 * values are distinct, positive and strictly rising in declaration order, which matches the
 * byte-wise alphabetical order of the names, with many gaps between neighbours. The whole range,
 * 2131296316 to 2131299896, lies below every value in LayoutIds, so the two sets never collide.
 */
package app.res;

/**
 * Final, so it cannot be subclassed. There is no declared constructor, so the implicit public one
 * exists, but an instance holds no state because every field is static.
 */
public final class ViewIds {
    /**
     * Gaps are common: action0 at 2131296316 and action_container at 2131296324 leave seven
     * numbers unused, so two names standing next to each other says nothing about whether their
     * values differ by one.
     */
    public static final int action0 = 2131296316;
    public static final int action_container = 2131296324;
    public static final int action_divider = 2131296326;
    public static final int action_image = 2131296327;
    public static final int action_text = 2131296333;
    public static final int actions = 2131296334;
    /**
     * addr_divide at 2131296359 sorts after actions because 'd' follows 'c'; the 25 values in
     * between are held by no field here.
     */
    public static final int addr_divide = 2131296359;
    public static final int addr_edit = 2131296360;
    public static final int addr_layout = 2131296363;
    public static final int async = 2131296424;
    public static final int auto_check = 2131296453;
    public static final int bar_share = 2131296491;
    public static final int blocking = 2131296557;
    public static final int bottom = 2131296601;
    /**
     * brightness_left, brightness_right and brightness_seekbar take the three consecutive values
     * 2131296615 to 2131296617.
     */
    public static final int brightness_left = 2131296615;
    public static final int brightness_right = 2131296616;
    public static final int brightness_seekbar = 2131296617;
    public static final int btn = 2131296625;
    public static final int btn2 = 2131296628;
    public static final int btn_read_txt = 2131296707;
    public static final int cancel_action = 2131296798;
    public static final int center = 2131296818;
    /**
     * centerCrop and centerInside sort directly after center because uppercase letters come before
     * the underscore in character order. They take the next two values, 2131296819 and 2131296820,
     * while check comes only at 2131296833.
     */
    public static final int centerCrop = 2131296819;
    public static final int centerInside = 2131296820;
    public static final int check = 2131296833;
    public static final int check_fan = 2131296842;
    public static final int check_layout = 2131296845;
    public static final int check_tag = 2131296855;
    public static final int chronometer = 2131296866;
    public static final int code_share = 2131296893;
    public static final int container = 2131296913;
    public static final int content_view = 2131296930;
    public static final int data_check = 2131296969;
    /**
     * desc_hdmi1 and desc_hdmi2 are adjacent values, 2131296998 and 2131296999.
     */
    public static final int desc_hdmi1 = 2131296998;
    public static final int desc_hdmi2 = 2131296999;
    public static final int dhcp_layout = 2131297010;
    public static final int dialog_btn_div = 2131297012;
    public static final int dialog_checkbox = 2131297018;
    public static final int dialog_edit = 2131297029;
    public static final int dialog_left_btn = 2131297040;
    public static final int dialog_listview = 2131297042;
    public static final int dialog_password_layout = 2131297055;
    public static final int dialog_password_layout_line = 2131297056;
    public static final int dialog_right_btn = 2131297079;
    public static final int dialog_title = 2131297084;
    public static final int dialog_title_divide = 2131297085;
    public static final int dialog_view_layout = 2131297087;
    /**
     * dot0 to dot3 hold the four consecutive values 2131297111 to 2131297114, so for these four
     * the digit in the name equals the value minus dot0's value.
     */
    public static final int dot0 = 2131297111;
    public static final int dot1 = 2131297112;
    public static final int dot2 = 2131297113;
    public static final int dot3 = 2131297114;
    /**
     * For gw, ip and mask, the _static field is exactly one above the plain one (edit_ip is
     * 2131297188 and edit_ip_static is 2131297189). edit_dns_static, however, is three above
     * edit_dns, 2131297179 against 2131297176, so no single offset links a field to its _static
     * partner across this group.
     */
    public static final int edit_dns = 2131297176;
    public static final int edit_dns_static = 2131297179;
    public static final int edit_gw = 2131297182;
    public static final int edit_gw_static = 2131297183;
    public static final int edit_ip = 2131297188;
    public static final int edit_ip_static = 2131297189;
    public static final int edit_mask = 2131297194;
    public static final int edit_mask_static = 2131297195;
    public static final int end = 2131297240;
    public static final int end_padder = 2131297242;
    public static final int eth_layout = 2131297247;
    public static final int file_layout = 2131297275;
    public static final int file_return = 2131297279;
    public static final int file_url = 2131297283;
    public static final int file_url_layout = 2131297284;
    /**
     * fitCenter, fitEnd, fitStart and fitXY are consecutive, 2131297301 to 2131297304, in
     * character order, where 'X' precedes nothing lowercase that follows.
     */
    public static final int fitCenter = 2131297301;
    public static final int fitEnd = 2131297302;
    public static final int fitStart = 2131297303;
    public static final int fitXY = 2131297304;
    public static final int flight_check = 2131297309;
    public static final int focusCrop = 2131297312;
    public static final int forever = 2131297320;
    public static final int gridView = 2131297396;
    /**
     * The hdmi block is one unbroken run from 2131297413 to 2131297419. Each hdmi2_ field is three
     * above its hdmi1_ counterpart, for example hdmi2_seekbar 2131297417 equals hdmi1_seekbar
     * 2131297414 plus 3. The desc_, text_ and item_ pairs for 1 and 2 differ by one instead.
     */
    public static final int hdmi1_layout = 2131297413;
    public static final int hdmi1_seekbar = 2131297414;
    public static final int hdmi1_seekbar_text = 2131297415;
    public static final int hdmi2_layout = 2131297416;
    public static final int hdmi2_seekbar = 2131297417;
    public static final int hdmi2_seekbar_text = 2131297418;
    public static final int hdmiout_audio_check = 2131297419;
    public static final int icon = 2131297456;
    /**
     * iconDrag at 2131297457 sorts before icon_group at 2131297460 because 'D' has a lower
     * character code than '_'.
     */
    public static final int iconDrag = 2131297457;
    public static final int icon_group = 2131297460;
    public static final int image = 2131297467;
    public static final int info = 2131297519;
    public static final int italic = 2131297679;
    public static final int item_ap_name = 2131297697;
    public static final int item_ap_pwd = 2131297698;
    public static final int item_check = 2131297730;
    public static final int item_data = 2131297763;
    public static final int item_data_divide = 2131297764;
    public static final int item_data_net = 2131297765;
    public static final int item_data_net_divide = 2131297766;
    public static final int item_desc = 2131297774;
    public static final int item_desc_layout = 2131297775;
    public static final int item_divide = 2131297782;
    public static final int item_edit = 2131297790;
    public static final int item_edit_divide = 2131297792;
    public static final int item_ethernet = 2131297795;
    public static final int item_fan = 2131297796;
    public static final int item_flight = 2131297797;
    public static final int item_flight_divide = 2131297798;
    public static final int item_hdmi1 = 2131297811;
    public static final int item_hdmi2 = 2131297812;
    /**
     * item_i at 2131297820 and item_icon at 2131297821 are adjacent, since item_i is a prefix of
     * item_icon.
     */
    public static final int item_i = 2131297820;
    public static final int item_icon = 2131297821;
    public static final int item_image = 2131297824;
    public static final int item_info_layout = 2131297838;
    public static final int item_lanmac = 2131297843;
    public static final int item_layout = 2131297844;
    public static final int item_linux = 2131297845;
    public static final int item_lock = 2131297851;
    /**
     * item_mode5g at 2131297984 comes 133 above item_lock at 2131297851, leaving 132 values
     * between them unused by this class.
     */
    public static final int item_mode5g = 2131297984;
    public static final int item_mode5g_divide = 2131297985;
    public static final int item_name = 2131297999;
    public static final int item_new = 2131298004;
    public static final int item_next = 2131298005;
    public static final int item_progress = 2131298026;
    public static final int item_result = 2131298040;
    public static final int item_result2 = 2131298041;
    public static final int item_return = 2131298042;
    public static final int item_security = 2131298053;
    public static final int item_sim = 2131298060;
    public static final int item_sim_divide = 2131298061;
    public static final int item_tag = 2131298075;
    public static final int item_test = 2131298076;
    public static final int item_text = 2131298077;
    /**
     * The four time fields, date, its divide, time and its divide, are consecutive, 2131298087 to
     * 2131298090.
     */
    public static final int item_time_date = 2131298087;
    public static final int item_time_date_divide = 2131298088;
    public static final int item_time_time = 2131298089;
    public static final int item_time_time_divide = 2131298090;
    public static final int item_touch_helper_previous_elevation = 2131298102;
    public static final int item_vpn = 2131298115;
    public static final int item_vpn_divide = 2131298116;
    public static final int item_wapi = 2131298117;
    public static final int item_wapi_divide = 2131298118;
    public static final int item_wifi = 2131298120;
    public static final int item_wifi_ap = 2131298121;
    public static final int item_win10 = 2131298122;
    public static final int layStatus = 2131298141;
    public static final int layToolbar = 2131298142;
    public static final int left = 2131298214;
    /**
     * line3 directly follows line1 at 2131298230. There is no line2 field, so the digits do not
     * reflect the spacing of the values.
     */
    public static final int line1 = 2131298229;
    public static final int line3 = 2131298230;
    public static final int line_layout = 2131298234;
    public static final int line_seekbar = 2131298236;
    public static final int line_seekbar_text = 2131298237;
    public static final int linux_check = 2131298238;
    public static final int listView = 2131298240;
    public static final int loading_msg = 2131298265;
    public static final int loading_progress = 2131298266;
    public static final int lock_check = 2131298281;
    public static final int media_actions = 2131298311;
    public static final int mic_layout = 2131298330;
    public static final int mic_seekbar = 2131298331;
    public static final int mic_seekbar_text = 2131298332;
    public static final int name_edit = 2131298363;
    public static final int noisereduce_check = 2131298379;
    public static final int none = 2131298380;
    public static final int normal = 2131298384;
    public static final int nothing_layout = 2131298385;
    public static final int nothing_text = 2131298386;
    public static final int notification_background = 2131298392;
    public static final int notification_main_column = 2131298393;
    public static final int notification_main_column_container = 2131298394;
    /**
     * num_0 to num_9 occupy the consecutive values 2131298395 to 2131298404, followed by num_del
     * and num_x at 2131298405 and 2131298406. Within the digits, num_0 plus d gives num_d, for
     * example 2131298395 + 7 = 2131298402 for num_7.
     */
    public static final int num_0 = 2131298395;
    public static final int num_1 = 2131298396;
    public static final int num_2 = 2131298397;
    public static final int num_3 = 2131298398;
    public static final int num_4 = 2131298399;
    public static final int num_5 = 2131298400;
    public static final int num_6 = 2131298401;
    public static final int num_7 = 2131298402;
    public static final int num_8 = 2131298403;
    public static final int num_9 = 2131298404;
    public static final int num_del = 2131298405;
    public static final int num_x = 2131298406;
    public static final int other_layout = 2131298461;
    public static final int photoView = 2131298550;
    public static final int pop_home_layout = 2131298658;
    public static final int progress = 2131298734;
    /**
     * prompt_btn_3 sorts before prompt_btn_left because '3' precedes 'l'. prompt_btn_view3 is two
     * above prompt_btn_view, since 2131298746 is unused here.
     */
    public static final int prompt_btn_3 = 2131298742;
    public static final int prompt_btn_left = 2131298743;
    public static final int prompt_btn_right = 2131298744;
    public static final int prompt_btn_view = 2131298745;
    public static final int prompt_btn_view3 = 2131298747;
    public static final int prompt_msg = 2131298751;
    public static final int prompt_title = 2131298755;
    public static final int recycleView = 2131298857;
    public static final int right = 2131298916;
    public static final int right_icon = 2131298927;
    public static final int right_side = 2131298931;
    public static final int seek_progressbar = 2131299102;
    public static final int seek_progressbar_msg = 2131299103;
    public static final int set_btn = 2131299149;
    public static final int snackbar_action = 2131299192;
    public static final int snackbar_layout = 2131299193;
    public static final int snackbar_text = 2131299194;
    public static final int soundcard_layout = 2131299202;
    public static final int ssid_edit = 2131299243;
    public static final int start = 2131299251;
    public static final int static_layout = 2131299257;
    public static final int status_bar_latest_event_content = 2131299258;
    /**
     * sys_left and sys_right are adjacent, and the five system_ fields plus systitlebar form the
     * unbroken run 2131299283 to 2131299288, because '_' sorts before 't'.
     */
    public static final int sys_left = 2131299278;
    public static final int sys_right = 2131299279;
    public static final int system_brightness_layout = 2131299283;
    public static final int system_hdmiout_audio_layout = 2131299284;
    public static final int system_noisereduce_layout = 2131299285;
    public static final int system_seekbar = 2131299286;
    public static final int system_seekbar_layout = 2131299287;
    public static final int systitlebar = 2131299288;
    public static final int tag_transition_group = 2131299353;
    public static final int tag_unhandled_key_event_manager = 2131299354;
    public static final int tag_unhandled_key_listeners = 2131299355;
    /**
     * text, text2, textView and text_ap_name are 2131299382, 2131299385, 2131299392 and
     * 2131299399. The gaps show again that neighbouring names need not be neighbouring values.
     */
    public static final int text = 2131299382;
    public static final int text2 = 2131299385;
    public static final int textView = 2131299392;
    public static final int text_ap_name = 2131299399;
    public static final int text_ap_pwd = 2131299400;
    public static final int text_hdmi1 = 2131299442;
    public static final int text_hdmi2 = 2131299443;
    public static final int text_mode5g = 2131299470;
    public static final int text_network = 2131299477;
    public static final int text_network_p = 2131299478;
    public static final int text_security = 2131299497;
    public static final int text_sim = 2131299505;
    public static final int text_time_date = 2131299521;
    public static final int text_time_now = 2131299522;
    public static final int text_time_time = 2131299523;
    public static final int text_type = 2131299530;
    public static final int text_wifi = 2131299541;
    public static final int time = 2131299554;
    public static final int title = 2131299562;
    public static final int title_new_left = 2131299578;
    public static final int title_new_right = 2131299579;
    public static final int title_right_view = 2131299581;
    /**
     * title_tag precedes titlebar2 because '_' sorts before 'b'. titlebar_imageview through
     * titlebar_textview then take the consecutive values 2131299590 to 2131299593.
     */
    public static final int title_tag = 2131299583;
    public static final int titlebar2 = 2131299588;
    public static final int titlebar_imageview = 2131299590;
    public static final int titlebar_layout = 2131299591;
    public static final int titlebar_line = 2131299592;
    public static final int titlebar_textview = 2131299593;
    public static final int top = 2131299599;
    public static final int txtStatus = 2131299645;
    public static final int user_check = 2131299693;
    public static final int user_lyt = 2131299698;
    public static final int user_name_edit = 2131299701;
    public static final int user_pwd_check = 2131299710;
    public static final int user_pwd_edit = 2131299712;
    public static final int user_tips = 2131299715;
    public static final int viewPager = 2131299750;
    public static final int viewStatus = 2131299751;
    /**
     * webview_error is two above webview, 2131299870 against 2131299868, and webview_progress
     * follows at 2131299871.
     */
    public static final int webview = 2131299868;
    public static final int webview_error = 2131299870;
    public static final int webview_progress = 2131299871;
    /**
     * day, hour, min and month are consecutive, 2131299876 to 2131299879, in alphabetical rather
     * than calendar order. wheelview_year is three above month, not one, because 2131299880 and
     * 2131299881 are unused here.
     */
    public static final int wheelview_day = 2131299876;
    public static final int wheelview_hour = 2131299877;
    public static final int wheelview_min = 2131299878;
    public static final int wheelview_month = 2131299879;
    public static final int wheelview_year = 2131299882;
    /**
     * wifi_check at 2131299889 and win10_check at 2131299896 are seven apart; win10_check holds
     * the largest value in the class.
     */
    public static final int wifi_check = 2131299889;
    public static final int win10_check = 2131299896;
}

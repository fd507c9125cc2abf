package com.huawei.android.hms.location;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689597;
        public static final int hms_abort = 2131690413;
        public static final int hms_abort_message = 2131690414;
        public static final int hms_base_google = 2131690415;
        public static final int hms_base_vmall = 2131690416;
        public static final int hms_bindfaildlg_message = 2131690417;
        public static final int hms_bindfaildlg_title = 2131690418;
        public static final int hms_cancel = 2131690419;
        public static final int hms_check_failure = 2131690420;
        public static final int hms_check_no_update = 2131690421;
        public static final int hms_checking = 2131690422;
        public static final int hms_confirm = 2131690423;
        public static final int hms_download_failure = 2131690424;
        public static final int hms_download_no_space = 2131690425;
        public static final int hms_download_retry = 2131690426;
        public static final int hms_downloading = 2131690427;
        public static final int hms_downloading_loading = 2131690428;
        public static final int hms_downloading_new = 2131690429;
        public static final int hms_gamebox_name = 2131690430;
        public static final int hms_install = 2131690431;
        public static final int hms_install_message = 2131690432;
        public static final int hms_retry = 2131690433;
        public static final int hms_update = 2131690434;
        public static final int hms_update_continue = 2131690435;
        public static final int hms_update_message = 2131690436;
        public static final int hms_update_message_new = 2131690437;
        public static final int hms_update_nettype = 2131690438;
        public static final int hms_update_title = 2131690439;
        public static final int upsdk_app_dl_installing = 2131692467;
        public static final int upsdk_app_download_info_new = 2131692468;
        public static final int upsdk_app_size = 2131692469;
        public static final int upsdk_app_version = 2131692470;
        public static final int upsdk_cancel = 2131692471;
        public static final int upsdk_checking_update_prompt = 2131692472;
        public static final int upsdk_choice_update = 2131692473;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131692474;
        public static final int upsdk_detail = 2131692475;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131692476;
        public static final int upsdk_install = 2131692477;
        public static final int upsdk_no_available_network_prompt_toast = 2131692478;
        public static final int upsdk_ota_app_name = 2131692479;
        public static final int upsdk_ota_cancel = 2131692480;
        public static final int upsdk_ota_force_cancel_new = 2131692481;
        public static final int upsdk_ota_notify_updatebtn = 2131692482;
        public static final int upsdk_ota_title = 2131692483;
        public static final int upsdk_storage_utils = 2131692484;
        public static final int upsdk_store_url = 2131692485;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131692486;
        public static final int upsdk_third_app_dl_install_failed = 2131692487;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131692488;
        public static final int upsdk_update_check_no_new_version = 2131692489;
        public static final int upsdk_updating = 2131692490;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492957;
        public static final int hms_download_progress = 2131493266;
        public static final int upsdk_app_dl_progress_dialog = 2131493590;
        public static final int upsdk_ota_update_view = 2131493591;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131296315;
        public static final int allsize_textview = 2131296379;
        public static final int appsize_textview = 2131296421;
        public static final int cancel_bg = 2131296799;
        public static final int cancel_imageview = 2131296801;
        public static final int content_layout = 2131296927;
        public static final int content_textview = 2131296928;
        public static final int divider = 2131297102;
        public static final int download_info_progress = 2131297117;
        public static final int enable_service_text = 2131297237;
        public static final int hms_message_text = 2131297434;
        public static final int hms_progress_bar = 2131297435;
        public static final int hms_progress_text = 2131297436;
        public static final int name_layout = 2131298368;
        public static final int name_textview = 2131298372;
        public static final int scroll_layout = 2131299043;
        public static final int size_layout = 2131299184;
        public static final int third_app_dl_progress_text = 2131299549;
        public static final int third_app_dl_progressbar = 2131299550;
        public static final int third_app_warn_text = 2131299551;
        public static final int version_layout = 2131299720;
        public static final int version_textview = 2131299721;

        private id() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131755781;

        private style() {
        }
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 2131165653;
        public static final int upsdk_margin_m = 2131165654;
        public static final int upsdk_margin_xs = 2131165655;
        public static final int upsdk_master_body_2 = 2131165656;
        public static final int upsdk_master_subtitle = 2131165657;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231962;
        public static final int upsdk_cancel_bg = 2131231963;
        public static final int upsdk_cancel_normal = 2131231964;
        public static final int upsdk_cancel_pressed_bg = 2131231965;
        public static final int upsdk_third_download_bg = 2131231966;
        public static final int upsdk_update_all_button = 2131231967;

        private drawable() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099788;
        public static final int emui_color_gray_10 = 2131099789;
        public static final int emui_color_gray_7 = 2131099790;
        public static final int upsdk_blue_text_007dff = 2131099983;
        public static final int upsdk_category_button_select_pressed = 2131099984;
        public static final int upsdk_color_gray_1 = 2131099985;
        public static final int upsdk_color_gray_10 = 2131099986;
        public static final int upsdk_color_gray_7 = 2131099987;
        public static final int upsdk_white = 2131099988;

        private color() {
        }
    }
}

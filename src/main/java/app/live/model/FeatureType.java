/*
 * Lists the app's features, each paired with a numeric code string and a string resource for its
 * label. Unknow, with code "-1", serves as the catch-all entry.
 */
package app.live.model;

import com.hm.live.R;

public enum FeatureType {
    /**
     * Codes fall into two runs, 50001 to 50007 and 50101 to 50111, with gaps such as 50003.
     */
    DLNA("50001", R.string.dlna_btn_text),
    GetStreamUrl("50002", R.string.add_rtmp_select_kd),
    RemoteControl("50004", R.string.remote_btn_text),
    RecSubmixAudio("50005", R.string.screen_volume_in),
    RecPaintBrush("50006", R.string.title_brush),
    MoreUsbCamera("50007", R.string.more_usbcamera),

    TRTC("50101", R.string.interact_send_text),
    Meetting4Line("50102", R.string.meeting_btn_text_4),
    TRTC1080("50103", R.string.interact_resolution_1080P),
    Meetting1080("50104", R.string.interact_meetting_resolution_1080P),
    RemoteScreen("50105", R.string.vc_title),
    KuaiShouLive("50106", R.string.dk_default_title_kuaishou),
    DanmuGet("50107", R.string.dy_input_room_url_check_btn),
    PngsTransition("50108", R.string.pngs_tab),
    MoreLive("50109", R.string.main_ver2_morelive),
    ShortVideo("50110", R.string.btn_get_short_video_text),
    CopyDouyinAddr("50111", R.string.dy_copy_addr),
    Unknow("-1", R.string.unknow);

    /**
     * The code is a String, so comparisons need equals() rather than ==.
     */
    final String code;
    final int labelRes;
    FeatureType(String code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    public String getCode() {
        return this.code;
    }

    public int getLabelRes() {
        return this.labelRes;
    }
}

/*
 * Pairs each menu or setting option with an integer code and a string resource for its label. The
 * code lets an option be passed around as a plain int and turned back into its constant by
 * fromCode, while namesOf turns constants into their enum names for string-based lists.
 * Resolutions, bitrates, FEC rates, stream types, codecs, UCam presets and directions all share
 * one code space, so every code must stay distinct across all groups, not just within its own
 * group.
 */
package app.model3;

import com.hm.live.R;

import java.util.ArrayList;

public enum ActionCode {
    del(0xfff, R.string.delete),
    edit(0xffe, R.string.edit),
    rename(0xffd, R.string.rename),
    takePic(0xffc, R.string.tack_a_picture),
    picFromAlbum(0xffb, R.string.choose_from_album),

    resolution0(0xffa, R.string.resolution0),
    resolution1(0xff9, R.string.resolution1),
    resolution2(0xff8, R.string.resolution2),
    resolution3(0xff7, R.string.resolution3),

    push(0xff6, R.string.push_state_push),
    pushAndRecord(0xff5, R.string.push_state_push_and_record),
    record(0xff4, R.string.push_state_record),

    open(0xff3, R.string.menu_open),
    close(0xff2, R.string.menu_close),

    esStream(0xff1, R.string.es_stream),
    tsStream(0xff0, R.string.ts_stream),

    bitrate0(0xfef, R.string.bitrate0),
    bitrate1(0xfee, R.string.bitrate1),
    bitrate2(0xfed, R.string.bitrate2),

    resolution1Value(0xfec, R.string.resolution1_value),
    resolution2Value(0xfeb, R.string.resolution2_value),

    customMode1c1A(0xfea, R.string.mode_custom_1c1A),
    customMode1c2A(0xfe9, R.string.mode_custom_1c2A),
    customModeCustom(0xfe8, R.string.mode_custom_custom),
    customModeCut(0xfe7, R.string.mode_custom_cut),

    aspectKeep(0xfe6, R.string.aspect_ratio_type_keep),
    aspectFill(0xfe5, R.string.aspect_ratio_type_fill),
    aspectCrop(0xfe4, R.string.aspect_ratio_type_crop),

    fecRate0(0xfe3, R.string.fecrate0),
    fecRate1(0xfe2, R.string.fecrate1),
    fecRate2(0xfe1, R.string.fecrate2),
    fecRate3(0xfe0, R.string.fecrate3),
    fecRate4(0xfde, R.string.fecrate4),

    fixedProportion(0xfdf, R.string.transport_rb_2),
    dynamicModel(0xfdd, R.string.transport_rb_1),

    osmoHD(0xfcf, R.string.osmo_resolution_hd),
    osmoFHD(0xfcd, R.string.osmo_resolution_fhd),
    osmo2_7K(0xfcc, R.string.osmo_resolution_2_7k),
    osmo4K(0xfcb, R.string.osmo_resolution_4k),
    osmoC4K(0xfca, R.string.osmo_resolution_c4k),
    osmoSD(0xfc9, R.string.osmo_resolution_sd),

    favorite(0xfc8, R.string.favorite),
    unfavorite(0xfc7, R.string.unfavorite),

    h265(0xfc6, R.string.h265_type_h265),
    h264(0xfc5, R.string.h265_type_h264),

    // UCam
    semicircleUCam(0xfc4, R.string.ucam_semicircle),
    completeUCam(0xfc3, R.string.ucam_complete),

    preset2UCam(0xfc2, R.string.ucam_preset_2),
    preset3UCam(0xfc1, R.string.ucam_preset_3),
    preset4UCam(0xfc0, R.string.ucam_preset_4),

    Zone0(0xfbf, R.string.zone_0),
    Zone1(0xfbe, R.string.zone_1),
    Zone2(0xfbd, R.string.zone_2),
    Zone3(0xfbc, R.string.zone_3),

    resolution4(0xfbb, R.string.resolution_value_2k),
    resolution5(0xfba, R.string.resolution_value_4k),
    saveLoc(0xfb9, R.string.menu_save_loc),

    verticalDirector(0xfb8, R.string.v66_play_vertical),
    horizontalDirector(0xfb7, R.string.v66_play_horizontal),

    resolution540(0xfb6, R.string.resolution540_value),
    verticalVirDirector(0xfb5, R.string.vertical_virtual_studio),
    horizontalVirDirector(0xfb4, R.string.virtual_studio),

    rtspSyncTypeVideo(0xfb3, R.string.tag_set_rtsp_sync_type_video),
    rtspSyncTypeAudio(0xfb2, R.string.tag_set_rtsp_sync_type_audio),

    directionVertical(0xfb1, R.string.live_push_direction_vertical),
    directionHorizontal(0xfb0, R.string.live_push_direction_horizontal);

    /**
     * Integer identity used by fromCode. Codes count down from 0xfff and are all distinct, so a
     * new constant needs an unused value, or fromCode will return whichever duplicate is declared
     * first.
     */
    private int code;
    /**
     * String resource id shown for the option; getLabelRes, getStringRes, getNameRes and
     * getTitleRes all return this same value.
     */
    private int labelRes;

    ActionCode(int code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    public int getCode() {
        return code;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Collects each constant's toString() in argument order, which is the plain constant name
     * because no constant overrides it; e.g. namesOf(open, close) gives ["open", "close"], and no
     * arguments give an empty list.
     */
    public static ArrayList<String> namesOf(ActionCode... actions) {
        ArrayList<String> list = new ArrayList<>();

        for (ActionCode action : actions) {
            list.add(action.toString());
        }

        return list;
    }

    /**
     * Linear search over values() that returns null instead of throwing when nothing matches; e.g.
     * fromCode(0xffa) is resolution0 while fromCode(0) is null, so callers must check the result.
     */
    public static ActionCode fromCode(int code) {
        for (ActionCode obj : ActionCode.values()) {
            if (obj.getCode() == code) {
                return obj;
            }
        }
        return null;
    }

    // The label under the names other screens use.
    public int getStringRes() {
        return labelRes;
    }

    public int getNameRes() {
        return labelRes;
    }

    public int getTitleRes() {
        return labelRes;
    }
}

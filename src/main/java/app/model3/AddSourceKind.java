/*
 * Lists the kinds of source a user can add, each returning a string resource from getText so lists
 * built on TextProvider can label them. availableTypes is the subset actually offered, chosen by
 * whether screen recording is supported.
 */
package app.model3;

import app.adapter.TextProvider;
import app.config2.AppConfig;
import com.hm.live.R;

public enum AddSourceKind implements TextProvider {
    video(R.string.source_add_mp4_title) {
        @Override
        public int getText() {
            return R.string.source_add_mp4_title;
        }
    },
    rtmp(R.string.source_title_add_rtmp) {
        @Override
        public int getText() {
            return R.string.source_title_add_rtmp;
        }
    },
    record(R.string.source_add_record_title) {
        @Override
        public int getText() {
            return R.string.source_add_record_title;
        }
    },
    interactive(R.string.interact_source_add) {
        @Override
        public int getText() {
            return R.string.interact_source_add;
        }
    },
    /**
     * The constructor argument is chosen once when the enum loads, while getText checks
     * isIcbtBuild on every call; in both places the icbt build gets its own string.
     */
    dlna(AppConfig.isIcbtBuild() ? R.string.dlna_btn_text_icbt : R.string.dlna_btn_text) {
        @Override
        public int getText() {
            return AppConfig.isIcbtBuild() ? R.string.dlna_btn_text_icbt : R.string.dlna_btn_text;
        }
    },
    wxminiprojection(R.string.pop_wxmini_projection) {
        @Override
        public int getText() {
            return R.string.pop_wxmini_projection;
        }
    },
    recordscreen(R.string.source_add_recordscreen_title) {
        @Override
        public int getText() {
            return R.string.source_add_recordscreen_title;
        }
    };

    /**
     * Filled from the constructor, but every constant overrides getText to return its resource
     * directly rather than reading this field.
     */
    int textRes;
    AddSourceKind(int textRes){
        this.textRes = textRes;
    }
    /**
     * Built once at class initialisation, so a later change to isScreenRecordSupported does not
     * alter it. With support it holds four entries ending in recordscreen, otherwise three.
     */
    public static AddSourceKind[] availableTypes = AppConfig.isScreenRecordSupported? new AddSourceKind[]{video, rtmp, record, recordscreen}
            :new AddSourceKind[]{video, rtmp, record};
}

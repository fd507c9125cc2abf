/*
 * Selects between the RTSPS and SIP modes, each with string resources for the mode label, the tips
 * and the tag, looked up by int code.
 */
package app.model3;

import com.hm.live.R;

public enum RtspType {
    RtspS(0, R.string.rtsps_mode_rtsp, R.string.rtsps_code_tips, R.string.rtsps_tag),
    Sip(1, R.string.rtsps_mode_sip, R.string.sip_code_tips, R.string.sip_tag);
    int code;
    int modeTextRes;
    int tipsTextRes;
    int tagTextRes;

    RtspType(int code, int modeTextRes, int tipsTextRes, int tagTextRes) {
        this.code = code;
        this.modeTextRes = modeTextRes;
        this.tipsTextRes = tipsTextRes;
        this.tagTextRes = tagTextRes;
    }

    /**
     * Unlike the other lookups in this package, an unknown code returns null, so a caller must
     * check the result before calling any getter.
     */
    public static RtspType fromCode(int code) {
        for (RtspType w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        return null;
    }

    public int getModeTextRes() {
        return modeTextRes;
    }

    public int getTagTextRes() {
        return tagTextRes;
    }

    public int getTipsTextRes() {
        return tipsTextRes;
    }

}

/*
 * Maps each aspect-ratio choice to a list position, the matching native option code and a string
 * resource id, and fromValue turns a stored position back into a mode.
 */
package app.audio.type;

import app.base.StringResourceIds;
import org.almenex.api.VideoAspectRatioOption;

public enum  AspectRatioMode {

    Keep(0, VideoAspectRatioOption.eKeepOption.swigValue(), StringResourceIds.video_aspect_ratio_type_keep),

    Fill(1, VideoAspectRatioOption.eFillOption.swigValue(), StringResourceIds.video_aspect_ratio_type_fill),

    Crop(2, VideoAspectRatioOption.eCropOption.swigValue(), StringResourceIds.video_aspect_ratio_type_crop);


    final int index;

    final int swigValue;

    final int type;

    AspectRatioMode(int index, int value, int type) {
        this.index = index;
        this.swigValue = value;
        this.type = type;
    }

    /**
     * Matches on index, not on swigValue; any unknown index, such as 5 or -1, falls back to Crop
     * instead of null.
     */
    public static AspectRatioMode fromValue(int value) {
        for (AspectRatioMode vSpt : values()) {
            if (vSpt.getIndex() == value) {
                return vSpt;
            }
        }
        return AspectRatioMode.Crop;
    }

    public int getIndex() {
        return index;
    }

    public int getSwigValue() {
        return swigValue;
    }

    public int getType() {
        return type;
    }
}

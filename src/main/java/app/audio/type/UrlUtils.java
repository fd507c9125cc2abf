/*
 * Builds prefixed media ids and server URLs.
 */
package app.audio.type;

import app.base.LiveManager;

public class UrlUtils {

    /**
     * Only ids of exactly six characters get an eighteen-character prefix, chosen by isLungcare
     * first, then isConferenceModel, so the result has twenty-four characters; null or other
     * lengths pass through unchanged.
     */
    public static String addIdPrefix(String mediaId) {
        if (null != mediaId && 6 == mediaId.length()) {
            if (LiveManager.isLungcare()) {
                return "000000000002000000" + mediaId;
            } else if (LiveManager.isConferenceModel()) {
                return "000000000003000000" + mediaId;
            } else {
                return "000000000001000000" + mediaId;
            }
        } else {
            return mediaId;
        }
    }

    public static String buildServerUrl(String path) {
        return "https://s.media-host.example:3000/" + path;
    }

}

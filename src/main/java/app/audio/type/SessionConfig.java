/*
 * Holds process-wide session settings in static fields: a frame rate fixed at class load, plus a
 * stream id, device key and access token that the setters replace.
 */
package app.audio.type;

import app.base.LiveManager;

public class SessionConfig {

    /**
     * 15 fps when isSi200Trtc or isGrandvGoogle holds, otherwise 25.
     */
    public final static int frameRate = (LiveManager.isSi200Trtc() || LiveManager.isGrandvGoogle()) ? 15 : 25;

    /**
     * Starts as getSourceCount() when isV88Bsc holds, else a fixed number; setStreamId overwrites
     * it.
     */
    private static int streamId = (LiveManager.isV88Bsc() ? LiveManager.getSourceCount() : 1400442995);

    /**
     * Stays null, as does deviceKey, until its setter runs.
     */
    private static String accessToken = null;

    private static String deviceKey = null;

    public static int getStreamId() {
        return streamId;
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setStreamId(int streamId) {
        SessionConfig.streamId = streamId;
    }

    public static void setDeviceKey(String deviceKey) {
        SessionConfig.deviceKey = deviceKey;
    }

    public static void setAccessToken(String accessToken) {
        SessionConfig.accessToken = accessToken;
    }

}

/*
 * Callback taking a TRTC video frame with its user id and stream type.
 */
package app.dispatch;

import com.tencent.trtc.TRTCCloudDef;

public interface VideoFrameListener {
    void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame);
}

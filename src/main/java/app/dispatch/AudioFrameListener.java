/*
 * Callback taking a TRTC audio frame together with an account string.
 */
package app.dispatch;

import com.tencent.trtc.TRTCCloudDef;

public interface AudioFrameListener {
    void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String sAccount);
}

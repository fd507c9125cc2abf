/*
 * Wraps one AVSession RTP session created in the constructor. startCapture hands the session an
 * AvCallbackForwarder that points back at this object, and onEndOfFile and onState only log what
 * arrives. stopCapture only clears the started flag. release detaches both callback links and
 * deletes the session.
 */
package app.camera;

import android.content.Context;

import com.sn.stream.media.AvCallbackForwarder;

import org.almenex.api.AVSession;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.media.Logger2;
import app.stream.SourceRecord;

public class RtpSession extends CaptureBase {
    private static final String TAG2 = "cd.a0";
    /**
     * Set to -1 after release, and release only acts while it is not -1.
     */
    private int rtpSessionId = -1;
    /**
     * Created on the first start and reused on later starts until release drops it.
     */
    private AvCallbackForwarder rtpCallback = null;

    public RtpSession(Context context, SourceRecord sourceRecord, AVSession AVSession) {
        super(context, sourceRecord, AVSession);
        this.rtpSessionId = session.RtpSessionCreate("");
    }

    @Override
    public int getCameraId() {
        return rtpSessionId;
    }

    @Override
    public void register() {
    }

    @Override
    public void unregister() {
    }

    @Override
    public void restart() {
        super.restart();
    }

    @Override
    public void startCapture() {
        // A repeated start only clears the pause flag and does not register the callback again.
        if (started) {
            if (paused) {
                paused = false;
            }
            return;
        }
        started = true;
        if (rtpCallback == null) {
            rtpCallback = new AvCallbackForwarder();
        }
        // The forwarder is pointed at this object before the session receives it.
        rtpCallback.setCallback(this);
        session.RtpSessionSetCallback(rtpSessionId, (Object) rtpCallback);
    }

    @Override
    public int getCaptureHandle() {
        return rtpSessionId;
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    @Override
    public void onEndOfFile(int session) {
        Logger2.info(TAG2, "onEndOfFile id=" + session);
    }

    @Override
    public void onState(int session, int state, int StateReserve1, int StateReserve2) {
        Logger2.info(TAG2, "onState id=" + session + "  state=" + state + "  reserve=" + StateReserve1 + "  result=" + StateReserve2);
    }

    @Override
    public void release() {
        super.release();

        stopCapture();
        if (rtpSessionId != -1) {
            // Both links are cut, session to forwarder and forwarder to this object, before the
            // session is deleted.
            session.RtpSessionSetCallback(rtpSessionId, (Object) null);
            if (rtpCallback != null) {
                rtpCallback.setCallback(null);
            }
            rtpCallback = null;
            session.RtpSessionDelete(rtpSessionId);
            rtpSessionId = -1;
        }
    }

    @Override
    public void stopCapture() {
        // Leaves the session callback attached; only release detaches it.
        if (!started) {
            return;
        }
        started = false;
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }

}

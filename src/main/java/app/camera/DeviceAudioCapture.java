/*
 * Models an audio source whose id comes from RtmpServerManager, which looks up a channel by the
 * source URL. It creates no native capturer and moves no audio. Start and stop only flip the
 * inherited started flag, and both getCaptureHandle and getCameraId report the looked-up channel
 * id.
 */
package app.camera;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.stream.SourceRecord;
import app.stream2.RtmpServerManager;
import org.almenex.api.AVSession;

public class DeviceAudioCapture extends CaptureBase {
    static final private String TAG28 = "cd.z";
    private int deviceId = -1;

    public DeviceAudioCapture(Context context, SourceRecord source, AVSession session) {
        super(context, source, session);
        // The id is whatever findChannelId returns for the source URL, replacing the -1 default.
        deviceId = RtmpServerManager.getInstance(context).findChannelId(source.getUrl());
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG28, "startCapture");
        }
        // A repeated start is a no-op, so the flag is never set twice.
        if (started) {
            return;
        }
        started = true;
    }

    @Override
    public int getCaptureHandle() {
        return deviceId;
    }

    @Override
    public void release() {
        super.release();

        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG28, "release");
        }
        // release reuses stopCapture, which returns at once if capture was never started.
        stopCapture();
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG28, "stopCapture");
        }

        if (!started) {
            return;
        }
        started = false;
    }

    @Override
    public int getCameraId() {
        return deviceId;
    }

    @Override
    public InputType getDevice() {
        return sourceRecord.getVideoSource();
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

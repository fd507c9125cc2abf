/*
 * Keeps only a started/paused state for a video source that has no session capturer. Registration
 * goes through ListenerRegistry, and the accessors return the source record's data with null
 * checks.
 */
package app.camera;

import android.content.Context;

import org.almenex.api.AVSession;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;

public class BlankVideoCapture extends CaptureBase {
    private static final String LOG_TAG = "cd.m";
    /**
     * Never assigned in this class, so getCaptureHandle returns -1, and getCameraId does the same
     * through sourceId2.
     */
    private int captureId = -1;
    private int sourceId2 = -1;
    private EncoderConfig settings;

    public BlankVideoCapture(Context context, SourceRecord source,
                             AVSession avSession, EncoderConfig encoderSettings) {
        super(context, source, avSession);
        this.settings = encoderSettings;
    }

    @Override
    public int getCameraId() {
        return sourceId2;
    }

    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "startCapture ");
        }
        // There is no started guard, unlike stopCapture, so repeated calls just set the flags
        // again.
        paused = false;
        started = true;
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "stopCapture ");
        }

        if (!started) {
            return;
        }
        started = false;
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return this.sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        // Returns null rather than throwing when the record or its audio record is missing.
        return sourceRecord != null && sourceRecord.getAudioSrcRecord() != null
                ? sourceRecord.getAudioSrcRecord().getType() : null;
    }

    @Override
    public int getCaptureHandle() {
        return this.captureId;
    }

    @Override
    public InputType getDevice() {
        return this.sourceRecord != null ? this.sourceRecord.getVideoSource() : null;
    }

    @Override
    public void release() {
        super.release();
        // super.release runs first; stopCapture then only clears started, because this class holds
        // no capturer to stop.
        stopCapture();
    }
}

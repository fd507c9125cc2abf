/*
 * Drives a sub-renderer fed by a mixed-stream subscription, while holding a raw-audio capturer in
 * the AV session. startCapture builds a renderer sized to the encoder settings and gives its
 * surface texture and texture id to the conference manager. It then subscribes to the record's URL
 * and starts a loop that requests a frame every 40 ms. stopCapture ends that loop through the
 * shared started flag and stops the capturer; release also asks the renderer to stop and drops it.
 */
package app.capture;

import android.content.Context;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.camera.CaptureBase;
import app.media.Logger2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.ConferenceManager;
import app.texture.TextureUtil;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

public class LocalFileAudioCapture extends CaptureBase {

    private static final String TAG = "sd.a";

    private int captureMode = -1;
    private int captureHandle = -1;
    private RenderManager pipeline;
    private RecordRenderThread renderer;
    private int sampleRate = -1;

    private EncoderConfig config;

    public LocalFileAudioCapture(Context context, SourceRecord record, AVSession avSession, EncoderConfig config,int sampleRate) {
        super(context, record, avSession);
        this.config = config;
        // Raw-audio capturer; if creation returns -1, startCapture does nothing.
        captureHandle = this.session.AudioCapturerCreate("LocFileAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        this.sampleRate = sampleRate;
    }

    @Override
    public void register() {

    }

    @Override
    public void pause() {
        super.pause();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "pause");
        }

        // Set after the base pause; a later startCapture clears it again.
        paused = true;
    }

    @Override
    public void unregister() {

    }

    @Override
    public void restart() {

    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "startCapture");
        }
        // Without a capturer handle nothing is built and started stays false.
        if (captureHandle == -1) {
            return;
        }
        // A repeat start only resumes a paused capture; pipeline, renderer and loop are not
        // rebuilt.
        if (started) {
            if (paused) {
                paused = false;
            }
            return;
        }
        started = true;
        pipeline = RenderManager.getInstance(context,config);
        // The record takes the encoder's width and height before it is passed to
        // createSubRenderer, so the renderer is built at encode size.
        this.sourceRecord.setWidth(config.getEncodeWidth());
        this.sourceRecord.setHeight(config.getEncodeHeight());
        renderer = pipeline.createSubRenderer(getDeviceInfo());
        ConferenceManager.getInstance(context).setNextSurfaceTexture(renderer.getSurfaceTexture());
        ConferenceManager.getInstance(context).setNextTextureId(TextureUtil.getTextureId(renderer.getOutputTextureId()));
        ConferenceManager.getInstance(context).subscribeMixedStream(sourceRecord.getUrl());
        startRenderLoop();
    }

    private void startRenderLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (started) {
                    long beginTime = System.currentTimeMillis();
                    // The renderer is read once per pass, so release setting the field to null
                    // mid-pass cannot cause a null dereference here.
                    RecordRenderThread current = renderer;
                    if (current != null) {
                        current.requestFrame();
                    }
                    long executedTime = System.currentTimeMillis() - beginTime;
                    // Keeps a 40 ms period: a request that takes 15 ms is followed by a 25 ms
                    // sleep, and one that takes 40 ms or more by none.
                    long waitTime = 40 - executedTime;
                    if (waitTime > 0) {
                        try {
                            Thread.sleep(waitTime);  // 控制有一定的延迟. 整体时间控制。
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public InputType getDevice() {

        // Has no null check, so a source record is required.
        return sourceRecord.getVideoSource();
    }

    @Override
    public void release() {
        super.release();
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "release");
        }
        stopCapture();

        if (renderer != null) {
            renderer.requestStop();
        }
        renderer = null;
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopCapture");
        }
        if (started == false) {
            return;
        }

        started = false;

        // The capturer is only stopped; its handle stays set, and release here does not delete it.
        session.AudioCapturerStop(captureHandle);
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        // Requires a source record with an audio record; there are no null checks.
        return sourceRecord.getAudioSrcRecord().getType();
    }

    @Override
    public int getCameraId() {
        return captureHandle;
    }

}

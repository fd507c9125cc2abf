/*
 * Captures the screen into two AVSession handles, a raw RGBA video capturer and an audio capturer,
 * both created in the constructor at the encoder's width and height. In isFlagF mode, startCapture
 * first gets a RecordRenderer from RenderManager or SurfaceManager sized to the encoder. It then
 * announces the size, starts both handles and configures the ScreenProjector singleton.
 * stopCapture stops the projector and both handles, and release also deletes the handles.
 * useFileSource is read once at construction, so later changes to isFlagF do not affect this
 * instance.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.media.MediaConfig;
import app.projection.ScreenProjector;
import recorder.RecordRenderer;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;

import app.dispatch.ListenerRegistry;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ScreenCapture extends CaptureBase {

    private static final String TAG = "cd.e";
    private int videoCaptureId = -1;
    private int audioCaptureId = -1;
    private RecordRenderer renderer = null;
    private ScreenProjector projectionHelper;
    private final boolean useFileSource;
    private int width;
    private int height;
    private EncoderConfig config;

    public ScreenCapture(Context context, SourceRecord sourceRecord, AVSession session, EncoderConfig encodeConfig) {
        super(context, sourceRecord, session);
        this.useFileSource = LiveManager.isFlagF();
        config = encodeConfig;
        // Width and height come from the encoder size and never change afterwards.
        this.width = config.getEncodeWidth();
        this.height = config.getEncodeHeight();
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "mWidth="+width+", mHeight="+height);

        videoCaptureId = session.VideoCaptuerCreate(MediaConfig.makeUniqueName("Screen"),
                MEDIA_TYPE.MEDIA_RAW_VIDEO_RGBA.swigValue());
        // The video codec is set once here, with NV12 and the camera helper's frame rate, before
        // any start.
        session.VideoCaptureSetCodec(videoCaptureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                CameraHelper.getFps(), width, height, VideoType.kNV12.swigValue());

        audioCaptureId = session.AudioCapturerCreate("LocFileAudioCapture",
                MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());

    }


    public void register() {

    }

    @Override
    public int getCameraId() {
        // Returns the audio capturer handle.
        return audioCaptureId;
    }

    public void unregister() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "startCapture");

        // A second call on a running capture only clears paused.
        if(started){
            paused = false;
            return;
        }

        // started is set before the renderer setup, so a failure there can reset it to false and
        // return before any handle is started.
        started = true;

        try {
            if (useFileSource) {
                if (sourceRecord.isMainMixSource()) {
                    RenderManager mediaSource = RenderManager.getInstance(context,
                    LiveManager.getInstance(context).getVideoParams());
                    sourceRecord.setWidth(width);
                    sourceRecord.setHeight(height);
                    // The cast throws ClassCastException when the manager returns another renderer
                    // type, and the catch below then resets started.
                    renderer = (RecordRenderer) mediaSource.createSubRenderer(sourceRecord);

                } else {
                    SurfaceManager fileSource = SurfaceManager.getInstance(context,
                    LiveManager.getInstance(context).getVideoParams());
                    sourceRecord.setWidth(width);
                    sourceRecord.setHeight(height);
                    renderer = (RecordRenderer) fileSource.getOrAddSubSurface(sourceRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            started = false;
            return;
        }
        // Start with the encoder size for the rendered source.
        if (renderer != null) {
            SourceRecord info = renderer.getSourceRecord();
            info.setWidth(config.getEncodeWidth());
            info.setHeight(config.getEncodeHeight());
            info.setChangeAspectRatioType(true);
        }
        ListenerRegistry.getInstance().notifyItemRange(sourceRecord, config.getEncodeWidth(),
        config.getEncodeHeight());

        session.VideoCaptureStart(videoCaptureId);

        // The audio codec is set on each fresh start, not in the constructor.
        session.AudioCapturerSetCodec(audioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 16000, 16, 1);
        session.AudioCapturerStart(audioCaptureId);

        // projectionHelper is assigned only here, and stopCapture calls it whenever started is
        // true.
        projectionHelper = ScreenProjector.getInstance(context);
        projectionHelper.setSize(config.getEncodeWidth(), config.getEncodeHeight());
        // An empty callback is installed, and stopCapture clears it again.
        projectionHelper.setCallback(new ScreenProjector.Callback() {});
    }

    @Override
    public int getCaptureHandle() {
        return videoCaptureId;
    }

    @Override
    public void stopCapture() {
        if (!started)
            return;
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "stopCapture");
        started = false;
        projectionHelper.stop();
        projectionHelper.setCallback(null);

        if (videoCaptureId != -1) {
            session.VideoCaptureStop(videoCaptureId);
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerStop(audioCaptureId);
        }
    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }


    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }

    @Override
    public void release() {
        super.release();
        // super.release() runs unregister(), which does nothing here. stopCapture then stops the
        // projector before both handles are deleted and reset to -1.
        stopCapture();
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "release");
        if (videoCaptureId != -1) {
            session.VideoCaptuerDelete(videoCaptureId);
            videoCaptureId = -1;
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerDelete(audioCaptureId);
            audioCaptureId = -1;
        }
    }
}

/*
 * Feeds a camera or HDMI input into an AVSession raw-video capture handle, sized from the camera
 * helper's cached preview size. The constructor creates the handle. startCapture builds or reuses
 * a SurfaceTexture, opens a camera only for the HDMI source, sets the H.264 codec and starts the
 * handle. When LiveManager.isFlagF() is on, it also runs a thread that asks the sub-renderer for
 * frames while the shared started flag stays true. stopCapture and release undo these steps in
 * turn, and restart reopens the HDMI camera and announces its size again.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import app.audio.type.AspectRatioMode;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.media.MediaConfig;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SubSourceBoxCache;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.stream2.CameraHelper;
import app.texture.TextureHelper;
import app.texture.TextureUtil;
import app.mixer.StreamSession;
import com.sn.stream.model.SubSourceBoxRecord;

import app.dispatch.ListenerRegistry;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

public class CameraCapture
        extends CaptureBase
        implements Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "cd.e0";
    /**
     * Session capture handle, where -1 means none; release resets it to -1 so a second release
     * deletes nothing.
     */
    private int captureId = -1;
    private int width;
    private int height;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private boolean isHdmi = false;
    /**
     * Sub-renderer whose texture backs surfaceTexture in isFlagF mode; the frame thread calls
     * requestFrame on it.
     */
    private RecordRenderThread frameSource;
    private RenderManager mediaSource;
    private SurfaceManager fileSource;
    private EncoderConfig config;

    public CameraCapture(Context context, SourceRecord sourceRecord, AVSession session, EncoderConfig config) {
        super(context, sourceRecord, session);
        this.config = config;
        // Each instance gets a unique name, and the handle is created as raw video before any
        // codec is set.
        captureId = session.VideoCaptuerCreate(MediaConfig.makeUniqueName("Camera"),
                MEDIA_TYPE.MEDIA_RAW_VIDEO.swigValue());
        // Only a source tagged exactly SUB_HDMI_TAG_1 opens a camera in startCapture and restart;
        // other sources only drive the session handle.
        if("SUB_HDMI_TAG_1".equals(sourceRecord.getTag())) {
            isHdmi = true;
        }
    }

    /**
     * Used by restart: opens the camera at index on the existing surfaceTexture, then recomputes
     * width and height and sets the codec again. Any exception is printed and leaves the previous
     * width and height in place.
     */
    private void openCamera(int index) {
        try
        {
            this.camera = CameraHelper.openCamera(surfaceTexture, index, config);
            // In isFlagF mode no preview buffer callback is attached, and preview goes only to the
            // texture.
            if(!LiveManager.isFlagF() && camera != null)
                camera.setPreviewCallbackWithBuffer(this);

            int format = VideoType.kNV21.swigValue();
            if (LiveManager.isN8())
                format = VideoType.kNV12.swigValue();
            // After this branch the format is NV12 only when isN8plus() is true and the helper
            // reports interlaced input; in every other case it is NV21.
            if (LiveManager.isN8plus()){
                if (CameraHelper.isInterlaced()) {
                    format = VideoType.kNV12.swigValue();
                } else {
                    format = VideoType.kNV21.swigValue();
                }
            } else {
                format = VideoType.kNV21.swigValue();
            }

            Point size = CameraHelper.getCachedPreviewSize();
            // For a value of 90 or 270 the cached size is swapped, so a 1920x1080 preview gives
            // width 1080 and height 1920.
            if(config.getRefFrames()==90||config.getRefFrames()==270){
                width =  size.y;
                height =  size.x;
            }else {
                width =  size.x;
                height =  size.y;
            }
            session.VideoCaptureSetCodec(captureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                    CameraHelper.getFps(), width, height, format);
        }catch (Exception e) {
                e.printStackTrace();
        }
    }

    private void resetSurface() {
    }


    public void startCapture() {
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "startCapture");
        // The HDMI listener is set on every call, before the started check, so a resume also
        // replaces it. Start failures become item text, and any preview size change switches the
        // stream to Fill stretching.
        if(isHdmi) {
            CameraHelper.setListener(new CameraHelper.CameraListener() {
                @Override
                public void onStartFailed(String s) {
                    ListenerRegistry.getInstance().notifyItemText(sourceRecord, s);
                }

                @Override
                public void onPreviewSizeChanged(int width, int height) {
                    LiveManager.getInstance(LiveManager.getAppContext())
                            .setStretching(getStreamId(), AspectRatioMode.Fill);
                }
            });
        }
        if(started){
            paused = false;
            return;
        }
        // The texture is created once and reused on later calls, including after a failed camera
        // open.
        if (surfaceTexture == null) {
            if (LiveManager.isFlagF()) {
                if (sourceRecord.isMainMixSource()) {
                    mediaSource = RenderManager.getInstance(context, config);
                    sourceRecord.setWidth(config.getInputWidth());
                    sourceRecord.setHeight(config.getInputHeight());
                    // For a sub-source box, the size becomes the main source's size scaled by the
                    // box percentages: a 1920x1080 main source with 0.5 and 0.25 gives 960x270.
                    // Without a matching main source, the input size set above stays.
                    SubSourceBoxCache cache = SubSourceBoxCache.getInstance(context);
                    if (cache.contains(sourceRecord.getTag())) {
                        SubSourceBoxRecord box = cache.getRecord(sourceRecord.getTag());
                        SourceRecord main = StreamSession.getInstance3(context)
                                .findSource(box.getDependentSourceTag());
                        if (main != null) {
                            sourceRecord.setWidth((int) (main.getWidth() * box.getWidthPercent()));
                            sourceRecord.setHeight((int) (main.getHeight() * box.getHeightPercent()));
                        }
                        // The box stores the index of the source it depends on in the render
                        // manager, looked up by that source's tag.
                        int dependentIndex = mediaSource.indexOfSource(box.getDependentSourceTag());
                        box.setDependentSourceIndex(dependentIndex);
                    }
                    frameSource = mediaSource.createSubRenderer(getDeviceInfo());
                    surfaceTexture = TextureUtil.getOrCreateSurfaceTexture(frameSource.getTextureId());
                } else {
                    fileSource = SurfaceManager.getInstance(context, config);
                    sourceRecord.setWidth(config.getInputWidth());
                    sourceRecord.setHeight(config.getInputHeight());
                    frameSource = fileSource.getOrAddSubSurface(getDeviceInfo());
                    surfaceTexture = TextureHelper.getOrCreateSurfaceTexture(frameSource.getTextureId());
                }
                if(isHdmi){
                    RenderManager.setFps(frameSource.getTextureId());
                }
            } else{
                // Outside isFlagF mode the texture belongs to this object, and each new frame is
                // latched in onFrameAvailable.
                int textureId = TextureUtil.createTexture();
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
            }

        }

        if(isHdmi) {
            // The camera index comes from config.getBFrames(). If opening fails, started stays
            // false, so a later call tries again.
            camera= CameraHelper.openCamera(surfaceTexture,config.getBFrames(),config);
            if(camera== null)
                return;
            started = true;
            try {
                if(!LiveManager.isFlagF()){
                    camera.setPreviewCallbackWithBuffer(this);
                }
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        if (LiveManager.isDebugEnabled())
                            Logger2.debug(TAG, "onError error="+error);
                    }
                });
                ListenerRegistry.getInstance().notifyFlags(false,false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // started is already true here, so after this return a later startCapture only
                    // clears paused.
                    return;
                }
        }else {
            // Non-HDMI sources open no camera here and are marked started straight away.
            started = true;
        }
        if (captureId != -1) {

            Point size = CameraHelper.getCachedPreviewSize();
            if(config.getRefFrames()==90||config.getRefFrames()==270){
                width =  size.y;
                height =  size.x;
            }else {
                width =  size.x;
                height =  size.y;
            }
            // Unlike openCamera, this path always uses NV21.
            int format = VideoType.kNV21.swigValue();
            session.VideoCaptureSetCodec(captureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                    CameraHelper.getFps(), width, height, format);

            session.VideoCaptureStart(captureId);

            if(isHdmi) {

                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, "notifyVideoResolutionChange width="+width+", height="+height);
                ListenerRegistry.getInstance().notifyItemRange(sourceRecord, width, height);
            }

        }

        // The thread is started last, after started is true, because its loop ends at once when
        // started is false.
        if (LiveManager.isFlagF())
            startFrameThread();
    }

    // Requests frames from the render source at the configured rate while capturing.
    private void startFrameThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getFrameRateMin() must be positive, because zero throws ArithmeticException
                // inside the thread. At 30 fps the interval is 33 ms, so a request taking 5 ms is
                // followed by a 28 ms sleep, and a request longer than the interval gets no sleep.
                int fps = config.getFrameRateMin();
                long interval = 1000 / fps;
                while (started) {
                    long tick = System.currentTimeMillis();
                    if (frameSource != null) {
                        frameSource.requestFrame();
                    }
                    long offset = interval - (System.currentTimeMillis() - tick);
                    if (offset > 0) {
                        try {
                            Thread.sleep(offset);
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
        return captureId;
    }

    public String getStreamId() {
        return sourceRecord.getTag();
    }

    public InputType getDevice() {
        return sourceRecord.getVideoSource();
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Logger2.debug(TAG,"onPreviewFrame onFrameAvailable ");

        // An IllegalStateException from updateTexImage is caught and ignored, so that frame is
        // skipped.
        if(this.surfaceTexture!= null){
            try {
                this.surfaceTexture.updateTexImage();

            } catch (IllegalStateException ex) {

            }

        }
    }
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if(data== null)
            return;
        // With setPreviewCallbackWithBuffer the camera only delivers into queued buffers, so the
        // buffer is handed back for the next frame.
        camera.addCallbackBuffer(data);
    }


    @Override
    public void release() {
        // super.release() calls unregister(), which detaches the frame listener before the capture
        // is stopped and the handle deleted.
        super.release();
        stopCapture();
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "release");
        if (captureId != -1) {
            session.VideoCaptuerDelete(captureId);
            captureId = -1;
        }

    }

    @Override
    public DeviceType getStreamInfo() {
        return null;
    }

    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    public void unregister() {
        if(surfaceTexture!=null)
            surfaceTexture.setOnFrameAvailableListener(null);
    }

    public void restart() {
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "restart");
        // Only the HDMI source reacts here; listeners get the width and height as they stand after
        // openCamera.
        if(isHdmi) {

            this.resetSurface();

            openCamera(CameraHelper.getCameraIndex());

            ListenerRegistry.getInstance().notifyHdmiRestart(width,height);

            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "notifyVideoResolutionChange width="+width+", height="+height);

            ListenerRegistry.getInstance().notifyItemRange(sourceRecord, width, height);

        }
    }

    public void register() {
    }


    @Override
    public int getCameraId() {
        return -1;
    }

    public void stopCapture() {
        if (!started) return;
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "stopCapture");
        // Clearing started also ends the frame thread's loop after its current pass.
        started = false;
        if (captureId != -1)
            session.VideoCaptureStop(captureId);

        // The helper's camera is released only when this instance opened one.
        if (camera != null)
            CameraHelper.releaseCamera();
        camera = null;
    }

}

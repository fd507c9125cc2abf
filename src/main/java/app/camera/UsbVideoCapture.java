/*
 * Captures video from a USB source into an AVSession capture created in the constructor, with
 * H.264 video, AAC audio and NV12 frames. For a USB_Device source it starts the GALNORIA library,
 * and a FrameReader thread pushes its TS data into the session. For a USB_Encoder source it opens
 * the CameraHandler on the control block and starts a preview. When the callback flag is set, the
 * session's media data comes back through AvCallbackForwarder: codec info builds a sub-renderer
 * and an H264Decoder that draws onto its surface, and a render loop asks the renderer for frames.
 * USB connect events restart or tear down the source, and the started and paused flags from the
 * base class gate every path.
 */
package app.camera;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Message;
import android.view.Surface;

import com.galnoria.jar.GALNORIA;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.sn.stream.media.AvCallbackForwarder;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.dispatch.AudioCaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.texture.H264Decoder;

public class UsbVideoCapture extends UvcCameraController implements CameraHandler.PreviewCallback, IFrameCallback, AudioCaptureListener {
    private GALNORIA empiaLib;
    /**
     * Stays -1 if creation gives no id; start, stop and delete all check for -1 before they touch
     * the session.
     */
    private int captureId = -1;
    private InputType sourceType = null;

    private RecordRenderThread renderer = null;
    /**
     * Read once when the object is built, so changing the flag later does not affect this
     * instance.
     */
    private final boolean useCallback = LiveManager.isFlagF();
    private AvCallbackForwarder callback = null;
    private static final String TAG20 = "cd.l0";

    private Thread readThread = null;
    /**
     * Only cleared here, in stopCapture and on disconnect; FrameReader uses its own buffer.
     */
    private ByteBuffer frameBuffer = null;
    private boolean firstFrame = true;

    private CameraHandler streamHandler;
    private H264Decoder decoder = null;
    private EncoderConfig config;

    public UsbVideoCapture(Context context, SourceRecord sourceRecord, AVSession avSession, EncoderConfig config) {
        super(context, sourceRecord, avSession);
        this.config = config;
        // Sets up the session capture, both codecs and the handler once per object; release
        // deletes the capture, so the object cannot be restarted after release.
        captureId = session.VideoCaptuerCreate("UsbDevVideoCapture",
                MEDIA_TYPE.MEDIA_TS.swigValue());
        session.VideoCaptureSetCodec(captureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getKeyFrameInterval(), config.getOutputWidth(), config.getOutputHeight(), VideoType.kNV12.swigValue());
        // Audio is AAC at 48000 Hz with 16 bits and 2 channels.
        session.AudioCapturerSetCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 48000, 16, 2);
        streamHandler = CameraHandler.createServer(context, false);
        // The handler reports frames to onFrame and its preview events (onUVCCamera,
        // onPreviewSize) back to this object.
        streamHandler.setFrameCallback(this);
        streamHandler.setPreviewCallback(this);
    }

    @Override
    public int getCameraId() {
        return captureId;
    }

    @Override
    public void register() {
        ListenerRegistry.getInstance().register(this);
        DeviceEventBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        ListenerRegistry.getInstance().unregister(this);
        DeviceEventBus.getInstance().unregister(this);
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG20, "startCapture ");
        }
        // A second start while running only clears paused, so a paused capture resumes without
        // opening the device again.
        if (started) {
            paused = false;
            return;
        }
        started = true;
        firstFrame = true;
        if (useCallback) {
            if (callback == null) {
                callback = new AvCallbackForwarder();
            }

            callback.setCallback(this);
            // The forwarder routes the session's codec info and media data to onVideoCodecInfo and
            // onMediaData, which build and feed the decoder.
            session.AVCaptureSetCallback(captureId, callback);
        }
        if (captureId != -1) {
            session.VideoCaptureStart(captureId);
        }

        // Source type is read fresh on each start, so switching between the device and the encoder
        // takes effect here.
        sourceType = LiveManager.getInstance(context).getUsbStateType();
        paused = false;

        if (sourceType == InputType.USB_Device) {
            // A reader that is still running means the library is already open, so returning
            // avoids a second init.
            if (readThread != null && readThread.isAlive()) {
                return;
            }

            // A negative result returns before startRenderLoop, so no render thread runs for a
            // failed device start.
            if (startEmpiaLib() < 0) {
                return;
            }

            startReadThread();
        } else {
            if (sourceType == InputType.USB_Encoder) {
                USBMonitor.UsbControlBlock ctrlBlock = LiveManager.getInstance(context).getUsbControlBlock(InputType.USB_Encoder);
                if (ctrlBlock == null) {
                    return;
                }

                // Opening only when not connected lets a restart after pause reuse a live encoder
                // connection.
                if (!streamHandler.isConnected()) {
                    firstFrame = true;
                    streamHandler.open2(ctrlBlock);
                    streamHandler.startPreview(config.getOutputWidth(), config.getOutputHeight(), false);
                }

            }
        }

        if (useCallback) {
            startRenderLoop();
        }
    }

    @Override
    public int getCaptureHandle() {
        return captureId;
    }

    @Override
    public void onMessageHandled(Message msg) {

    }

    @Override
    public InputType getDevice() {
        if (sourceRecord != null) {
            return sourceRecord.getVideoSource();
        }
        return null;
    }

    @Override
    public void onAudioCodecInfo(int captureId, int codec_type, int sampleRate,
                                 int channel_cnt, int sample_fmt, byte[] extradata, int extradata_size) {

    }

    @Override
    public void onFrame(ByteBuffer frame) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG20, "onTsFrame");
        }
    }

    /**
     * Only video packets are decoded; audio packets fall through, and everything is dropped once
     * started is false.
     */
    @Override
    public void onMediaData(int captureId, int codecId, byte[] data, int size,
                            long pts, long dts, int flags, int cks) {
        if (!started) {
            return;
        }
        if (codecId == MEDIA_TYPE.MEDIA_VIDEO.swigValue()) {
            if (decoder != null) {
                // Video is dropped while the decoder is null, which holds until onVideoCodecInfo
                // succeeds.
                decoder.decode(data, 0, size, -1);
            }
        } else if (codecId == MEDIA_TYPE.MEDIA_AUDIO.swigValue()) {

        }

    }

    @Override
    public void onUVCCamera(UVCCamera uvcCamera) {
        setUvcCamera(uvcCamera);
    }


    @Override
    public void onVideoCodecInfo(int captureId, int codec_type, int width,
                                 int height, int bitrate, int fps, int kbps, byte[] extraData, int extraDataSize) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG20, "onVideoCodecInfo : id=" + captureId
                    + ", codec=" + codec_type
                    + ", width=" + width
                    + ", height=" + height
                    + ", kbits=" + bitrate
                    + ", fps=" + fps
                    + ", extradata=" + extraData
                    + ", extradata_size=" + extraDataSize);
        }
        // The decoder is built once per capture run; stopCapture nulls it, so the next codec info
        // after a restart builds a new renderer and decoder at the new size.
        if (decoder == null) {

            RenderManager renderManager = RenderManager.getInstance(context,
                    LiveManager.getInstance(context).getVideoParams());
            // Width and height are stored on the record before the renderer is created, so
            // createSubRenderer can read them from it.
            sourceRecord.setWidth(width);
            sourceRecord.setHeight(height);
            renderer = renderManager
                    .createSubRenderer(sourceRecord);
            Surface surface = new Surface(renderer.getSurfaceTexture());
            try {
                decoder = new H264Decoder(codec_type, width, height, extraData, extraDataSize, surface, fps);
            } catch (IOException e) {
                // On failure the decoder stays null and onMediaData drops all video until the next
                // codec info.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void release() {
        super.release();
        // Stopping first ends the reader and render loops and closes the decoder before the
        // callback is detached and the capture deleted.
        stopCapture();
        if (captureId != -1) {
            if (useCallback) {
                session.AVCaptureSetCallback(captureId, null);
                if (callback != null) {
                    callback.setCallback(null);
                }
            }
            // Cleared even when the flag is off, so a later start would build a new forwarder.
            callback = null;
            session.VideoCaptuerDelete(captureId);
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG20, "stopCapture ");
        }
        if (!started) {
            return;
        }

        started = false;
        // The reader loop tests started and readThread, not the interrupt flag, so it ends once its
        // current read returns; device shutdown happens in FrameReader itself.
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }

        if (captureId != -1) {
            session.VideoCaptureStop(captureId);
        }

        // Closed only when connected, unlike the disconnect path in onUsbConnect, which closes it
        // without checking.
        if (streamHandler != null && streamHandler.isConnected()) {
            streamHandler.close();
        }
        if (frameBuffer != null) {
            frameBuffer.clear();
            frameBuffer = null;
        }

        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        if (sourceRecord != null && sourceRecord.getAudioSrcRecord() != null)
            return sourceRecord.getAudioSrcRecord().getType();

        return null;
    }

    @Override
    public void onPreviewSize(final int width, final int height) {

    }


    /**
     * Returns -1 when there is no USB service, the negative init code, -4 when capture_start
     * fails, or 0 on success.
     */
    private int startEmpiaLib() {
        final UsbManager usb = (UsbManager) context
                .getSystemService(Context.USB_SERVICE);

        if (usb == null) {
            return -1;
        }
        empiaLib = new GALNORIA(usb);
        int ret = empiaLib.init();

        Logger2.debug(TAG20, "startPreview GALNORIA init : " + ret);
        if (ret < 0) {
            return ret;
        }

        int i = 4;
        empiaLib.set_inputsource(i);
        if (empiaLib.capture_start()) {
            Logger2.info(TAG20, "empialib.capture_start OK!!! ");
            // The library goes to the base class only after capture_start succeeds; the config
            // values are then passed to the library setters.
            setEmpiaCamera(empiaLib);
            empiaLib.set_brightness(config.getQpMax());
            empiaLib.set_contrast(config.getMinQp());
            empiaLib.set_saturation(config.getInitQp());
            empiaLib.set_bitrate(config.getBitrate());
            empiaLib.set_fps(config.getKeyFrameInterval());
            empiaLib.setup_scaler(config.getOutputWidth(), config.getOutputHeight());
        } else {
            Logger2.error(TAG20, "empialib.capture_start Fail!!!");
            return -4;
        }
        return 0;
    }

    /**
     * 渲染循环
     */
    private void startRenderLoop() {
        Runnable render = new Runnable() {

            @Override
            public void run() {
                // Runs until stopCapture clears started; the thread is not kept, so nothing else
                // stops or joins it.
                while (started) {
                    long start = System.currentTimeMillis();
                    if (renderer != null) {
                        renderer.requestFrame();
                    }
                    // 1000 / 25 gives a 40 ms budget; if requestFrame takes 15 ms the loop sleeps
                    // 25 ms, and past 40 ms it runs again without sleeping, so about 25 requests a
                    // second at most.
                    long sleep = (1000 / 25)
                            - (System.currentTimeMillis() - start);
                    if (sleep > 0) {
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        new Thread(render).start();
    }

    private class FrameReader implements Runnable {

        private ByteBuffer frame = null;
        /**
         * Holds the library instance that was current when the reader was built, so it shuts down
         * that one even if empiaLib is later replaced.
         */
        private final GALNORIA lib = empiaLib;

        public FrameReader() {
            // 1024 * 4096 is 4,194,304 bytes of direct memory, larger than the 423000-byte read
            // array, so put(data) always fits.
            frame = ByteBuffer.allocateDirect(1024 * 4096);
        }

        public void run() {
            Logger2.debug(TAG20, "GetVideoDataThread run ");

            try {
                byte[] data = new byte[423000];
                // The loop ends when capture stops, when readThread is cleared or replaced, or
                // when the source type changes; interrupting the thread alone does not end it.
                while (started && readThread == Thread.currentThread() && sourceType == InputType.USB_Device) {
                    int len = lib.read_ts_data(data);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG20, "GetVideoDataThread ts len : "
                                + len);
                    }
                    // Reads go on while paused, but their data is thrown away, so the device keeps
                    // being drained.
                    if (len > 0 && !paused) {
                        frame.position(0);
                        // The whole array is copied each time, but only len bytes are passed to
                        // the session.
                        frame.put(data);
                        session.VideoCaptureSendTSVideo(captureId, frame, len);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger2.debug(TAG20,
                    "********************************* end  ");

            try {
                lib.stop_ts_stream();
                if (lib.capture_stop()) {
                    Logger2.info(TAG20, "empialib.capture_stop OK!!!");
                } else {
                    Logger2.error(TAG20, "empialib.capture_stop Fail!!!");
                }
                // The shared field is cleared only if it still points to this reader's library, so
                // a library started by a later run is left alone.
                if (empiaLib == lib) {
                    setEmpiaCamera(null);
                    empiaLib = null;
                }
                System.gc();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onUsbConnect(int vid, int pid, boolean isEnable,
                                        USBMonitor.UsbControlBlock ctrlBlock, InputType type) {
        // Events for other input types are ignored, as are all events while paused.
        if (type != InputType.USB_Device && type != InputType.USB_Encoder) {
            return;
        }
        if (paused) {
            return;
        }
        // The source type is refreshed before the started check, so it stays current even when
        // capture is stopped.
        sourceType = LiveManager.getInstance(context).getUsbStateType();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG20, "onUSBDevStateResult isEnable : " + isEnable
                    + "  " + (type == null ? "" : type.name())
                    + "  isStartCapture : " + started);
        }
        if (!started) {
            return;
        }
        if (isEnable) {
            if (sourceType == InputType.USB_Device) {
                if (readThread != null && readThread.isAlive()) {
                    return;
                }
                if (startEmpiaLib() < 0) {
                    return;
                }
                startReadThread();
            } else if (sourceType == InputType.USB_Encoder) {
                if (ctrlBlock == null) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG20,
                                "onUSBDevStateResult ctrlBlock == null");
                    }
                    return;
                }
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG20,
                            "onUSBDevStateResult mHandler.isOpened() : "
                                    + streamHandler.isConnected());
                }
                if (!streamHandler.isConnected()) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG20,
                                "onUSBDevStateResult mHandler.open(ctrlBlock)");
                    }
                    streamHandler.open2(ctrlBlock);
                    streamHandler.startPreview(config.getOutputWidth(), config.getOutputHeight(), false);
                }
            }

        } else {

            // Clearing readThread makes the reader's loop condition fail, and the reader then
            // stops the stream and capture itself.
            if (readThread != null) {
                readThread.interrupt();
                readThread = null;
            }

            if (streamHandler != null) {
                streamHandler.close();
            }
            if (frameBuffer != null) {
                frameBuffer.clear();
                frameBuffer = null;
            }
        }
    }

    private void startReadThread() {
        // Guards against a second reader on the same library from startCapture and onUsbConnect.
        if (readThread != null && readThread.isAlive()) {
            return;
        }

        readThread = new Thread(new FrameReader());
        // Maximum priority helps the blocking read loop keep up with the device's TS output.
        readThread.setPriority(Thread.MAX_PRIORITY);
        readThread.start();
    }


}

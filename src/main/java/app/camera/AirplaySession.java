/*
 * Feeds AirPlay audio and video from the shared AirPlayReceiver into AVSession capturers created
 * in the constructor. startCapture starts both capturers and attaches this object as the
 * receiver's callback; the callbacks then drop data while paused or not started. Audio gets its
 * codec in onAudioInit and is forwarded as it arrives. Video takes one of two paths fixed at
 * construction: either frames are decoded by an H264Decoder onto a renderer's surface, or they are
 * copied into a reused direct buffer, with the data from onVideoOpen put in front of some frames,
 * and sent as encoded video. stopCapture and release undo these steps.
 */
package app.camera;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.airplay.AirPlayReceiver;
import app.media.Logger2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.texture.H264Decoder;
import app.dispatch.ListenerRegistry;

public class AirplaySession extends CaptureBase implements AirPlayReceiver.Callback {
    private static final String TAG3 = "cd.a";
    /**
     * Shared instance from getInstance; it points back at this session only between startCapture
     * and stopCapture.
     */
    private AirPlayReceiver surfaceRenderer;
    /**
     * -1 means no capturer exists. Every start, stop and delete call checks it, and release resets
     * it.
     */
    private int videoCaptureId = -1;
    private int audioCaptureId = -1;
    /**
     * Direct buffer reused for every software-path frame; it only ever grows.
     */
    private ByteBuffer videoBuffer = null;

    /**
     * Header data from the latest onVideoOpen, re-sent ahead of frames whose fifth byte is 0x25.
     */
    private byte[] lastVideoData = null;

    private H264Decoder videoDecoder;
    private Surface videoSurface = null;
    private RecordRenderThread mediaRenderer = null;

    /**
     * Read once per instance, so one session never switches between the decoder path and the
     * encoded-send path.
     */
    private final boolean useHardwareDecoder = LiveManager.isFlagF();

    private EncoderConfig airplayDevice;

    public AirplaySession(Context context, SourceRecord sourceRecord, AVSession AVSession, EncoderConfig airplayDevice) {
        super(context, sourceRecord, AVSession);
        this.surfaceRenderer = null;
        this.videoDecoder = null;
        this.airplayDevice = airplayDevice;
        this.surfaceRenderer = AirPlayReceiver.getInstance(context);
        this.videoCaptureId = session.VideoCaptuerCreate("vi_Airplay", MEDIA_TYPE.MEDIA_ENCODED_VIDEO.swigValue());
        this.audioCaptureId = session.AudioCapturerCreate("au_Airplay", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
    }

    @Override
    public int getCameraId() {
        return audioCaptureId;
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
            Logger2.debug(TAG3, "startCapture ");
        }

        // A second start only clears the pause flag; the capturers and the receiver are started
        // once per started period.
        if (started) {
            paused = false;
            return;
        }
        started = true;
        paused = false;

        if (videoCaptureId != -1) {
            session.VideoCaptureStart(videoCaptureId);
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerStart(audioCaptureId);
        }
        surfaceRenderer.setCallback(this);
        surfaceRenderer.start();
    }

    @Override
    public void onPause2() {
    }

    @Override
    public int getCaptureHandle() {
        return videoCaptureId;
    }

    @Override
    public InputType getDevice() {
        if (sourceRecord != null) {
            return sourceRecord.getVideoSource();
        }
        return null;
    }

    @Override
    public void onAudioInit(int bits, int channels, int samplerate, int isaudio) {
        // An init that arrives while paused or stopped is dropped, leaving the codec unset until
        // the next init.
        if (paused || !started) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG3, "onAudioInit bits=" + bits + ", channels=" + channels + ", samplerate=" + samplerate + ", isaudio=" + isaudio);
        }
        // The callback's order (bits, channels, samplerate) is reordered here to samplerate, bits,
        // channels.
        session.AudioCapturerSetCodec(audioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), samplerate, bits, channels);
    }

    @Override
    public void onAudioData(byte[] data, double timestamp, int len) {
        if (data == null) {
            return;
        }

        if (paused || !started) {
            return;
        }

        // Sends the whole array, data.length bytes, rather than the len argument.
        session.AudioCapturerSendRawAudio(audioCaptureId, data, data.length);
    }

    @Override
    public void onVideoOpen(byte[] spsData, double timestamp, int cid, int width, int height) {
        if (spsData == null){
            return;
        }
        if (paused || !started) {
            return;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG3, "onVideoOpen data.length=" + spsData.length + ", width=" + width + ", height=" + height);
        }

        if (useHardwareDecoder) {
            this.lastVideoData = spsData;
            Looper.prepare();
            // create decoder and render thread
            if (videoDecoder == null) {
                // A main mix source gets a sub-renderer from RenderManager, and other sources get
                // a sub-surface from SurfaceManager. The record's size is set first, so the
                // renderer is created with the stream's dimensions.
                if (sourceRecord.isMainMixSource()) {
                    RenderManager manager = RenderManager.getInstance(context, LiveManager.getInstance(context).getVideoParams());
                    sourceRecord.setWidth(width);
                    sourceRecord.setHeight(height);
                    mediaRenderer = manager.createSubRenderer(sourceRecord);
                } else {
                    SurfaceManager surfaceManager = SurfaceManager.getInstance(context, LiveManager.getInstance(context).getVideoParams());
                    sourceRecord.setWidth(width);
                    sourceRecord.setHeight(height);
                    mediaRenderer = surfaceManager.getOrAddSubSurface(sourceRecord);
                }
                // Wrapping the renderer's SurfaceTexture makes the decoder's output land in that
                // renderer.
                videoSurface = new Surface(mediaRenderer.getSurfaceTexture());
                try {
                    videoDecoder = new H264Decoder(VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), width, height, spsData, spsData.length, videoSurface, 25);
                    // On a format change the registry is told the new size, and the renderer's
                    // record takes it too, marked for an aspect ratio change.
                    videoDecoder.setFormatChangeListener(new H264Decoder.FormatChangeListener() {
                        @Override
                        public void onVideoFormatChange(int width, int height) {
                            Logger2.debug(TAG3, "onVideoFormatChange width=" + width + ", height=" + height);
                            ListenerRegistry.getInstance().notifyItemRange(sourceRecord, width, height);

                            if (mediaRenderer != null && mediaRenderer.getSourceRecord() != null) {
                                SourceRecord sourceRecord = mediaRenderer.getSourceRecord();
                                sourceRecord.setWidth(width);
                                sourceRecord.setHeight(height);
                                sourceRecord.setChangeAspectRatioType(true);
                            }
                        }
                    });
                } catch (IOException e) {
                    // If construction fails, the decoder stays null, so onVideoData skips decoding
                    // but still asks the renderer for frames.
                    e.printStackTrace();
                }
            }
        } else {
            // The buffer is at least 1920*1080 bytes. A 1280x720 stream gets 2073600 bytes, and a
            // 2560x1440 stream gets 3686400.
            if (videoBuffer == null) {
                int bufferSize = 1920 * 1080;
                int length = width * height;
                if (bufferSize >= length) {
                    length = bufferSize;
                }
                videoBuffer = ByteBuffer.allocateDirect(length);
            }

            // The codec is set on every open, using the device's frame rate and the stream's width
            // and height.
            session.VideoCaptureSetCodec(videoCaptureId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), airplayDevice.getFrameRate(), width, height, VideoType.kNV12.swigValue());
            this.lastVideoData = spsData;


            // Growing replaces the buffer, so the position is reset and the header is written from
            // the start.
            ensureVideoBufferCapacity(spsData.length);
            ((Buffer) videoBuffer).position(0);
            videoBuffer.put(spsData);
        }
    }

    @Override
    public void onVideoData(byte[] data, double timestamp, int cid) {
        if (useHardwareDecoder) {
            byte[] headerData = null;
            // Only frames whose fifth byte is 0x25 carry the stored header to the decoder; other
            // frames pass null.
            if (data.length > 4 && (data[4] & 0xFF) == 0x25) {
                headerData = lastVideoData;
            }
            if (videoDecoder != null) {
                videoDecoder.decode(headerData, data, 0, data.length, 25);
            }
            if (mediaRenderer != null) {
                // A frame is requested after each incoming packet so the renderer draws the
                // decoded output.
                mediaRenderer.requestFrame();
            }
        } else {
            // Frames that arrive before the first onVideoOpen are dropped, since the buffer is
            // created there.
            if (videoBuffer == null) {
                return;
            }
            // For a 5000-byte frame whose fifth byte is 0x25 and a 30-byte header, 5030 bytes are
            // reserved, the header is written first, and size becomes 5030.
            int required = data.length;
            if (data.length > 4 && (data[4] & 0xFF) == 0x25) {
                required += lastVideoData.length;
            }
            ensureVideoBufferCapacity(required);
            ((Buffer) videoBuffer).position(0);
            int size = data.length;
            if (data.length > 4 && (data[4] & 0xFF) == 0x25) {
                videoBuffer.put(lastVideoData);
                size += lastVideoData.length;

                if (sourceRecord != null) {
                    // Each such frame schedules a stretch update on the work handler 200 ms later,
                    // using the record's tag and aspect ratio type.
                    LiveManager.getWorkHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveManager.getInstance(context).setStretching(sourceRecord.getTag(), sourceRecord.getAspectRatioType());
                        }
                    }, 200);
                }
            }
            videoBuffer.put(data);
            // size counts the bytes just written from position 0, header included, so spare
            // capacity in a larger buffer is not counted.
            session.VideoCaptureSendEncodedVideo(videoCaptureId, videoBuffer, size);
        }
    }

    /**
     * Growth allocates a fresh buffer, which drops the old contents and sets position 0. A buffer
     * that is already big enough is kept as is.
     */
    private void ensureVideoBufferCapacity(int required) {
        if (videoBuffer == null || videoBuffer.capacity() < required) {
            videoBuffer = ByteBuffer.allocateDirect(required);
        }
    }

    @Override
    public void release() {
        // Capture is stopped before the decoder, its surface and the native capturers are
        // released. Resetting them makes repeated release harmless; the sub-renderer stays with
        // the render manager that holds its slot.
        super.release();
        stopCapture();
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (videoCaptureId != -1) {
            session.VideoCaptuerDelete(videoCaptureId);
            videoCaptureId = -1;
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerDelete(audioCaptureId);
            audioCaptureId = -1;
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG3, "stopCapture ");
        }
        // Returns early when not started, so repeated stops and the call from release do nothing.
        if (!started) {
            return;
        }
        started = false;
        // The callback is cleared before the receiver stops, so no later receiver event reaches
        // this session.
        surfaceRenderer.setCallback(null);
        surfaceRenderer.stop();
        if (videoCaptureId != -1) {
            session.VideoCaptureStop(videoCaptureId);
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerStop(audioCaptureId);
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        if (sourceRecord != null && sourceRecord.getAudioSrcRecord()!=null) {
            return sourceRecord.getAudioSrcRecord().getType();
        }
        return null;
    }
}

/*
 * Feeds a locally rendered mix into the session: encoded video frames are decoded onto a render
 * texture, and mixed PCM is carried through a pipe to a raw-audio capturer. startCapture starts
 * the pipe reader thread and the capturer, creates the RecordRenderer texture and subscribes to
 * the MainAudioRenderer. onAudioData then writes PCM into the pipe, and PipeReaderThread reads it
 * back in 2048-byte chunks for AudioCapturerSendRawAudio. onFrameEncoded builds the decoder from
 * the first SPS/PPS pair and queues frames in frameBuffer, while onBuffer pushes raw frames to the
 * same texture. The started and paused flags gate these paths, and stopCapture closes the pipe's
 * write end so the reader leaves its loop and releases the read end.
 */
package app.camera;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.sn.stream.renderer.MainAudioRenderer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.dispatch.BufferListener;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.media.PacketQueue;
import recorder.RecordRenderer;
import app.render.RenderManager;
import app.render.VideoRenderThread;
import app.stream.EncoderConfig;
import app.stream.SourceRecord;
import app.texture.H264Decoder;

/**
 * 描述:本地视频的混合采集
 */
public class LocalMixCapture extends CaptureBase implements VideoRenderThread.EncodeListener, MainAudioRenderer.AudioDataCallback, BufferListener {

    private static final String LOG_TAG = "cd.q";
    /**
     * -1 means no video capturer handle; every session call on it checks for -1 first, and release
     * resets it to -1.
     */
    private int videoCaptureId = -1;
    private int audioCaptureId = -1;
    private VideoRenderThread sourceManager = null;
    /**
     * Supplies the device size used for the texture and decoder, and the fallback codec that picks
     * the decoder type.
     */
    private EncoderConfig config;


    /**
     * The raw-audio capturer is created here rather than in startCapture, so onAudioParas and the
     * reader thread have a handle to use. Registering with ListenerRegistry lets onBuffer reach
     * the texture.
     */
    public LocalMixCapture(Context context, SourceRecord info, AVSession session, EncoderConfig config, MainAudioRenderer audioRenderer) {
        super(context, info, session);
        this.config = config;
        audioRenderer2 = audioRenderer;
        audioCaptureId = session.AudioCapturerCreate("au_LocalMix", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public int getCameraId() {
        // Reports the audio capturer handle; the video handle is returned by getCaptureHandle
        // instead.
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

    /**
     * Source of mixed PCM: startCapture adds this object as its data callback and stopCapture
     * removes it.
     */
    private MainAudioRenderer audioRenderer2 = null;

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG, "startCapture ");
        }
        // A call on a running capture only clears the pause; the thread, capturers and texture are
        // not recreated.
        if (started) {
            paused = false;
            return;
        }
        started = true;
        paused = false;
        // The reader thread creates the pipe asynchronously, and onAudioData drops any PCM that
        // arrives before pipeFds is set.
        startAudioThread();
        if (videoCaptureId != -1) {
            session.VideoCaptureStart(videoCaptureId);
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerStart(audioCaptureId);
        }
        // onBuffer skips frames until the texture exists, and onFrameEncoded creates it if it is
        // still null.
        createTexture();
        if (audioRenderer2 != null) {
            audioRenderer2.addAudioDataCallback(this);
        }
    }

    private void createTexture() {
        // The source record is sized to the configured device size before createSubRenderer, so
        // the sub-renderer matches the decoder's output size. The result is cast, so the manager
        // must return a RecordRenderer for this source.
        RenderManager renderManager = RenderManager.getInstance(this.context, LiveManager.getInstance(this.context).getVideoParams());
        sourceRecord.setWidth(config.getDeviceWidth());
        sourceRecord.setHeight(config.getDeviceHeight());
        videoTexture = (RecordRenderer) renderManager.createSubRenderer(sourceRecord);
        Logger2.log(LOG_TAG, "updateTexImage EnumDef.VideoSource.LocalMix id=" + videoTexture.getTextureId());
    }

    private void startAudioThread() {
        // A missing or finished reader is replaced with a fresh thread, because an ended Thread
        // cannot be started again.
        if (audioThread == null || !audioThread.isAlive()) {
            audioThread = new PipeReaderThread();
        }
        audioThread.start();
    }


    /**
     * Render target shared by the decoder's output surface and by onBuffer.
     */
    private RecordRenderer videoTexture = null;
    private H264Decoder videoDecoder = null;
    /**
     * SPS bytes followed by PPS bytes, built once when the decoder is created.
     */
    private byte[] codecConfigBytes = null;
    /**
     * Receives each encoded frame once the decoder exists, including the frame that created it.
     */
    private PacketQueue frameBuffer = new PacketQueue();
    private int frameCount = 0;

    @Override
    public void onFrameEncoded(byte[] data, int offset, byte[] sps, byte[] pps) {
        if (!started) {
            return;
        }
        // Decoder setup waits for a frame that carries both SPS and PPS. Frames before that are
        // dropped, since they are not queued either.
        if (videoDecoder == null) {
            if (sps == null || pps == null)
                return;
            // Example: a 10-byte SPS and a 4-byte PPS give a 14-byte array with the PPS starting
            // at offset 10.
            codecConfigBytes = new byte[sps.length + pps.length];
            System.arraycopy(sps, 0, codecConfigBytes, 0, sps.length);
            System.arraycopy(pps, 0, codecConfigBytes, sps.length, pps.length);
            if (videoTexture == null) {
                createTexture();
            }
            // The decoder renders straight into the texture's SurfaceTexture, so decoded frames
            // land on the same renderer that onBuffer feeds.
            Surface surface = new Surface(videoTexture.getSurfaceTexture());
            try {
                int vcodec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
                // H.264 is the default; only a fallback codec of HEVC switches the decoder type.
                EncoderConfig.CodecType codecType = config.getFallbackCodec();
                if (codecType == EncoderConfig.CodecType.HEVC) {
                    vcodec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();
                }
                videoDecoder = new H264Decoder(vcodec, config.getDeviceWidth(), config.getDeviceHeight(), codecConfigBytes, codecConfigBytes.length, surface, 25);
                // Size changes reported by the decoder are passed to registry listeners together
                // with this source record.
                videoDecoder.setFormatListener(new H264Decoder.FormatListener() {
                    @Override
                    public void onFormatChange(int width, int height) {
                        Logger2.log(LOG_TAG, "onVideoFormatChange width=" + width + ", height=" + height);
                        ListenerRegistry.getInstance().notifyItemRange(sourceRecord, width, height);
                    }
                });
            } catch (IOException e) {
                // On failure videoDecoder stays null, so the next frame carrying SPS/PPS retries
                // the whole setup.
                e.printStackTrace();
                return;
            }
            // The first frame is decoded here at once with the config bytes, and it is then also
            // queued below.
            videoDecoder.decodeFrame(codecConfigBytes, data, 0, data.length, 25);
        }
        if (videoDecoder != null && frameBuffer != null) {
            frameBuffer.enqueue(data,offset,sps,pps,0L);
        }

    }

    @Override
    public void onExtradata(byte[] data, int length) {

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
    public void onBuffer(ByteBuffer buffer, int width, int height, int rotation, int format) {
        if (videoTexture != null) {
            videoTexture.setFrame(buffer, width, height);
            videoTexture.requestFrame();
        }
    }

    /**
     * Interrupting does not by itself end a blocking pipe read; closing the write end below is
     * what stops the reader.
     */
    private void stopAudioThread() {
        if (audioThread != null && audioThread.isAlive()) {
            audioThread.interrupt();
            audioThread = null;
        }
        // Closing the write end ends the reader's blocking read with end of stream.
        ParcelFileDescriptor[] fds = pipeFds;
        // Cleared so the next onAudioData opens a stream on whichever pipe the next reader
        // creates.
        pipeOutput = null;
        if (fds != null) {
            try {
                // Only the write end is closed here; the reader thread closes fds[0] and clears
                // pipeFds itself.
                fds[1].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queued frames are dropped before the decoder goes, and the null makes the next
     * onFrameEncoded rebuild it from fresh SPS/PPS.
     */
    private void releaseDecoder() {
        frameBuffer.clear();
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(LOG_TAG, "stopCapture ");
        }
        // A second stop does nothing.
        if (!started)
            return;
        // started is cleared first, so the reader loop, onAudioData and onFrameEncoded stop acting
        // before their resources are released.
        started = false;
        stopAudioThread();
        releaseDecoder();
        if (audioRenderer2 != null) {
            audioRenderer2.removeAudioDataCallback(this);
        }
        if (videoCaptureId != -1) {
            session.VideoCaptureStop(videoCaptureId);
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerStop(audioCaptureId);
        }
        if (sourceManager != null) {
            sourceManager.removeEncodeListener(this);
        }
    }

    /**
     * Index 0 is the read end, owned and closed by PipeReaderThread; index 1 is the write end used
     * by onAudioData and closed by stopAudioThread.
     */
    private ParcelFileDescriptor[] pipeFds = null;
    private FileOutputStream pipeOutput = null;

    /**
     * PCM is written into the pipe the reader thread creates. Until pipeFds exists, and while
     * paused or stopped, incoming audio is dropped. The write stream is opened once per pipe and reused.
     */
    @Override
    public void onAudioData(byte[] data, int length) {
        if (data == null)
            return;
        if (!paused && started && pipeFds != null) {
            if (pipeOutput == null) {
                pipeOutput = new FileOutputStream(pipeFds[1].getFileDescriptor());
            }
            try {
                // A write blocks while the pipe is full, so the renderer's callback thread is
                // paced by the reader draining it.
                pipeOutput.write(data, 0, length);
                pipeOutput.flush();
            } catch (IOException e) {
                // A failed write loses only that chunk; the stream stays open for the next call.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioParas(int encoding, int sampleRateInHz, int channels) {
        // A format reported while paused or stopped is ignored and never applied to the capturer.
        if (!paused && started) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(LOG_TAG, "onAudioInit bits=" + encoding + ", channels=" + channels + ", samplerate=" + sampleRateInHz);
            }
            if (audioCaptureId != -1) {
                // The mixed PCM is encoded as AAC with the sample rate, encoding and channel count
                // the renderer reports.
                session.AudioCapturerSetCodec(audioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRateInHz, encoding, channels);
            }
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        if (sourceRecord != null && sourceRecord.getAudioSrcRecord() != null) {
            return sourceRecord.getAudioSrcRecord().getType();
        }
        return null;
    }

    @Override
    public void release() {
        // Unregistering first stops onBuffer calls during teardown; stopCapture then stops the
        // capturers before they are deleted below.
        ListenerRegistry.getInstance().unregister(this);
        super.release();
        stopCapture();
        if (videoCaptureId != -1) {
            // Handles go back to -1 after deletion, so a repeated release skips the delete.
            session.VideoCaptuerDelete(videoCaptureId);
            videoCaptureId = -1;
        }
        if (audioCaptureId != -1) {
            session.AudioCapturerDelete(audioCaptureId);
            audioCaptureId = -1;
        }
    }


    private Thread audioThread = null;

    /**
     * Reads the mixed PCM written into the pipe by onAudioData and hands it to the audio capturer.
     */
    private class PipeReaderThread extends Thread {
        @Override
        public void run() {
            FileInputStream input = null;
            // Raw audio is forwarded in chunks of at most 2048 bytes.
            int maxBuffer = 1024 * 2;
            byte[] buffer = new byte[maxBuffer];
            // the writer closed its end of the pipe: nothing more will come
            boolean ended = false;

            // Runs until stopCapture clears started or the write end is closed.
            while (started && !ended) {
                // The pipe is created lazily on this thread; until this assignment onAudioData has
                // nowhere to write and drops PCM.
                if (pipeFds == null) {
                    try {
                        pipeFds = ParcelFileDescriptor.createPipe();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    input = new FileInputStream(pipeFds[0].getFileDescriptor());
                }
                if (input == null) {
                    input = new FileInputStream(pipeFds[0].getFileDescriptor());
                }
                int start = 0;
                // The buffer is filled completely before sending: for example, reads of 1500 and
                // then 548 bytes go out as one 2048-byte chunk. A stop, end of stream or read
                // error sends only what was already read.
                while (true) {
                    int remain = maxBuffer - start;
                    int actual = 0;
                    try {
                        actual = input.read(buffer, start, remain);
                        // -1 means the write end was closed, which stopAudioThread does.
                        if (actual < 0) {
                            ended = true;
                            break;
                        }
                        start += actual;
                        if (start == maxBuffer || !started) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (start > 0) {
                    // Chunks are sent only while capture runs and the capturer handle still
                    // exists.
                    if (started && started && audioCaptureId != -1) {
                        session.AudioCapturerSendRawAudio(audioCaptureId, buffer, start);
                    }
                }
            }
            // The read end is closed here and pipeFds cleared, so the reader of the next
            // startCapture creates a new pipe.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pipeFds != null) {
                try {
                    pipeFds[0].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            pipeFds = null;
        }
    }
}

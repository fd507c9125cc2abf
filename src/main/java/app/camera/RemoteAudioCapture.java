/*
 * Relays WebRTC remote audio into a native AAC capturer and plays it locally at the same time. The
 * WebRTC listener callback onAudioTrackData writes each block into a pipe, and PipeReaderThread
 * reads the pipe in 2048-byte chunks, writes each chunk to an AudioTrack and sends it to the
 * capturer. Both sides assume 48 kHz, 16-bit mono. startCapture starts the capturer, opens the
 * track, starts the reader and only then registers the listener, and stopCapture undoes these
 * steps.
 */
package app.camera;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.media.Logger2;
import app.stream.SourceRecord;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.webrtc.obs.WebrtcObservable;
import org.webrtc.obs.WebrtcObserver;

public class RemoteAudioCapture extends CaptureBase implements WebrtcObservable.IAudioTrackListener {
    static final private String TAG26 = "cd.u";
    /**
     * The native capturer id used by every AudioCapturer call; release resets it to -1, which the
     * reader checks before sending.
     */
    private int captureId = -1;
    private FileOutputStream fileSink = null;
    private FileOutputStream pipeOutput = null;
    private PipeReaderThread readerThread = null;
    private AudioTrack audioTrack = null;
    /**
     * The reader thread creates the pipe, with the read end at index 0 and the write end at index
     * 1, and nulls it when it exits.
     */
    private ParcelFileDescriptor[] pipe = null;

    public RemoteAudioCapture(Context context, SourceRecord source, AVSession session) {
        super(context, source, session);
        captureId = this.session.AudioCapturerCreate("RemoteStreamAudioCapture", MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        // The codec is fixed at 48000 Hz, 16-bit mono, matching the AudioTrack format used for
        // local playback.
        this.session.AudioCapturerSetCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 48000, 16, 1);
    }

    /**
     * Any previous track is released before a new one is built with the minimum buffer for 48 kHz
     * mono 16-bit. If building fails, audioTrack stays null, which the reader checks before
     * writing.
     */
    private void restartAudioTrack() {
        int bufSize = 0;
        try {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bufSize = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startReaderThread() {
        if (readerThread == null || !readerThread.isAlive()) {
            readerThread = new PipeReaderThread();
        }
        readerThread.start();
    }

    /**
     * Only an alive reader is stopped; readerThread is cleared so the next start creates a fresh
     * thread.
     */
    private void stopReaderThread() {
        if (readerThread != null && readerThread.isAlive()) {
            readerThread.interrupt();
            // Closing the write end ends a read that is blocked on the pipe.
            ParcelFileDescriptor[] p = pipe;
            if (p != null) {
                try {
                    p[1].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            readerThread = null;
        }
    }

    /**
     * Loops while started: it fills a 2048-byte buffer from the pipe, plays the bytes read and
     * sends them on, then closes both pipe ends on exit.
     */
    private class PipeReaderThread extends Thread {
        @Override
        public void run() {
            // 2048 bytes hold 1024 mono 16-bit samples, about 21.3 ms at 48 kHz.
            final byte[] buffer = new byte[2048];
            byte[] buffer2 = buffer;
            FileInputStream fileInputStream = null;
            while (started) {
                // The pipe exists only once this thread has created it, so onAudioTrackData drops
                // data that arrives before then.
                if (pipe == null) {
                    try {
                        // 通过管道将音频数据传给录制线程
                        pipe = ParcelFileDescriptor.createPipe();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fileInputStream = new FileInputStream(pipe[0].getFileDescriptor());
                }
                if (fileInputStream == null) {
                    fileInputStream = new FileInputStream(pipe[0].getFileDescriptor());
                }
                int pos = 0;
                int sz = buffer2.length;
                // 读满一个缓冲区，读取出错时停止
                while (true) {
                    try {
                        pos = pos + fileInputStream.read(buffer2, pos, sz - pos);
                        if (pos != sz && started) {
                            continue;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;
                }
                // Partial chunks are sent too, but nothing is sent after release has cleared
                // captureId.
                if (pos > 0 && started && started && captureId != -1) {
                    // 直播放音
                    AudioTrack track = audioTrack;
                    if (track != null) {
                        track.write(buffer2, 0, pos);
                    }
                    session.AudioCapturerSendRawAudio(captureId, buffer2, pos);
                }
            }
            try {
                if (fileInputStream != null) {
                    // 关闭管道读取流
                    fileInputStream.close();
                    fileInputStream = null;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Clearing pipeOutput together with pipe makes the callback build a new output stream
            // for the next pipe.
            ParcelFileDescriptor[] p = pipe;
            pipe = null;
            pipeOutput = null;
            if (p != null) {
                try {
                    p[0].close();
                    p[1].close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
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
            Logger2.debug(TAG26, "startCapture");
        }
        if (started) {
            this.paused = false;
            return;
        }
        started = true;
        if (captureId != -1) {
            session.AudioCapturerStart(captureId);
        }
        // The track and the reader are ready before the listener is registered, so the first
        // callbacks have somewhere to go.
        restartAudioTrack();
        startReaderThread();
        WebrtcObserver.getInstance().addListener(this);
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    @Override
    public void onAudioTrackData(byte[] audioData, int sz) {
        // Callbacks arriving after stopCapture are ignored.
        if (!started) {
            return;
        }
        // pipeOutput is created once for each pipe. Writes are flushed right away so
        // the reader thread is not left waiting on buffered data.
        if (pipe != null) {
            if (pipeOutput == null) {
                // 创建管道输出流
                pipeOutput = new FileOutputStream(pipe[1].getFileDescriptor());
            }
            try {
                // 将录制到到声音数据通过管道传给录制线程
                pipeOutput.write(audioData, 0, sz);
                pipeOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioTrackParas(int rate, int channelType, int format) {
    }

    @Override
    public void release() {
        super.release();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG26, "release");
        }
        stopCapture();
        if (captureId != -1) {
            session.AudioCapturerDelete(captureId);
            captureId = -1;
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG26, "stopCapture");
        }
        if (!started) {
            return;
        }
        started = false;
        // The track is released before the reader stops; the reader copies the field before each
        // write, so a null track is simply skipped.
        try {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is removed before the pipe's write end is closed, so new callbacks stop
        // arriving first.
        WebrtcObserver.getInstance().removeListener(this);
        stopReaderThread();
        if (captureId != -1) {
            session.AudioCapturerStop(captureId);
        }
    }

    @Override
    public int getCameraId() {
        return captureId;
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

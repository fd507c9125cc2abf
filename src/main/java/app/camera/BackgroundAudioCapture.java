/*
 * Forwards raw audio buffers pushed by a caller into an AVSession audio capturer that encodes AAC.
 * The constructor creates the capturer and sets its first format. startCapture starts it once,
 * stopCapture stops it and reports the flag to ListenerRegistry, and release stops and then
 * deletes it. onAudioParamsChanged re-codes the running capturer when the real stream format is
 * reported. The id field is shared by all of these: once it is -1, every session call is skipped.
 */
package app.camera;

import android.content.Context;
import android.media.AudioFormat;

import java.util.ArrayList;
import java.util.List;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.base.LiveManager;
import app.dispatch.ListenerRegistry;
import app.media.Logger2;
import app.media.MediaConfig;
import app.mixer.StreamSession;
import app.stream.SourceRecord;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BackgroundAudioCapture extends CaptureBase
{
    private static final String LOG_TAG = "cd.n";
    /**
     * -1 means there is no capturer; release sets it back to -1 after deleting, so later sends,
     * starts and stops never reach the session.
     */
    private int audioCaptureId = -1;
    /**
     * Set by setReady. While it is true, sendRawAudio drops buffers, and stopCapture passes its
     * negation to notifyItemIndexFlag.
     */
    private boolean muted = false;
    private String trackName = null;
    private List<String> tags = new ArrayList<>();
    private IMediaPlayer mediaPlayer = null;
    private boolean stopped = false;
    /**
     * Rate from the last onAudioParamsChanged. It stays -1 until that call, even though the
     * capturer is already configured for 44100 Hz.
     */
    private int sampleRate = -1;

    public BackgroundAudioCapture(Context context, SourceRecord source, AVSession avSession) {
        super(context, source, avSession);

        this.audioCaptureId = this.session.AudioCapturerCreate(
                MediaConfig.makeUniqueName("backeg_audio"), MEDIA_TYPE.MEDIA_RAW_AUDIO.swigValue());
        // Starting format is AAC at 44100 Hz, 16 bits and one channel, until onAudioParamsChanged
        // replaces it with the reported format.
        this.session.AudioCapturerSetCodec(
                audioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), 44100, 16, 1);
    }

    @Override
    public int getCameraId() {
        return this.audioCaptureId;
    }

    @Override
    public void register() {

    }

    @Override
    public void pause() {
        super.pause();
        try {
            if(mediaPlayer != null)
                mediaPlayer.pause();
        }catch (Exception e){
            e.printStackTrace();
        }
        ListenerRegistry.getInstance().notifyItemFlag(this.sourceRecord, 0);
    }

    @Override
    public void unregister() {

    }

    @Override
    public void setReady(boolean isReady) {
        this.muted = isReady;
    }

    @Override
    public void startCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "startCapture");
        }

        // A repeated call while started does not restart the capturer; it only clears paused, so
        // sendRawAudio forwards buffers again.
        if (started) {
            if (paused) {
                try {
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            paused = false;
            return;
        }

        started = true;
        paused = false;

        if (this.audioCaptureId != -1) {
            session.AudioCapturerStart(this.audioCaptureId);
        }
    }

    @Override
    public void stopCapture() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "stopCapture");
        }

        if (!started) {
            return;
        }

        started = false;

        ListenerRegistry.getInstance().notifyItemIndexFlag(this.sourceRecord,
                0, !this.muted);

        if (this.audioCaptureId != -1) {
            session.AudioCapturerStop(this.audioCaptureId);
        }
    }

    @Override
    public SourceRecord getDeviceInfo() {
        return this.sourceRecord;
    }

    @Override
    public DeviceType getStreamInfo() {
        return sourceRecord.getAudioSrcRecord().getType();
    }

    @Override
    public int getCaptureHandle() {
        return -1;
    }

    public void sendRawAudio(byte[] buffer, int sampleRate, int size) {
        // Buffers that arrive while muted, paused or after release are dropped, not queued.
        if (this.audioCaptureId != -1 && !this.muted && !paused) {
            session.AudioCapturerSendRawAudio(this.audioCaptureId, buffer, size);
        }
    }

    @Override
    public InputType getDevice() {
        return this.sourceRecord.getVideoSource();
    }

    @Override
    public void release() {
        super.release();

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(LOG_TAG, "release");
        }

        // stopCapture runs first, so the capturer is stopped and the registry is notified before
        // the capturer is deleted.
        stopCapture();

        if (this.audioCaptureId != -1) {
            session.AudioCapturerDelete(this.audioCaptureId);
            this.audioCaptureId = -1;
        }
    }


    public void onAudioParamsChanged(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
        Logger2.debug(LOG_TAG, "audioTrack " + "streamType=" + streamType
                + ", sampleRateInHz=" + sampleRateInHz
                + ", channelConfig=" + channelConfig
                + ", audioFormat=" + audioFormat);

        // Only CHANNEL_OUT_MONO maps to one channel. Every other config, stereo included, is
        // encoded as two.
        int channels = AudioFormat.CHANNEL_OUT_MONO == channelConfig ? 1 : 2;
        this.sampleRate = sampleRateInHz;
        if(audioCaptureId != -1) {
            // The codec changes only while the capturer is stopped, and the capturer is started
            // again afterwards. For example, a 48000 Hz stereo report becomes AAC 48000/16/2.
            session.AudioCapturerStop(this.audioCaptureId);
            session.AudioCapturerSetCodec(
                    audioCaptureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), sampleRateInHz, 16, channels);

            if (LiveManager.isFlagF()) {
                StreamSession.getInstance(context).updateBackedAudio(this);
            }
            session.AudioCapturerStart(this.audioCaptureId);
        }
    }
    public int getSampleRate(){
        return sampleRate;
    }
}

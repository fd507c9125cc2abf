package codec;

import android.content.Context;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;

/**
 * The "dot" recorder: an engine cache recorder that keeps the last clip of the mix (or of one
 * camera and audio source) in memory and writes it to the output folder each time a mark is
 * recorded. start/startRecord begin caching, startRecording saves a clip, stopRecording stops,
 * release frees the engine recorder.
 */
public class AudioCodec {

    private final AVSession session;
    private String outputPath;
    private int clipSeconds;
    private int recorderId = -1;
    private int videoMixerId = -1;
    private int videoPortId = -1;
    private int audioMixerId = -1;
    private int audioPortId = -1;
    private int videoCaptureId = -1;
    private int audioCaptureId = -1;

    public AudioCodec(Context context, AVSession session) {
        this.session = session;
    }

    public void setOutput(String path, int clipSeconds) {
        this.outputPath = path;
        this.clipSeconds = clipSeconds;
    }

    public void setOutputFile(String path, int clipSeconds) {
        setOutput(path, clipSeconds);
    }

    public String getFilePath() {
        return outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Records the main mix: the video and audio mixer output ports. */
    public void setMixerPorts(int videoMixerId, int videoPortId, int audioMixerId, int audioPortId) {
        this.videoMixerId = videoMixerId;
        this.videoPortId = videoPortId;
        this.audioMixerId = audioMixerId;
        this.audioPortId = audioPortId;
    }

    /** Records one camera capture and one audio capture instead of the mix. */
    public void setSources(int videoCaptureId, int audioCaptureId) {
        this.videoCaptureId = videoCaptureId;
        this.audioCaptureId = audioCaptureId;
    }

    public void startRecord() {
        if (recorderId == -1) {
            recorderId = session.CacheRecorderCreate(outputPath);
            session.CacheRecorderInit(recorderId, "mp4", clipSeconds);
            if (videoMixerId != -1) {
                session.CacheRecorderAttachToVideoMixerPort(recorderId, videoMixerId, videoPortId);
                session.CacheRecorderAttachToAudioMixerPort(recorderId, audioMixerId, audioPortId);
            } else {
                session.CacheRecorderAttachToCapture(recorderId, videoCaptureId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                session.CacheRecorderAttachToCapture(recorderId, audioCaptureId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            }
        }
        session.CacheRecorderStart(recorderId);
    }

    public void start() {
        startRecord();
    }

    /** Writes the cached clip around this moment to the output folder. */
    public void startRecording() {
        if (recorderId != -1) {
            session.CacheRecorderRecord(recorderId);
        }
    }

    public void stopRecording() {
        if (recorderId != -1) {
            session.CacheRecorderStop(recorderId);
        }
    }

    public void release() {
        if (recorderId != -1) {
            session.CacheRecorderDettach(recorderId, 0);
            session.CacheRecorderDelete(recorderId);
            recorderId = -1;
        }
    }
}

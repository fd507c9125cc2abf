package app.dispatch;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the remote users' audio and video frames that ConferenceRoom receives to the registered
 * AudioFrameListener and VideoFrameListener objects, in registration order.
 */
public class MediaRouter {

    private static MediaRouter instance;

    private final List<AudioFrameListener> audioListeners = new ArrayList<>();
    private final List<VideoFrameListener> videoListeners = new ArrayList<>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance() {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public synchronized void register(Object listener) {
        if (listener instanceof AudioFrameListener && !audioListeners.contains(listener)) {
            audioListeners.add((AudioFrameListener) listener);
        }
        if (listener instanceof VideoFrameListener && !videoListeners.contains(listener)) {
            videoListeners.add((VideoFrameListener) listener);
        }
    }

    public synchronized void unregister(Object listener) {
        audioListeners.remove(listener);
        videoListeners.remove(listener);
    }

    public synchronized void dispatchAudioFrame(TRTCCloudDef.TRTCAudioFrame frame, String userId) {
        for (AudioFrameListener listener : audioListeners) {
            listener.onRemoteUserAudioFrame(frame, userId);
        }
    }

    public synchronized void dispatchVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        for (VideoFrameListener listener : videoListeners) {
            listener.onRenderVideoFrame(userId, streamType, frame);
        }
    }
}

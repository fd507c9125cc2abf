package app.event;

import app.stream.StreamSettings.InputSource;

/**
 * Receives the audio and camera events of app.dispatch.EventDispatcher (notifyAudioState, notifyAudioLevel, notifyCameraA, notifyCameraB); app.dispatch.DeviceListener is the ListenerRegistry one.
 */
public interface DeviceListener {
    void onAudioState(InputSource audioState);

    void onAudioLevel(int level);

    void onCameraA(int level);

    void onCameraB(int level);
}

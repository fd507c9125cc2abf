package app.dispatch;

import app.stream.StreamSettings.InputSource;

/**
 * Receives EventDispatcher.notifyStreamState and notifyStreamSwitch.
 */
public interface StreamListener {
    void onStreamState(String secondary, InputSource state);

    void onStreamSwitch(String secondary, InputSource opt, String from);
}

package app.dispatch;

import stream.StreamInput.InputSource;

/**
 * Receives EventDispatcher.notifyStreamState and notifyStreamSwitch.
 */
public interface StreamListener {
    void onStreamState(String secondary, InputSource state);

    void onStreamSwitch(String secondary, InputSource opt, String from);
}

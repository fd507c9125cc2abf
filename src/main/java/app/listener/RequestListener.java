package app.listener;

import app.media.MediaBlob;

/**
 * Receives the request events of EventRegistry2.
 */
public interface RequestListener {
    void onRequestName(String msg);

    void onRequestBlob(MediaBlob msg);
}

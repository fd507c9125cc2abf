package app.listener;

import app.media.MediaItem;

/**
 * Receives EventRegistry2.notifyBlob.
 */
public interface BlobListener {
    void onBlob(MediaItem msg);
}

/*
 * Declares callbacks that take a MediaRecord with a string, or the MediaRecord alone.
 */
package app.listener;

import app.feed.model.MediaRecord;

public interface TrackListener {
    void onTrackFailed(MediaRecord error, String mediaRecord);
    void onTrackLoaded(MediaRecord mediaRecord);
}

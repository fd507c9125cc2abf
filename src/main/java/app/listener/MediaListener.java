/*
 * Two callbacks with two leading ints, ending in a MediaRecord list or a String.
 */
package app.listener;

import app.feed.model.MediaRecord;

import java.util.List;

public interface MediaListener {
    void onMediaList(int path, int feeds, List<MediaRecord> provider);

    void onMediaText(int filter, int category, String message);
}

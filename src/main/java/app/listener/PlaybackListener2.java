/*
 * Two callbacks that share two ints, a MessageCategory and a string, and end in either a second
 * string or a MediaRecord list.
 */
package app.listener;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;

import java.util.List;

public interface PlaybackListener2 {
    void onPlaybackChanged(int i, int i2, MessageCategory messageCategory, String str, String str2);

    void onPlaybackList(int i, int i2, MessageCategory messageCategory, String str, List<MediaRecord> list);
}

/*
 * Two callbacks that share four int arguments, followed by either a string or a CommentReplyRecord
 * list.
 */
package app.listener;

import app.feed.model.CommentReplyRecord;

import java.util.List;

public interface MediaEventListener {
    void onMediaChanged(int i, int i2, int i3, int i4, String str);

    void onMediaListChanged(int i, int i2, int i3, int i4, List<CommentReplyRecord> list);
}

/*
 * Callbacks receive a CommentRecord, or an int with two strings.
 */
package app.listener;

import app.feed.model.CommentRecord;

public interface ConfigListener {
    void onConfigLoaded(CommentRecord record);
    void onConfigChanged(int i, String type, String jsonObj);
}

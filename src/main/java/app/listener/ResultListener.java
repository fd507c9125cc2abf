/*
 * Callback that receives a CommentRecord, or an int together with a message and an error type
 * string.
 */
package app.listener;

import app.feed.model.CommentRecord;

public interface ResultListener {
    void onResult(CommentRecord info);

    void onResultMessage(int info, String msg, String errorType);
}

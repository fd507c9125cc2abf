/*
 * Declares callbacks that take a CommentReplyRecord, or three ints with two strings.
 */
package app.listener;

import app.feed.model.CommentReplyRecord;

public interface RangeListener {
    void onItemLoaded(CommentReplyRecord record);
    void onRangeUpdated(int page, int totalPages, int currentPage, String rangeDesc, String dataDesc);
}

/*
 * Both callbacks take page, totalSegments and listSize, then either a CommentRecord list or a
 * title string.
 */
package app.listener;

import app.feed.model.CommentRecord;

import java.util.List;

public interface SegmentsListener {
    void onSegmentsLoaded(int page, int totalSegments, int listSize, List<CommentRecord> commentRecords);
    void onSegmentUpdated(int page, int totalSegments, int listSize, String title);
}

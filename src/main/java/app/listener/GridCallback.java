/*
 * Delivers either three ids with a comment record list, or four values ending in a reason string.
 */
package app.listener;

import app.feed.model.CommentRecord;

import java.util.List;

public interface GridCallback {
    void onGrid(int answerId,int commentId,int confirmId,List<CommentRecord> orderList);
    void onGridText(int turn,int spot,int floor,String reason);
}

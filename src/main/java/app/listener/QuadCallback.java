/*
 * Four int values accompany either a list of comment reply records or a text string.
 */
package app.listener;

import app.feed.model.CommentReplyRecord;

import java.util.List;

public interface QuadCallback {
    void onQuadList(int id,int targetId,int parentId,int pos,List<CommentReplyRecord> dataList);
    void onQuadText(int id,int targetId,int c,int pos,String text);
}

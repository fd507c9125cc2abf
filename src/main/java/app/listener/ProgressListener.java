/*
 * Callback that receives either a CommentReplyRecord or three ints and two detail strings.
 */
package app.listener;

import app.feed.model.CommentReplyRecord;

public interface ProgressListener {
	void onProgressChanged(CommentReplyRecord commentReplyRecord);

	void onProgressDetail(int i, int i2, int j2, String str2, String str3);
}

/*
 * Callback that receives a notice either as a plain string or as a NoticeInfo object.
 */
package app.listener;

import app.notice.NoticeInfo;

public interface NoticeListener {
    void onNotice(String str);

    void onNoticeObject(NoticeInfo noticeInfo);
}

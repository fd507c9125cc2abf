/*
 * Both callbacks lead with a SourceType; one adds a DownloadTask and a DownloadTask list, the
 * other adds an id.
 */
package app.listener;

import account.DownloadTask;
import app.net.task.SourceType;

import java.util.List;

public interface RoomMemberListener {
    void onMembersChanged(SourceType sourceType, DownloadTask ts, List<DownloadTask> tsList);
    void onNoticeReceived(SourceType sourceType, String id);
}

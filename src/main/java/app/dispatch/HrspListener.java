package app.dispatch;

import java.util.List;
import app.stream.SourceRecord;

/**
 * Receives the two source lists of ListenerRegistry.notifyLists.
 */
public interface HrspListener {
    void onLists(List<SourceRecord> list1, List<SourceRecord> list2);
}

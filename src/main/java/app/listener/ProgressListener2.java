/*
 * Two callbacks: one receives a string, the other a StatsRecord.
 */
package app.listener;

import app.feed.model.StatsRecord;

public interface ProgressListener2 {
    void onProgressMessage(String str);

    void onProgressUpdated(StatsRecord statsRecord);
}

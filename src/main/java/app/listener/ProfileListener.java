/*
 * Declares callbacks that take two strings, or a key with a StatsRecord.
 */
package app.listener;

import app.feed.model.StatsRecord;

public interface ProfileListener {
    void onProfileUpdated(String name, String json);
    void onProfileLoaded(String key, StatsRecord statsRecord);
}

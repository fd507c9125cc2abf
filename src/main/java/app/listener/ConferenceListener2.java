/*
 * Declares callbacks that take two strings, or an id with a ConferenceRecord.
 */
package app.listener;

import com.hm.live.mode.conf.ConferenceRecord;

public interface ConferenceListener2 {
    void onConferenceJoined(String info, String id);

    void onConferenceRecordUpdated(String id, ConferenceRecord mode);
}

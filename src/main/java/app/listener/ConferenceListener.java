/*
 * Callback contract receiving a ConferenceRecord, alone or with one extra string.
 */
package app.listener;

import com.hm.live.mode.conf.ConferenceRecord;

public interface ConferenceListener {

    void onConferenceRecord(ConferenceRecord record);

    void onConferenceNote(ConferenceRecord record, String ua);

}

/*
 * Declares callbacks for a ConferenceRecord ArrayList on success, or for an error message string.
 */
package app.listener;

import com.hm.live.mode.conf.ConferenceRecord;

import java.util.ArrayList;

public interface ConferenceListListener {
    void onConferenceListLoaded(ArrayList<ConferenceRecord> recordList);
    void onConferenceError(String errorMsg);
}

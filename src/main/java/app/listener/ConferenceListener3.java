/*
 * Callbacks that deliver either two strings, or a ConferenceInfo with a string and a video flag.
 */
package app.listener;

import com.sn.stream.model.conference.ConferenceInfo;

public interface ConferenceListener3 {
    void onConferenceNamed(String action, String from);

    void onConferenceStatus(String ringtone, boolean isVideo, ConferenceInfo info);
}

/*
 * Three callbacks: two take a name string and one takes a ConferenceInfo object.
 */
package app.listener;

import com.sn.stream.model.conference.ConferenceInfo;

public interface ConferenceStateListener {
    void onConferenceEnded(String name);

    void onConferenceUpdated(ConferenceInfo info);

    void onConferenceStarted(String name);
}

/*
 * Callback told when a participant changes, with a ThemeColor value and a publish flag.
 */
package app.adapter;

import app.model3.ThemeColor;

public interface ParticipantListener {
    void onParticipantChanged(ThemeColor type, boolean publish);
}

/*
 * Callback pair delivering either one String or an ArrayList of LiveState entries.
 */
package app.listener;

import app.config2.LiveState;

import java.util.ArrayList;

public interface LiveStateListener {

    void onStateText(String error);

    void onStateChanged(ArrayList<LiveState> states);

}

/*
 * Declares one callback that takes a string and one that takes no arguments at all.
 */
package app.listener;

public interface PlaybackListener {
    void onPlayStarted(String str);

    void onPlayStopped();
}

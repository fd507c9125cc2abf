package app.dispatch;

import app.audio.type.OpenState;

/**
 * Receives ListenerRegistry.notifyIndexed.
 */
public interface IndexedListener {
    void onIndexed(int index, OpenState openState);
}

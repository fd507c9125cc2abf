package app.listener;

/**
 * A listener type that ListenerRegistry keeps a list of; no call on it is made there.
 */
public interface StartListener {
}

package app.listener;

/**
 * A listener type that ListenerRegistry2 keeps a list of; no call on it is made there.
 */
public interface ModeListener2 {
}

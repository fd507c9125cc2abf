package app.listener;

/**
 * A listener type that EventRegistry2 keeps a list of; no call on it is made there.
 */
public interface StateWatcher {
}

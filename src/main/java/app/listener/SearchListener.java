package app.listener;

/**
 * A listener type that EventDispatcher2 keeps a list of; no call on it is made there.
 */
public interface SearchListener {
}

package app.listener;

/**
 * A listener type that EventDispatcher3 keeps a list of; no call on it is made there.
 */
public interface UserListener {
}

package app.listener;

/**
 * A listener type that ListenerHub keeps a list of; no call on it is made there.
 */
public interface TipsListener {
}

package app.listener;

/**
 * A listener type that EventDispatcher2 and app.event.EventDispatcher keeps a list of; no call on it is made there.
 */
public interface FollowListener {
}

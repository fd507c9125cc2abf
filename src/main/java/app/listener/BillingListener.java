package app.listener;

/**
 * A listener type that app.event.EventDispatcher keeps a list of; no call on it is made there.
 */
public interface BillingListener {
}

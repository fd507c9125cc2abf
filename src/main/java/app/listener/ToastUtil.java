package app.listener;

/**
 * A listener type that ConferenceListenerRegistry keeps a list of; no call on it is made there.
 */
public interface ToastUtil {
}

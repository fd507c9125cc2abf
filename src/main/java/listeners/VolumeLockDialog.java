package listeners;

/**
 * A listener type that listeners.ListenerRegistry keeps a list of; no call on it is made there.
 */
public interface VolumeLockDialog {
}

package listeners;

/**
 * A listener type that listeners.ListenerRegistry keeps a list of; no call on it is made there.
 */
public interface MlpPublisher {
    /** The pager put this page's fragment in place under the tag. */
    void onPageAttached(String tag);

    /** The pager took this page's fragment away. */
    void onPageDetached(String tag);
}

/*
 * Shared registry for four listener interfaces. register files an object into each list whose
 * interface it implements, and each notify method calls every entry of one list in registration
 * order on the caller's thread. notifyCastScreenInfoFailed and notifyBlob both walk
 * requestListeners, calling onRequestName and onRequestBlob, while notifyItem walks blobListeners.
 */
package app.listener;

import app.media.MediaBlob;
import app.media.MediaItem;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听器注册与事件分发。
 */
public class EventRegistry2 {
    private static EventRegistry2 instance;

    private List<RequestListener> requestListeners = new ArrayList<>();
    private List<ResponseListener> responseListeners = new ArrayList<>();
    private List<StateWatcher> stateListeners = new ArrayList<>();
    private List<BlobListener> blobListeners = new ArrayList<>();

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized EventRegistry2 getInstance() {
        if (instance == null) instance = new EventRegistry2();
        return instance;
    }

    /**
     * Each instanceof test is independent, so one object may join several lists. contains keeps
     * each list free of duplicates, and null is skipped because it matches no test.
     */
    public void register(Object listener) {
        if (listener instanceof RequestListener && !requestListeners.contains(listener))
            requestListeners.add((RequestListener) listener);
        if (listener instanceof ResponseListener && !responseListeners.contains(listener))
            responseListeners.add((ResponseListener) listener);
        if (listener instanceof StateWatcher && !stateListeners.contains(listener))
            stateListeners.add((StateWatcher) listener);
        if (listener instanceof BlobListener && !blobListeners.contains(listener))
            blobListeners.add((BlobListener) listener);
    }

    public void unregister(Object listener) {
        if (listener instanceof RequestListener)
            requestListeners.remove(listener);
        if (listener instanceof ResponseListener)
            responseListeners.remove(listener);
        if (listener instanceof StateWatcher)
            stateListeners.remove(listener);
        if (listener instanceof BlobListener)
            blobListeners.remove(listener);
    }

    public void notifyCastScreenInfoFailed(String msg) {
        for (RequestListener l : requestListeners) l.onRequestName(msg);
    }

    public void notifyBlob(MediaBlob msg) {
        for (RequestListener l : requestListeners) l.onRequestBlob(msg);
    }

    public void notifyItem(MediaItem msg) {
        for (BlobListener l : blobListeners) l.onBlob(msg);
    }

    /**
     * Alias for register; removeListener below likewise just delegates to unregister, so each pair
     * of names behaves the same.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }
}

/*
 * Process-wide singleton that keeps a list of IndexListener objects and passes two int events to
 * them in registration order. notifyLevel reaches onIndexL, and notifyMode reaches onIndexE.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

public class IndexRegistry {

    private static IndexRegistry instance;
    private List<IndexListener> indexListeners = new ArrayList<>();

    private IndexRegistry() {

    }

    public static synchronized IndexRegistry getInstance() {
        if (instance == null) {
            instance = new IndexRegistry();
        }
        return instance;
    }

    /**
     * Objects that are not IndexListener, including null, are ignored. A listener equal to one
     * already present is not added twice.
     */
    public void register(Object o) {
        if (o instanceof IndexListener && !indexListeners.contains(o)) {
            indexListeners.add((IndexListener) o);
        }
    }
    public void notifyLevel(int levelCount) {

        for (IndexListener listener : indexListeners) {
            listener.onIndexL(levelCount);
        }
    }
    public void notifyMode(int modeCount) {

        for (IndexListener listener : indexListeners) {
            listener.onIndexE(modeCount);
        }
    }
    public void unregister(Object o) {
        if (o instanceof IndexListener) {
            indexListeners.remove(o);
        }
    }

}

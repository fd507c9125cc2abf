package app.dispatch;

import java.util.ArrayList;
import java.util.List;

import app.stream.DecodeInfo;

/**
 * Singleton fan-out for ListTextListener: the decoder model list that GetModelInfoTask fetched
 * goes to onList, its error text to onText.
 */
public class ModelInfoRegistry {

    private static ModelInfoRegistry instance;
    private final List<ListTextListener> listeners = new ArrayList<>();

    private ModelInfoRegistry() {
    }

    public static synchronized ModelInfoRegistry getInstance() {
        if (instance == null) {
            instance = new ModelInfoRegistry();
        }
        return instance;
    }

    /** Duplicates and objects that are no ListTextListener are ignored. */
    public void register(Object o) {
        if (o instanceof ListTextListener && !listeners.contains(o)) {
            listeners.add((ListTextListener) o);
        }
    }

    public void unregister(Object o) {
        listeners.remove(o);
    }

    public void notifyModels(List<DecodeInfo> models) {
        for (ListTextListener listener : new ArrayList<>(listeners)) {
            listener.onList(models);
        }
    }

    public void notifyError(String message) {
        for (ListTextListener listener : new ArrayList<>(listeners)) {
            listener.onText(message);
        }
    }
}

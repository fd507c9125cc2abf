/*
 * Shared registry for two callback interfaces. register puts an object into primaryListeners if it
 * is a PairTextListener2 and into secondaryListeners if it is a CallbackA, possibly both, and
 * unregister undoes that. notifyPair and notifyText reach the first list, while notifyOther and
 * notifyFlush reach the second. Each calls its listeners in registration order on the caller's
 * thread.
 */
package app.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听器注册与事件分发。
 */
public class SecondaryRegistry {
    private static SecondaryRegistry instance;
    private List<PairTextListener2> primaryListeners = new ArrayList<>();
    private List<CallbackA> secondaryListeners = new ArrayList<>();

    public static synchronized SecondaryRegistry getInstance() {
        if (instance == null) instance = new SecondaryRegistry();
        return instance;
    }

    public void register(Object listener) {
        if (listener instanceof PairTextListener2 && !primaryListeners.contains(listener))
            primaryListeners.add((PairTextListener2) listener);
        if (listener instanceof CallbackA && !secondaryListeners.contains(listener))
            secondaryListeners.add((CallbackA) listener);
    }

    public void unregister(Object listener) {
        if (listener instanceof PairTextListener2)
            primaryListeners.remove(listener);
        if (listener instanceof CallbackA)
            secondaryListeners.remove(listener);
    }

    public void notifyPair(String roomid, String errorMsg) {
        for (PairTextListener2 l : primaryListeners) l.onPairTextChanged(roomid, errorMsg);
    }

    public void notifyText(String errorMsg) {
        for (PairTextListener2 l : primaryListeners) l.onTextReceived(errorMsg);
    }

    public void notifyOther(String str) {
        for (CallbackA l : secondaryListeners) l.onResult(str);
    }

    /**
     * Carries no data; each CallbackA only receives onDone.
     */
    public void notifyFlush() {
        for (CallbackA l : secondaryListeners) l.onDone();
    }
}

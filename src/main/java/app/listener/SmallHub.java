package app.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Independent singleton with the same rules as the other hubs. Registrations are separate,
 * duplicates are skipped by equals, and dispatch follows registration order. Adding or removing a
 * listener inside a callback throws ConcurrentModificationException.
 */
public class SmallHub {

    private static SmallHub instance;
    private List<PairNameCallback> pairNameCallbacks = new ArrayList<>();
    private List<TripleCallback> tripleCallbacks = new ArrayList<>();

    public static synchronized SmallHub getInstance() {
        if (instance == null) {
            instance = new SmallHub();
        }
        return instance;
    }

    // Registers the object in every listener list whose type it implements.
    public void addListener(Object listener) {
        if (listener instanceof PairNameCallback && !pairNameCallbacks.contains(listener)) {
            pairNameCallbacks.add((PairNameCallback) listener);
        }
        if (listener instanceof TripleCallback && !tripleCallbacks.contains(listener)) {
            tripleCallbacks.add((TripleCallback) listener);
        }
    }

    public void onSmsCodeFailed(String source, String object) {
        for (PairNameCallback l : pairNameCallbacks) {
            l.onNamePair(source, object);
        }
    }

    public void onSmsCodeSent(String source) {
        for (PairNameCallback l : pairNameCallbacks) {
            l.onName(source);
        }
    }

    /**
     * onStreamUrlReceived and onStreamUrlFailed take identical arguments. They differ only in the method
     * invoked (YYAddrActivity shows onTripleA's message as an error and onTripleB's as the address), so swapping the calls silently swaps the events.
     */
    public void onStreamUrlReceived(String source, String object, String callback) {
        for (TripleCallback l : tripleCallbacks) {
            l.onTripleB(source, object, callback);
        }
    }

    public void onStreamUrlFailed(String source, String object, String callback) {
        for (TripleCallback l : tripleCallbacks) {
            l.onTripleA(source, object, callback);
        }
    }

    /**
     * Absent or null listeners leave both lists unchanged.
     */
    public void removeListener(Object listener) {
        if (listener instanceof PairNameCallback) {
            pairNameCallbacks.remove(listener);
        }
        if (listener instanceof TripleCallback) {
            tripleCallbacks.remove(listener);
        }
    }
}

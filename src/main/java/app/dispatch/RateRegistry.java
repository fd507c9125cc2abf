/*
 * Lazily created singleton that relays int events to two listener lists in registration order.
 * intListeners holds PairIntListener objects for notifyPairA and notifyPairB. pairIntListeners
 * holds RateListener objects for notifyRateMode and notifyRateChange.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

public class RateRegistry {

    private static RateRegistry instance;
    private List<PairIntListener> intListeners = new ArrayList<>();
    private List<RateListener> pairIntListeners = new ArrayList<>();

    private RateRegistry() {

    }

    public static synchronized RateRegistry getInstance() {
        if (instance == null) {
            instance = new RateRegistry();
        }
        return instance;
    }

    /**
     * One object implementing both interfaces joins both lists. null and unrelated objects are
     * skipped, and equal duplicates are not added.
     */
    public void register(Object o) {
        if (o instanceof PairIntListener && !intListeners.contains(o)) {
            intListeners.add((PairIntListener) o);
        }
        if (o instanceof RateListener && !pairIntListeners.contains(o)) {
            pairIntListeners.add((RateListener) o);
        }
    }

    /**
     * Passes mode to onRateLevel on each RateListener.
     */
    public void notifyRateChange(int mode) {
        for (RateListener listener : pairIntListeners) {
            listener.onRateLevel(mode);
        }
    }

    public void notifyRateMode(int mode) {
        for (RateListener listener : pairIntListeners) {
            listener.onRateMode(mode);
        }
    }

    public void notifyPairB(int mode) {
        for (PairIntListener listener : intListeners) {
            listener.onPairB(mode);
        }
    }

    public void notifyPairA(int mode) {
        for (PairIntListener listener : intListeners) {
            listener.onPairA(mode);
        }
    }
}

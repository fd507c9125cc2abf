/*
 * Keeps one process-wide list of CamInfoListener objects and hands each loaded CamInfo list to all
 * of them, in the order they registered.
 */
package app.listener;

import com.hm.live.drift.CamInfo;

import java.util.ArrayList;
import java.util.List;

public class CamInfoNotifier {
	private static CamInfoNotifier instance;
    /**
     * Registration order is delivery order, and each listener appears at most once because
     * registerListener checks contains before adding.
     */
    private List<CamInfoListener> listeners = new ArrayList();

    private CamInfoNotifier() {
    }

    public static synchronized CamInfoNotifier getInstance() {
        if (instance == null) {
            instance = new CamInfoNotifier();
        }
        return instance;
    }

    /**
     * Accepts any Object but keeps it only if it implements CamInfoListener; other objects are
     * ignored without error.
     */
    public void registerListener(Object listener) {
        if ((listener instanceof CamInfoListener) && !this.listeners.contains(listener)) {
            this.listeners.add((CamInfoListener) listener);
        }
    }

    public void unregisterListener(Object listener) {
        if (listener instanceof CamInfoListener) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The same list reference goes to every listener; an exception thrown by one listener ends the
     * loop, so later listeners are not called.
     */
    public void notifyCamInfo(List<CamInfo> list) {
        for (CamInfoListener listener : this.listeners) {
            listener.onCamInfoLoaded(list);
        }
    }

    /**
     * addListener and register are aliases that only delegate to registerListener.
     */
    public void addListener(Object listener) {
        registerListener(listener);
    }

    public void register(Object listener) {
        registerListener(listener);
    }

    public void removeListener(Object listener) {
        unregisterListener(listener);
    }

    public void unregister(Object listener) {
        unregisterListener(listener);
    }
}

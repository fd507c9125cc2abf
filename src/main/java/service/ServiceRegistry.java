package service;

import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import listener.OnNetworkChangedListener;

/**
 * The objects that take the SettingsService's events: each registered OnNetworkChangedListener
 * hears about network changes.
 */
public class ServiceRegistry {
    private static ServiceRegistry instance;

    private final List<Object> registered = new ArrayList<>();
    private NetworkInfo networkInfo;

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public synchronized void register(Object listener) {
        if (!registered.contains(listener)) {
            registered.add(listener);
        }
    }

    public synchronized void unregister(Object listener) {
        registered.remove(listener);
    }

    /** Records the active network and passes it to every registered network listener. */
    public void setNetworkInfo(NetworkInfo info) {
        List<Object> targets;
        synchronized (this) {
            networkInfo = info;
            targets = new ArrayList<>(registered);
        }
        for (Object o : targets) {
            if (o instanceof OnNetworkChangedListener) {
                ((OnNetworkChangedListener) o).onNetworkChanged(info);
            }
        }
    }

    public synchronized NetworkInfo getNetworkInfo() {
        return networkInfo;
    }
}

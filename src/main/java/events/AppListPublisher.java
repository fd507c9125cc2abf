package events;

import java.util.ArrayList;
import java.util.List;

import app.network.model.AppInfo;

/**
 * Hands the launcher app list that AppListManager builds, and the package installs and removals
 * it sees, to every registered AppEventListener, on the caller's thread.
 */
public class AppListPublisher {
    private static AppListPublisher instance;

    private final List<AppEventListener> listeners = new ArrayList<>();

    public static synchronized AppListPublisher getInstance() {
        if (instance == null) {
            instance = new AppListPublisher();
        }
        return instance;
    }

    public synchronized void addListener(AppEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized List<AppEventListener> copy() {
        return new ArrayList<>(listeners);
    }

    public void publishAppList(List<AppInfo> apps) {
        for (AppEventListener l : copy()) {
            l.onAppListChanged(apps);
        }
    }

    public void notifyPackageAdded(String packageInfo) {
        for (AppEventListener l : copy()) {
            l.onPackageAdded(packageInfo);
        }
    }

    public void notifyPackageRemoved(String packageInfo) {
        for (AppEventListener l : copy()) {
            l.onPackageRemoved(packageInfo);
        }
    }
}

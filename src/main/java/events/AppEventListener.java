package events;

import java.util.List;

import app.network.model.AppInfo;

/**
 * Registered with AppListPublisher: told the launcher app list after each reload and the packages
 * installed or removed ("package:" + id). Each event is optional.
 */
public interface AppEventListener {
    default void onAppListChanged(List<AppInfo> apps) {
    }

    default void onPackageAdded(String packageInfo) {
    }

    default void onPackageRemoved(String packageInfo) {
    }
}

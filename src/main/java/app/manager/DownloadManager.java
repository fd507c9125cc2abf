package app.manager;

import com.hm.settings.mode.VersionRecord;

import java.util.ArrayList;
import java.util.List;

import listener.OnHardwareVersionListener;
import listener.OnModuleVersionListener;
import listener.OnSerialNumberListener;
import upgrade.DownloadEventListener;
import upgrade.SettingsEventListener;
import upgrade.UpgradeErrorListener;
import upgrade.UpgradeEventListener;
import upgrade.UpgradeListener;
import upgrade.UpgradeStatusListener;

/**
 * The upgrade event hub of the device settings: the version check tasks, UpgradeManager (host
 * package downloads and installs, the "silent" 5G module package), the 5G upgrade and the serial
 * number task report here,
 * and each registered listener hears the events of the listener interfaces it implements.
 * Events reach the listeners on the caller's thread.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final List<Object> listeners = new ArrayList<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }

    private synchronized <T> List<T> listenersOf(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object o : listeners) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    // Host (system) package download.
    public void notifyProgress(String url, int progress) {
        for (DownloadEventListener l : listenersOf(DownloadEventListener.class)) {
            l.onHostDownloadProgress(url, progress);
        }
    }

    public void notifyFinished(String url, String path) {
        for (DownloadEventListener l : listenersOf(DownloadEventListener.class)) {
            l.onHostDownloadComplete(path);
        }
    }

    public void notifyFailed(String url, String reason) {
        for (DownloadEventListener l : listenersOf(DownloadEventListener.class)) {
            l.onHostDownloadFailed(url, reason);
        }
    }

    public void notifyCancelled(String url) {
        for (UpgradeErrorListener l : listenersOf(UpgradeErrorListener.class)) {
            l.onHostDownloadError(url);
        }
    }

    // 5G module package download (UpgradeManager's silent download).
    public void notifySilentProgress(String url, int progress) {
        for (DownloadEventListener l : listenersOf(DownloadEventListener.class)) {
            l.onFiveGDownloadProgress(url, progress);
        }
    }

    public void notifySilentFinished(String url, String path) {
        for (DownloadEventListener l : listenersOf(DownloadEventListener.class)) {
            l.onFiveGDownloadComplete(url, path);
        }
    }

    public void notifySilentFailed(String url, String reason) {
        for (DownloadEventListener l : listenersOf(DownloadEventListener.class)) {
            l.onFiveGDownloadFailed(url, reason);
        }
    }

    public void notifySilentCancelled(String url) {
        for (UpgradeErrorListener l : listenersOf(UpgradeErrorListener.class)) {
            l.onFiveGDownloadError(url);
        }
    }

    // Upgrade file checks.
    public void notifyFileError(String path, String reason) {
        for (UpgradeErrorListener l : listenersOf(UpgradeErrorListener.class)) {
            l.onHostPackageInvalid(reason, path);
        }
    }

    public void notifyFileReady(String path) {
        for (UpgradeListener l : listenersOf(UpgradeListener.class)) {
            l.onStateChanged(path);
        }
    }

    // Host (system) upgrade installation.
    public void notifyUpgrading(int progress) {
        for (UpgradeEventListener l : listenersOf(UpgradeEventListener.class)) {
            l.onHostUpgradeProgress(progress);
        }
    }

    public void notifyUpgradeComplete() {
        for (UpgradeEventListener l : listenersOf(UpgradeEventListener.class)) {
            l.onHostUpgradeComplete();
        }
    }

    public void notifyUpgradeFailure(String reason) {
        for (UpgradeEventListener l : listenersOf(UpgradeEventListener.class)) {
            l.onHostUpgradeFailed(reason);
        }
    }

    // 5G module upgrade installation: a status is sent when it ends without success.
    public void notifyUpgradeProgress(int progress) {
        for (UpgradeStatusListener l : listenersOf(UpgradeStatusListener.class)) {
            l.onFiveGUpgradeProgress(progress);
        }
    }

    public void notifyUpgradeSuccess() {
        for (UpgradeStatusListener l : listenersOf(UpgradeStatusListener.class)) {
            l.onFiveGUpgradeComplete();
        }
    }

    public void notifyUpgradeStatus(String status) {
        for (UpgradeStatusListener l : listenersOf(UpgradeStatusListener.class)) {
            l.onFiveGUpgradeFailed(status);
        }
        for (UpgradeListener l : listenersOf(UpgradeListener.class)) {
            l.onStateChanged(status);
        }
    }

    // Version checks (CheckDevVersionTask: host, FiveGModeVersionTask: 5G module). record is null
    // when there is no newer version; releaseNote is then the running version's note, if any.
    public void onVersionChecked(VersionRecord record, String releaseNote) {
        for (UpgradeListener l : listenersOf(UpgradeListener.class)) {
            l.onVersionUpdate(record, releaseNote);
        }
        for (OnHardwareVersionListener l : listenersOf(OnHardwareVersionListener.class)) {
            l.onHardwareNewVersion(record, releaseNote);
        }
        if (record == null && releaseNote != null) {
            for (SettingsEventListener l : listenersOf(SettingsEventListener.class)) {
                l.onUpgradeNotice(null, releaseNote);
            }
        }
    }

    public void onVersionCheckFailed(String message) {
        for (OnHardwareVersionListener l : listenersOf(OnHardwareVersionListener.class)) {
            l.onHardwareVersionFailed(message);
        }
        for (UpgradeListener l : listenersOf(UpgradeListener.class)) {
            l.onStateChanged(message);
        }
    }

    public void onModuleVersionChecked(VersionRecord record, String releaseNote) {
        for (OnModuleVersionListener l : listenersOf(OnModuleVersionListener.class)) {
            l.onModuleNewVersion(record, releaseNote);
        }
        if (record == null && releaseNote != null) {
            for (SettingsEventListener l : listenersOf(SettingsEventListener.class)) {
                l.onUpgradeNotice("5G", releaseNote);
            }
        }
    }

    /** The server gave the device a new serial number (YdSerialTask). */
    public void onSerialUpdated(String serial) {
        for (OnSerialNumberListener l : listenersOf(OnSerialNumberListener.class)) {
            l.onSerialNumberChanged(serial);
        }
    }

    public void onModuleVersionCheckFailed(String message) {
        for (OnModuleVersionListener l : listenersOf(OnModuleVersionListener.class)) {
            l.onModuleVersionFailed(message);
        }
    }
}

package upgrade;

/**
 * Told by app.manager.DownloadManager the release note of the version the device already runs
 * (version is null for the host system, "5G" for the 5G module).
 */
public interface SettingsEventListener {
    void onUpgradeNotice(String version, String message);
}

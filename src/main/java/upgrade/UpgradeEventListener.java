package upgrade;

/**
 * Told by app.manager.DownloadManager how the installation of a host (system) upgrade goes.
 */
public interface UpgradeEventListener {
    void onHostUpgradeProgress(int progress);

    void onHostUpgradeComplete();

    void onHostUpgradeFailed(String reason);
}

package upgrade;

/**
 * Told by app.manager.DownloadManager how the installation of a 5G module upgrade goes.
 */
public interface UpgradeStatusListener {
    void onFiveGUpgradeProgress(int progress);

    void onFiveGUpgradeComplete();

    void onFiveGUpgradeFailed(String reason);
}

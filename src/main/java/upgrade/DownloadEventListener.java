package upgrade;

/**
 * Told by app.manager.DownloadManager how the download of a host (system) or 5G module upgrade
 * package goes. version is the package's URL.
 */
public interface DownloadEventListener {
    void onHostDownloadProgress(String version, int progress);

    void onHostDownloadComplete(String path);

    void onHostDownloadFailed(String version, String reason);

    void onFiveGDownloadProgress(String version, int progress);

    void onFiveGDownloadComplete(String version, String path);

    void onFiveGDownloadFailed(String version, String reason);
}

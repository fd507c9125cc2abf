package upgrade;

/**
 * Told by app.manager.DownloadManager when a download was cancelled (host or 5G; the argument is
 * the package's URL) or an upgrade file can't be used.
 */
public interface UpgradeErrorListener {
    void onHostDownloadError(String url);

    void onFiveGDownloadError(String url);

    void onHostPackageInvalid(String reason, String pkgPath);
}

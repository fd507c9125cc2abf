package upgrade;

import com.hm.settings.mode.VersionRecord;

/**
 * Told by app.manager.DownloadManager the outcome of the host version check (versionInfo null when
 * there is no newer version) and its state messages (a failed check, a ready upgrade file, a
 * 5G upgrade status).
 */
public interface UpgradeListener {
    void onStateChanged(String state);

    void onVersionUpdate(VersionRecord versionInfo, String verNoticeContent);
}

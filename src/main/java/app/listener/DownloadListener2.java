package app.listener;

import app.download.DownloadInfo;

/**
 * Success delivers a DownloadInfo; failure delivers only a string.
 */
public interface DownloadListener2 {
    void onDownloadDone(DownloadInfo downloadInfo);

    void onDownloadFailed(String str);
}

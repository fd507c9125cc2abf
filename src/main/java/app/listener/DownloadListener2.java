package app.listener;

import app.model.MlsState;

/**
 * Success delivers a MlsState; failure delivers only a string.
 */
public interface DownloadListener2 {
    void onDownloadDone(MlsState downloadInfo);

    void onDownloadFailed(String str);
}

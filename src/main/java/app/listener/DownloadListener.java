/*
 * Callback for a download's integer progress and its final outcome as info text plus a success
 * flag.
 */
package app.listener;

public interface DownloadListener {
    void onDownloadDone(String info, boolean isSuccess);
    void onDownloadProgress(int progress);
}

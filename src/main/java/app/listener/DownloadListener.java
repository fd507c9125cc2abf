package app.listener;

public interface DownloadListener {
    void onDownloadDone(String str, boolean z);
    void onDownloadProgress(int i);
}

/*
 * Callbacks for a download keyed by its URL: progress, status, cancellation and completion with
 * the resulting File.
 */
package download;

import java.io.File;

/**
 * 下载监听器
 */
public interface DownloadListener {

    /**
     * 下载进度
     */
    void onProgress(String url, int progress);

    void onCancelled(String url);
    /**
     * 下载状态
     */
    void onStatus(String url, int status);

    /**
     * 下载完成
     */
    void onFinished(String url,File success);



}

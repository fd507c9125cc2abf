package app.download;

import java.io.File;

/**
 * Callbacks are made on the thread running DownloadTask.download, never on the worker threads.
 */
public abstract interface DownloadListener {
	/**
	 * 下载长度改变事件
	 * 
	 * @param url 下载地址
	 * @param length 下载长度
	 */
	public abstract void onLengthChanged(String url, int length);

	/**
	 * 下载进度改变事件
	 * 
	 * @param url 下载地址
	 * @param progress 下载进度,取值范围：0~100
	 */
	public abstract void onProgress(String url, int progress);

	/**
	 * 下载停止事件
	 * 
	 * @param url 下载地址
	 */
	public abstract void onStopped(String url);

	/**
	 * 下载完成事件
	 * 
	 * @param url 下载地址
	 * @param file 保存文件
	 */
	public abstract void onFinished(String url, File file);
}

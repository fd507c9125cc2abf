/*
 * Holds one download's id, source type, remote URL, local path and progress, set and read through
 * plain accessors with no logic of its own.
 */
package account;

import app.net.task.SourceType;

public class DownloadTask {
	private String taskId;
	private SourceType file;
	private String url;
    private String localPath;
	private float progress;

	public SourceType getFile() {
		return file;
	}
	public String getUrl() {
		return url;
	}

	public float getProgress() {
		return progress;
	}

	public void setFile(SourceType file) {
		this.file = file;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}

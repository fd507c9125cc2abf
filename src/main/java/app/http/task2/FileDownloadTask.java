/*
 * Downloads a firmware upgrade file for a device into the app's device directory and reports its
 * progress and result through ListenerHub. run() calls download(), which works out the local file
 * name, checks free space and skips the transfer if the file is already there. Otherwise it starts
 * a DownloadTask with this object as its DownloadListener, and the listener callbacks forward each
 * event together with the device type and both versions. localPath is assigned in download()
 * before any callback can report it.
 */
package app.http.task2;

import com.hm.live.R;

import java.io.File;

import app.device.Message2.DeviceType;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.BaseTask;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class FileDownloadTask extends BaseTask implements DownloadListener {

	private static final String TAG = "f7.b";

	private String softVersion;

	private String hardVersion;

	private String url;

	private String localPath;

	private DeviceType deviceType;

	private TaskManager taskManager;

	public FileDownloadTask(TaskManager manager, String url, DeviceType deviceType, String hardware, String software) {
		tag = AppUtils.sha1Key(FileDownloadTask.class, url);
		this.url = url;
		this.deviceType = deviceType;
		this.hardVersion = hardware;
		this.softVersion = software;
		this.taskManager = manager;
	}

	@Override
	public void onFinished(String url, File file) {
		// A null file produces no notification. On success the stored localPath is reported rather
		// than the path of the file passed in.
		if (file == null)
			return;
		HmLogger.logDebug(TAG, "http download success:" + file.getName());
		ListenerHub.getInstance().onUpgradeFileDownloaded(url, deviceType, hardVersion, softVersion, localPath);
	}

	@Override
	public void onStopped(String url) {
		// A stopped download is reported as a failure with a null message.
		ListenerHub.getInstance().onUpgradeFileDownloadFailed(url, deviceType, hardVersion, softVersion, null);
	}

	@Override
	public void onProgress(String url, int progress) {
		HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
		ListenerHub.getInstance().onUpgradeFileDownloadProgress(url, deviceType, hardVersion, softVersion, progress);
	}

	@Override
	public void onLengthChanged(String url, int originalLength) {
	}

	public void download() throws Exception {
		File dir = new File(FileUtils2.getDeviceDir(taskManager.getContext()));
		String localDir = dir.getPath();
		// The name joins the encoder name, the software version and the hardware version. For
		// example, encoder enc, software 1.2 and hardware 3 give enc_1.2_3.rar.
		String fileName = deviceType.getEncoderName() + "_" + softVersion + "_"
				+ hardVersion + ".rar";
		localPath = new File(dir, fileName).getPath();

		// Spaces in the URL are replaced with %20 before the request is built.
		DownloadTask downloadTask = new DownloadTask(taskManager.getContext(), url.replace(" ", "%20"), dir, fileName, 1);
		int onDownloadSize = downloadTask.getContentLength();
		HmLogger.logDebug(TAG, "== onDownloadSize = " + onDownloadSize + "B");
		// The size is converted from bytes to kilobytes with integer division, so 5,000,000 B
		// becomes 4882. The free-space check runs before the existing-file check.
		if (!app.media.FileUtils2.hasEnoughSpace(localDir, onDownloadSize / 1024)) {
			ListenerHub.getInstance().onUpgradeFileDownloadFailed(url, deviceType, hardVersion, softVersion, taskManager.getContext().getString(R.string.download_file_no_space));
			return;
		}
		File file = new File(localPath);
		// An existing file with the same name counts as already downloaded and is reported as
		// success without fetching anything.
		if (file.exists()) {
			HmLogger.logDebug(TAG, "file.exists : " + localPath);
			ListenerHub.getInstance().onUpgradeFileDownloaded(url, deviceType, hardVersion, softVersion, localPath);
			return;
		}
		downloadTask.download(this);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DownloadUpgradeFileTask.run");
		try {

			download();
		} catch (Exception e) {
			e.printStackTrace();
			ListenerHub.getInstance().onUpgradeFileDownloadFailed(url, deviceType, hardVersion, softVersion, taskManager.getContext().getString(R.string.unknown_error));
		} finally {
			// onTaskFinished runs once download() returns or throws.
			taskManager.onTaskFinished(tag);
		}
	}
}

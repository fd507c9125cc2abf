/*
 * Downloads a font archive, unpacks it into the fonts directory and records the result. run calls
 * downloadAndUnzip, which reads the content length, removes a stale zip, checks free space and
 * starts DownloadTask with this object as its listener. onFinished then unzips the archive, saves
 * the FontInfo with its local path through DataStore and notifies listeners. onProgress and
 * onStopped forward state to ListenerHub2. The tag includes the font id, so each font download has
 * its own tag.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.BaseTask;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util2.FileUtils2;
import app.session.DataStore;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.ZipUtils;

public class DownloadFontUnzipTask extends BaseTask implements DownloadListener {

	private static final String TAG = "d8.e";

	private FontInfo fontInfo;
	private TaskManager context;

	public DownloadFontUnzipTask(TaskManager context, FontInfo fontInfo) {
        tag = AppUtils.sha1Key(DownloadFontUnzipTask.class, fontInfo.getFontId());
		this.fontInfo = fontInfo;
		this.context = context;
	}

	private void downloadAndUnzip() throws Exception {
		File fontsDir = new File(FileUtils2.getFontsDir(context.getContext()));
		String fontsDirPath = fontsDir.getPath();

		String fileName = fontInfo.getFontId() + ".zip";
		String filePath = new File(fontsDir, fileName).getPath();

		// Spaces in the URL are replaced with %20 before the request is built.
		DownloadTask task = new DownloadTask(context.getContext(), fontInfo.getUrl().replace(" ", "%20"), fontsDir, fileName, 1);
		int onDownloadSize = task.getContentLength();
		HmLogger.logDebug(TAG, "== onDownloadSize = " + onDownloadSize+"B");
		File file = new File(filePath);
		// An existing zip is left over from an earlier run and is removed before downloading again.
		if (file.exists()) {
			HmLogger.logDebug(TAG, "file.exists : " + filePath);
			file.delete();
		}
		//计算是否有足够的内存空间
		if (!app.media.FileUtils2.hasEnoughSpace(fontsDirPath, onDownloadSize / 1024)) {
            ListenerHub2.getInstance().notifyFontUpdated(fontInfo, context.getContext().getString(R.string.download_file_no_space));
        } else {
			// The download reports back through onFinished, onProgress, onStopped and
			// onLengthChanged on this object.
			task.download(this);
		}
	}

	@Override
	public void onFinished(String downloadUrl, File file) {
		// A null file ends the callback without any notification.
		if (file == null) {
			return;
		}

		HmLogger.logDebug(TAG, "http download success:" + file.getName());

        ListenerHub2.getInstance().notifyFontNamed(fontInfo, file.getPath());//这里返回的是字体的压缩包路径，非解压后的ttf文件

        //开始解压，并修改数据库
        File parentDir = new File(FileUtils2.getFontsDir(context.getContext()));

        try {
            List<String> files = ZipUtils.readEntryNames(file);
            // An archive with no entries saves nothing, removes the zip and reports an unzip failure.
            if (files.size() > 0) {
                //开始解压
                ZipUtils.unzip(file, parentDir.getPath());
                // The zip is removed only after unzip returns without throwing.
                file.delete();

                // The stored font path is built from the first entry name in the archive.
                String ttfFilePath = parentDir.getPath() + "/" + files.get(0);
                fontInfo.setIsDownload(true);
                fontInfo.setLocalPath(ttfFilePath);
                DataStore.getInstance(context.getContext()).postSaveFont(fontInfo);

                ListenerHub2.getInstance().notifyFontExtracted(fontInfo, ttfFilePath);//这里返回的是解压后的ttf文件路径
            } else {
                file.delete();
                ListenerHub2.getInstance().notifyFontAdded(fontInfo, context.getContext().getString(R.string.file_unzip_failure));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ListenerHub2.getInstance().notifyFontAdded(fontInfo, context.getContext().getString(R.string.file_unzip_failure));
        }
    }

	@Override
	public void onStopped(String downloadUrl) {
		// A stopped download is reported through notifyFontUpdated with a null message.
		ListenerHub2.getInstance().notifyFontUpdated(fontInfo, null);
	}

	@Override
	public void onProgress(String downloadUrl, int progress) {
		HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
        ListenerHub2.getInstance().notifyFontProgress(fontInfo, progress);
	}

	@Override
	public void onLengthChanged(String downloadUrl, int contentLength) {

	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DownloadFontUnzipTask.run");
		try {
			downloadAndUnzip();
        } catch (Exception e) {
            e.printStackTrace();
            // The error text goes through notifyFontUpdated, the same call that carries the
            // no-space error.
            ListenerHub2.getInstance().notifyFontUpdated(fontInfo, context.getService().getResources().getString(R.string.unknown_error));
		} finally {
            context.onTaskFinished(tag);
		}
	}
}

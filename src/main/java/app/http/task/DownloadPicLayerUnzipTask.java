/*
 * Downloads a picture layer archive, unpacks it into the layer directory and stores the result.
 * downloadAndUnzip reads the content length, checks free space, removes a stale zip and starts
 * DownloadTask with this object as its listener. onFinished unzips the archive and takes the image
 * path and JSON data from its entries. It then saves the PicLayerInfo through DataStore and
 * notifies ListenerHub2. The tag includes the template id, so each layer download has its own tag.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;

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

public class DownloadPicLayerUnzipTask extends BaseTask implements DownloadListener {

	private static final String TAG = "d8.f";

    private PicLayerInfo picLayerInfo;
	private TaskManager context;

	public DownloadPicLayerUnzipTask(TaskManager context, PicLayerInfo picLayerInfo) {
        tag = AppUtils.sha1Key(DownloadPicLayerUnzipTask.class, picLayerInfo.getTemplateid());
        this.picLayerInfo = picLayerInfo;
        this.context = context;
	}

	private void downloadAndUnzip() throws Exception {
        File pngDir = new File(FileUtils2.getLayerPath(context.getContext()));
        String pngDirPath = pngDir.getPath();

        String fileName = picLayerInfo.getTemplateid() + ".zip";
        String filePath = new File(pngDir, fileName).getPath();

		// Spaces in the URL are replaced with %20 before the request is built.
		DownloadTask task = new DownloadTask(context.getContext(), picLayerInfo.getUrl().replace(" ", "%20"), pngDir, fileName, 1);
		int onDownloadSize = task.getContentLength();
		HmLogger.logDebug(TAG, "== onDownloadSize = " + onDownloadSize+"B");
		//计算是否有足够的内存空间
		if (!app.media.FileUtils2.hasEnoughSpace(pngDirPath, onDownloadSize / 1024)) {
            ListenerHub2.getInstance().notifyLayerNamed(picLayerInfo, context.getContext().getString(R.string.download_file_no_space));
		} else {
			File file = new File(filePath);
			// A zip left over from an earlier run is removed, so it is downloaded and unzipped again.
			if (file.exists()) {
				HmLogger.logDebug(TAG, "file.exists : " + filePath);
				file.delete();
			}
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
        ListenerHub2.getInstance().notifyLayerMoved(picLayerInfo, file.getPath());//这里返回的是图层的压缩包路径，非解压后的图层文件

        //开始解压，并修改数据库
        File parentDir = new File(FileUtils2.getLayerPath(context.getContext()));
        try {
            List<String> files = ZipUtils.readEntryNames(file);
            if (files.size() > 0) {
                //开始解压
                ZipUtils.unzip(file, parentDir.getPath());
                // The zip is removed only after unzip returns without throwing.
                file.delete();
                for(String f : files) {
                    // .png and .gif are matched case-insensitively, .json case-sensitively. When
                    // several images match, the last one in entry order is kept as imgLocPath.
                    if (f.toLowerCase().endsWith(".png") || f.toLowerCase().endsWith(".gif")) {
                        String imgLocPath = parentDir.getPath() + File.separator + f;
                        picLayerInfo.setImgLocPath(imgLocPath);
                    } else if (f.endsWith(".json")) {
                        //复制json string到数据库中
                        String jsonString = FileUtils2.readFileToString(parentDir.getPath() + File.separator + f);
                        picLayerInfo.setJsonData(jsonString);
                    }
                }

                // isDownload is set only on this branch, after unzipping, before the record is
                // posted to DataStore.
                picLayerInfo.setIsDownload(true);
                DataStore.getInstance(context.getContext()).postSavePicLayer(picLayerInfo);

                // The reported path is built from the first entry, which may be the JSON file
                // rather than the image.
                ListenerHub2.getInstance().notifyLayerUpdated(picLayerInfo, parentDir.getPath() + "/" +files.get(0));//这里返回的是解压后的图层文件路径
            } else {
                file.delete();
                ListenerHub2.getInstance().notifyLayerAdded(picLayerInfo, context.getContext().getString(R.string.file_unzip_failure));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ListenerHub2.getInstance().notifyLayerAdded(picLayerInfo, context.getContext().getString(R.string.file_unzip_failure));
        }
    }

	@Override
	public void onStopped(String downloadUrl) {
		// A stopped download is reported through notifyLayerNamed with a null message.
		ListenerHub2.getInstance().notifyLayerNamed(picLayerInfo, null);
	}

	@Override
	public void onProgress(String downloadUrl, int progress) {
		HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
        ListenerHub2.getInstance().notifyLayerProgress(picLayerInfo, progress);
	}

	@Override
	public void onLengthChanged(String downloadUrl, int contentLength) {

	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DownloadPicLayerUnzipTask.run");
		try {
			downloadAndUnzip();
		} catch (Exception e) {
			e.printStackTrace();
            // The error text goes through notifyLayerNamed, the same call that carries the
            // no-space error.
            ListenerHub2.getInstance().notifyLayerNamed(picLayerInfo, context.getService().getResources().getString(R.string.unknown_error));
		} finally {
            context.onTaskFinished(tag);
		}
	}
}

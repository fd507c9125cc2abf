/*
 * Downloads the zip archive of a PngsInfo into the pngs directory, unpacks it there and records
 * the unpacked path in the database. run calls downloadAndUnpack, which reads the content length,
 * removes an old zip with the same name, checks free space and starts DownloadTask with this
 * object as its DownloadListener. The callbacks then report progress, a stop or completion through
 * ListenerHub2. onFinished unzips the archive, deletes it, sets the local path and the download
 * flag, and saves through DataStore. Failures before the download starts are reported with
 * notifyPngUpdated.
 */
package app.http.task;

import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.BaseTask;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.session.DataStore;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.ZipUtils;
import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public class PngsDownloadTask extends BaseTask implements DownloadListener {

    private static final String TAG = "d8.g";

    private TaskManager host;

    private PngsInfo pngsInfo;

    public PngsDownloadTask(TaskManager host, PngsInfo pngsInfo) {
        super();
        // The tag includes aId, so downloads of different items get distinct keys.
        this.tag = AppUtils.sha1Key(PngsDownloadTask.class, pngsInfo.getAId());
        this.pngsInfo = pngsInfo;
        this.host = host;
    }

    private void downloadAndUnpack() throws Exception {

        // Save path
        String savePath = FileUtils2.getPngsPath(host.getContext());

        // For aId "42", the archive is saved as "42.zip" inside the pngs directory.
        String zipName = pngsInfo.getAId() + ".zip";

        File saveFile = new File(savePath, zipName);

        // ZIP 解压路径
        File saveDir = new File(savePath);
        DownloadTask downloader = new DownloadTask(host.getContext(),
                pngsInfo.getUrl().replace(" ", "%20"), saveDir, zipName, 1);

        // The length is read before the download begins so that the space check below can use it.
        int downloadLength = downloader.getContentLength();
        HmLogger.logDebug(TAG, "== onDownloadSize = " + downloadLength + "B");

        if (saveFile.exists()) {
            // ZIP 删除
            HmLogger.logDebug(TAG, "file.exists delete : " + saveFile.getPath());
            try {
                // Failures while deleting the old archive are only printed, and the download still
                // proceeds.
                app.media.FileUtils2.deleteRecursively(host.getContext(), saveFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 是否有足够空间
        if (!app.media.FileUtils2.hasEnoughSpace(saveDir.getPath(), downloadLength / 1024)) {

            ListenerHub2.getInstance().notifyPngUpdated(pngsInfo,
                    host.getContext().getString(R.string.download_file_no_space));
            return;
        }

        downloader.download(this);
    }

    @Override
    public void onFinished(String url, File file) {

        // A null file produces no notification at all.
        if (file == null) {
            return;
        }

        HmLogger.logDebug(TAG, "http download success:" + file.getName());
        ListenerHub2.getInstance().notifyPngRenamed(pngsInfo, file.getPath());

        final File saveDir = new File(FileUtils2.getPngsPath(host.getContext()));

        try {

            // Entry names are read before unpacking, because the first name becomes the recorded
            // local path.
            List<String> list = ZipUtils.readEntryNames(file);
            // An archive with no entries is removed and reported as an unzip failure.
            if (list.size() > 0) {
                ZipUtils.unzip(file, saveDir.getPath());
                file.delete();

                // unpacked file path
                String localPath = saveDir.getPath() + "/" + list.get(0);

                //set pngsInfo saved path
                pngsInfo.setIsDownload(true);
                pngsInfo.setLocalPath(localPath);

                //save to db
                DataStore.getInstance(host.getContext()).savePngs(pngsInfo);
                ListenerHub2.getInstance().notifyImageNamed(pngsInfo, localPath);
            } else {
                file.delete();
                ListenerHub2.getInstance().notifyImageChanged(pngsInfo,
                        host.getContext().getString(R.string.file_unzip_failure));
            }

        } catch (IOException e1) {
            e1.printStackTrace();
            ListenerHub2.getInstance().notifyImageChanged(pngsInfo,
                    host.getContext().getString(R.string.file_unzip_failure));
        }
    }

    @Override
    public void onStopped(String url) {
        // A null error text is what distinguishes a stopped download from the no-space and
        // unknown-error reports, which carry a message.
        ListenerHub2.getInstance().notifyPngUpdated(pngsInfo, null);
    }

    @Override
    public void onProgress(String url, int progress) {
        HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
        ListenerHub2.getInstance().notifyPngStatus(pngsInfo, progress);
    }

    @Override
    public void onLengthChanged(String url, int length) {

    }

    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:DownloadPngsUnzipTask.run");
        try {
            downloadAndUnpack();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception before or while the download starts is reported as unknown_error.
            ListenerHub2.getInstance().notifyPngUpdated(pngsInfo,
                    host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }

}

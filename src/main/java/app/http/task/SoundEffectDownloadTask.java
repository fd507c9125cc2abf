/*
 * Downloads the zip archive of a SoundEffectInfo into the audio directory, unpacks it and stores
 * the unpacked path through DataStore. run calls downloadAndUnpack, which reads the content
 * length, deletes any existing zip of the same name, checks free space and starts DownloadTask
 * with this object as its DownloadListener. The listener callbacks forward progress, stop and
 * completion to ListenerHub2. On completion, onFinished reads the entry names, unzips the archive,
 * deletes it, sets the download flag and local path, and saves the record. Errors raised before
 * the download starts go to notifySoundChanged2 with a message.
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
import com.hm.live.greendao.SoundEffectInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public class SoundEffectDownloadTask extends BaseTask implements DownloadListener {

    private static final String TAG = "d8.h";

    private TaskManager host;
    private SoundEffectInfo soundEffectInfo;

    public SoundEffectDownloadTask(TaskManager host, SoundEffectInfo soundEffectInfo) {
        super();
        // The tag includes the audio id, so each sound effect download has its own key.
        this.tag = AppUtils.sha1Key(SoundEffectDownloadTask.class, soundEffectInfo.getAudioId());
        this.soundEffectInfo = soundEffectInfo;
        this.host = host;
    }

    private void downloadAndUnpack() throws Exception {

        // SOUND 下载 到路径
        String savePath = FileUtils2.getAudioPath(host.getContext());

        // For audio id "7", the archive is saved as "7.zip" inside the audio directory.
        String zipName = soundEffectInfo.getAudioId() + ".zip";
        File saveFile = new File(savePath, zipName);

        // ZIP 解压路径
        File saveDir = new File(savePath);
        DownloadTask downloader = new DownloadTask(host.getContext(),
                soundEffectInfo.getUrl().replace(" ", "%20"), saveDir, zipName, 1);

        // The content length is fetched before downloading and feeds the free-space check.
        int downloadCount = downloader.getContentLength();
        HmLogger.logDebug(TAG, "== onDownloadSize = " + downloadCount + "B");

        // An archive already present is left over from an earlier attempt. It is removed, so it
        // is downloaded and unpacked again.
        if (saveFile.exists()) {
            HmLogger.logDebug(TAG, "file.exists : " + saveFile.getPath());
            // The old file is removed with a plain File.delete, and its result is not checked.
            saveFile.delete();
        }

        // 是否有足够空间
        if (!app.media.FileUtils2.hasEnoughSpace(saveDir.getPath(), downloadCount / 1024)) {
            ListenerHub2.getInstance().notifySoundChanged2(soundEffectInfo,
                    host.getContext().getString(R.string.download_file_no_space));
            return;
        }

        downloader.download(this);
    }

    @Override
    public void onFinished(String url, File file) {

        // Without a file there is nothing to unpack, and no listener is notified.
        if (file == null) {
            return;
        }

        HmLogger.logDebug(TAG, "http download success:" + file.getName());
        ListenerHub2.getInstance().notifySoundNamed(soundEffectInfo, file.getPath());

        final File saveDir = new File(FileUtils2.getAudioPath(host.getContext()));

        try {

            // Reading the entry names first gives the name of the first entry, which becomes the
            // saved path.
            List<String> list = ZipUtils.readEntryNames(file);
            // An empty archive is removed and reported as an unzip failure.
            if (list.size() > 0) {
                ZipUtils.unzip(file, saveDir.getPath());
                file.delete();

                // SOND 路径
                String localPath = saveDir.getPath() + "/" + list.get(0);

                soundEffectInfo.setIsDownload(true);
                soundEffectInfo.setLocalPath(localPath);

                //save to db
                DataStore.getInstance(host.getContext()).saveSoundEffect(soundEffectInfo);
                // Called only after the record has been saved with isDownload set to true.
                ListenerHub2.getInstance().notifySoundRemoved(soundEffectInfo, localPath);
            } else {
                file.delete();
                ListenerHub2.getInstance().notifySoundAdded(soundEffectInfo,
                        host.getContext().getString(R.string.file_unzip_failure));
            }

        } catch (IOException e1) {
            // An IOException from reading or unpacking the archive is reported with the same
            // unzip-failure text as an empty archive.
            e1.printStackTrace();
            ListenerHub2.getInstance().notifySoundAdded(soundEffectInfo,
                    host.getContext().getString(R.string.file_unzip_failure));
        }
    }

    @Override
    public void onStopped(String url) {
        // A null message marks a stopped download rather than an error.
        ListenerHub2.getInstance().notifySoundChanged2(soundEffectInfo, null);
    }

    @Override
    public void onProgress(String url, int progress) {
        HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
        // Each progress value is both logged and forwarded unchanged to listeners.
        ListenerHub2.getInstance().notifySoundProgress(soundEffectInfo, progress);
    }

    @Override
    public void onLengthChanged(String url, int length) {

    }

    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:DownloadSoundEffectUnzipTask.run");
        try {
            downloadAndUnpack();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception before the download starts, including a null URL, is reported as
            // unknown_error.
            ListenerHub2.getInstance().notifySoundChanged2(soundEffectInfo,
                    host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            // The host is told the task finished even when downloadAndUnpack threw.
            host.onTaskFinished(tag);
        }
    }

}

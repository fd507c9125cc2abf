/*
 * Downloads a backup archive named backup.zip into the cache directory and restores it through
 * BackupRestorer. It refuses records above version 1, deletes any old archive and checks free
 * space before downloading. When the download finishes, it adds the record's weight, unzips the
 * archive, runs the logo, mode and source stages in that order on the extracted Backup folder,
 * reports 100 and deletes the folder. Status text and progress for the record go to ListenerHub2
 * throughout.
 */
package app.session;

import com.hm.live.R;
import com.hm.live.mode.BackupRecord;

import java.io.File;
import java.util.List;

import app.download.DownloadListener;
import app.download.DownloadTask;
import app.listener.ListenerHub2;
import app.util2.FileUtils2;
import app.util3.HmLogger;
import app.util3.ZipUtils;

class RevertTask implements Runnable {

    /**
     * Supplies the context and the three restore stages; the progress counters these update belong
     * to the shared singleton.
     */
    final BackupRestorer restorer;
    final BackupRecord record;

    RevertTask(BackupRestorer receiver, BackupRecord argRecord) {
        restorer = receiver;
        record = argRecord;
    }

    @Override
    public void run() {
        // A record with version above 1 gets only the update-app message; nothing is downloaded.
        if (record.getVersion() > 1) {
            ListenerHub2.getInstance().notifyRecordTextChanged(record,
                    restorer.context.getString(R.string.update_new_app_version));
            return;
        }

        ListenerHub2.getInstance().notifyRecordProgress(record,
                restorer.context.getString(R.string.backup_revert_start), 0);

        try {
            File cacheDir = FileUtils2.getCacheDir(restorer.context);
            String backupfullDir = cacheDir.getPath();
            String fullName = new File(cacheDir, "backup.zip").getPath();

            // Only spaces in the URL are encoded as %20; every other character is passed through
            // unchanged.
            DownloadTask task = new DownloadTask(restorer.context,
                    record.getUrl().replace(" ", "%20"),
                    cacheDir, "backup.zip", 1);

            final int len = task.getContentLength();

            HmLogger.logDebug(BackupRestorer.TAG, "== onDownloadSize = "
                    + len + "B");

            // Any leftover backup.zip from an earlier run is deleted before the new download.
            File file = new File(fullName);
            if (file.exists()) {
                file.delete();
                HmLogger.logDebug(BackupRestorer.TAG, "file.exists delete : " + fullName);
            }

            // 内存不足提示
            if (!app.device2.FileUtils2.hasEnoughSpace(backupfullDir,
                    (len / 1024) + 100000)) {
                ListenerHub2.getInstance().notifyRecordTextChanged(record,
                        restorer.context.getString(R.string.download_file_no_space));
                return;
            }

            task.download(new DownloadListener() {

                @Override
                public void onFinished(String url, File backupFile) {
                    // A null file ends the task silently, without a status message.
                    if (null == backupFile) {
                        return;
                    }
                    HmLogger.logDebug(BackupRestorer.TAG,
                            "http download success:" + backupFile.getName());
                    ListenerHub2.getInstance().notifyRecordProgress(record,
                            restorer.context.getString(R.string.backup_unzip), 0);
                    // The weight is added only once the download has finished, so advanceProgress
                    // has a total before the stages run.
                    restorer.addRecordWeight(record);

                    File cacheDir = FileUtils2.getCacheDir(restorer.context);
                    try {
                        List<String> fileCountList = ZipUtils.readEntryNames(backupFile);
                        // An archive with no entries does nothing here: no stage runs, no message
                        // is sent and the zip is not deleted.
                        if (fileCountList.size() > 0) {
                            // 解压
                            ZipUtils.unzip(backupFile, cacheDir.getPath());
                            backupFile.delete();
                            // The stages read from cacheDir/Backup, so the archive's entries must
                            // sit under a top-level Backup folder.
                            File backupFolder = new File(cacheDir.getPath() + "/Backup");
                            // Each stage catches its own exceptions, so a failing stage does not
                            // stop the next one. The catch below covers only listing, unzipping,
                            // notifying and deleting.
                            restorer.restoreLogos(record, backupFolder);
                            restorer.restoreModes(record, backupFolder);
                            restorer.restoreSources(record, backupFolder);

                            ListenerHub2.getInstance().notifyRecordProgress(record,
                                    restorer.context.getString(R.string.backup_parse_complete), 100);

                            // The record is removed from listeners before the extracted folder is
                            // deleted.
                            ListenerHub2.getInstance().notifyRecordRemoved(record);
                            FileUtils2.deleteRecursively(restorer.context, backupFolder.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ListenerHub2.getInstance().notifyRecordTextChanged(record,
                                restorer.context.getString(R.string.file_unzip_failure));
                    }
                }

                @Override
                public void onStopped(String url) {
                    // A stopped download clears the record's status text by sending null.
                    ListenerHub2.getInstance().notifyRecordTextChanged(record, null);
                }

                @Override
                public void onLengthChanged(String url, int length) {
                }

                @Override
                public void onProgress(String url, int progress) {
                    HmLogger.logDebug(BackupRestorer.TAG, "http onProgress revertBackupProgress : "
                            + progress);
                    // Download progress uses the download label. After the download, the unzip
                    // notice restarts at 0 and the stages then report their own percentages.
                    ListenerHub2.getInstance().notifyRecordProgress(record,
                            restorer.context.getString(R.string.backup_download), progress);
                }
            });
        } catch (Exception e) {
            // Failures before or while starting the download, such as creating the task, reading
            // the length or checking space, are reported as unknown_error.
            e.printStackTrace();
            ListenerHub2.getInstance().notifyRecordTextChanged(record,
                    restorer.context.getString(R.string.unknown_error));
        }
    }
}

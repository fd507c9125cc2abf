/*
 * Declares the callbacks for backing up a BackupRecord to a path: started, progress as an int, and
 * finished.
 */
package app.listener;

import com.hm.live.mode.BackupRecord;

public interface BackupListener2 {
    void onBackupStarted(BackupRecord item, String path);
    void onBackupProgress(BackupRecord item, String path, int progress);
    void onBackupFinished(BackupRecord item);
}

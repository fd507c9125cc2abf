/*
 * Declares callbacks that take a target path string, or a BackupRecord.
 */
package app.listener;

import com.hm.live.mode.BackupRecord;

public interface BackupListener {
    void onBackupStarted(String targetPath);
    void onBackupFinished2(BackupRecord backupRecord);
}

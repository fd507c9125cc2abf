/*
 * Three callbacks: one string, one BackupRecord, or a BackupRecord plus a string and an int.
 */
package app.listener;

import com.hm.live.mode.BackupRecord;

public interface BackupRecordListener {
    void onBackupTagged(String info);
    void onBackupRecord(BackupRecord backupRecord);
    void onBackupUpdated(BackupRecord backupRecord, String str, int i);
}

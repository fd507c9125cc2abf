/*
 * Callback pair: one method receives a BackupRecord, the other a String.
 */
package app.listener;

import com.hm.live.mode.BackupRecord;

public interface BackupListener3 {
    void onBackupRecord2(BackupRecord uuidData);

    void onBackupName(String backupName);
}

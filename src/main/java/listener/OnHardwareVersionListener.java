package listener;

import com.hm.settings.mode.VersionRecord;

/**
 * Told the outcome of the host (system) version check: record is null when no newer version is
 * there, desc is then the release note of the running version (or null); a failed check gives
 * its message.
 */
public interface OnHardwareVersionListener {
    void onHardwareNewVersion(VersionRecord record, String desc);

    void onHardwareVersionFailed(String message);
}

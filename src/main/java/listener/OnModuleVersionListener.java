package listener;

import com.hm.settings.mode.VersionRecord;

/**
 * Told the outcome of the 5G module version check: record is null when no newer version is
 * there; a failed check gives its message.
 */
public interface OnModuleVersionListener {
    void onModuleNewVersion(VersionRecord record, String desc);

    void onModuleVersionFailed(String message);
}

package app.util2;

import android.content.Context;

import java.io.File;

import app.config2.PrefKey;
import app.util3.PrefsStore;

/**
 * First-run set-up, called by SnApplication before it clears PrefKey.isFirsRun: the recording
 * folders the record pickers start from get the app's folders (FileUtils2) as their defaults.
 */
public final class AppInitHelper {
    private AppInitHelper() {
    }

    public static void init(Context context) {
        setDefault(PrefKey.recordPath, FileUtils2.getLiveVideoDir(context));
        setDefault(PrefKey.dotVideoPath, FileUtils2.getDotVideoDir(context));
        setDefault(PrefKey.recordScreenPath, FileUtils2.getScreenVideoDir(context));
    }

    private static void setDefault(PrefKey key, File dir) {
        if (PrefsStore.loadStringFor(key).isEmpty()) {
            PrefsStore.saveStringFor(key, dir.getPath());
        }
    }
}

package app.util2;

import android.content.Context;

import java.io.File;

import app.config2.PrefKey;
import app.util3.PrefsStore;

/**
 * First-run set-up, called by SnApplication before it clears PrefKey.isFirsRun: the recording
 * folders the record pickers start from get their default place in the app's storage.
 */
public final class AppInitHelper {
    private AppInitHelper() {
    }

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        setDefault(PrefKey.recordPath, new File(base, "record"));
        setDefault(PrefKey.dotVideoPath, new File(base, "cache_record"));
        setDefault(PrefKey.recordScreenPath, new File(base, "screen_record"));
    }

    private static void setDefault(PrefKey key, File dir) {
        if (PrefsStore.loadStringFor(key) == null) {
            dir.mkdirs();
            PrefsStore.saveStringFor(key, dir.getPath());
        }
    }
}

/*
 * Holds process-wide settings as static fields and a version check. checkVersion reads the saved
 * version name from PrefsStore, wraps it in a VersionNumber, compares it with a fixed version,
 * runs AppRuntime.checkState and then returns.
 */
package app.settings;

import android.net.Uri;

import app.util3.PrefsStore;
import app.device2.VersionNumber;
import app.res.AppRuntime;

public class AppConfig {
    public static int status = 0;
    public static boolean enabled = true;
    public static boolean testMode = !true;
    public static final Uri contentUri = Uri.parse("content://com.hm.dev.n8dev.contentprovider");


    public static boolean checkVersion() {
        String currentVersion = PrefsStore.loadVersionName();
        VersionNumber v = new VersionNumber(currentVersion);
        // The comparison result is not used; the runtime check always follows.
        v.isNewerThan("1.0.9.9");
        AppRuntime.checkState();
        // Returns false whenever checkState returns normally.
        return false;
    }
}

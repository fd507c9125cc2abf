/*
 * Cancels the app's notification tagged "sn.notification" with id 1, using the application stored
 * by setApplication. Before setApplication is called, cancelNotification does nothing, and a
 * failure is only logged as a warning.
 */
package app.manager;

import android.app.NotificationManager;
import android.content.Context;

import com.hm.live.ui.application.SnApplication;

import app.util3.HmLogger;

public class NotificationHelper {

    private static final String logTag = "p9.h";
    private static SnApplication app;

    public static void setApplication(SnApplication app) {
        NotificationHelper.app = app;
    }

    public static void cancelNotification() {
        if (app == null) return;
        try {
            NotificationManager nMgr = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel("sn.notification", 1);
        } catch (Exception e) {
            HmLogger.logWarning(logTag, "Remove notification error");
        }
    }
}

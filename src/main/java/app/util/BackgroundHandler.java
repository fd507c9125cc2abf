/*
 * Handler whose messages run on a new, already started HandlerThread with the given name; create
 * is the only way to build one.
 */
package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

public class BackgroundHandler extends Handler {

    private BackgroundHandler(@NonNull Looper looper) {
        super(looper);
    }

    public static final BackgroundHandler create(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new BackgroundHandler(thread.getLooper());
    }
}

package app.dispatch;

import android.util.Log;

/**
 * Told by StreamManager when a publish or output session is refused (ContextHolder's counter check).
 * No listener type for this event exists in the code, so the refusal is reported in the log.
 */
public class BlockNotifier {

    private static final String TAG = "BlockNotifier";

    private static BlockNotifier instance;

    private BlockNotifier() {
    }

    public static synchronized BlockNotifier getInstance() {
        if (instance == null) {
            instance = new BlockNotifier();
        }
        return instance;
    }

    public void notifyBlocked() {
        Log.w(TAG, "publish refused");
    }

    public void showBlocked() {
        Log.w(TAG, "output session refused");
    }
}

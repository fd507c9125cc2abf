/*
 * Keeps one lazily created, shared ShareManager instance, built under a class lock, alongside
 * stubs: isEnabled always reports false, and init and reset do nothing.
 */
package app.share;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {
    Map<SharePlatform, String> tokens = new HashMap<>();

    public static boolean isEnabled() {
        return false;
    }

    public static void init(Application application, SharePlatform platform, ShareListener shareListener) {
    }

    private static ShareManager instance;

    /**
     * Being synchronized keeps two concurrent first callers from building separate instances.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    private ShareManager() {
    }

    public void reset() {
    }

    public interface ShareListener {
    }
}

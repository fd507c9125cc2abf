/*
 * Reports the feature as unsupported for every context.
 */
package app.util2;

import android.content.Context;

public class FeatureFlags {

    public static boolean isSupported(Context context) {
        return false;
    }
}

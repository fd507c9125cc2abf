/*
 * Looks up a drawable's resource id by name at runtime; returns 0 when absent.
 */
package app.util2;

import android.content.Context;

public class ResourceUtils {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

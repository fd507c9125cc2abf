/*
 * Stores a cutout mode in window layout params; callers must then apply them with setAttributes.
 */
package app.base2;

import android.view.WindowManager;

public final class WindowUtils {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

}

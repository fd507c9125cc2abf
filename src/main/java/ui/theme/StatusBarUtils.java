/*
 * Sets the translucent-status window flag on an activity, then builds a StatusBarView with tinting
 * enabled, the given color and an overlay setting.
 */
package ui.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Same as createWithOptions with the overlay argument false.
     */
    public static StatusBarView create(Activity activity, int color) {
        return createWithOptions(activity, color, false);
    }

    public static StatusBarView createWithOptions(Activity activity, int color, boolean overlogStatusbar) {
        setTranslucent(activity, true);//标记透明色状态栏
        StatusBarView statusBarView = new StatusBarView(activity);
        statusBarView.setTintEnabled(true);
        statusBarView.setTintColor(color);
        statusBarView.setOverlay(overlogStatusbar, activity);
        return statusBarView;
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit, leaving the other flags as they were,
     * and writes the params back; that flag needs API 19.
     */
    @TargetApi(19)
    private static void setTranslucent(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}

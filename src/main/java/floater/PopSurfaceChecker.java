/*
 * Reports the pop surface as usable only when floating is enabled in AppConfig and the shared
 * PopSurfaceView2 has started.
 */
package floater;

import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.utils.floater.PopSurfaceView2;

import app.config2.AppConfig;

public class PopSurfaceChecker {

    public static boolean canShowPopSurface() {
        return AppConfig.isFloatEnabled()
                && PopSurfaceView2.getInstance(SnApplication.getInstance()).isStarted();
    }
}

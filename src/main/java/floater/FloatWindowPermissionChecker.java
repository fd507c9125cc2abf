/*
 * Checks whether the app may draw over other apps and, after the user confirms a prompt, opens a
 * settings screen where that permission can be granted. On a build detected by FlymeChecker, the
 * vendor's security screen for this package is tried first. Otherwise, or if that screen cannot be
 * resolved, the system overlay-permission screen is opened. Intents are started only when some
 * activity resolves them, and they carry FLAG_ACTIVITY_NEW_TASK because they may be started from
 * the application context.
 */
package floater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.lang.reflect.Field;

import app.util3.HmLogger;
import app.util2.DeviceInfo2;

public class FloatWindowPermissionChecker {
    // The settings action is looked up by reflection; a failure shows a toast instead
    private static boolean tryOpenOverlaySettings(final Context context) {
        // Any exception, including a failed reflective lookup, lands in the catch; an intent that
        // cannot be resolved does not throw and simply starts nothing.
        try {
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            String action = field.get(null).toString();
            Intent intent = new Intent(action);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startIfResolvable(intent, context);
        } catch (Exception e){
            showNoFloatToast(context);
        }
        return false;
    }

    /**
     * The intent names an explicit package and activity and passes this app's package name as an
     * extra. True means it was started; false lets the caller fall back.
     */
    private static boolean openMeizuSecurity(final Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        if (canResolveIntent(intent, context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Confirming tries the settings screens from the application context, and if that throws,
     * retries with the original context. Either button dismisses the dialog.
     */
    public static void showFloatPermissionPrompt(final Context context) {
        String msg = context.getString(R.string.prompt_floater_dialog);
        boolean canShow = canDrawOverlays();
        if (!canShow) {
            msg = context.getString(R.string.prompt_floater_dialog);
        }
        ConfirmDialog cd = new ConfirmDialog(context);
        cd.setMessage(msg);
        cd.setPositiveText(R.string.ok);
        cd.setNegativeText(R.string.no);
        cd.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                try {
                    openFloatSettings(context.getApplicationContext());
                } catch (Exception e) {
                   tryOpenOverlaySettings(context);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
            }
        });
        cd.show();
        return;
    }

    /**
     * Only the overlay result is returned; the app-op result is logged alongside it.
     */
    public static boolean checkFloatPermission(Context context) {
        boolean checkFloat = canDrawOverlays();
        boolean canBackground = DeviceInfo2.isAppOpAllowed(context);
        HmLogger.logDebug("FloatWindowPermissionChecker","checkFloat:" + checkFloat + ",canBackground" + canBackground);
        return checkFloat;
    }

    /**
     * Uses the application context from SnApplication, so callers need not pass a context.
     */
    public static boolean canDrawOverlays() {
        boolean result = false;
        Context context = SnApplication.getInstance().getApplicationContext();
        result = Settings.canDrawOverlays(context);
        return result;
    }

    /**
     * A null intent yields false. MATCH_DEFAULT_ONLY counts only activities that accept default
     * implicit launches.
     */
    private static boolean canResolveIntent(Intent intent, Context context) {
        return intent != null && context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    private static void showNoFloatToast(final Context context) {
        Toast.makeText(context, context.getString(R.string.prompt_floater_no), Toast.LENGTH_LONG).show();
    }

    private static boolean startIfResolvable(Intent intent, Context context) {
        if (canResolveIntent(intent, context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The vendor screen is tried only on matching builds; if it cannot be started, or on any other
     * build, the system overlay screen is tried.
     */
    private static void openFloatSettings(final Context context) {
        if (FlymeChecker.isFlyme()) {
           if(openMeizuSecurity(context)) {
               return;
           }
        }
        tryOpenOverlaySettings(context);
    }
}

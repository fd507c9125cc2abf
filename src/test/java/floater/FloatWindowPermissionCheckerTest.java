package floater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The floating-window permission: refused until the user grants it; the prompt's OK opens the
 * system's overlay settings for this app, its cancel opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowPermissionCheckerTest {

    @Test
    public void promptSendsTheUserToTheOverlaySettingsUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(FloatWindowPermissionChecker.checkFloatPermission(page));

        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "OverlaySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, screen);

        FloatWindowPermissionChecker.showFloatPermissionPrompt(page);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_negative).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        FloatWindowPermissionChecker.showFloatPermissionPrompt(page);
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.confirm_positive).performClick();
        assertFalse(prompt.isShowing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(FloatWindowPermissionChecker.checkFloatPermission(page));
    }
}

package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hm.live.ui.activity.AboutActivity;
import com.hm.live.ui.activity.EditPwdActivity;
import com.hm.live.ui.activity.IdAuthActivity;
import com.hm.live.ui.activity.LoginActivity;
import com.hm.live.ui.activity.RegisterActivity;
import com.hm.live.ui.activity.UserInfoActivity;
import com.hm.settings.activity.NormalBrower;
import com.hm.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfig;
import app.model3.IntentKey;
import app.model3.LiveConfig;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {

    private Intent open(IntentHelper.Destination destination) {
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.openPage(app, destination);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void opensEachNamedDestination() {
        assertOpens(SettingsActivity.class, open(IntentHelper.Destination.setting));
        assertOpens(LoginActivity.class, open(IntentHelper.Destination.login));
        assertOpens(EditPwdActivity.class, open(IntentHelper.Destination.editPwd));
        assertOpens(AboutActivity.class, open(IntentHelper.Destination.about));
        assertOpens(UserInfoActivity.class, open(IntentHelper.Destination.userInfo));
        assertOpens(IdAuthActivity.class, open(IntentHelper.Destination.idAuth));

        Intent main = open(IntentHelper.Destination.main);
        assertOpens(AppConfig.getMainActivityClass(), main);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void registerAndForgotPasswordShareOneScreenToldApartByTheFlag() {
        Intent register = open(IntentHelper.Destination.register);
        assertOpens(RegisterActivity.class, register);
        assertTrue(register.getBooleanExtra(IntentKey.flag.getKey(), false));

        Intent forgot = open(IntentHelper.Destination.forgetPwd);
        assertOpens(RegisterActivity.class, forgot);
        assertFalse(forgot.getBooleanExtra(IntentKey.flag.getKey(), true));
    }

    @Test
    public void protocolAndPolicyOpenTheBrowserOnTheirAddresses() {
        Intent protocol = open(IntentHelper.Destination.protocol);
        assertOpens(NormalBrower.class, protocol);
        assertEquals(LiveConfig.serviceUrl, protocol.getStringExtra(IntentKey.path.getKey()));

        Intent policy = open(IntentHelper.Destination.policy);
        assertOpens(NormalBrower.class, policy);
        assertEquals(LiveConfig.privacyUrl, policy.getStringExtra(IntentKey.path.getKey()));
    }
}

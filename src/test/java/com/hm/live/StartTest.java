package com.hm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.hm.live.ui.activity.AppStartActivity;
import com.hm.live.ui.application.SnApplication;

import app.config2.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: once the user accepts the welcome prompt, the splash starts and binds SnService and
 * opens the main screen that AppConfig names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptedWelcomePromptLeadsThroughTheServiceToTheMainScreen() throws Exception {
        Launcher system = new Launcher();
        Launcher.grantPermissions();
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();

        Intent next = system.run(splash, splash.getString(R.string.confirm), 12);

        assertNotNull(SnApplication.getInstance().getSnService());
        assertNotNull(next);
        assertEquals(AppConfig.getMainActivityClass().getName(), next.getComponent().getClassName());
    }
}

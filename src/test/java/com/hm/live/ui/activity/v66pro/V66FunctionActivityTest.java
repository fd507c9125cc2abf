package com.hm.live.ui.activity.v66pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

import app.model3.IntentKey;

/** The virtual guide's entry: a user who never tried it is offered the trial (SnService.isTrialActive). */
@RunWith(RobolectricTestRunner.class)
public class V66FunctionActivityTest {

    private static void startSnService() throws InterruptedException {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        app.startServices();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app starts SnService", started);
        ServiceController<SnService> service = Robolectric.buildService(SnService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnService.class), service.get().onBind(started));
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("the app is bound to SnService", app.getSnService());
    }

    @Test
    public void neverTriedOpenAsksFirstAndTryGoesToTheTrialTerms() throws Exception {
        startSnService();
        V66FunctionActivity page = Robolectric.buildActivity(V66FunctionActivity.class).setup().get();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");

        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        page.findViewById(R.id.btn_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no state from the server: the trial is offered first", page.getPopupDialog().isShowing());
        assertEquals(page.getString(R.string.v66_prompt_try),
                ((TextView) page.getPopupDialog().findViewById(R.id.confirm_message)).getText().toString());
        assertFalse(page.isFinishing());
        page.getPopupDialog().dismiss();

        enabled.setBoolean(null, true);
        page.findViewById(R.id.btn_try).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent terms = shadowOf(page).getNextStartedActivity();
        assertNotNull("never tried: the trial starts at its terms", terms);
        assertEquals(V66ProtocolActivity.class.getName(), terms.getComponent().getClassName());
        assertFalse("trial, not payment", terms.getBooleanExtra(IntentKey.state.getKey(), true));
        assertTrue(page.isFinishing());
    }
}

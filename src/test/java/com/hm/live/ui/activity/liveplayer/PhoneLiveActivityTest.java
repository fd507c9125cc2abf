package com.hm.live.ui.activity.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ver2.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.LiveManager;
import app.http.ServerTestSupport;
import app.http.TaskManager;

/**
 * Phone live, reached from the main screen's remote control and the live player's phone live
 * button: it previews the phone's camera, and its exit, once confirmed, stops the preview and
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLiveActivityTest {

    @Test
    public void exitClosesTheScreenAfterItsConfirmation() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Directors.idle(1);
        // the main screen's "Remote control" button
        View remote = main.get().findViewById(R.id.btn_douyin);
        assertTrue(remote.isShown());
        remote.performClick();
        Intent toPlayer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        ActivityController<LivePlayerActivity> player = Robolectric.buildActivity(LivePlayerActivity.class, toPlayer).setup();
        Directors.idle(1);
        View phoneLive = player.get().findViewById(R.id.btn_phone_live);
        assertTrue(phoneLive.isShown());
        phoneLive.performClick();
        Directors.idle(1);
        Intent toPhoneLive = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(PhoneLiveActivity.class.getName(), toPhoneLive.getComponent().getClassName());

        ActivityController<PhoneLiveActivity> phone = Robolectric.buildActivity(PhoneLiveActivity.class, toPhoneLive).setup();
        PhoneLiveActivity screen = phone.get();
        LiveManager engine = LiveManager.getInstance(screen);
        assertTrue("the camera preview runs in the engine",
                Directors.until(engine::isPreviewing));

        View exit = screen.findViewById(R.id.exit_btn);
        assertTrue(exit.isShown());
        exit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the exit asks first", confirm.isShowing());
        assertFalse(screen.isFinishing());
        confirm.findViewById(R.id.confirm_positive).performClick();
        assertTrue("the screen closes", Directors.until(screen::isFinishing));
        assertFalse("the preview stopped", engine.isPreviewing());
        phone.pause().stop().destroy();
        player.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}

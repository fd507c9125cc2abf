package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hm.live.ui.base.FragmentLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.model3.IntentKey;

/** Test support: the Info page as the main screen's settings button opens it, and its rows. */
public final class InfoPage {

    private InfoPage() {
    }

    /** Opens the page as the settings button does (IntentHelper.startFragment). */
    public static ActivityController<FragmentLoader> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class)
                .putExtra(IntentKey.className.getKey(), InfoFragment.class.getCanonicalName());
        return Robolectric.buildActivity(FragmentLoader.class, intent).setup();
    }

    /**
     * Opens the page, waits until the row (or a view of it) shows, taps it and closes the page;
     * returns the screen the tap opened.
     */
    public static Intent tap(int row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FragmentLoader> page = open();
        View view = page.get().findViewById(row);
        ServerTestSupport.idleMainUntil(view::isShown);
        assertTrue("the row shows", view.isShown());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the page opened before the tap
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.pause().stop().destroy();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the row and opens the screen it started, which must be screen. */
    public static <T extends Activity> ActivityController<T> openFrom(int row, Class<T> screen) throws Exception {
        Intent started = tap(row);
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }
}

package com.hm.live.ui.utils.floater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.plive.PRecordAddrActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.application.SnApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.dispatch.ListenerRegistry;
import app.listener.ConnectionManager;
import app.listener.VipEventDispatcher;
import app.model3.IntentKey;
import app.util3.PrefsStore;

/**
 * The screen-record float menu: with its option on, leaving the director puts up the menu
 * button over other apps; a tap on it opens the panel with the record and back buttons, and a
 * tap outside the panel closes it again. Its paid brush sends an unpaid user to the pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFloatMenuTest {

    @After
    public void dropTheMenu() {
        PrefsStore.saveBooleanFor(PrefKey.p_record_check, false);
        PopMenuView menu = ReflectionHelpers.getStaticField(PopMenuView.class, "instance");
        if (menu != null) {
            menu.removeWindowView();
            ListenerRegistry.getInstance().unregister(menu);
            VipEventDispatcher.getInstance().unregisterListener(menu);
            ScreenRecordController.getInstance().removeListener(menu);
            ConnectionManager.getInstance().unregister(menu);
            ReflectionHelpers.setStaticField(PopMenuView.class, "instance", null);
        }
    }

    @Test
    public void theScreenLiveSettingsSwitchPutsTheMenuUpAndTakesItDown() throws Exception {
        Directors.startSnService();
        ShadowSettings.setCanDrawOverlays(true);
        // Screen live -> settings on the main screen
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        main.findViewById(R.id.btn_screen_settings).performClick();
        Intent open = null;
        for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            if (PRecordAddrActivity.class.getName().equals(next.getComponent().getClassName())) {
                open = next;
            }
        }
        ActivityController<PRecordAddrActivity> screen = Robolectric.buildActivity(PRecordAddrActivity.class, open).setup();
        PRecordAddrActivity settings = screen.get();
        View toggle = settings.findViewById(R.id.pop_checked);
        assertTrue("the floating menu switch shows", toggle.isShown());

        toggle.performClick();
        assertTrue(toggle.isSelected());
        assertTrue(PrefsStore.loadBooleanFor(PrefKey.p_record_check));
        assertNotNull("the menu button is up", menuButton());
        Directors.idle(1);
        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertFalse(PrefsStore.loadBooleanFor(PrefKey.p_record_check));
        assertNull("the menu button is down", menuButton());
        screen.pause().stop().destroy();
        start.pause().stop().destroy();
    }

    private static View menuButton() {
        WindowManager windows = (WindowManager) SnApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.menu_btn) != null) {
                return window.findViewById(R.id.menu_btn);
            }
        }
        return null;
    }

    @Test
    public void leavingTheDirectorShowsTheMenuWhosePanelOpensAndCloses() throws Exception {
        Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.p_record_check, true);
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectedLiveActivity3.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Horizontal.toString());
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        ActivityController<DirectedLiveActivity3> director = Robolectric.buildActivity(DirectedLiveActivity3.class, intent).setup();
        Directors.idle(2);
        director.pause().stop().destroy();
        Directors.idle(1);

        View button = null;
        View panel = null;
        WindowManager windows = (WindowManager) SnApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.menu_btn) != null) {
                button = window.findViewById(R.id.menu_btn);
            }
            if (window.findViewById(R.id.out_layout) != null) {
                panel = window;
            }
        }
        assertNotNull("the menu button is up", button);
        assertNotNull("the panel's window is added", panel);
        assertEquals(View.GONE, panel.getVisibility());

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("a tap opens the panel", View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.record_btn).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.back_btn).getVisibility());

        panel.findViewById(R.id.out_layout).performClick();
        assertEquals("a tap outside closes the panel", View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, button.getRootView().getVisibility());
    }

    @Test
    public void thePanelsBrushSendsAnUnpaidUserToTheMembersPayPage() throws Exception {
        com.hm.live.service.SnService service = Directors.startSnService();
        app.http.ServerTestSupport.registerAndLogIn(app.http.TaskManager.getInstance(service), "brush1");
        Directors.sellToSvipOnly(app.live.model.FeatureType.RecPaintBrush);
        PrefsStore.saveBooleanFor(PrefKey.p_record_check, true);
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectedLiveActivity3.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Horizontal.toString());
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        ActivityController<DirectedLiveActivity3> director = Robolectric.buildActivity(DirectedLiveActivity3.class, intent).setup();
        Directors.idle(2);
        director.pause().stop().destroy();
        Directors.idle(1);

        View button = null;
        View panel = null;
        WindowManager windows = (WindowManager) SnApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.menu_btn) != null) {
                button = window.findViewById(R.id.menu_btn);
            }
            if (window.findViewById(R.id.out_layout) != null) {
                panel = window;
            }
        }
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        View brush = panel.findViewById(R.id.brush_btn);
        assertEquals("the brush shows", View.VISIBLE, panel.findViewById(R.id.brush_btn_lyt).getVisibility());
        brush.performClick();
        Intent pay = org.robolectric.Shadows.shadowOf(SnApplication.getInstance()).getNextStartedActivity();
        while (pay != null && !com.hm.live.ui.activity.settings.VipPayActivity.class.getName().equals(pay.getComponent().getClassName())) {
            pay = org.robolectric.Shadows.shadowOf(SnApplication.getInstance()).getNextStartedActivity();
        }
        assertNotNull("the members' pay page opens", pay);
    }
}

package com.hm.live.ui.activity.ver2;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.http.ServerTestSupport;
import app.http.TaskManager;

/** The notices the maker publishes: the main screen's at its start, the platform tab's when the tab opens. */
@RunWith(RobolectricTestRunner.class)
public class PublishedNoticesTest {

    @Test
    public void theMainScreenShowsThePublishedNotice() throws Exception {
        Directors.startSnService();
        String id = ServerTestSupport.publishNotice("notice", "title=Maintenance&content=Servers+rest+on+Sunday");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Directors.until(() -> shows("Servers rest on Sunday")));
            assertTrue(shows("Maintenance"));
            main.pause().stop().destroy();
        } finally {
            ServerTestSupport.withdrawNotice("notice", id);
        }
    }

    @Test
    public void thePlatformTabShowsItsPublishedNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        String id = ServerTestSupport.publishNotice("tip", "title=Platforms&content=Sy+pushes+in+720p+only&showState=1");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Directors.idle(1);
            ((AppBarLayout) main.get().findViewById(R.id.appbar_layout)).setExpanded(false, false);
            Directors.idle(1);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tabs)).getChildAt(0);
            View platformTab = tabs.getChildAt(tabs.getChildCount() - 1);
            assertTrue("the platform tab shows", platformTab.isShown());
            platformTab.performClick();
            assertTrue(Directors.until(() -> shows("Sy pushes in 720p only")));
            assertTrue(shows("Platforms"));
            main.pause().stop().destroy();
        } finally {
            ServerTestSupport.withdrawNotice("tip", id);
        }
    }

    private static boolean shows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Directors.shownText(dialog.getWindow().getDecorView(), text);
    }
}

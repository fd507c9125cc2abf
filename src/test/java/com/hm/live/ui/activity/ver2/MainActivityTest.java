package com.hm.live.ui.activity.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's entries: the help link opens the help page; the prompt of a new app version. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void helpLinkOpensTheHelpPage() throws Exception {
        Directors.startSnService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View help = main.findViewById(R.id.help_text);
        assertTrue("the help link shows", help.isShown());
        help.performClick();

        Intent view = shadowOf(main.getApplication()).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the help page opens in the browser", view);
        assertEquals("help.example", view.getData().getHost());
    }

    @Test
    public void anUpdateDeclinedTodayIsNotOfferedAgainThatDay() throws Exception {
        Directors.startSnService();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().onReport("New version", "Fixes", "https://update.example/app.apk", "99.0", "false");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = updatePrompt("99.0");
        assertNotNull("the new version is offered", prompt);
        prompt.findViewById(R.id.confirm_negative).performClick();
        first.pause().stop().destroy();

        // the main screen opens again the same day and hears of the same version
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        second.get().onReport("New version", "Fixes", "https://update.example/app.apk", "99.0", "false");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the declined version waits until the next day", null, updatePrompt("99.0"));
        second.pause().stop().destroy();
    }

    /** The shown prompt whose title is title, or null. */
    private static Dialog updatePrompt(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.confirm_title);
            if (dialog.isShowing() && text != null && title.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }
}

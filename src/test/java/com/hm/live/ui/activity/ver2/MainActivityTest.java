package com.hm.live.ui.activity.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's entries: the help link opens the help page. */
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
}

package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.ui.fragment.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model3.MainTab;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void firstTabShowsAndTabsCarryTheirRedDots() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isTabVisible(MainTab.TAB_PHONE));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof LiveFragment);

        ViewGroup bar = main.findViewById(R.id.tab_bar);
        // one tab for each MainTab that names a page (TAB_KWAI has none)
        assertEquals(MainTab.values().length - 1, bar.getChildCount());
        ViewGroup circleTab = (ViewGroup) bar.getChildAt(MainTab.TAB_TITLE_CIRCLE.ordinal() - 1);
        View dot = circleTab.getChildAt(1);
        main.showRedDot(MainTab.TAB_TITLE_CIRCLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.hideRedDot(MainTab.TAB_TITLE_CIRCLE);
        assertEquals(View.GONE, dot.getVisibility());

        bar.getChildAt(MainTab.TAB_INFO.ordinal() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isTabVisible(MainTab.TAB_INFO));
        assertFalse(main.isTabVisible(MainTab.TAB_PHONE));
    }
}

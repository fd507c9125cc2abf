package com.hm.live.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Calendar;

import app.model3.IntentKey;

@RunWith(RobolectricTestRunner.class)
public class TimeMenuTest {

    @Test
    public void confirmHandsBackThePickedHour() {
        Activity menu = Robolectric.buildActivity(TimeMenu.class).setup().get();
        // The wheels get their ranges 200 ms after opening.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        WheelView year = menu.findViewById(R.id.wheelview_year);
        WheelView month = menu.findViewById(R.id.wheelview_month);
        WheelView day = menu.findViewById(R.id.wheelview_day);
        WheelView hour = menu.findViewById(R.id.wheelview_hour);
        year.setCurrentItem(1);
        month.setCurrentItem(1);
        day.setCurrentItem(27);
        hour.setCurrentItem(9);

        // The confirm button is the image the title bar added on its right.
        ViewGroup right = (ViewGroup) menu.findViewById(R.id.titlebar);
        assertTrue(clickLastImage(right));

        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        Intent result = shadowOf(menu).getResultIntent();
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(result.getLongExtra(IntentKey.time.getKey(), 0));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, picked.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, picked.get(Calendar.MONTH));
        assertEquals(28, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, picked.get(Calendar.MINUTE));
    }

    /** Clicks the last view under this group that has a click listener (the title bar's right item). */
    private static boolean clickLastImage(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof ViewGroup && clickLastImage((ViewGroup) child)) {
                return true;
            }
            if (child instanceof android.widget.ImageView && child.hasOnClickListeners()) {
                child.performClick();
                return true;
            }
        }
        return false;
    }
}

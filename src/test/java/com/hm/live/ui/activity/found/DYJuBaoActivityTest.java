package com.hm.live.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import admodel.AdInfo;
import app.event.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class DYJuBaoActivityTest {

    private static AdInfo device(String name) {
        AdInfo info = new AdInfo();
        info.setTitle(name + "-id");
        info.setImageUrl(name);
        return info;
    }

    @Test
    public void listsTheJuBaoDevicesAndClosesWhenTheDeviceStartsPushing() {
        DYJuBaoActivity screen = Robolectric.buildActivity(DYJuBaoActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.nothing_text).getVisibility());

        EventDispatcher.getInstance().notifyUserList(Arrays.asList(device("hall"), device("stage")));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("stage", list.getAdapter().getItem(1));

        EventDispatcher.getInstance().notifyUserList(new ArrayList<AdInfo>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nothing_text).getVisibility());

        EventDispatcher.getInstance().notifyPushStarted(device("hall"), Arrays.asList("rtmp://x/live"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        EventDispatcher.getInstance().unregisterListener(screen);
    }
}

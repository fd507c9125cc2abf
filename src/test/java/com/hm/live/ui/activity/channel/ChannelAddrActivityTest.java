package com.hm.live.ui.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

/** RTMP channels: one added from the address list's add screen is created on the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAddrActivityTest {

    private static ActivityController<ChannelAddrActivity> openList() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelAddrActivity.class)
                .putExtra(IntentKey.type.getKey(), "RTMP");
        return Robolectric.buildActivity(ChannelAddrActivity.class, open).setup();
    }

    @Test
    public void addedChannelIsListed() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        ActivityController<ChannelAddrActivity> list = openList();
        list.get().add();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        list.destroy();

        ActivityController<ChannelAddActivity> adding = Robolectric.buildActivity(ChannelAddActivity.class, add).setup();
        ((EditText) adding.get().findViewById(R.id.title_edit)).setText("studio");
        adding.get().add();
        ServerTestSupport.idleMainUntil(() -> adding.get().isFinishing());
        assertTrue("the add screen closes once the server made the channel", adding.get().isFinishing());
        adding.destroy();

        ActivityController<ChannelAddrActivity> again = openList();
        ServerTestSupport.idleMainUntil(() -> again.get().adapter.getCount() == 1);
        assertEquals(1, again.get().adapter.getCount());
        assertEquals("studio", again.get().adapter.getItem(0).getCoverUrl());
        again.destroy();
    }
}

package com.hm.live.ui.activity.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.settings.Rows;

import app.listener.SecondaryRegistry;
import app.model3.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video intercom list: devices that answer the discovery (SecondaryRegistry.notifyText, as
 * VideoConnectManager fires it) are listed, and a connect answer (notifyPair) opens the room or
 * reports the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class VCListActivityTest {

    @Test
    public void answeringDeviceIsListedOnceAndItsRoomOpens() throws Exception {
        Directors.startSnService();
        VCListActivity list = Robolectric.buildActivity(VCListActivity.class).setup().get();

        SecondaryRegistry.getInstance().notifyText("BOX_A1B2C3");
        SecondaryRegistry.getInstance().notifyText("BOX_A1B2C3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.adapter.getItemCount());

        SecondaryRegistry.getInstance().notifyPair("BOX_A1B2C3", "room-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.adapter.isConnected("BOX_A1B2C3"));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(VCLiveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("room-42", open.getStringExtra(IntentKey.id.getKey()));
        assertEquals("BOX_A1B2C3", open.getStringExtra(IntentKey.name.getKey()));

        // back on the list, the connected device's row opens its room again
        View openButton = Rows.showing(list.recyclerView, "BOX_A1B2C3").findViewById(R.id.btn_open);
        assertTrue("the open button shows", openButton.isShown());
        openButton.performClick();
        assertEquals("room-42", shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra(IntentKey.id.getKey()));
    }

    @Test
    public void refusedConnectLeavesTheDeviceUnconnected() {
        VCListActivity list = Robolectric.buildActivity(VCListActivity.class).setup().get();

        SecondaryRegistry.getInstance().notifyText("BOX_D4E5F6");
        SecondaryRegistry.getInstance().notifyPair("BOX_D4E5F6", "-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(list.adapter.isConnected("BOX_D4E5F6"));
        Intent started;
        while ((started = shadowOf(list).getNextStartedActivity()) != null) {
            assertFalse(VCLiveActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}

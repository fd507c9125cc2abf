package com.hm.live.ui.activity.r4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.model3.IntentKey;

/** R4 addresses: the tapped address goes back to the caller in the push slot picked from the dialog. */
@RunWith(RobolectricTestRunner.class)
public class R4AddrActivityTest {

    @Test
    public void relayAddressIsReturnedInThePickedSlot() {
        ActivityController<R4AddrActivity> controller = Robolectric.buildActivity(R4AddrActivity.class).setup();
        R4AddrActivity page = controller.get();
        page.clickRelay();
        ListView slots = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(slots).populateItems();
        slots.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("rtmp://stream.example/relay/ch01", result.getStringExtra(IntentKey.data.getKey()));
        assertEquals(1, result.getIntExtra(IntentKey.path.getKey(), -1));
        controller.destroy();
    }
}

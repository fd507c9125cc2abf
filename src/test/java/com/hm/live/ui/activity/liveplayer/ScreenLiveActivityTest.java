package com.hm.live.ui.activity.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.ui.activity.Directors;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.device.model.DevRecord;
import app.http.ServerTestSupport;
import app.listener.CallbackRegistry;
import app.model3.IntentKey;

/**
 * The screen live page, opened as the live player opens it after the capture grant: its live
 * button shows the device sheet, and the boxes the search finds (CallbackRegistry.dispatchItems,
 * as DeviceManager reports them) are listed there to project to.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLiveActivityTest {

    @Test
    public void liveButtonListsTheBoxesTheSearchFinds() throws Exception {
        Directors.startSnService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenLiveActivity.class);
        intent.putExtra(IntentKey.flag.getKey(), true);
        ActivityController<ScreenLiveActivity> controller = Robolectric.buildActivity(ScreenLiveActivity.class, intent).setup();
        ScreenLiveActivity page = controller.get();

        page.live();
        View sheet = page.findViewById(R.id.dev_bottom);
        ServerTestSupport.idleMainUntil(() -> sheet.getVisibility() == View.VISIBLE);
        assertEquals("the device sheet", View.VISIBLE, sheet.getVisibility());

        DevRecord box = new DevRecord();
        box.setDevId("BOX_SL0001");
        box.setDevName("Box SL0001");
        CallbackRegistry.getInstance().dispatchItems(Collections.singletonList(box));
        ListView list = page.findViewById(R.id.listview);
        ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(box.getDevId().equals(((DevRecord) list.getAdapter().getItem(0)).getDevId()));
        controller.pause().stop().destroy();
    }
}

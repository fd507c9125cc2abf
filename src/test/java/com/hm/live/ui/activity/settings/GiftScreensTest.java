package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import app.http.ServerTestSupport;
import app.http.TaskManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Gifts: the gift offered by the maker is listed, taken from its row, and then shown as received. */
@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {

    @Test
    public void offeredGiftIsTakenOnce() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "gift222");
        String title = "Traffic " + System.nanoTime();
        ServerTestSupport.offerGift(title, 2000000000L);

        ActivityController<GiftActivity> controller = Robolectric.buildActivity(GiftActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(list, title) != null);
        View row = Rows.showing(list, title);
        assertNotNull("the offered gift is listed", row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_btn).getVisibility());

        row.findViewById(R.id.item_btn).performClick();
        String received = controller.get().getString(R.string.gift_btn_text_ed);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(list, title) != null
                && received.contentEquals(((TextView) Rows.showing(list, title).findViewById(R.id.item_tag)).getText()));
        View taken = Rows.showing(list, title);
        assertEquals(View.GONE, taken.findViewById(R.id.item_btn).getVisibility());
        assertEquals(received, ((TextView) taken.findViewById(R.id.item_tag)).getText().toString());
        controller.destroy();
    }
}

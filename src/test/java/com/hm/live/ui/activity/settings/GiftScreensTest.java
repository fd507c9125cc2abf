package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ver2.MainActivity;

import com.hm.live.ui.fragment.InfoPage;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import com.hm.live.ui.activity.room.RoomInfoActivity;
import java.util.ArrayList;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Gifts (the Info page's gift row): the gift offered by the maker is listed, taken from its row,
 * and then shown as received (and in "My gifts" with the date it was received); its free traffic
 * shows in the wallet and on the room page. The main screen offers a gift
 * on offer (its prompt opens the gift list).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {

    @Test
    public void offeredGiftIsTakenOnce() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "gift222");
        String title = "Traffic " + System.nanoTime();
        ServerTestSupport.offerGift(title, 1L << 30);

        ActivityController<GiftActivity> controller = InfoPage.openFrom(R.id.info_gift_layout, GiftActivity.class);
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

        // "My gifts" (the title bar's history button) shows when it was received, as a date
        ArrayList<View> history = new ArrayList<>();
        controller.get().getWindow().getDecorView().findViewsWithText(history, controller.get().getString(R.string.gift_history_btn_text), View.FIND_VIEWS_WITH_TEXT);
        history.get(0).performClick();
        ActivityController<GiftMyActivity> mine = Robolectric.buildActivity(GiftMyActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
        controller.destroy();
        RecyclerView mineList = mine.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(mineList, title) != null);
        String when = ((TextView) Rows.showing(mineList, title).findViewById(R.id.item_get_time)).getText().toString();
        assertTrue(when, when.matches(".*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*"));
        mine.destroy();

        // the wallet (its row on the Info page) and the room page show the gift's free traffic: 1 GB
        ActivityController<WalletActivity> wallet = InfoPage.openFrom(R.id.info_cost_item, WalletActivity.class);
        TextView traffic = wallet.get().findViewById(R.id.text_mlp_flow);
        ServerTestSupport.idleMainUntil(() -> traffic.getText().length() > 0);
        assertTrue(wallet.get().findViewById(R.id.mlp_layout).isShown());
        assertEquals("1.0GB", traffic.getText().toString());
        wallet.destroy();
        ActivityController<RoomInfoActivity> room = Robolectric.buildActivity(RoomInfoActivity.class).setup();
        TextView roomTraffic = room.get().findViewById(R.id.item_ava_data_value);
        ServerTestSupport.idleMainUntil(() -> "1.0GB".contentEquals(roomTraffic.getText()));
        assertEquals("1.0GB", roomTraffic.getText().toString());
        room.pause().stop().destroy();
    }

    @Test
    public void theMainScreenOffersAGiftOnOffer() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "gift333");
        String title = "Traffic " + System.nanoTime();
        ServerTestSupport.offerGift(title, 1000000000L);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] prompt = new Intent[1];
        ServerTestSupport.idleMainUntil(() -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            prompt[0] = next != null && DialogGiftPrompt.class.getName().equals(next.getComponent().getClassName()) ? next : prompt[0];
            return prompt[0] != null;
        });
        assertNotNull("the gift prompt opens", prompt[0]);
        main.pause().stop().destroy();
        ActivityController<DialogGiftPrompt> dialog = Robolectric.buildActivity(DialogGiftPrompt.class, prompt[0]).setup();
        dialog.get().findViewById(R.id.btn).performClick();
        Intent gifts = shadowOf(dialog.get()).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
        dialog.destroy();

        // the gift is taken, so that no later user is offered it
        ActivityController<GiftActivity> list = Robolectric.buildActivity(GiftActivity.class, gifts).setup();
        RecyclerView rows = list.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(rows, title) != null);
        Rows.showing(rows, title).findViewById(R.id.item_btn).performClick();
        String received = list.get().getString(R.string.gift_btn_text_ed);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(rows, title) != null
                && received.contentEquals(((TextView) Rows.showing(rows, title).findViewById(R.id.item_tag)).getText()));
        list.destroy();
    }
}

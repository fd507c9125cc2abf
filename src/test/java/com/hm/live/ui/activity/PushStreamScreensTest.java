package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hm.live.R;
import com.hm.live.service.SnService;

import account.TimeRange;
import app.http.ServerTestSupport;
import app.http.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's push addresses: one added on the add screen is listed on the list screen, and its
 * delete button (after the prompt) takes it off the list; the address screen's list button fills in
 * a saved one.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStreamScreensTest {

    @Test
    public void addedAddressIsListedAndDeleted() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "push666");

        ActivityController<PushStreamAddActivity> add = Robolectric.buildActivity(PushStreamAddActivity.class).setup();
        ((EditText) add.get().findViewById(R.id.name_edit)).setText("Studio");
        ((EditText) add.get().findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/studio");
        add.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(add.get()::isFinishing);
        assertTrue(add.get().isFinishing());
        add.destroy();

        ActivityController<PushStreamListActivity> list = Robolectric.buildActivity(PushStreamListActivity.class).setup();
        ListAdapter rows = ((ListView) list.get().findViewById(R.id.listView)).getAdapter();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);
        assertEquals("rtmp://127.0.0.1/live/studio", ((TimeRange) rows.getItem(0)).getRemark());

        rows.getView(0, null, new FrameLayout(list.get())).findViewById(R.id.item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 0);
        assertEquals(0, rows.getCount());
        list.destroy();
    }

    @Test
    public void anEmptyAddressIsRefused() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "push777");
        ActivityController<PushStreamAddActivity> add = Robolectric.buildActivity(PushStreamAddActivity.class).setup();
        ((EditText) add.get().findViewById(R.id.name_edit)).setText("Studio");
        add.get().findViewById(R.id.set_btn).performClick();
        Directors.idle(1);
        assertTrue(Directors.shownText(add.get().getWindow().getDecorView(), add.get().getString(R.string.pushstream_add_addr_error)));
        assertFalse(add.get().isFinishing());
        add.destroy();
    }

    @Test
    public void theAddressScreensListButtonFillsInASavedAddress() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "push888");
        ActivityController<PushStreamAddActivity> add = Robolectric.buildActivity(PushStreamAddActivity.class).setup();
        ((EditText) add.get().findViewById(R.id.name_edit)).setText("Hall");
        ((EditText) add.get().findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/hall");
        add.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(add.get()::isFinishing);
        add.destroy();

        ShowAddrActivity address = Robolectric.buildActivity(ShowAddrActivity.class).setup().get();
        java.util.ArrayList<android.view.View> button = new java.util.ArrayList<>();
        address.getWindow().getDecorView().findViewsWithText(button, address.getString(R.string.push_stream_list_title), android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the push address list button shows", button.get(0).isShown());
        button.get(0).performClick();
        android.content.Intent toList = org.robolectric.Shadows.shadowOf(address).getNextStartedActivity();
        assertEquals(PushStreamListActivity.class.getName(), toList.getComponent().getClassName());

        ActivityController<PushStreamListActivity> list = Robolectric.buildActivity(PushStreamListActivity.class, toList).setup();
        ListAdapter rows = ((ListView) list.get().findViewById(R.id.listView)).getAdapter();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);
        rows.getView(0, null, new FrameLayout(list.get())).findViewById(R.id.item_btn).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.getAdapter().getView(0, null, choices).performClick();
        assertTrue(list.get().isFinishing());

        org.robolectric.Shadows.shadowOf(address).receiveResult(toList, org.robolectric.Shadows.shadowOf(list.get()).getResultCode(),
                org.robolectric.Shadows.shadowOf(list.get()).getResultIntent());
        assertEquals("rtmp://127.0.0.1/live/hall", ((EditText) address.findViewById(R.id.addr_edit)).getText().toString());
    }
}

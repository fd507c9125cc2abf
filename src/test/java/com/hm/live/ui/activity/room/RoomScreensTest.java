package com.hm.live.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.PushStreamAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.http.SetRtmpAddrTask2;

/**
 * The live room's screens: the room page starts the user's room and shows the address to push to,
 * a publish address deleted on the address list (after the prompt) leaves the list, and the add
 * screen lists the user's push addresses, a tapped one filling in its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

    @Test
    public void theRoomPageShowsTheAddressOfTheRoomItStarts() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "room666");

        ActivityController<RoomInfoActivity> page = Robolectric.buildActivity(RoomInfoActivity.class).setup();
        TextView address = page.get().findViewById(R.id.text_create);
        ServerTestSupport.idleMainUntil(() -> address.getText().toString().startsWith("rtmp://"));
        assertTrue("the room's push address: " + address.getText(), address.getText().toString().startsWith("rtmp://"));
        page.pause().stop().destroy();
    }

    @Test
    public void aDeletedPublishAddressLeavesTheList() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "room666");
        RtmpRecord stored = new RtmpRecord();
        stored.setUrl("rtmp://127.0.0.1/live/hall");
        stored.setName("Hall");
        new SetRtmpAddrTask2(host, stored).run();

        ActivityController<PublishAddrActivity> list = Robolectric.buildActivity(PublishAddrActivity.class).setup();
        ListAdapter rows = ((ListView) list.get().findViewById(R.id.listView)).getAdapter();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);
        assertEquals(1, rows.getCount());

        rows.getView(0, null, new FrameLayout(list.get())).findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 0);
        assertEquals("the deleted address left the list", 0, rows.getCount());
        list.pause().stop().destroy();
    }

    @Test
    public void theAddScreenListsThePushAddressesAndATapFillsTheFields() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "room777");
        ActivityController<PushStreamAddActivity> saved = Robolectric.buildActivity(PushStreamAddActivity.class).setup();
        ((EditText) saved.get().findViewById(R.id.name_edit)).setText("Stage");
        ((EditText) saved.get().findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/stage");
        saved.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(saved.get()::isFinishing);
        saved.destroy();

        ActivityController<AddPublishAddrActivity> add = Robolectric.buildActivity(AddPublishAddrActivity.class).setup();
        ListView list = add.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue("the earlier push addresses show", list.isShown());
        list.getAdapter().getView(0, null, new FrameLayout(add.get())).findViewById(R.id.item_layout).performClick();
        assertEquals("rtmp://127.0.0.1/live/stage", ((EditText) add.get().findViewById(R.id.addr_edit)).getText().toString());
        assertEquals("Stage", ((EditText) add.get().findViewById(R.id.name_edit)).getText().toString());
        add.destroy();
    }
}

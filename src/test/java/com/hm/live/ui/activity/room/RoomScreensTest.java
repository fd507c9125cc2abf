package com.hm.live.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.TransportSetActivity;
import com.hm.live.ui.activity.PushStreamAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.http.SetRtmpAddrTask2;
import app.net.task.DeviceType;

/**
 * The live room's screens: the room page starts the user's room and shows the address to push to;
 * with the room function opened by an exchange code it opens from the transport settings' Hemiao
 * row; publish addresses added from it are listed, and one deleted there (or on the address
 * list, after the prompt) leaves the list; the add screen lists the user's push addresses, a
 * tapped one filling in its fields; a live session it started, once stopped, is listed on its flow
 * details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

    @Test
    public void theRoomPageShowsTheAddressOfTheRoomItStarts() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "room666");

        ActivityController<RoomInfoActivity> page = Robolectric.buildActivity(RoomInfoActivity.class).setup();
        TextView address = page.get().findViewById(R.id.text_create);
        ServerTestSupport.idleMainUntil(() -> address.getText().toString().startsWith("mlp://"));
        assertTrue("the room's push address: " + address.getText(), address.getText().toString().startsWith("mlp://"));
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
    public void theRoomOpensFromTransportHemiaoWithItsFunctionOpened() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "room666");
        ServerTestSupport.openFunctionWithCode(host, DeviceType.hmMLPService.getValue());
        ServerTestSupport.idleMainUntil(() -> service.getFunctionRecord(DeviceType.hmMLPService) != null);

        // the transport settings have no shown entry in this edition (the Info page hides its
        // Transport row; the directors offer them after a failed transport push, which needs a box)
        ActivityController<TransportSetActivity> transport = Robolectric.buildActivity(TransportSetActivity.class).setup();
        View hemiao = transport.get().findViewById(R.id.item_hemiao);
        Directors.until(hemiao::isShown);
        assertTrue("the room function shows the Hemiao row", hemiao.isShown());
        hemiao.performClick();
        Intent[] room = new Intent[1];
        Directors.until(() -> room[0] != null || (room[0] = shadowOf(transport.get()).getNextStartedActivity()) != null);
        assertNotNull("the Hemiao row opens the room", room[0]);
        assertEquals(RoomInfoActivity.class.getName(), room[0].getComponent().getClassName());

        ActivityController<RoomInfoActivity> page = Robolectric.buildActivity(RoomInfoActivity.class, room[0]).setup();
        TextView address = page.get().findViewById(R.id.text_create);
        ServerTestSupport.idleMainUntil(() -> address.getText().toString().startsWith("mlp://"));
        assertTrue("the room's push address: " + address.getText(), address.getText().toString().startsWith("mlp://"));
        page.pause().stop().destroy();
        transport.pause().stop().destroy();
    }

    @Test
    public void publishAddressesAddedFromTheRoomAreListedAndOneDeletedLeaves() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "room666");
        // more than one publish address takes the room's RTMP function
        ServerTestSupport.openFunctionWithCode(host, DeviceType.hmMLPRtmpSup3.getValue());
        ServerTestSupport.idleMainUntil(() -> service.getFunctionRecord(DeviceType.hmMLPRtmpSup3) != null);

        ActivityController<RoomInfoActivity> page = Robolectric.buildActivity(RoomInfoActivity.class).setup();
        ListView list = page.get().findViewById(R.id.listView);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AddPublishAddrActivity add = addFrom(page.get());
        ((EditText) add.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/hall");
        tap(add, add.getString(R.string.add));
        assertTrue("the name is asked for", shows(add, add.getString(R.string.source_add_name_hint)));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.name_edit)).setText("Hall");
        tap(add, add.getString(R.string.add));
        ServerTestSupport.idleMainUntil(add::isFinishing);
        assertTrue("the added address closes the add screen", add.isFinishing());
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);

        add = addFrom(page.get());
        ((EditText) add.findViewById(R.id.name_edit)).setText("Stage");
        ((EditText) add.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/stage");
        tap(add, add.getString(R.string.add));
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 2);
        assertEquals("both addresses are listed", 2, rows.getCount());

        rows.getView(0, null, new FrameLayout(page.get())).findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);
        assertEquals("the deleted address left the list", 1, rows.getCount());
        page.pause().stop().destroy();
    }

    /** Taps the room list's add row and opens the add screen it starts. */
    private static AddPublishAddrActivity addFrom(RoomInfoActivity room) throws Exception {
        tap(room, room.getString(R.string.room_add_publish_addr));
        Intent open = shadowOf(room).getNextStartedActivity();
        assertEquals(AddPublishAddrActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AddPublishAddrActivity.class, open).setup().get();
    }

    /** Whether the screen shows text (its messages show as a bar at its foot). */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the shown view of the screen whose text is text. */
    private static void tap(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no shown " + text);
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

    @Test
    public void aLiveSessionStartedAndStoppedIsListedInTheFlowScreen() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "room888");
        // the room page starts the room's live; it ends as a director's transport push ends it
        ActivityController<RoomInfoActivity> page = Robolectric.buildActivity(RoomInfoActivity.class).setup();
        TextView address = page.get().findViewById(R.id.text_create);
        ServerTestSupport.idleMainUntil(() -> address.getText().toString().startsWith("mlp://"));
        String stream = address.getText().toString().substring(address.getText().toString().lastIndexOf('/') + 1);
        new app.live.http.StopLiveTask(host).run();

        View details = page.get().findViewById(R.id.flow_btn);
        assertTrue("the flow details button shows", details.isShown());
        details.performClick();
        ActivityController<FlowInfoActivity> flow = Robolectric.buildActivity(FlowInfoActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        page.pause().stop().destroy();
        ListView list = flow.get().findViewById(R.id.listView);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);
        assertEquals("the session", 1, rows.getCount());
        View row = rows.getView(0, null, new FrameLayout(flow.get()));
        assertEquals(stream, ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        String when = ((TextView) row.findViewById(R.id.item_desc)).getText().toString();
        String date = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";
        assertTrue("from its start to its end: " + when, when.matches(date + " - " + date));
        flow.destroy();
    }
}

package com.hm.live.ui.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.PushStreamAddActivity;
import com.hm.live.ui.activity.room.CostInfoActivity;
import com.hm.live.ui.widgets.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

/**
 * RTMP channels: one added from the address list's add screen is created on the server and listed.
 * SRT channels: the list's cost button opens the usage records of that type, read from the server.
 * Hand-out channels' address screen lists the user's push addresses; a tapped one fills in its fields.
 */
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

    @Test
    public void srtListOpensItsUsageRecords() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelAddrActivity.class)
                .putExtra(IntentKey.type.getKey(), "SRT");
        ActivityController<ChannelAddrActivity> list = Robolectric.buildActivity(ChannelAddrActivity.class, open).setup();
        findText(list.get().getWindow().getDecorView(), list.get().getString(R.string.cost_info_right_btn_text)).performClick();
        Intent records = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CostInfoActivity.class.getName(), records.getComponent().getClassName());
        list.destroy();

        ActivityController<CostInfoActivity> page = Robolectric.buildActivity(CostInfoActivity.class, records).setup();
        assertEquals("the type is preset: no type picker", View.GONE, page.get().findViewById(R.id.spinner_layout).getVisibility());
        EmptyLayout empty = page.get().findViewById(R.id.empty);
        ServerTestSupport.idleMainUntil(() -> empty.getErrorState() == 3);
        assertEquals("the server's answer: no usage yet", 3, empty.getErrorState());
        page.destroy();
    }

    @Test
    public void handOutAddressScreenListsThePushAddressesAndATapFillsTheFields() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        ActivityController<PushStreamAddActivity> saved = Robolectric.buildActivity(PushStreamAddActivity.class).setup();
        ((EditText) saved.get().findViewById(R.id.name_edit)).setText("Gate");
        ((EditText) saved.get().findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/gate");
        saved.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(saved.get()::isFinishing);
        saved.destroy();

        // as the hand-out channel's add button opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelHandAddrAddActivity.class)
                .putExtra(IntentKey.list.getKey(), new java.util.ArrayList<String>());
        ActivityController<ChannelHandAddrAddActivity> add = Robolectric.buildActivity(ChannelHandAddrAddActivity.class, open).setup();
        android.widget.ListView list = add.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue("the user's push addresses show", list.isShown());
        list.getAdapter().getView(0, null, new android.widget.FrameLayout(add.get())).findViewById(R.id.item_layout).performClick();
        assertEquals("rtmp://127.0.0.1/live/gate", ((EditText) add.get().findViewById(R.id.addr_edit)).getText().toString());
        assertEquals("Gate", ((EditText) add.get().findViewById(R.id.name_edit)).getText().toString());
        add.destroy();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

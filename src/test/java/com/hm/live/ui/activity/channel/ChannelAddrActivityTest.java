package com.hm.live.ui.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.room.CostInfoActivity;
import com.hm.live.ui.activity.settings.DialogSharePrompt;
import com.hm.live.ui.widgets.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.task.AddChannelTask;
import app.model3.IntentKey;

/**
 * RTMP channels: one added from the address list's add screen is created on the server and listed;
 * a listed channel's push share gets a share code.
 * SRT channels: the list's cost button opens the usage records of that type, read from the server.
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
    public void aListedChannelsPushShareGetsAShareCode() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        new AddChannelTask(TaskManager.getInstance(service), "stage").run();
        ActivityController<ChannelAddrActivity> list = openList();
        ServerTestSupport.idleMainUntil(() -> list.get().adapter.getCount() == 1);
        ListView rows = list.get().findViewById(R.id.listView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).findViewById(R.id.item_layout).performClick();
        ActivityController<ChannelAddActivity> channel = Robolectric.buildActivity(ChannelAddActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        list.destroy();

        assertTrue(channel.get().findViewById(R.id.push_share_btn).isShown());
        channel.get().findViewById(R.id.push_share_btn).performClick();
        Intent share = shadowOf(channel.get()).getNextStartedActivity();
        channel.destroy();
        ActivityController<DialogSharePrompt> prompt = Robolectric.buildActivity(DialogSharePrompt.class, share).setup();
        TextView code = prompt.get().findViewById(R.id.prompt_msg);
        prompt.get().findViewById(R.id.prompt_btn_right).performClick();
        ServerTestSupport.idleMainUntil(() -> code.getText().toString().matches("\\d{6}"));
        assertTrue("the share code is shown: " + code.getText(), code.getText().toString().matches("\\d{6}"));
        prompt.destroy();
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

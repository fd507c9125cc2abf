package com.hm.live.ui.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.SourceInfo;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.daobo.PushConfigActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.activity.PushStreamAddActivity;
import com.hm.live.ui.activity.room.CostInfoActivity;
import com.hm.live.ui.activity.settings.DialogSharePrompt;
import com.hm.live.ui.activity.settings.Rows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.base.LiveManager;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.task.AddChannelTask;
import app.live.task.AddSrtChannelTask;
import app.live.task.AddSrtDistributeChannelTask;
import app.model3.IntentKey;
import app.stream.StreamTarget;

/**
 * RTMP channels: one added from the address list's add screen is created on the server and listed;
 * a listed channel's push share gets a share code.
 * SRT channels: two added from Input channels are listed and one deleted; a director pushes to
 * the other's address from its push button; the new channel screen shows the price tips the maker
 * published; the list's cost button opens the usage records of that type, read from the server.
 * A hand-out channel is added, and one of the two addresses added to it deleted.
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
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        new AddSrtChannelTask(host, "cam1").run();
        new AddSrtDistributeChannelTask(host, "relay1").run();
        // the SRT server reports what ran on each: 1 KB through the hand-out channel, 3 MB for 2.50 through the SRT one
        ActivityController<ChannelAddrActivity> handOut = openSrtList("SRT_HAND_OUT");
        ServerTestSupport.reportSrtUsage(handOut.get().adapter.getItem(0).getTitle(), 1024, 10);
        handOut.destroy();
        ActivityController<ChannelAddrActivity> list = openSrtList("SRT");
        ServerTestSupport.reportSrtUsage(list.get().adapter.getItem(0).getTitle(), 3 * 1048576, 250);
        findText(list.get().getWindow().getDecorView(), list.get().getString(R.string.cost_info_right_btn_text)).performClick();
        Intent records = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CostInfoActivity.class.getName(), records.getComponent().getClassName());
        list.destroy();

        ActivityController<CostInfoActivity> page = Robolectric.buildActivity(CostInfoActivity.class, records).setup();
        assertEquals("the type is preset: no type picker", View.GONE, page.get().findViewById(R.id.spinner_layout).getVisibility());
        RecyclerView rows = page.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(rows, "cam1") != null);
        View row = Rows.showing(rows, "cam1");
        assertNotNull("the SRT channel's usage", row);
        assertEquals("\u00a52.50", ((TextView) row.findViewById(R.id.item_cost)).getText().toString());
        assertEquals("3.0MB", ((TextView) row.findViewById(R.id.item_kb)).getText().toString());
        assertNull("the hand-out channel's usage is another type's", Rows.showing(rows, "relay1"));
        page.destroy();
    }

    @Test
    public void deletingAHandOutChannelEndsTheWait() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        new AddSrtDistributeChannelTask(host, "relay1").run();
        ActivityController<ChannelAddrActivity> list = openSrtList("SRT_HAND_OUT");
        View row = list.get().adapter.getView(0, null, list.get().findViewById(R.id.listView));
        row.findViewById(R.id.item_delete_btn).performClick();
        list.get().getPopupDialog().findViewById(R.id.confirm_positive).performClick();
        assertTrue("the delete is under way", list.get().isLoadingShowing());
        ServerTestSupport.idleMainUntil(() -> !list.get().isLoadingShowing());
        assertFalse("the server's answer ends the wait", list.get().isLoadingShowing());
        list.destroy();
    }

    /** The list of the user's channels of one SRT type, once it shows the one the user has. */
    private static ActivityController<ChannelAddrActivity> openSrtList(String type) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelAddrActivity.class).putExtra(IntentKey.type.getKey(), type);
        ActivityController<ChannelAddrActivity> list = Robolectric.buildActivity(ChannelAddrActivity.class, open).setup();
        ServerTestSupport.idleMainUntil(() -> list.get().adapter.getCount() == 1);
        return list;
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

    /** The screens a test opened, closed after it (a screen left open hears the next test's notices). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeTheScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        Directors.idle(1);
        return screen.get();
    }

    @Test
    public void theInputListsChannelRowLeadsToThePushPageWithTheChannelsAddress() throws Exception {
        Intent push = pushPage("stage");
        List<StreamTarget> targets = (List<StreamTarget>) push.getSerializableExtra(IntentKey.path.getKey());
        assertTrue("the channel's push address", targets.get(0).getUrl().startsWith("rtmp://127.0.0.1/channel/"));
    }

    @Test
    public void eachDirectorThePushPageOffersPushesToTheChannel() throws Exception {
        Intent push = pushPage("show");
        String url = ((List<StreamTarget>) push.getSerializableExtra(IntentKey.path.getKey())).get(0).getUrl();
        int offered = 0;
        for (int id : new int[]{R.id.confirm_btn, R.id.confirm_btn_v, R.id.virtual_btn, R.id.vertical_virtual_btn,
                R.id.line_btn, R.id.crop_btn, R.id.preview_btn}) {
            Directors.startSnService();
            PushConfigActivity page = open(PushConfigActivity.class, push);
            View button = page.findViewById(id);
            if (button.isShown()) {
                offered++;
                button.performClick();
                Intent toDirector = started(page, null);
                Activity director = open(Class.forName(toDirector.getComponent().getClassName()).asSubclass(Activity.class), toDirector);
                director.findViewById(R.id.play_btn).performClick();
                try {
                    assertTrue(toDirector.getComponent().getShortClassName() + " pushes to the channel", Directors.until(() -> Directors.pushes(url)));
                } finally {
                    LiveManager.getInstance(director).stopPublish(url);
                }
            }
        }
        // horizontal, vertical, virtual studio (and the vertical one where the edition offers it)
        assertEquals(AppConfig.verticalVirtualEnabled ? 4 : 3, offered);
    }

    @Test
    public void theDirectorsChannelButtonsOpenTheChannelTypes() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        for (DirectorLayout layout : new DirectorLayout[]{DirectorLayout.Horizontal, DirectorLayout.Crop,
                DirectorLayout.V68Horizontal, DirectorLayout.Virtual}) {
            Activity director = openDirector(layout);
            if (layout == DirectorLayout.V68Horizontal) {
                // its entry sits on the "other" tab
                director.findViewById(R.id.rb_other).performClick();
            }
            View button = director.findViewById(R.id.channel_btn);
            assertTrue(layout + ": the channel button shows", button.isShown());
            button.performClick();
            Intent types = started(director, InputChannelActivity.class);
            assertTrue("inside the director: no push from the channel page", types.getBooleanExtra(IntentKey.flag.getKey(), false));
        }
    }

    @Test
    public void aChannelTakenFromADirectorIsAddedAsAnInput() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        Activity director = openDirector(DirectorLayout.Crop);
        director.findViewById(R.id.channel_btn).performClick();
        ChannelAddActivity channel = openChannel(started(director, InputChannelActivity.class), "desk");
        assertFalse("no push from inside the director", channel.findViewById(R.id.push_btn).isShown());
        View take = channel.findViewById(R.id.add_rtmp_btn);
        assertTrue(take.isShown());
        take.performClick();
        String name = String.format(channel.getString(R.string.pull_source), "desk");
        Directors.storedInputs();
        boolean stored = false;
        for (SourceInfo input : GreenDao.getXliveDaoSession(service).getSourceInfoDao().loadAll()) {
            stored |= name.equals(input.getName()) && input.getUrl().startsWith("rtmp://127.0.0.1/channel/");
        }
        assertTrue("the channel's pull address is stored as an input", stored);
    }

    /** The director opened as ShowAddrActivity opens it (Directors.open), closed after the test. */
    private Activity openDirector(DirectorLayout layout) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), layout.getActivityClass());
        intent.putExtra(IntentKey.type.getKey(), layout.toString());
        intent.putExtra(IntentKey.time.getKey(), System.currentTimeMillis());
        return open(layout.getActivityClass().asSubclass(Activity.class), intent);
    }

    /** Main screen -> input list -> channel row -> RTMP -> a new channel -> its push button: the push page's intent. */
    private Intent pushPage(String title) throws Exception {
        ChannelAddActivity channel = openChannel(inputChannels(), title);
        View push = channel.findViewById(R.id.push_btn);
        assertTrue("the push button shows", push.isShown());
        push.performClick();
        return started(channel, PushConfigActivity.class);
    }

    /** A new user's main screen -> input list -> channel row: the channel types page's intent. */
    private Intent inputChannels() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.btn_list).performClick();
        FragmentLoader list = open(FragmentLoader.class, started(main, FragmentLoader.class));
        View row = list.findViewById(R.id.channel_item);
        assertTrue("the channel row shows", row.isShown());
        row.performClick();
        return started(list, InputChannelActivity.class);
    }

    /** The channel types page's button (btn_srt ...) -> the list of that type's channels. */
    private ChannelAddrActivity channelList(InputChannelActivity types, int button) throws Exception {
        assertTrue(types.findViewById(button).isShown());
        types.findViewById(button).performClick();
        return open(ChannelAddrActivity.class, started(types, ChannelAddrActivity.class));
    }

    /** The list's add button -> a channel named name (the add screen closes once it is made) -> listed as the count-th. */
    private void addChannel(ChannelAddrActivity list, String name, int count) throws Exception {
        list.findViewById(R.id.add_item).performClick();
        ChannelAddActivity adding = open(ChannelAddActivity.class, started(list, ChannelAddActivity.class));
        ((EditText) adding.findViewById(R.id.title_edit)).setText(name);
        adding.findViewById(R.id.add_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> adding.isFinishing() && list.adapter.getCount() == count);
        assertEquals(name + " is listed", count, list.adapter.getCount());
    }

    /** The list's rows as it lays them out. */
    private static ListView rows(ChannelAddrActivity list) {
        ListView rows = list.findViewById(R.id.listView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    @Test
    public void srtChannelsAreAddedListedDeletedAndADirectorPushesToOne() throws Exception {
        InputChannelActivity types = open(InputChannelActivity.class, inputChannels());
        ChannelAddrActivity list = channelList(types, R.id.btn_srt);
        addChannel(list, "srt5a", 1);
        addChannel(list, "srt5b", 2);
        String gone = list.adapter.getItem(0).getTitle();
        rows(list).getChildAt(0).findViewById(R.id.item_delete_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> list.adapter.getCount() == 1);
        ChannelAddrActivity again = channelList(types, R.id.btn_srt);
        ServerTestSupport.idleMainUntil(() -> again.adapter.getCount() == 1);
        assertEquals("one is left on the server", 1, again.adapter.getCount());
        assertFalse(gone.equals(again.adapter.getItem(0).getTitle()));

        rows(again).getChildAt(0).findViewById(R.id.item_layout).performClick();
        ChannelAddActivity channel = open(ChannelAddActivity.class, started(again, ChannelAddActivity.class));
        assertTrue("the push button shows", channel.findViewById(R.id.push_btn).isShown());
        channel.findViewById(R.id.push_btn).performClick();
        Intent push = started(channel, PushConfigActivity.class);
        String url = ((List<StreamTarget>) push.getSerializableExtra(IntentKey.path.getKey())).get(0).getUrl();
        assertTrue("the channel's SRT push address: " + url, url.startsWith("srt://127.0.0.1:"));
        PushConfigActivity page = open(PushConfigActivity.class, push);
        page.findViewById(R.id.confirm_btn).performClick();
        Intent toDirector = started(page, null);
        Activity director = open(Class.forName(toDirector.getComponent().getClassName()).asSubclass(Activity.class), toDirector);
        director.findViewById(R.id.play_btn).performClick();
        try {
            assertTrue("the director pushes to the channel", Directors.until(() -> Directors.pushes(url)));
        } finally {
            LiveManager.getInstance(director).stopPublish(url);
        }
    }

    @Test
    public void theNewSrtChannelScreenShowsThePriceTipsTheMakerPublished() throws Exception {
        String title = "SRT channels " + System.nanoTime();
        ServerTestSupport.publishSrtChargeInfo(title, "billed by the traffic handed out");
        ChannelAddrActivity list = channelList(open(InputChannelActivity.class, inputChannels()), R.id.btn_srt);
        list.findViewById(R.id.add_item).performClick();
        ChannelAddActivity adding = open(ChannelAddActivity.class, started(list, ChannelAddActivity.class));
        TextView tips = adding.findViewById(R.id.tips);
        ServerTestSupport.idleMainUntil(() -> title.contentEquals(tips.getText()));
        assertTrue(tips.isShown());
        assertEquals(title, tips.getText().toString());
        assertEquals("billed by the traffic handed out", ((TextView) adding.findViewById(R.id.tips2)).getText().toString());
    }

    @Test
    public void aHandOutChannelIsAddedAndOneOfItsAddressesDeleted() throws Exception {
        ChannelAddrActivity list = channelList(open(InputChannelActivity.class, inputChannels()), R.id.btn_srt_handout);
        addChannel(list, "relay", 1);
        rows(list).getChildAt(0).findViewById(R.id.item_layout).performClick();
        ChannelHandOutActivity channel = open(ChannelHandOutActivity.class, started(list, ChannelHandOutActivity.class));
        ListView addresses = channel.findViewById(R.id.listView);
        for (String name : new String[]{"east", "west"}) {
            channel.findViewById(R.id.add_item).performClick();
            ChannelHandAddrAddActivity add = open(ChannelHandAddrAddActivity.class, started(channel, ChannelHandAddrAddActivity.class));
            ((EditText) add.findViewById(R.id.name_edit)).setText(name);
            ((EditText) add.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/" + name);
            findText(add.getWindow().getDecorView(), add.getString(R.string.add)).performClick();
            int count = name.equals("east") ? 1 : 2;
            ServerTestSupport.idleMainUntil(() -> add.isFinishing() && addresses.getAdapter().getCount() == count);
        }
        assertEquals(2, addresses.getAdapter().getCount());
        // each row shows its name and its address, and Delete names the row
        View east = addresses.getAdapter().getView(0, null, addresses);
        assertEquals("east", ((TextView) east.findViewById(R.id.item_name)).getText().toString());
        assertEquals("rtmp://127.0.0.1/live/east", ((TextView) east.findViewById(R.id.item_desc)).getText().toString());
        east.findViewById(R.id.item_del).performClick();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(findText(prompt.getWindow().getDecorView(), channel.getString(R.string.prompt_delete, "east")));
        prompt.findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> addresses.getAdapter().getCount() == 1);
        assertEquals("the server's list keeps the other address", 1, addresses.getAdapter().getCount());
    }

    /** The channel types page -> RTMP -> a channel made with the title -> its page. */
    private ChannelAddActivity openChannel(Intent typesPage, String title) throws Exception {
        InputChannelActivity types = open(InputChannelActivity.class, typesPage);
        types.findViewById(R.id.btn_rtmp).performClick();
        ChannelAddrActivity list = open(ChannelAddrActivity.class, started(types, ChannelAddrActivity.class));
        list.findViewById(R.id.add_item).performClick();
        ChannelAddActivity adding = open(ChannelAddActivity.class, started(list, ChannelAddActivity.class));
        ((EditText) adding.findViewById(R.id.title_edit)).setText(title);
        adding.findViewById(R.id.add_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> adding.isFinishing() && list.adapter.getCount() == 1);
        ListView rows = list.findViewById(R.id.listView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View row = null;
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            row = rows.getChildAt(i).findViewById(R.id.item_layout);
        }
        row.performClick();
        return open(ChannelAddActivity.class, started(list, ChannelAddActivity.class));
    }

    /** The screen that the activity opened last (of that class, when one is named). */
    private static Intent started(Activity from, Class<?> type) {
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type == null || type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull((type == null ? "a screen" : type.getSimpleName()) + " opens", found);
        return found;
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

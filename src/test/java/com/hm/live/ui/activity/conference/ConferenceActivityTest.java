package com.hm.live.ui.activity.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.widgets.ListItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.conference2.BaseModeAdapter;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.mixer.StreamSession;
import app.model3.OutputResolution;
import app.model3.IntentKey;
import app.stream.SourceRecord;
import app.util3.PrefsStore;

/**
 * The conference director: it opens for a conference record with SnService bound, records through
 * the engine, pushes to the stored address, its local scene list switches the mix's layout, and
 * a local slot takes a stored input from its list; opening it stores nothing in the user's inputs.
 * HDMI out shows the program on the monitor plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceActivityTest {

    @Test
    public void opensForAConferenceWithTheServiceAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        ConferenceActivity screen = open();

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());

        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertTrue("recording runs in the engine", engine.isRecording());
        screen.findViewById(R.id.record_btn).performClick();
        Directors.idle(1);
        assertFalse("recording stopped", engine.isRecording());
    }

    @Test
    public void theAddressScreensConferenceButtonOpensTheConferenceThatPushesToTheTypedAddress() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        OutputResolution.setOutResolution(OutputResolution.degree1.getDegree());
        // main screen -> input list -> its director button: the address screen with every director
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Directors.idle(1);
        main.get().findViewById(R.id.btn_list).performClick();
        ActivityController<FragmentLoader> list = Robolectric.buildActivity(FragmentLoader.class, started(main.get(), FragmentLoader.class)).setup();
        Directors.idle(1);
        list.get().findViewById(R.id.btn_director).performClick();
        ActivityController<ShowAddrActivity> address = Robolectric.buildActivity(ShowAddrActivity.class, started(list.get(), ShowAddrActivity.class)).setup();
        Directors.idle(1);
        View conference = address.get().findViewById(R.id.conference_btn);
        assertTrue("the conference button shows", conference.isShown());
        ((EditText) address.get().findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/meet");
        conference.performClick();
        Directors.idle(1);

        ActivityController<ConferenceActivity> screen = Robolectric.buildActivity(ConferenceActivity.class, started(address.get(), ConferenceActivity.class)).setup();
        Directors.idle(2);
        assertFalse("the conference stays open", screen.get().isFinishing());
        // Touch (one-tap live through the room) is a Plus model's: this edition does not offer it
        assertFalse(screen.get().findViewById(R.id.touch_btn).isShown());
        screen.get().findViewById(R.id.play_btn).performClick();
        try {
            assertTrue("the push to the typed address runs in the engine", Directors.until(() -> Directors.pushes("rtmp://127.0.0.1/live/meet")));
        } finally {
            LiveManager.getInstance(screen.get()).stopPublish("rtmp://127.0.0.1/live/meet");
            for (ActivityController<?> open : new ActivityController<?>[]{screen, address, list, main}) {
                open.pause().stop().destroy();
            }
        }
    }

    /** The screen that the activity opened last of that class. */
    private static Intent started(Activity from, Class<?> type) {
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(type.getSimpleName() + " opens", found);
        return found;
    }

    @Test
    public void thePlayButtonPushesToTheStoredAddress() throws Exception {
        Directors.startSnService();
        PrefsStore.saveStringFor(PrefKey.thrPushAddr, "rtmp://127.0.0.1/live/conference");
        ConferenceActivity screen = open();

        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.play_btn).performClick();
        Directors.idle(1);
        try {
            assertTrue("the push runs in the engine", engine.isRecordActive());
        } finally {
            // stopped through the engine: the screens' stop (stopAllPublish) does not end it yet
            engine.stopPublish("rtmp://127.0.0.1/live/conference");
        }
    }

    @Test
    public void aLocalSceneSwitchesTheLayout() throws Exception {
        Directors.startSnService();
        ConferenceActivity screen = open();

        // a scene of the local list is made ready, the switch button puts it on the mix; its
        // slots hold no participant yet, so the fixed stand-by sources fill them
        RecyclerView scenes = screen.findViewById(R.id.local_mode_recyclerview);
        clickScene(scenes, MosaicType.mosaic2x2);
        Directors.idle(1);
        screen.findViewById(R.id.switch_btn).performClick();
        Directors.idle(1);
        assertEquals(MosaicType.mosaic2x2, StreamSession.getInstance3(null).getLayout());
    }

    @Test
    public void aLocalSlotTakesAStoredInput() throws Exception {
        SnService service = Directors.startSnService();
        String url = "rtsp://127.0.0.1:8554/live/room";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("room-cam");
        input.setName2("Room camera");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl(url);
        ConferenceActivity screen = open();
        // a stored input (the input screens store them); the screen hears of the new list
        service.addSource(input);
        Directors.idle(1);

        // the first local slot's add button lists the inputs
        ViewGroup slots = screen.findViewById(R.id.local_container_layout);
        slots.getChildAt(0).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        ListView list = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ListItemDialog && dialog.isShowing()) {
                list = dialog.findViewById(R.id.listView);
            }
        }
        assertNotNull("the source list shows", list);
        ListAdapter rows = list.getAdapter();
        int position = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof SourceRecord && "room-cam".equals(((SourceRecord) rows.getItem(i)).getTag())) {
                position = i;
            }
        }
        assertTrue("the stored input is listed", position >= 0);
        rows.getView(position, null, list).performClick();
        Directors.idle(1);

        assertNotNull("the input plays in the engine", LiveManager.getInstance(screen).getSourceRecord("room-cam"));
    }

    @Test
    public void reopeningStoresNoInputs() throws Exception {
        Directors.startSnService();
        open();
        long stored = Directors.storedInputs();
        open();
        open();
        assertEquals("its stand-by slots are not stored as the user's inputs", stored, Directors.storedInputs());
    }

    private static ConferenceActivity open() throws InterruptedException {
        ConferenceRecord record = new ConferenceRecord();
        record.setRoomId("1001");
        record.setTitle("Weekly");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Conference.toString());
        intent.putExtra(IntentKey.parcelable.getKey(), record);
        ConferenceActivity screen = Robolectric.buildActivity(ConferenceActivity.class, intent).setup().get();
        Directors.idle(2);
        return screen;
    }

    /** Lays the scene list out and taps the scene of the given layout. */
    private static void clickScene(RecyclerView scenes, MosaicType type) {
        scenes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 4000, 400);
        for (int i = 0; i < scenes.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = scenes.findViewHolderForAdapterPosition(i);
            if (holder != null && ((BaseModeAdapter) scenes.getAdapter()).getItem(i).getMode() == type) {
                holder.itemView.findViewById(R.id.item_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no " + type + " scene in the list");
    }

    @Test
    public void hdmiOutShowsTheProgramOnTheMonitorPluggedIn() throws Exception {
        Directors.startSnService();
        // (the display manager of an earlier test's application is gone)
        org.robolectric.util.ReflectionHelpers.setStaticField(app.session.ExternalDisplayManager.class, "instance", null);
        int display = org.robolectric.shadows.ShadowDisplayManager.addDisplay("w1280dp-h720dp", android.view.Display.TYPE_EXTERNAL);
        ConferenceActivity screen = open();
        View hdmi = screen.findViewById(R.id.hdmiout_btn);
        assertTrue("the HDMI out button shows", hdmi.isShown());
        hdmi.performClick();
        Directors.idle(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        try {
            assertTrue("the program shows on the monitor", shown instanceof com.hm.live.ui.widgets.PresentationDialog && shown.isShowing());
            assertEquals(display, ((com.hm.live.ui.widgets.PresentationDialog) shown).getDisplay().getDisplayId());
        } finally {
            hdmi.performClick();
            Directors.idle(1);
        }
        assertFalse("HDMI out off: the monitor is let go", shown.isShowing());
    }
}

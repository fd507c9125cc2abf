package com.hm.live.ui.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.interact.InteractiveDialog;
import com.hm.live.ui.activity.interact.InteractiveJoinDialog;
import com.hm.live.ui.activity.interact.InteractiveSendDialog;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.sn.stream.model.conference.ConferenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.SessionConfig;
import app.audio.type.VideoQuality;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.dispatch.EventDispatcher;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.ConferenceListenerRegistry;
import app.listener.ConferenceStateListener;
import app.live.model.FeatureType;
import app.manager.PrivilegeManager;
import app.mixer.StreamSession;
import app.model3.OutputResolution;
import app.modelist.ModeListAdapter;
import app.stream.SourceRecord;
import app.trtc.TrtcUserEnterTask;
import app.util2.VipHelper;
import app.util3.PrefsStore;

/**
 * The meeting director (four lines): it opens on its layout with SnService bound; its mode dialog
 * goes live, records and switches the mix's layout; a source slot takes a stored input from its list; the
 * play button pushes to the stored address; the board puts the drawing on the output; its document
 * rows add their sources.
 */
@RunWith(RobolectricTestRunner.class)
public class MeettingDirectorLiveActivityTest {

    @Test
    public void opensWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        MeettingDirectorLiveActivity screen = open();

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
        assertTrue("the preview plays", screen.inPlay);
    }

    @Test
    public void theModeDialogSwitchesTheLayout() throws Exception {
        Directors.startSnService();
        MeettingDirectorLiveActivity screen = open();

        RecyclerView scenes = openModeDialog(screen).findViewById(R.id.recycleview);
        clickScene(scenes, MosaicType.mosaic2x2);
        Directors.idle(1);
        assertEquals(MosaicType.mosaic2x2, StreamSession.getInstance3(null).getLayout());
    }

    @Test
    public void aSourceSlotTakesAStoredInput() throws Exception {
        SnService service = Directors.startSnService();
        String url = "rtsp://127.0.0.1:8554/live/meeting";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("meeting-cam");
        input.setName2("Hall camera");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl(url);
        MeettingDirectorLiveActivity screen = open();
        // a stored input (the input screens store them); the screen hears of the new list
        service.addSource(input);
        Directors.idle(1);

        // the second source slot is empty: a tap lists the inputs (once the screen has heard of
        // the new list)
        ViewGroup slots = screen.findViewById(R.id.left_scroll);
        ListView list = null;
        ListAdapter rows = null;
        int position = -1;
        for (int tries = 0; tries < 20 && position < 0; tries++) {
            if (list != null) {
                shown(SourceListItemDialog.class).dismiss();
            }
            slots.getChildAt(1).findViewById(R.id.frame_layout).performClick();
            Directors.idle(1);
            list = shown(SourceListItemDialog.class).findViewById(R.id.listView);
            rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof SourceRecord && "meeting-cam".equals(((SourceRecord) rows.getItem(i)).getTag())) {
                    position = i;
                }
            }
        }
        assertTrue("the stored input is listed", position >= 0);
        rows.getView(position, null, list).findViewById(R.id.item_layout).performClick();
        Directors.idle(1);

        assertNotNull("the input plays in the engine", LiveManager.getInstance(screen).getSourceRecord("meeting-cam"));
    }

    @Test
    public void reopeningStoresNoInputs() throws Exception {
        Directors.startSnService();
        open();
        long stored = Directors.storedInputs();
        open();
        open();
        assertEquals("its local mix and stand-by slots are not stored as the user's inputs", stored, Directors.storedInputs());
    }

    @Test
    public void thePlayButtonPushesToTheStoredAddress() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        PrefsStore.saveStringFor(PrefKey.thrPushAddr, "rtmp://127.0.0.1/live/meeting");
        MeettingDirectorLiveActivity screen = open();

        // the prompt shows the stored address and its OK pushes there
        screen.findViewById(R.id.play_btn).performClick();
        Directors.idle(1);
        shown(ConfirmDialog.class).findViewById(R.id.confirm_positive).performClick();
        Directors.idle(1);
        LiveManager engine = LiveManager.getInstance(screen);
        try {
            assertTrue("the push runs in the engine", engine.isRecordActive());
        } finally {
            engine.stopAllPublish();
            Directors.idle(1);
        }
    }

    @Test
    public void theMainScreensMeetingButtonShowsAndStopsAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        // the maker sells the four-line meeting to members
        ServerTestSupport.sellFunction(FeatureType.Meetting4Line.getCode(), 1);
        PrivilegeManager.getInstance().requestFuncs();
        PrivilegeManager.getInstance().requestMyFuncs();
        ServerTestSupport.idleMainUntil(() -> VipHelper.isVipStateReady() && VipHelper.hasPrivilegeInfo(FeatureType.Meetting4Line));

        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        Directors.idle(1);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screen opened on its own start
        }
        View meeting = main.findViewById(R.id.btn_meeting);
        assertTrue("the Meeting button shows", meeting.isShown());
        meeting.performClick();
        Directors.idle(1);
        ConfirmDialog notice = (ConfirmDialog) shown(ConfirmDialog.class);
        assertEquals(main.getString(R.string.pay_notice), notice.getTitleView().getText().toString());
        assertNull("no meeting opens", shadowOf(main).getNextStartedActivity());
        notice.dismiss();
        screen.pause().stop().destroy();
    }

    @Test
    public void theInteractiveDialogJoinsARoomTheServerKnows() throws Exception {
        TaskManager tasks = TaskManager.getInstance(startAfresh());
        String room = openRoom(tasks);
        Dialog join = openJoinDialog(tasks);

        // a code no room has: the server says so and the join dialog stays
        ((EditText) join.findViewById(R.id.edit_code)).setText("000001");
        join.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(Directors.until(() -> join.getContext().getString(R.string.interact_room_unexist).equals(ShadowToast.getTextOfLatestToast())));
        assertSame(join, shown(InteractiveJoinDialog.class));

        // the room's code: the server knows it and the engine's conference client joins it
        ((EditText) join.findViewById(R.id.edit_code)).setText(room);
        join.findViewById(R.id.dialog_right_btn).performClick();
        assertTrue("the engine joins the room", Directors.until(() -> room.equals(StreamSession.getInstance3(null).getCurrentRoomId())));

        // opening a room of its own is a paid feature: this account has not paid, no send dialog
        join.findViewById(R.id.dialog_left_btn).performClick();
        Directors.idle(1);
        shown(InteractiveDialog.class).findViewById(R.id.btn_send).performClick();
        Directors.idle(1);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof InteractiveSendDialog && d.isShowing()));
    }

    @Test
    public void aFullRoomTurnsTheJoinAway() throws Exception {
        TaskManager tasks = TaskManager.getInstance(startAfresh());
        String room = openRoom(tasks);
        // five devices are in the room: each tells the server it entered (the app's enter task, its device key)
        String own = SessionConfig.getDeviceKey();
        try {
            for (int i = 1; i <= 5; i++) {
                SessionConfig.setDeviceKey(room + "-device" + i);
                new TrtcUserEnterTask(tasks, room).run();
            }
        } finally {
            SessionConfig.setDeviceKey(own);
        }
        Dialog join = openJoinDialog(tasks);
        ((EditText) join.findViewById(R.id.edit_code)).setText(room);
        join.findViewById(R.id.dialog_right_btn).performClick();
        // the server answers "room full": the prompt shows, the join dialog comes back, the engine joins nothing
        assertTrue(Directors.until(() -> join.getContext().getString(R.string.http_error_room_full)
                .equals(ShadowToast.getTextOfLatestToast())));
        Directors.idle(1);
        shown(InteractiveJoinDialog.class);
        assertFalse(room.equals(StreamSession.getInstance3(null).getCurrentRoomId()));
    }

    /**
     * The engine's captures and the local mix's surface start afresh (an earlier test's mix capture
     * would stand for this meeting's: its surface, and so the interactive dialog, would not come);
     * the service starts.
     */
    private static SnService startAfresh() throws Exception {
        java.util.List<Object> captures = new java.util.ArrayList<>();
        org.robolectric.util.ReflectionHelpers.setStaticField(StreamSession.class, "activeSources3", captures);
        org.robolectric.util.ReflectionHelpers.setStaticField(StreamSession.class, "activeSources", captures);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.render.SurfaceManager.class, "instance", null);
        SnService service = Directors.startSnService();
        leaveEarlierPresenters();
        return service;
    }

    /** The other side: an account whose device opens a co-streaming room (the server numbers it). */
    private static String openRoom(TaskManager tasks) throws Exception {
        ServerTestSupport.registerAndLogIn(tasks, "secret");
        final String[] room = new String[1];
        ConferenceStateListener opened = new ConferenceStateListener() {
            @Override
            public void onConferenceUpdated(ConferenceInfo info) {
                room[0] = info.getConferenceId();
            }

            @Override
            public void onConferenceEnded(String name) {
            }

            @Override
            public void onConferenceStarted(String name) {
            }
        };
        ConferenceListenerRegistry.getInstance().register(opened);
        tasks.getService().createConference(VideoQuality.V_720P);
        assertTrue("the server opened a room", Directors.until(() -> room[0] != null));
        ConferenceListenerRegistry.getInstance().unregister(opened);
        return room[0];
    }

    /**
     * This device, another account, opens the meeting at 720p output: its interactive dialog shows at
     * the first play; join opens the join dialog (a name typed in).
     */
    private static Dialog openJoinDialog(TaskManager tasks) throws Exception {
        ServerTestSupport.registerAndLogIn(tasks, "secret");
        OutputResolution.setOutResolution(OutputResolution.degree1.getDegree());
        open();
        Directors.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof InteractiveDialog && d.isShowing()));
        shown(InteractiveDialog.class).findViewById(R.id.btn_join).performClick();
        Directors.idle(1);
        Dialog join = shown(InteractiveJoinDialog.class);
        ((EditText) join.findViewById(R.id.edit_name)).setText("Guest");
        return join;
    }

    @Test
    public void aConferenceEndingAsTheMeetingExitsIsDropped() throws Exception {
        Directors.startSnService();
        MeetingInteractPresenter presenter = org.robolectric.util.ReflectionHelpers.getField(open(), "conferenceController");
        presenter.onConferenceEnded("ended");
        presenter.destroy();
        Directors.idle(1);
    }

    @Test
    public void theDocumentRowsAddTheirSources() throws Exception {
        SnService service = Directors.startSnServiceAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "doc2");
        MeettingDirectorLiveActivity screen = open();
        LiveManager engine = LiveManager.getInstance(screen);

        // the document the reader shows (its core is missing here: blank) ...
        SourceRecord reader = tapRow(screen, 2, InputType.Word);
        Directors.pickDocument(screen, "agenda.pdf", 1);
        assertTrue("the document plays in the engine", Directors.until(() -> engine.getSourceRecord(reader.getTag()) != null));
        // ... and the one the conversion service turns into its pages
        SourceRecord pages = tapRow(screen, 3, InputType.Word_HM);
        Directors.pickDocument(screen, "minutes.pdf", 2);
        assertTrue("its pages play in the engine", Directors.until(() -> engine.getSourceRecord(pages.getTag()) != null
                && engine.getSourceRecord(pages.getTag()).getFilePathList().size() == 2));
    }

    @Test
    public void thePictureRowAddsAPictureSource() throws Exception {
        Directors.startSnService();
        MeettingDirectorLiveActivity screen = open();

        SourceRecord picture = tapRow(screen, 2, InputType.Image);
        java.util.List<String> picked = Directors.pickPictures(screen, 2);
        LiveManager engine = LiveManager.getInstance(screen);
        assertTrue("the pictures play in the engine", Directors.until(() -> engine.getSourceRecord(picture.getTag()) != null
                && picked.equals(engine.getSourceRecord(picture.getTag()).getFilePathList())));
    }

    /** Taps the empty slot's row of the given type in its source list (once the list holds it). */
    private static SourceRecord tapRow(MeettingDirectorLiveActivity screen, int slot, InputType type) throws InterruptedException {
        ViewGroup slots = screen.findViewById(R.id.left_scroll);
        for (int tries = 0; tries < 20; tries++) {
            slots.getChildAt(slot).findViewById(R.id.frame_layout).performClick();
            Directors.idle(1);
            ListView list = shown(SourceListItemDialog.class).findViewById(R.id.listView);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof SourceRecord && ((SourceRecord) row).getVideoSource() == type) {
                    list.getAdapter().getView(i, null, list).findViewById(R.id.item_layout).performClick();
                    Directors.idle(1);
                    return (SourceRecord) row;
                }
            }
            shown(SourceListItemDialog.class).dismiss();
        }
        throw new AssertionError("the source list offers the " + type + " row");
    }

    @Test
    public void theBoardButtonPutsTheDrawingOnTheOutput() throws Exception {
        Directors.startSnService();
        MeettingDirectorLiveActivity screen = open();
        assertTrue("the board button shows", screen.findViewById(R.id.board_btn).isShown());
        screen.findViewById(R.id.board_btn).performClick();
        View board = screen.findViewById(R.id.board);
        assertTrue("the board opens", board.isShown());
        Directors.drawOn(board);
        assertTrue("the drawing is on the output", Directors.until(Directors::drawingOnOutput));
    }

    /**
     * The meetings of earlier tests were never closed: their interactive presenters leave the
     * conference registries as a closed meeting's does (else they answer this test's room events).
     */
    private static void leaveEarlierPresenters() throws Exception {
        java.util.Set<Object> stale = Directors.earlierListeners(ConferenceListenerRegistry.getInstance(), MeetingInteractPresenter.class);
        stale.addAll(Directors.earlierListeners(EventDispatcher.getInstance(), MeetingInteractPresenter.class));
        for (Object presenter : stale) {
            ConferenceListenerRegistry.getInstance().unregister(presenter);
            EventDispatcher.getInstance().removeListener(presenter);
        }
        // and their device lists (else they mark the layout's settings loaded before this meeting acts)
        for (Object presenter : Directors.earlierListeners(app.listener.CallbackRegistry.getInstance(), app.util2.DlnaPresenter.class)) {
            app.listener.CallbackRegistry.getInstance().unregister(presenter);
        }
    }

    /**
     * Opens the meeting as ShowAddrActivity does and waits for its first play (the mix joins the
     * first channel and the meeting's interactive dialog shows).
     */
    private static MeettingDirectorLiveActivity open() throws InterruptedException {
        MeettingDirectorLiveActivity screen = Directors.open(MeettingDirectorLiveActivity.class, DirectorLayout.Meeting4Line);
        for (int i = 0; i < 20 && !screen.inPlay; i++) {
            Directors.idle(1);
        }
        return screen;
    }

    /** The shown Layouts button (mode_btn) opens the layouts dialog. */
    private static Dialog openModeDialog(MeettingDirectorLiveActivity screen) throws InterruptedException {
        assertTrue(Directors.tapShown(screen.getWindow().getDecorView(), screen.getString(R.string.l0_layouts)));
        Directors.idle(1);
        return shown(MeetingVideoModeDialog.class);
    }

    /** The last shown dialog of a type (the meeting's interactive dialog may show in between). */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = dialog;
            }
        }
        assertNotNull(type.getSimpleName() + " shows", found);
        return found;
    }

    /** Lays the dialog's scene list out and taps the scene of the given layout. */
    private static void clickScene(RecyclerView scenes, MosaicType type) {
        scenes.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 4000, 400);
        for (int i = 0; i < scenes.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = scenes.findViewHolderForAdapterPosition(i);
            if (holder != null && ((ModeListAdapter) scenes.getAdapter()).getItem(i).getMode() == type) {
                holder.itemView.findViewById(R.id.item_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no " + type + " scene in the list");
    }

    @Test
    public void theLoadingCoverLiftsAndTheLayoutsDialogGoesLiveAndRecords() throws Exception {
        SnService service = startAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        PrefsStore.saveStringFor(PrefKey.thrPushAddr, "rtmp://127.0.0.1/live/meeting");
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        // as at the app's start: earlier tests' meetings were never closed (their release resets
        // the layout's init flags)
        app.config.ConfigRecordFactory.forMode(DirectorLayout.Meeting4Line).resetInit();
        MeettingDirectorLiveActivity screen = open();
        // no Wi-Fi change: the opening's own local-stream search ends the loading
        assertTrue("the cover lifts", Directors.until(() -> !screen.findViewById(R.id.start_loadding_layout).isShown()));
        Dialog modes = openModeDialog(screen);
        View push = modes.findViewById(R.id.add_push_btn);
        View record = modes.findViewById(R.id.add_record_btn);
        assertTrue("Go live can be tapped", push.getWidth() > 0 && push.getHeight() > 0);
        assertTrue("Record can be tapped", record.getWidth() > 0 && record.getHeight() > 0);

        // Go live: the prompt's OK pushes to the stored address; the label turns to Stop, which stops it
        LiveManager engine = LiveManager.getInstance(screen);
        assertTrue(Directors.tapShown(modes.getWindow().getDecorView(), screen.getString(R.string.show_play_on)));
        Directors.idle(1);
        shown(ConfirmDialog.class).findViewById(R.id.confirm_positive).performClick();
        Directors.idle(1);
        assertTrue("the push runs in the engine", engine.isRecordActive());
        modes = openModeDialog(screen);
        assertTrue(Directors.tapShown(modes.getWindow().getDecorView(), screen.getString(R.string.show_play_off)));
        Directors.idle(1);
        assertFalse("the push stopped", engine.isRecordActive());

        // Record, then Stop recording
        modes = openModeDialog(screen);
        assertTrue(Directors.tapShown(modes.getWindow().getDecorView(), screen.getString(R.string.push_state_record)));
        Directors.idle(1);
        assertTrue("recording runs in the engine", engine.isRecording());
        assertTrue(Directors.tapShown(modes.getWindow().getDecorView(), screen.getString(R.string.push_state_stop_record)));
        Directors.idle(1);
        assertFalse("recording stopped", engine.isRecording());
    }
}

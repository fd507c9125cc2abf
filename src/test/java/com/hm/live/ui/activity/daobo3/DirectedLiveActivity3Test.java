package com.hm.live.ui.activity.daobo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.activity.DialogRtmpCode;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ShowAddrActivity;
import com.hm.live.ui.activity.daobo.InputAddRtmpActivity;
import com.hm.live.ui.activity.scene.SceneAddActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.activity.PickLayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.List;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.media.IpAddressHelper;
import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;
import app.mixer.StreamSession;
import app.model3.AddSourceKind;
import app.model3.FecRate;
import app.model3.IntentKey;
import app.model3.LayerType;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream2.RtmpServerManager;
import app.ui.ModeListAdapter;
import app.util2.SourceHelper;
import app.util3.PrefsStore;

/**
 * The horizontal director: it opens on its layout with SnService bound, its encoder at the saved
 * bitrate (which its settings' bitrate row changes), and records through the engine; the main
 * screen's director button routes to it through the address screen, and it pushes to the address
 * typed there; a slot's source list offers
 * pictures through the picture picker, a slot takes an input added from its source list (its player
 * logs in with the input's user name and password), and the settings button shows the settings
 * with the scene transition chosen, whose paid PNG transition row stops an unpaid user at the pay
 * notice. Full screen shows how to leave it, and the redundancy (FEC) chosen in the transport
 * settings goes with the push. The scene editor takes a background from the cloud layers. The
 * atmosphere button plays a downloaded sound, the board puts the drawing on the output, and the
 * remote control stops an unpaid user at the pay notice; a slot's add entries offer screen
 * recordings and documents (a PDF becomes a source of its pages through the conversion service,
 * which refuses one it cannot count; the reader's document plays blank without the reader's core).
 * Without the camera, the address screen asks for it before the director opens. The
 * basketball score entry lists the user's league and its games and puts a game's score on the output,
 * following the scorer; the face button turns the renderer's face recognition on and off; HDMI out
 * asks for a display and shows the program on the one plugged in. The cache tag option tags a cached
 * recording's slot and takes the tag off again.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectedLiveActivity3Test {

    @Test
    public void opensWithTheServiceAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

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
    public void rtmpOutListsTheLocalServersChannelsWithAnAddressToPull() throws Exception {
        Directors.startSnService();
        // the phone is on Wi-Fi (as the app's address lookup sees it); its address there is this
        // machine's loopback
        IpAddressHelper.getInstance(RuntimeEnvironment.getApplication());
        WifiInfo onWifi = ShadowWifiInfo.newInstance();
        shadowOf(onWifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) ReflectionHelpers.getStaticField(IpAddressHelper.class, "wifiManager")).setConnectionInfo(onWifi);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        View rtmp = screen.findViewById(R.id.rtmp_btn);
        assertTrue(rtmp.isShown());
        rtmp.performClick();
        Directors.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView rows = dialog.findViewById(R.id.audioListView);
        for (int i = 1; i <= 4; i++) {
            assertEquals(screen.getString(R.string.rtmp_btn_source_name, "" + i), rows.getAdapter().getItem(i - 1));
        }

        // a channel's row shows its addresses: one on the Wi-Fi address, served by the local server
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent code = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogRtmpCode.class.getName(), code.getComponent().getClassName());
        List<String> addresses = code.getStringArrayListExtra(IntentKey.list.getKey());
        assertTrue(addresses.toString(), addresses.contains("rtmp://127.0.0.1/live/ch01"));
        RtmpServerManager server = RtmpServerManager.getInstance(screen);
        assertTrue("the local server runs", server.isStarted());
        assertTrue("it serves the channel", server.findChannelId("rtmp://127.0.0.1/live/ch01") >= 0);
        // the pull row shows the address of the mix itself
        int pull = rows.getAdapter().getCount() - 2;
        assertEquals(screen.getString(R.string.rtmp_pull_channel), rows.getAdapter().getItem(pull));
        rows.performItemClick(rows.getAdapter().getView(pull, null, rows), pull, pull);
        code = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogRtmpCode.class.getName(), code.getComponent().getClassName());
        assertTrue(code.getStringArrayListExtra(IntentKey.list.getKey()).contains("rtmp://127.0.0.1/live/main"));

        // the last row stops it
        int stop = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(stop, null, rows), stop, stop);
        Directors.idle(1);
        assertFalse("the local server stopped", server.isStarted());
    }

    @Test
    public void theEncoderStartsAtTheSavedBitrate() throws Exception {
        Directors.startSnService();
        PrefsStore.saveIntFor(PrefKey.outBitrate, 1500);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        // the engine's codec calls take the encoder's bitrate in kbps
        assertEquals(1500, LiveManager.getInstance(screen).getVideoParams().getBitrateKb());

        // the settings' bitrate row: its + raises the bitrate a step, which the engine takes
        screen.findViewById(R.id.settings_btn).performClick();
        Directors.idle(1);
        View raise = ShadowDialog.getLatestDialog().findViewById(R.id.bit_seekbar_add);
        assertTrue(raise.isShown());
        raise.performClick();
        assertTrue("the engine takes 1600 kbps",
                Directors.until(() -> LiveManager.getInstance(screen).getVideoParams().getBitrateKb() == 1600));
    }

    @Test
    public void theSettingsButtonShowsTheSettingsWithTheSceneTransition() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        screen.findViewById(R.id.settings_btn).performClick();
        Directors.idle(1);
        Spinner transition = ShadowDialog.getLatestDialog().findViewById(R.id.mode_switch_spinner);
        String shown = ((TextView) transition.getSelectedView()).getText().toString();
        assertEquals(screen.getResources().getStringArray(R.array.ModeSwitch)[SourceHelper.getTransitionType().getId()], shown);
    }

    @Test
    public void opensFromTheMainScreenAndPushesToTheTypedAddress() throws Exception {
        Directors.startSnService();
        org.robolectric.android.controller.ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        Directors.idle(1);
        main.findViewById(R.id.btn_director).performClick();
        Directors.idle(1);
        Intent toAddress = shadowOf(main).getNextStartedActivity();
        mainScreen.pause().stop().destroy(); // it leaves no listeners behind for later tests
        assertEquals(ShowAddrActivity.class.getName(), toAddress.getComponent().getClassName());

        ShowAddrActivity address = Robolectric.buildActivity(ShowAddrActivity.class, toAddress).setup().get();
        Directors.idle(1);
        ((EditText) address.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/dl3");
        address.findViewById(R.id.start_btn).performClick();
        Directors.idle(1);
        Intent toDirector = shadowOf(address).getNextStartedActivity();
        assertEquals(DirectedLiveActivity3.class.getName(), toDirector.getComponent().getClassName());
        List<StreamTarget> targets = (List<StreamTarget>) toDirector.getSerializableExtra(IntentKey.path.getKey());
        assertEquals("rtmp://127.0.0.1/live/dl3", targets.get(0).getUrl());

        DirectedLiveActivity3 screen = Robolectric.buildActivity(DirectedLiveActivity3.class, toDirector).setup().get();
        Directors.idle(2);
        assertFalse("the director stays open", screen.isFinishing());
        // Touch (one-tap live through the room) is a box model's: this edition does not offer it
        assertFalse(screen.findViewById(R.id.touch_btn).isShown());
        View play = screen.findViewById(R.id.play_btn);
        play.performClick();
        assertTrue("the push to the typed address runs in the engine",
                Directors.until(() -> play.isSelected() && Directors.pushes("rtmp://127.0.0.1/live/dl3")));
        // the stop tap counts once the screen shows the push off: a tap inside the screen's tap
        // guards (its 300 ms click interval, ButterKnife's debounce) is dropped, as on a device,
        // and is made again
        assertTrue("the screen takes the stop tap", Directors.until(() -> {
            if (play.isSelected()) {
                play.performClick();
            }
            return !play.isSelected();
        }));
        assertTrue("the push stopped", Directors.until(() -> !Directors.pushes("rtmp://127.0.0.1/live/dl3")));
    }

    @Test
    public void aSlotsSourceListOffersPicturesThroughThePicker() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        // the first slot's add button lists the sources; the picture entry opens the picture
        // picker for that slot
        ViewGroup slots = screen.findViewById(R.id.source_layout);
        slots.getChildAt(0).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.listView);
        ListAdapter adapter = rows.getAdapter();
        boolean offered = false;
        for (int i = 0; i < adapter.getCount() && !offered; i++) {
            Object row = adapter.getItem(i);
            if (row instanceof SourceRecord && ((SourceRecord) row).getVideoSource() == InputType.Image) {
                offered = true;
                adapter.getView(i, null, rows).findViewById(R.id.item_layout).performClick();
            }
        }
        assertTrue("the source list offers pictures", offered);
        Directors.idle(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BmpMoreImagePickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra(IntentKey.index.getKey(), -1));
    }

    @Test
    public void aSlotTakesAnInputAddedFromItsSourceList() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        LiveManager engine = LiveManager.getInstance(screen);

        // the first slot's source list: "add RTMP input" opens the input screen
        ViewGroup slots = screen.findViewById(R.id.source_layout);
        slots.getChildAt(0).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == AddSourceKind.rtmp) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_layout).performClick();
            }
        }
        Directors.idle(1);
        Intent toInput = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InputAddRtmpActivity.class.getName(), toInput.getComponent().getClassName());

        // the input is named, addressed and given its camera's log-in there; the slot takes it when
        // the screen returns (the engine plays it with the platform's media player, which connects
        // nowhere here: it knows every stream and keeps the addresses it is handed)
        String withLogin = "rtsp://admin:hik4321@192.168.7.64:554/Streaming/Channels/101";
        List<DataSource> handed = new java.util.concurrent.CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            handed.add(source);
            return new ShadowMediaPlayer.MediaInfo(-1, 0);
        });
        InputAddRtmpActivity input = Robolectric.buildActivity(InputAddRtmpActivity.class, toInput).setup().get();
        ((EditText) input.findViewById(R.id.name_edit)).setText("Gate RTSP");
        ((EditText) input.findViewById(R.id.addr_edit)).setText("rtsp://192.168.7.64:554/Streaming/Channels/101");
        input.findViewById(R.id.user_check).performClick();
        assertTrue(input.findViewById(R.id.user_name_edit).isShown());
        ((EditText) input.findViewById(R.id.user_name_edit)).setText("admin");
        ((EditText) input.findViewById(R.id.user_pwd_edit)).setText("hik4321");
        input.findViewById(R.id.set_btn).performClick();
        Directors.idle(1);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        String tag = shadowOf(input).getResultIntent().getStringExtra(IntentKey.data.getKey());
        shadowOf(screen).receiveResult(toInput, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue("the new input plays in the engine", Directors.until(() -> engine.getSourceRecord(tag) != null));
        assertEquals("rtsp://192.168.7.64:554/Streaming/Channels/101", engine.getSourceRecord(tag).getUrl());
        // its player is handed the address with the user name and password before the host
        assertTrue("the player gets the address with the log-in",
                Directors.until(() -> handed.contains(DataSource.toDataSource(withLogin))));
    }

    @Test
    public void aRecordingGoesOnWhileASlotsSourceListOpens() throws Exception {
        Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.record_btn).performClick();
        assertTrue("recording runs in the engine", Directors.until(engine::isRecording));

        ViewGroup slots = screen.findViewById(R.id.source_layout);
        slots.getChildAt(0).findViewById(R.id.item_add).performClick();
        assertTrue("the source list shows", Directors.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Directors.idle(1);
        assertTrue("the recording goes on", engine.isRecording());
    }

    @Test
    public void aSceneSavedOnTheScreenIsListedWhenItOpensAgainAndSetsTheMix() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        // the scene list's "add scene" entry opens the scene editor; its save comes back listed
        RecyclerView list = screen.findViewById(R.id.directed_recyclerview);
        assertTrue("the scene list is loaded", Directors.until(() -> find(list, false) >= 0));
        tap(list, find(list, false));
        Intent toEditor = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SceneAddActivity.class.getName(), toEditor.getComponent().getClassName());
        SceneAddActivity editor = Robolectric.buildActivity(SceneAddActivity.class, toEditor).setup().get();
        Directors.idle(1);
        editor.findViewById(R.id.title_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(screen).receiveResult(toEditor, Activity.RESULT_OK, null);
        assertTrue("the saved scene is listed", Directors.until(() -> find(list, true) >= 0));

        // the app starts again and the director opens anew: the scene is there, and tapping it
        // gives the mix its layout
        Directors.startSnService();
        DirectedLiveActivity3 again = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        RecyclerView scenes = again.findViewById(R.id.directed_recyclerview);
        assertTrue("the saved scene is listed again", Directors.until(() -> find(scenes, true) >= 0));
        tap(scenes, find(scenes, true));
        assertTrue("the scene's layout reaches the engine",
                Directors.until(() -> StreamSession.getInstance3(null).getLayout() == MosaicType.mosaicCustom));
    }

    @Test
    public void theSceneEditorsCloudEntryTakesABackgroundFromTheLayerPicker() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "scene1");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        RecyclerView list = screen.findViewById(R.id.directed_recyclerview);
        assertTrue("the scene list is loaded", Directors.until(() -> find(list, false) >= 0));
        tap(list, find(list, false));
        Intent toEditor = shadowOf(screen).getNextStartedActivityForResult().intent;
        SceneAddActivity editor = Robolectric.buildActivity(SceneAddActivity.class, toEditor).setup().get();
        Directors.idle(1);

        editor.findViewById(R.id.btn_add_bg).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        int cloud = app.model3.ModeRepository.bgCloud.ordinal();
        RecyclerView.ViewHolder row = choices.getAdapter().createViewHolder(choices, choices.getAdapter().getItemViewType(cloud));
        choices.getAdapter().bindViewHolder(row, cloud);
        assertEquals("the cloud entry shows its pick view", View.VISIBLE, row.itemView.findViewById(R.id.item_pick).getVisibility());
        row.itemView.findViewById(R.id.item_layout).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PickLayerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(LayerType.backgroud.getValue(), picker.intent.getStringExtra(IntentKey.type.getKey()));

        // the picker hands back a downloaded background layer
        java.io.File picture = new java.io.File(service.getCacheDir(), "cloud-bg.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        PicLayerInfo layer = new PicLayerInfo();
        layer.setImgLocPath(picture.getPath());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(IntentKey.serializable.getKey(), layer));
        assertEquals(picture.getAbsolutePath(), editor.findViewById(R.id.bg_image).getTag());
    }

    @Test
    public void theSettingsTransitionRowStopsAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pngs3");
        Directors.sellToSvipOnly(FeatureType.PngsTransition);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        screen.findViewById(R.id.settings_btn).performClick();
        Directors.idle(1);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue("the transition row shows", settings.findViewById(R.id.pngs_layout).isShown());
        settings.findViewById(R.id.pngs_text).performClick();
        Directors.idle(1);
        assertTrue("the pay notice", Directors.payNoticeShown());
    }

    @Test
    public void theAtmosphereButtonPlaysADownloadedSoundAndItsMoreEntryOpensThePicker() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "sound1");
        java.io.File sound = Directors.storedSound(service, "applause");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        assertTrue("the atmosphere button shows", screen.findViewById(R.id.atmosphere_btn).isShown());
        screen.findViewById(R.id.atmosphere_btn).performClick();
        Dialog sounds = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = sounds.findViewById(R.id.gridView);
        assertTrue("the downloaded sound is offered", Directors.until(() -> Directors.gridEntry(grid, "applause") != null));
        Directors.gridEntry(grid, "applause").performClick();
        assertTrue("the engine plays it", Directors.until(() -> sound.getPath().equals(Directors.playedSound())));

        Directors.gridEntry(grid, screen.getString(R.string.more)).performClick();
        assertEquals(com.hm.live.ui.activity.PickAtmosphereActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoardButtonPutsTheDrawingOnTheOutput() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        assertTrue("the board button shows", screen.findViewById(R.id.board_btn).isShown());
        screen.findViewById(R.id.board_btn).performClick();
        View board = screen.findViewById(R.id.board);
        assertTrue("the board opens", board.isShown());

        Directors.drawOn(board);
        assertTrue("the drawing is on the output", Directors.until(Directors::drawingOnOutput));
    }

    @Test
    public void theRemoteControlButtonStopsAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "remote1");
        Directors.sellToSvipOnly(FeatureType.RemoteControl);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        assertTrue("the remote control button shows", screen.findViewById(R.id.remote_btn).isShown());
        screen.findViewById(R.id.remote_btn).performClick();
        Directors.idle(1);
        assertTrue("the pay notice", Directors.payNoticeShown());
    }

    /** Opens the first slot's source list and taps the row that matches; false if none does. */
    private static boolean tapSource(DirectedLiveActivity3 screen, java.util.function.Predicate<Object> row) throws Exception {
        ViewGroup slots = screen.findViewById(R.id.source_layout);
        slots.getChildAt(0).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (row.test(rows.getAdapter().getItem(i))) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_layout).performClick();
                Directors.idle(1);
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAddSourceListOffersScreenRecordings() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        assertTrue("screen recordings are offered", tapSource(screen, row -> row == AddSourceKind.recordscreen));
        assertEquals(com.hm.live.ui.activity.RecordScreenPickActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The first slot's document row of the input type, tapped, and a PDF of the given pages picked for it. */
    private static SourceRecord pickDocument(DirectedLiveActivity3 screen, InputType type, String name, int pages) throws Exception {
        SourceRecord[] row = new SourceRecord[1];
        assertTrue("the source list offers the document row", tapSource(screen, r -> r instanceof SourceRecord
                && ((SourceRecord) r).getVideoSource() == type && (row[0] = (SourceRecord) r) != null));
        Directors.pickDocument(screen, name, pages);
        return row[0];
    }

    @Test
    public void aPdfPickedForTheDocumentRowBecomesASourceOfItsPages() throws Exception {
        SnService service = Directors.startSnServiceAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pdf1");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        LiveManager engine = LiveManager.getInstance(screen);

        // the conversion service turns the PDF into its pages, which the engine plays as pictures
        SourceRecord document = pickDocument(screen, InputType.Word_HM, "slides.pdf", 3);
        assertTrue("the document plays in the engine", Directors.until(() -> engine.getSourceRecord(document.getTag()) != null
                && service.getImageListController(document.getTag()) != null));
        assertEquals("slides", engine.getSourceRecord(document.getTag()).getName2());
        assertEquals(3, engine.getSourceRecord(document.getTag()).getFilePathList().size());
    }

    @Test
    public void theReaderDocumentRowAddsItsSource() throws Exception {
        SnService service = Directors.startSnServiceAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "doc1");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        LiveManager engine = LiveManager.getInstance(screen);

        // the reader's core is not on this device: the document's view stays blank, and its frames
        // (RGBA, the size of the document dialog's view) reach the engine's renderer of the source
        SourceRecord document = pickDocument(screen, InputType.Word, "notes.pdf", 2);
        assertTrue("the document plays in the engine", Directors.until(() -> engine.getSourceRecord(document.getTag()) != null));
        assertEquals("notes.pdf", engine.getSourceRecord(document.getTag()).getName2());
        assertTrue("its frames reach the renderer", Directors.until(() -> frameOf(document.getTag()) != null));
        assertEquals(960 * 540 * 4, frameOf(document.getTag()).capacity());
    }

    /** The last frame the engine's renderer of the source was given (null if none). */
    private static java.nio.ByteBuffer frameOf(String tag) {
        Object renderer = app.render.RenderManager.getInstance(null, null).findSubRenderer(tag);
        return renderer == null ? null : ReflectionHelpers.getField(renderer, "pendingFrame");
    }

    @Test
    public void aDocumentTheServiceCannotConvertIsNotAdded() throws Exception {
        SnService service = Directors.startSnServiceAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pdf2");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        SourceRecord document = pickDocument(screen, InputType.Word_HM, "empty.pdf", 0);
        assertTrue("the failure shows", Directors.until(() -> Directors.shownText(screen.getWindow().getDecorView(),
                screen.getString(R.string.request_failure))));
        assertEquals(null, LiveManager.getInstance(screen).getSourceRecord(document.getTag()));
    }

    @Test
    public void withoutTheCameraTheAddressScreenAsksForItBeforeTheDirectorOpens() throws Exception {
        Directors.startSnService();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowAddrActivity.class)
                .putExtra(IntentKey.type.getKey(), DirectorLayout.Horizontal.toString());
        ShowAddrActivity address = Robolectric.buildActivity(ShowAddrActivity.class, open).setup().get();
        ((EditText) address.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/perm");
        address.findViewById(R.id.start_btn).performClick();
        Directors.idle(1);
        assertEquals("nothing opens yet", null, shadowOf(address).getNextStartedActivity());

        // the app's prompt says what it needs; confirmed, the system asks and the user grants it
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(address.getString(R.string.permission_prompt_title),
                ((com.hm.live.ui.widgets.ConfirmDialog) prompt).getTitleView().getText().toString());
        prompt.findViewById(R.id.confirm_positive).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(address).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.CAMERA), java.util.Arrays.asList(request.requestedPermissions));
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        address.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Directors.idle(1);
        assertEquals(DirectedLiveActivity3.class.getName(), shadowOf(address).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the engine has a publish session for the address (the sessions a push stop releases). */
    /** The position of the first saved scene (custom) or of the "add scene" entry in the list; -1 if none. */
    private static int find(RecyclerView list, boolean saved) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            SceneConfig scene = ((ModeListAdapter) list.getAdapter()).getItem(i);
            if (saved ? scene.isCustomScene() : scene.isSpecialModeFirst()) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row at the position as the list shows it. */
    private static void tap(RecyclerView list, int position) throws InterruptedException {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.findViewById(R.id.item_layout).performClick();
        Directors.idle(1);
    }

    @Test
    public void fullScreenShowsHowToLeaveIt() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        assertTrue(Directors.fullScreenHintShows(screen));
    }

    @Test
    public void theRedundancyOfTheTransportSettingsGoesToThePush() throws Exception {
        SnService service = Directors.startSnService();
        // as the transport settings' redundancy row stores the user's choice
        FecRate.setFecRate(FecRate.degree2);
        try {
            Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
            assertEquals(64, service.getEncoderConfig().getKeyFecRate());
            assertEquals(64, service.getEncoderConfig().getDeltaFecRate());
        } finally {
            FecRate.setFecRate(FecRate.degree1);
        }
    }

    @Test
    public void theBasketballScoreEntryListsTheUsersLeagueAndPutsItsGamesScoreOnTheOutput() throws Exception {
        SnService service = Directors.startSnService();
        String phone = ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "woao1");
        // the league service: a league this user manages, a game of it and the score so far
        int league = ServerTestSupport.publishToLeague("league", "phone=" + phone + "&leagueName=Spring+Cup");
        int game = ServerTestSupport.publishToLeague("game", "leagueId=" + league + "&homeTeamName=Lions&awayTeamName=Bears");
        ServerTestSupport.publishToLeague("action", "scheduleId=" + game + "&homeTeamScore=12&awayTeamScore=9&part=2");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        try {
            Directors.tapOverlayKind(screen, R.string.woao_overlayitem);
            View scores = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue("the user's league is listed", Directors.until(() -> Directors.shown(scores, "Spring Cup") != null));
            Directors.tapShown(scores, "Spring Cup");
            assertTrue("its game is listed", Directors.until(() -> Directors.shown(scores, "Lions VS Bears") != null));
            Directors.tapShown(scores, "Lions VS Bears");
            // the game's score opens the overlay's editor; confirmed, the overlay goes on the output
            assertTrue(Directors.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
            Intent editing = shadowOf(screen).getNextStartedActivityForResult().intent;
            Activity editor = Robolectric.buildActivity(com.hm.live.ui.widgets.woao.WOAOOSActivity.class, editing).setup().get();
            editor.findViewById(R.id.title_confirm).performClick();
            shadowOf(screen).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            String name = ((com.hm.live.mode.woao.WoaoLogoRecord) shadowOf(editor).getResultIntent().getParcelableExtra(IntentKey.data.getKey())).getName();
            assertTrue("the score is on the output", Directors.until(() -> score(name) == 12));
            assertEquals(9, ((com.hm.live.mode.woao.WoaoLogoRecord) Directors.engineOverlay(name)).getAwayScore());

            // the scorer records a basket: the overlay follows
            ServerTestSupport.publishToLeague("action", "scheduleId=" + game + "&homeTeamScore=14&awayTeamScore=9&part=2");
            assertTrue("the new score is on the output", Directors.until(() -> score(name) == 14));
        } finally {
            ((valvivik.WoaoScoreDialog) ReflectionHelpers.getField(screen, "cameraPreview")).cancelTimer();
        }
    }

    @Test
    public void theBasketballScoreEntryAsksForAPhoneAccountWhenTheUserHasNone() throws Exception {
        Directors.startSnService();
        // logged in without a phone number, as through a third-party account
        PrefsStore.saveBooleanFor(PrefKey.loginState, true);
        PrefsStore.saveStringFor(PrefKey.lastAccount, "");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        ShadowToast.reset();
        Directors.tapOverlayKind(screen, R.string.woao_overlayitem);
        assertEquals(screen.getString(R.string.aodian_url_account_prompt), ShadowToast.getTextOfLatestToast());
    }

    /** The home score of the score overlay of this name on the engine's output (-1 if it is not there). */
    private static int score(String name) {
        app.stream.OverlayItem overlay = Directors.engineOverlay(name);
        return overlay == null ? -1 : ((com.hm.live.mode.woao.WoaoLogoRecord) overlay).getHomeScore();
    }

    @Test
    public void theFaceButtonTurnsTheRenderersFaceRecognitionOnAndOff() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        View face = screen.findViewById(R.id.face_rec_btn);
        assertTrue("the face button shows", face.isShown());
        face.performClick();
        Directors.idle(1);
        // the prompt says what it does; the user confirms
        Directors.tap(ShadowDialog.getLatestDialog(), R.string.confirm);
        Object renderer = app.render.RenderManager.getInstance(null, null).getMainGLRenderer();
        assertTrue("face recognition is on in the renderer", ReflectionHelpers.<Boolean>getField(renderer, "frontCamera"));
        face.performClick();
        Directors.idle(1);
        assertFalse("and off again", ReflectionHelpers.<Boolean>getField(renderer, "frontCamera"));
    }

    @Test
    public void hdmiOutShowsTheProgramOnTheDisplayPluggedIn() throws Exception {
        Directors.startSnService();
        // (the display manager of an earlier test's application is gone)
        ReflectionHelpers.setStaticField(app.session.ExternalDisplayManager.class, "instance", null);
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        View hdmi = screen.findViewById(R.id.hdmiout_btn);
        assertTrue("the HDMI out button shows", hdmi.isShown());
        hdmi.performClick();
        assertTrue("it asks for a display", Directors.until(() -> Directors.shownText(screen.getWindow().getDecorView(),
                screen.getString(R.string.please_connect_ext_screen))));

        // a monitor is plugged in: the program shows on it
        int display = org.robolectric.shadows.ShadowDisplayManager.addDisplay("w1280dp-h720dp", android.view.Display.TYPE_EXTERNAL);
        Directors.idle(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        try {
            assertTrue(shown instanceof com.hm.live.ui.widgets.PresentationDialog && shown.isShowing());
            assertEquals(display, ((com.hm.live.ui.widgets.PresentationDialog) shown).getDisplay().getDisplayId());
            ViewGroup screenOut = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue("with the program's view", screenOut.getChildAt(0) instanceof android.view.SurfaceView);
        } finally {
            hdmi.performClick();
            Directors.idle(1);
        }
        assertFalse("HDMI out off: the display is let go", shown.isShowing());
    }

    @Test
    public void aDocumentsPagePanelDeleteRemovesItsSource() throws Exception {
        SnService service = Directors.startSnServiceAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pdf3");
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        LiveManager engine = LiveManager.getInstance(screen);
        SourceRecord document = pickDocument(screen, InputType.Word_HM, "deck.pdf", 2);
        assertTrue(Directors.until(() -> engine.getSourceRecord(document.getTag()) != null));

        // the page panel's Delete, confirmed, closes the panel and takes the source off the engine
        Dialog pages = ShadowDialog.getLatestDialog();
        assertTrue(pages instanceof app.crop.PicsDialog && pages.findViewById(R.id.delete_btn).isShown());
        pages.findViewById(R.id.delete_btn).performClick();
        Directors.idle(1);
        assertFalse("the panel closes", pages.isShowing());
        Directors.tap(ShadowDialog.getLatestDialog(), R.string.confirm);
        assertTrue("the engine no longer plays it", Directors.until(() -> engine.getSourceRecord(document.getTag()) == null));
    }

    @Test
    public void exitConfirmClosesEachDirectorAndEndsItsPreview() throws Exception {
        Directors.startSnService();
        for (DirectorLayout layout : new DirectorLayout[]{DirectorLayout.Horizontal, DirectorLayout.Vertical, DirectorLayout.Virtual,
                DirectorLayout.VerticalVirtual, DirectorLayout.Meeting4Line, DirectorLayout.Conference}) {
            // opened as the address screen opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), layout.getActivityClass()).putExtra(IntentKey.type.getKey(), layout.toString());
            org.robolectric.android.controller.ActivityController<Activity> opened = Robolectric.buildActivity((Class<Activity>) layout.getActivityClass(), intent).setup();
            Activity screen = opened.get();
            Directors.idle(2);
            StreamSession engine = StreamSession.getInstance3(screen);
            assertTrue(layout + ": the preview runs while it is open", Directors.until(engine::isPreviewing));
            View exit = screen.findViewById(R.id.btn_exit);
            assertTrue(layout + ": Exit shows", exit.isShown());
            exit.performClick();
            Directors.tap(ShadowDialog.getLatestDialog(), R.string.confirm);
            assertTrue(layout + " closes", Directors.until(screen::isFinishing));
            assertFalse(layout + ": its preview is torn down", engine.isPreviewing());
            opened.pause().stop().destroy();
        }
        // the landscape director, visited again with an address, pushes
        StreamTarget target = new StreamTarget();
        target.setUrl("rtmp://127.0.0.1/live/again");
        Intent again = new Intent(RuntimeEnvironment.getApplication(), DirectedLiveActivity3.class).putExtra(IntentKey.type.getKey(),
                DirectorLayout.Horizontal.toString()).putExtra(IntentKey.path.getKey(), new java.util.ArrayList<>(List.of(target)));
        DirectedLiveActivity3 screen = Robolectric.buildActivity(DirectedLiveActivity3.class, again).setup().get();
        Directors.idle(2);
        screen.findViewById(R.id.play_btn).performClick();
        try {
            assertTrue("the second visit pushes", Directors.until(() -> Directors.pushes("rtmp://127.0.0.1/live/again")));
        } finally {
            LiveManager.getInstance(screen).stopPublish("rtmp://127.0.0.1/live/again");
        }
    }

    @Test
    public void theCacheTagOptionTakesTheTagOfACachedRecordingsSlotOffTheOutput() throws Exception {
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        screen.findViewById(R.id.settings_btn).performClick();
        Directors.idle(1);
        View tagOption = ShadowDialog.getLatestDialog().findViewById(R.id.cache_recorder_logo_check);
        // a cached recording is done: it takes the first slot, whose sound the user locks on
        screen.onTip(new java.io.File(screen.getFilesDir(), "cache1.mp4").getPath());
        Directors.idle(1);
        ((ViewGroup) screen.findViewById(R.id.source_layout)).getChildAt(0).findViewById(R.id.volume_lock_btn).performClick();
        Directors.idle(1);
        // the tag option turned off and on again tags the slot; turned off, it takes that tag away
        tagOption.performClick();
        Directors.idle(1);
        tagOption.performClick();
        Directors.idle(1);
        int tags = cacheTags(screen);
        tagOption.performClick();
        assertTrue("the slot's tag leaves the output", Directors.until(() -> cacheTags(screen) == tags - 1));
    }

    /** The cache tags (the tag's text overlays) that the engine's output holds. */
    private static int cacheTags(Activity screen) {
        int tags = 0;
        for (Object overlay : new java.util.ArrayList<>((List<?>) ReflectionHelpers.getStaticField(StreamSession.class, "logoList"))) {
            if (overlay instanceof com.hm.live.mode.TextRecord
                    && screen.getString(R.string.cache_recorder_tag).equals(((com.hm.live.mode.TextRecord) overlay).getText())) {
                tags++;
            }
        }
        return tags;
    }

    @Test
    public void aPinchOnTheCameraPreviewZoomsIn() throws Exception {
        // the phone's camera zooms digitally up to 4x
        android.hardware.camera2.CameraCharacteristics lens = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(lens).set(android.hardware.camera2.CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadowOf(lens).set(android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new android.graphics.Rect(0, 0, 1920, 1080));
        shadowOf((android.hardware.camera2.CameraManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("0", lens);
        Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);

        // the first slot takes the camera from its source list, and the mix shows the camera alone
        ((ViewGroup) screen.findViewById(R.id.source_layout)).getChildAt(0).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        SourceRecord camera = null;
        for (int i = 0; i < rows.getAdapter().getCount() && camera == null; i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof SourceRecord && ((SourceRecord) row).getVideoSource() == InputType.Camera) {
                camera = (SourceRecord) row;
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_layout).performClick();
            }
        }
        Directors.idle(1);
        ReflectionHelpers.callInstanceMethod(screen, "onSourcesUpdated", ReflectionHelpers.ClassParameter.from(List.class, List.of(camera)));

        // two fingers spread apart on the preview
        View preview = screen.findViewById(R.id.onTouchLyt);
        long t = android.os.SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 60, 160, 0));
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : android.view.MotionEvent.ACTION_MOVE;
            preview.dispatchTouchEvent(fingers(t, t + 20 * step, action, 60 - 10 * step, 300 + 10 * step));
        }
        View zoomBar = screen.findViewById(R.id.zoom_seekbar_lyt);
        assertTrue("the zoom bar shows", zoomBar.isShown());
        assertTrue("the camera zooms in", ((android.widget.SeekBar) screen.findViewById(R.id.vseekBar)).getProgress() > 0);
    }

    /** A two-finger event: the first finger at x1, the second at x2, both at y 160. */
    private static android.view.MotionEvent fingers(long down, long time, int action, float x1, float x2) {
        android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[2];
        android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new android.view.MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new android.view.MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x1 : x2;
            at[i].y = 160;
        }
        return android.view.MotionEvent.obtain(down, time, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

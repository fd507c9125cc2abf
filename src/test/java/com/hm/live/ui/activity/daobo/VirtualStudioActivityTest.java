package com.hm.live.ui.activity.daobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.mode.TextRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.sn.stream.model.CustomBoxRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.mixer.StreamSession;
import app.stream.SourceRecord;
import app.ui.SceneAdapter;
import app.util3.PrefsStore;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;

/**
 * The virtual-studio director: it opens on its layout with SnService bound, records through the
 * engine, starts and stops its RTSP server push, a saved scene switches the mix's layout, a
 * source slot takes a stored input from its list (its document row a PDF's pages through the
 * conversion service), and a text overlay typed there reaches the engine.
 * Its atmosphere button plays a downloaded sound, the board puts the drawing on the output, and
 * the paid remote control and transition entries stop an unpaid user at the pay notice. The third
 * slot's filter button opens the chroma key dialog with its controls in view (the rows below its key
 * area scroll to the last), whose More and Back buttons switch between its key area and its picture page.
 * The basketball score entry lists the user's league and its games, and marks the game picked; one
 * not started yet gets the league service's answer and makes no overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualStudioActivityTest {

    @Test
    public void opensWithTheServiceAndRecords() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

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
    public void aTextOverlayTypedInTheStudioReachesTheEngine() throws Exception {
        Directors.startSnService();
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        String name = Directors.addTextOverlay(screen, "Studio news");
        assertTrue("the overlay reaches the engine", Directors.until(() -> Directors.engineOverlay(name) != null));
        assertEquals("Studio news", ((TextRecord) Directors.engineOverlay(name)).getText());
    }

    @Test
    public void theRtspServerButtonStartsAndStopsThePush() throws Exception {
        Directors.startSnService();
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        LiveManager engine = LiveManager.getInstance(screen);
        screen.findViewById(R.id.rtsps_btn).performClick();
        Directors.idle(1);
        assertTrue("the RTSP server pushes", engine.isRecordActive());
        screen.findViewById(R.id.rtsps_btn).performClick();
        Directors.idle(1);
        assertFalse("the RTSP server stopped", engine.isRecordActive());
    }

    @Test
    public void aSavedSceneSwitchesTheLayout() throws Exception {
        SnService service = Directors.startSnService();
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);
        // a three-window scene the user saved (as the scene editor saves them); the list reloads
        CustomPlayModeRecord saved = new CustomPlayModeRecord();
        saved.setId("100");
        saved.setPlayMode(MosaicType.mosaicCustom);
        ArrayList<CustomBoxRecord> windows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CustomBoxRecord window = new CustomBoxRecord();
            window.setSourceIndex(i);
            window.setLeftPercent(i / 3f);
            window.setTopPercent(0f);
            window.setWidthPercent(1 / 3f);
            window.setHeightPercent(1f);
            windows.add(window);
        }
        saved.setBoxes(windows);
        service.setDBCustomBox(saved);
        service.refreshPlayMode();
        Directors.idle(1);

        // its second and third windows hold no input yet: the studio's stand-by sources fill them
        RecyclerView scenes = screen.findViewById(R.id.directed_recyclerview);
        scenes.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 6000, 400);
        SceneAdapter adapter = (SceneAdapter) scenes.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isDefaultMode() && adapter.getItem(i).getPlayMode() == MosaicType.mosaicCustom) {
                position = i;
            }
        }
        assertTrue("the saved scene is listed", position >= 0);
        scenes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout).performClick();
        Directors.idle(1);

        assertEquals("the engine mixes the scene's layout", MosaicType.mosaicCustom, StreamSession.getInstance3(null).getLayout());
    }

    @Test
    public void aPdfPickedForTheDocumentRowBecomesASourceOfItsPages() throws Exception {
        SnService service = Directors.startSnServiceAfresh();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pdf3");
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        // the menu lists the document row from the opening on
        SourceRecord document = tapRow(screen, 1, InputType.Word_HM);
        Directors.pickDocument(screen, "deck.pdf", 4);
        String tag = document.getTag();
        LiveManager engine = LiveManager.getInstance(screen);
        assertTrue("its pages play in the engine", Directors.until(() -> engine.getSourceRecord(tag) != null
                && engine.getSourceRecord(tag).getFilePathList().size() == 4));
    }

    @Test
    public void theReaderAndPictureRowsAddTheirSources() throws Exception {
        Directors.startSnService();
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);
        LiveManager engine = LiveManager.getInstance(screen);

        // the document the reader shows (its core is missing here: blank) ...
        SourceRecord reader = tapRow(screen, 1, InputType.Word);
        Directors.pickDocument(screen, "notes.pdf", 1);
        assertTrue("the document plays in the engine", Directors.until(() -> engine.getSourceRecord(reader.getTag()) != null));
        // ... and the pictures
        SourceRecord picture = tapRow(screen, 2, InputType.Image);
        java.util.List<String> picked = Directors.pickPictures(screen, 2);
        assertTrue("the pictures play in the engine", Directors.until(() -> engine.getSourceRecord(picture.getTag()) != null
                && picked.equals(engine.getSourceRecord(picture.getTag()).getFilePathList())));
    }

    /** Taps the slot's add button and, in its source list, the row of the given type. */
    private static SourceRecord tapRow(VirtualStudioActivity screen, int slot, InputType type) throws InterruptedException {
        ((ViewGroup) screen.findViewById(R.id.source_layout)).getChildAt(slot).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SourceRecord && ((SourceRecord) row).getVideoSource() == type) {
                View shown = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.item_layout);
                assertTrue("the " + type + " row shows", shown.isShown());
                shown.performClick();
                Directors.idle(1);
                return (SourceRecord) row;
            }
        }
        throw new AssertionError("the source list offers the " + type + " row");
    }

    @Test
    public void aSourceSlotTakesAStoredInput() throws Exception {
        VirtualStudioActivity screen = studioWithInputInSlot(1);

        assertNotNull("the input plays in the engine", LiveManager.getInstance(screen).getSourceRecord("studio-cam"));
    }

    @Test
    public void theThirdSlotsFilterButtonOpensTheChromaKeyControls() throws Exception {
        VirtualStudioActivity screen = studioWithInputInSlot(2);
        View filter = ((ViewGroup) screen.findViewById(R.id.source_layout)).getChildAt(2).findViewById(R.id.videofilter_btn);
        assertTrue("the filter button shows", filter.isShown());
        filter.performClick();
        Directors.idle(1);

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.hm.live.ui.widgets.func.VideoFilterDialog && dialog.isShowing());
        // the key area is as high as the code makes it; the similarity bar and its value show under it
        View window = dialog.getWindow().getDecorView();
        for (int id : new int[]{R.id.seekbar_similarity, R.id.text_seekbar_similarity}) {
            View control = dialog.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue("the control has a height", control.getHeight() > 0);
            assertTrue("the control is inside the dialog", at[1] + control.getHeight() <= window.getHeight());
        }
        // the rows below scroll: a finger drags them up until the last one shows
        View last = dialog.findViewById(R.id.seekbar_gamma_out);
        assertFalse("the last row starts below the dialog's edge", last.getGlobalVisibleRect(new Rect()));
        for (int i = 0; i < 10 && !last.getGlobalVisibleRect(new Rect()); i++) {
            long t = SystemClock.uptimeMillis();
            int x = window.getWidth() / 2, y = window.getHeight() - 20;
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 20, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 300, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 300, 0));
        }
        assertTrue("the last row scrolls into view", last.getGlobalVisibleRect(new Rect()));
        // More swaps the key area for the picture page; Back swaps them again
        View more = dialog.findViewById(R.id.btn_more);
        assertTrue("More shows", more.isShown());
        more.performClick();
        Directors.idle(1);
        assertTrue("More shows the picture page", dialog.findViewById(R.id.page2_layout).isShown());
        assertFalse("More hides the key area", dialog.findViewById(R.id.container1).isShown());
        View back = dialog.findViewById(R.id.btn_back);
        assertTrue("Back shows", back.isShown());
        back.performClick();
        Directors.idle(1);
        assertTrue("Back shows the key area again", dialog.findViewById(R.id.container1).isShown());
        assertFalse("Back hides the picture page", dialog.findViewById(R.id.page2_layout).isShown());
    }

    /** Opens the studio and puts a stored RTSP input into a source slot through its add button and the input list. */
    private static VirtualStudioActivity studioWithInputInSlot(int slot) throws Exception {
        SnService service = Directors.startSnService();
        // the defaults are stored first, as the input list does when the service connects
        service.refreshSources();
        Directors.storedInputs();
        String url = "rtsp://127.0.0.1:8554/live/studio";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("studio-cam");
        input.setName2("Studio camera");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl(url);
        // a stored input (the input screens store them); the screen lists it from its opening on
        service.addSource(input);
        Directors.idle(1);
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        // the source slot's add button lists the inputs
        ViewGroup slots = screen.findViewById(R.id.source_layout);
        slots.getChildAt(slot).findViewById(R.id.item_add).performClick();
        Directors.idle(1);
        ListView list = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ListSourceItemDialog && dialog.isShowing()) {
                list = dialog.findViewById(R.id.listView);
            }
        }
        assertNotNull("the source list shows", list);
        ListAdapter rows = list.getAdapter();
        int position = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof SourceRecord && "studio-cam".equals(((SourceRecord) rows.getItem(i)).getTag())) {
                position = i;
            }
        }
        assertTrue("the stored input is listed", position >= 0);
        rows.getView(position, null, list).findViewById(R.id.item_layout).performClick();
        Directors.idle(1);
        return screen;
    }

    @Test
    public void theAtmosphereButtonPlaysADownloadedSoundAndItsMoreEntryOpensThePicker() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "sound2");
        java.io.File sound = Directors.storedSound(service, "cheers");
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        assertTrue("the atmosphere button shows", screen.findViewById(R.id.atmosphere_btn).isShown());
        screen.findViewById(R.id.atmosphere_btn).performClick();
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        assertTrue("the downloaded sound is offered", Directors.until(() -> Directors.gridEntry(grid, "cheers") != null));
        Directors.gridEntry(grid, "cheers").performClick();
        assertTrue("the engine plays it", Directors.until(() -> sound.getPath().equals(Directors.playedSound())));

        Directors.gridEntry(grid, screen.getString(R.string.more)).performClick();
        assertEquals(com.hm.live.ui.activity.PickAtmosphereActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoardButtonPutsTheDrawingOnTheOutput() throws Exception {
        Directors.startSnService();
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);
        assertTrue("the board button shows", screen.findViewById(R.id.board_btn).isShown());
        screen.findViewById(R.id.board_btn).performClick();
        View board = screen.findViewById(R.id.board);
        assertTrue("the board opens", board.isShown());
        Directors.drawOn(board);
        assertTrue("the drawing is on the output", Directors.until(Directors::drawingOnOutput));
    }

    @Test
    public void theRemoteControlAndTransitionEntriesStopAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "remote2");
        Directors.sellToSvipOnly(FeatureType.RemoteControl);
        Directors.sellToSvipOnly(FeatureType.PngsTransition);
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        assertTrue("the remote control button shows", screen.findViewById(R.id.remote_btn).isShown());
        screen.findViewById(R.id.remote_btn).performClick();
        Directors.idle(1);
        assertTrue("the remote control's pay notice", Directors.payNoticeShown());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }

        screen.findViewById(R.id.settings_btn).performClick();
        Directors.idle(1);
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue("the transition row shows", settings.findViewById(R.id.pngs_layout).isShown());
        settings.findViewById(R.id.pngs_text).performClick();
        Directors.idle(1);
        assertTrue("the transition's pay notice", Directors.payNoticeShown());
    }

    @Test
    public void theBasketballScoreEntryShowsTheLeagueServicesAnswerForAGameNotStarted() throws Exception {
        SnService service = Directors.startSnService();
        String phone = ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "woao2");
        int league = ServerTestSupport.publishToLeague("league", "phone=" + phone + "&leagueName=Autumn+Cup");
        ServerTestSupport.publishToLeague("game", "leagueId=" + league + "&homeTeamName=Owls&awayTeamName=Hawks");
        VirtualStudioActivity screen = Directors.open(VirtualStudioActivity.class, DirectorLayout.Virtual);

        Directors.tapOverlayKind(screen, R.string.woao_overlayitem);
        View scores = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the user's league is listed", Directors.until(() -> Directors.shown(scores, "Autumn Cup") != null));
        Directors.tapShown(scores, "Autumn Cup");
        assertTrue("its game is listed", Directors.until(() -> Directors.shown(scores, "Owls VS Hawks") != null));
        Directors.tapShown(scores, "Owls VS Hawks");
        // the game has no score yet: the service's answer shows, and no score overlay is made
        assertTrue(Directors.until(() -> "the game has no action yet".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue("the picked game is marked", Directors.until(() -> ((View) Directors.shown(scores, "Owls VS Hawks").getParent()).isSelected()));
        assertEquals(null, Directors.started(screen, com.hm.live.ui.widgets.woao.WOAOOSActivity.class));
    }
}

package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.LogoInfoDao;
import com.hm.live.mode.GameRecord;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.mode.os.FontInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.OSPicActivity;
import com.hm.live.ui.activity.OSTextActivity;
import com.hm.live.ui.activity.daobo.SingleLiveActivity;
import com.hm.live.ui.activity.daobo1.SingleDirectedLiveActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.plive.DlnaRecordActivity;
import com.hm.live.ui.activity.plive.PLiveActivity;
import com.hm.live.ui.activity.plive.PRecordAddrActivity;
import com.hm.live.ui.adapter.daobo3.DirectedOsAdapter3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import account.RecordFactory;
import app.audio.type.InputType;
import app.config2.GameMode;
import app.config2.TitleStyle;
import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.model3.LiveOrientation;
import app.model3.IntentKey;
import app.render.RenderManager;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.util3.PrefsStore;

/**
 * The overlay store (StreamCacheManager's LogoInfo rows): an overlay created or edited on the DLNA
 * record screen is saved (SnService.saveOverlay), offered again when the screen reopens, and
 * deleted from the store when its edit screen answers "deleted" (SnService.deleteOverlay); it is
 * on the output only while selected. An overlay created on the horizontal director, and PLive's
 * and SingleLive's edits (and PLive's delete), reach the same store; so do a text overlay made
 * through its own edit screen (with its roll time) and an overlay created on the single
 * director, which leaves the selected ones on the output; a picture's in and out animations
 * chosen on its edit screen are stored with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayStoreTest {

    private SnService service;

    private List<LogoInfo> rows(String id) {
        return GreenDao.getXliveDaoSession(service).getLogoInfoDao().queryBuilder()
                .where(LogoInfoDao.Properties.Logo_id.eq(id)).list();
    }

    /** The content of the overlay's one row ("" while there is none or more than one). */
    private String stored(String id) {
        List<LogoInfo> rows = rows(id);
        return rows.size() == 1 ? rows.get(0).getContent() : "";
    }

    /** The overlay's row in the screen's overlay list, or -1. */
    private static int row(Activity screen, String name) {
        DirectedOsAdapter3 overlays = (DirectedOsAdapter3) ((RecyclerView) screen.findViewById(R.id.os_recyclerview)).getAdapter();
        for (int row = 0; row < overlays.getItemCount(); row++) {
            Object item = overlays.getItem(row);
            if (item instanceof OverlayItem && name.equals(((OverlayItem) item).getName())) {
                return row;
            }
        }
        return -1;
    }

    /** Opens the screen and waits until its overlay list offers the overlay; returns it. */
    private static OverlayItem open(ActivityController<DlnaRecordActivity> screen, String name) throws Exception {
        screen.setup();
        for (int i = 0; i < 400 && row(screen.get(), name) < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int row = row(screen.get(), name);
        return row < 0 ? null : (OverlayItem) ((DirectedOsAdapter3) ((RecyclerView) screen.get().findViewById(R.id.os_recyclerview)).getAdapter()).getItem(row);
    }

    /** The row as the list shows it (the adapter's own binding, with its click listeners). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.view.View bound(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.os_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder.itemView;
    }

    /** Long-presses the overlay's row, as the user opens its edit screen. */
    private static ShadowActivity.IntentForResult edit(DlnaRecordActivity screen, String name) {
        bound(screen, row(screen, name)).findViewById(R.id.item_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * Creates a picture overlay as the user does on a screen with the overlay list (DLNA record,
     * DL3): the list's add row opens the style menu, its picture entry opens the picture screen
     * (request 253), which answers with a built-in picture, confirmed. Returns its name.
     */
    private static String createPicture(Activity screen) {
        ShadowActivity.IntentForResult create = styleMenu(screen, R.string.overlay_logo);
        assertEquals(253, create.requestCode);

        OSPicActivity picture = Robolectric.buildActivity(OSPicActivity.class, create.intent).setup().get();
        picture.findViewById(R.id.pic_layout_type1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return confirm(screen, create, picture);
    }

    /** Taps the list's add row and the style menu's entry of this name; returns the edit screen it starts. */
    private static ShadowActivity.IntentForResult styleMenu(Activity screen, int style) {
        RecyclerView list = screen.findViewById(R.id.os_recyclerview);
        bound(screen, list.getAdapter().getItemCount() - 1).findViewById(R.id.add_overlay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView styles = ShadowDialog.getLatestDialog().findViewById(R.id.audioListView);
        String wanted = screen.getString(style);
        int entry = 0;
        while (!wanted.equals(styles.getAdapter().getItem(entry))) {
            entry++;
        }
        styles.performItemClick(styles.getAdapter().getView(entry, null, styles), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Confirms the edit screen and hands its answer back to the screen; returns the overlay's name. */
    private static String confirm(Activity screen, ShadowActivity.IntentForResult create, Activity editor) {
        editor.findViewById(R.id.title_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent made = shadowOf(editor).getResultIntent();
        shadowOf(screen).receiveResult(create.intent, shadowOf(editor).getResultCode(), made);
        shadowOf(Looper.getMainLooper()).idle();
        return ((OverlayItem) made.getParcelableExtra(IntentKey.data.key())).getName();
    }

    /** Whether the engine's main output shows the overlay (its queued work done first). */
    private static boolean shown(String name) {
        shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
        for (OverlayItem item : RenderManager.getInstance(null, null).getMainGLRenderer().getLogosOfType(0)) {
            if (name.equals(item.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A still picture of the user's own (its media id is its file: none), made for a screen of
     * this orientation, stored as a backup restore writes it.
     */
    private void storePicture(String name, boolean vertical) throws Exception {
        PictureRecord picture = new PictureRecord();
        picture.setName(name);
        picture.setLogoType(OverlayItem.LogoType.logo);
        picture.setVerticalScreen(vertical);
        LogoInfo row = new LogoInfo();
        row.setLogo_id(name);
        row.setType(OverlayItem.LogoType.logo.name());
        row.setContent(picture.toJson());
        GreenDao.getXliveDaoSession(service).getLogoInfoDao().insert(row);
    }

    /** The edit screen answers with the picture moved to this centre X. */
    private static Intent moved(String name, boolean vertical, int centerX) {
        PictureRecord moved = new PictureRecord();
        moved.setName(name);
        moved.setLogoType(OverlayItem.LogoType.logo);
        moved.setVerticalScreen(vertical);
        moved.setCenterX(centerX);
        return new Intent().putExtra(IntentKey.data.key(), (android.os.Parcelable) moved);
    }

    @Test
    public void editedOverlayIsStoredReadBackAndDeleted() throws Exception {
        service = Directors.startSnService();
        String name = "store" + System.nanoTime();
        // the DLNA record screen is vertical by default
        storePicture(name, true);
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);

        ActivityController<DlnaRecordActivity> screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            assertNotNull("the stored overlay is offered", open(screen, name));
            ShadowActivity.IntentForResult editor = edit(screen.get(), name);
            assertEquals(252, editor.requestCode);
            // the picture edit screen answers with the moved picture
            shadowOf(screen.get()).receiveResult(editor.intent, Activity.RESULT_OK, moved(name, true, 123));
            for (int i = 0; i < 400 && !stored(name).contains("\"centerX\":123"); i++) {
                Thread.sleep(50);
            }
            assertTrue("one row, the moved picture", stored(name).contains("\"centerX\":123"));
        } finally {
            screen.destroy();
        }

        screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            OverlayItem reopened = open(screen, name);
            assertNotNull("the saved overlay is offered again", reopened);
            assertEquals(123, reopened.getCenterX());
            // its edit screen answers "deleted" (255 with the overlay's id)
            ShadowActivity.IntentForResult editor = edit(screen.get(), name);
            shadowOf(screen.get()).receiveResult(editor.intent, 255,
                    new Intent().putExtra(IntentKey.id.key(), name));
            for (int i = 0; i < 400 && !rows(name).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue("the row is deleted", rows(name).isEmpty());
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void overlayCreatedOnTheScreenIsStoredListedAgainAndShownOnlyWhenSelected() throws Exception {
        service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        String name;
        ActivityController<DlnaRecordActivity> screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idle();
            name = createPicture(screen.get());
            assertTrue("listed", row(screen.get(), name) >= 0);
            for (int i = 0; i < 400 && stored(name).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse("stored", stored(name).isEmpty());
            assertFalse("not on the output while unselected", shown(name));
        } finally {
            screen.destroy();
        }

        screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            assertNotNull("the created overlay is offered again", open(screen, name));
            assertFalse("still not on the output", shown(name));
            // tapped, it is selected and goes on the output
            bound(screen.get(), row(screen.get(), name)).findViewById(R.id.item_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 200 && !shown(name); i++) {
                Thread.sleep(50);
            }
            assertTrue("on the output once selected", shown(name));
        } finally {
            screen.destroy();
        }
    }

    /** The overlay's row in the overlay drawer's list (PLive, SingleLive), or -1. */
    private static int drawerRow(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.right_listView);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            Object item = list.getAdapter().getItem(row);
            if (item instanceof OverlayItem && name.equals(((OverlayItem) item).getName())) {
                return row;
            }
        }
        return -1;
    }

    /** Waits until the drawer's list offers the overlay, then long-presses its row (the adapter's own view), as the user opens its edit screen. */
    private static ShadowActivity.IntentForResult drawerEdit(Activity screen, String name) throws Exception {
        for (int i = 0; i < 400 && drawerRow(screen, name) < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the stored overlay is offered", drawerRow(screen, name) >= 0);
        ListView list = screen.findViewById(R.id.right_listView);
        list.getAdapter().getView(drawerRow(screen, name), null, list).findViewById(R.id.item_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void aTextOverlayCreatedThroughItsEditScreenIsStoredAndListed() throws Exception {
        service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        ActivityController<DlnaRecordActivity> screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult create = styleMenu(screen.get(), R.string.overlay_text);
            assertEquals(251, create.requestCode);
            OSTextActivity text = Robolectric.buildActivity(OSTextActivity.class, create.intent).setup().get();
            ((EditText) text.findViewById(R.id.text_size_input)).setText("hello");
            // the roll time slider (2 to 22 s) shows, and its time is kept with the text
            assertTrue(text.findViewById(R.id.roll_time_layout).isShown());
            ((SeekBar) text.findViewById(R.id.text_rolltime_seekBar)).setProgress(5);
            assertEquals("7s", ((TextView) text.findViewById(R.id.rolltime_text)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            String name = confirm(screen.get(), create, text);
            assertTrue("listed", row(screen.get(), name) >= 0);
            for (int i = 0; i < 400 && stored(name).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue("stored with its text", stored(name).contains("hello"));
            assertTrue("stored with its roll time", stored(name).contains("\"rollTime\":7"));
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void aTextWhoseFontIsNoLongerKnownFallsBackToTheDefaultFont() throws Exception {
        // the font file is still there, but the font table no longer lists it
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "unlisted.ttf");
        assertTrue(file.createNewFile() || file.exists());
        com.hm.live.mode.TextRecord record = new com.hm.live.mode.TextRecord("hello");
        record.setTypefaceUrl(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OSTextActivity.class)
                .putExtra(IntentKey.data.getKey(), (android.os.Parcelable) record);
        ActivityController<OSTextActivity> text = Robolectric.buildActivity(OSTextActivity.class, intent).setup();
        TextView font = text.get().findViewById(R.id.font_desc);
        String byDefault = text.get().getString(R.string.font_s, text.get().getString(R.string.default_font));
        assertTrue(Directors.until(() -> byDefault.contentEquals(font.getText())));
        text.destroy();
    }

    @Test
    public void aPicturesInAndOutAnimationsChosenOnItsEditScreenAreStored() throws Exception {
        service = Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        ActivityController<DlnaRecordActivity> screen = Robolectric.buildActivity(DlnaRecordActivity.class);
        try {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult create = styleMenu(screen.get(), R.string.overlay_logo);
            OSPicActivity picture = Robolectric.buildActivity(OSPicActivity.class, create.intent).setup().get();
            picture.findViewById(R.id.pic_layout_type1).performClick();
            android.view.View animation = picture.findViewById(R.id.animation_spinner);
            assertTrue("the animation row shows", animation.isShown());
            animation.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog pair = ShadowDialog.getLatestDialog();
            ListView in = pair.findViewById(R.id.double_list_left);
            ListView out = pair.findViewById(R.id.double_list_right);
            in.getAdapter().getView(OverlayItem.LogoAnimIn.SlideIn.ordinal(), null, in).performClick();
            out.getAdapter().getView(OverlayItem.LogoAnimOut.values().length - 1, null, out).performClick();
            pair.findViewById(R.id.double_list_confirm).performClick();

            String name = confirm(screen.get(), create, picture);
            for (int i = 0; i < 400 && stored(name).isEmpty(); i++) {
                Thread.sleep(50);
            }
            org.json.JSONObject content = new org.json.JSONObject(stored(name));
            assertEquals(OverlayItem.LogoAnimIn.SlideIn.getCode(), content.getInt("logoAnimationTypeIn"));
            assertEquals(OverlayItem.LogoAnimOut.values()[OverlayItem.LogoAnimOut.values().length - 1].getCode(), content.getInt("logoAnimationTypeOut"));
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void aPliveEditAndDeleteReachTheStore() throws Exception {
        service = Directors.startSnService();
        String name = "plive" + System.nanoTime();
        boolean vertical = LiveOrientation.getScreenliveDirection() == LiveOrientation.Degree90;
        storePicture(name, vertical);
        // the screen-record page's picture button opens PLive with the screen as its source
        PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
        page.findViewById(R.id.item_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<PLiveActivity> screen = Robolectric.buildActivity(PLiveActivity.class, shadowOf(page).getNextStartedActivity());
        try {
            screen.setup();
            ShadowActivity.IntentForResult editor = drawerEdit(screen.get(), name);
            assertEquals(252, editor.requestCode);
            shadowOf(screen.get()).receiveResult(editor.intent, Activity.RESULT_OK, moved(name, vertical, 77));
            for (int i = 0; i < 400 && !stored(name).contains("\"centerX\":77"); i++) {
                Thread.sleep(50);
            }
            assertTrue("the edit is stored", stored(name).contains("\"centerX\":77"));

            editor = drawerEdit(screen.get(), name);
            shadowOf(screen.get()).receiveResult(editor.intent, 255, new Intent().putExtra(IntentKey.id.key(), name));
            for (int i = 0; i < 400 && !rows(name).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue("the row is deleted", rows(name).isEmpty());
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void anOverlayEditedOnTheSingleLiveScreenIsStoredAndNotShownUnlessSelected() throws Exception {
        service = Directors.startSnService();
        String name = "single" + System.nanoTime();
        storePicture(name, false);
        // the single-source live screen as the main screen opens it for the camera
        SourceRecord camera = new SourceRecord();
        camera.setTag("camera0");
        camera.setVideoSource(InputType.Camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleLiveActivity.class);
        intent.putExtra(IntentKey.parcelable.getKey(), camera);
        intent.putExtra(IntentKey.flag.getKey(), true);
        ActivityController<SingleLiveActivity> screen = Robolectric.buildActivity(SingleLiveActivity.class, intent);
        try {
            screen.setup();
            ShadowActivity.IntentForResult editor = drawerEdit(screen.get(), name);
            assertEquals(252, editor.requestCode);
            shadowOf(screen.get()).receiveResult(editor.intent, Activity.RESULT_OK, moved(name, false, 55));
            for (int i = 0; i < 400 && !stored(name).contains("\"centerX\":55"); i++) {
                Thread.sleep(50);
            }
            assertTrue("the edit is stored", stored(name).contains("\"centerX\":55"));
            assertFalse("an unselected overlay stays off the output", shown(name));
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void anOverlayCreatedOnTheHorizontalDirectorIsStoredAndNotShownUnlessSelected() throws Exception {
        service = Directors.startSnService();
        DirectedLiveActivity3 screen = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        String name = createPicture(screen);
        assertTrue("listed", row(screen, name) >= 0);
        for (int i = 0; i < 400 && stored(name).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse("stored", stored(name).isEmpty());
        assertFalse("not on the output while unselected", shown(name));
    }

    @Test
    public void anOverlayCreatedOnTheSingleDirectorIsStoredAndLeavesTheShownOnesOnTheOutput() throws Exception {
        service = Directors.startSnService();
        // the single-source director as the main screen opens it for the camera
        SourceRecord camera = new SourceRecord();
        camera.setTag("camera0");
        camera.setVideoSource(InputType.Camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDirectedLiveActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Single.toString());
        intent.putExtra(IntentKey.data.getKey(), camera);
        ActivityController<SingleDirectedLiveActivity> screen = Robolectric.buildActivity(SingleDirectedLiveActivity.class, intent);
        try {
            screen.setup();
            Directors.idle(2);
            String first = createPicture(screen.get());
            bound(screen.get(), row(screen.get(), first)).findViewById(R.id.item_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 200 && !shown(first); i++) {
                Thread.sleep(50);
            }
            assertTrue("the selected overlay is on the output", shown(first));

            String second = createPicture(screen.get());
            assertTrue("listed", row(screen.get(), second) >= 0);
            for (int i = 0; i < 400 && stored(second).isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse("stored", stored(second).isEmpty());
            assertFalse("not on the output while unselected", shown(second));
            assertTrue("the selected overlay stays on the output", shown(first));
        } finally {
            screen.destroy();
        }
    }

    /** A row as the store writes it (the overlay's toJson), read back as the overlay list reads it. */
    private static OverlayItem readBack(OverlayItem item) throws Exception {
        LogoInfo row = new LogoInfo();
        row.setLogo_id(item.getName());
        row.setType(item.getLogoType().name());
        row.setContent(item.toJson());
        return RecordFactory.createRecord(row);
    }

    @Test
    public void aDecimalScoreBoardKeepsItsLayoutFlagsWhenStored() throws Exception {
        GameRecord board = new GameRecord();
        board.setGameType(GameMode.ExBasketBall);
        board.setDecimal(true);
        board.setJerseyOnLogo(true);
        GameRecord read = (GameRecord) readBack(board);
        assertTrue("scores stay shown with one decimal", read.isDecimal());
        assertTrue(read.isJerseyOnLogo());
    }

    @Test
    public void aTitlesLogoTextLayoutsAreKeptWhenStored() throws Exception {
        TitleRecord title = new TitleRecord();
        title.setBackgroundType(TitleStyle.ExTitle1);
        title.setLogoStrInfo(new FontInfo(12, 34, 20, android.graphics.Color.WHITE, FontInfo.TextAlign.left));
        title.setLogoTipInfo(new FontInfo(56, 78, 16, android.graphics.Color.WHITE, FontInfo.TextAlign.left));
        TitleRecord read = (TitleRecord) readBack(title);
        assertNotNull(read.getLogoStrInfo());
        assertEquals(12f, read.getLogoStrInfo().positionX, 0f);
        assertNotNull(read.getLogoTipInfo());
        assertEquals(56f, read.getLogoTipInfo().positionX, 0f);
    }
}

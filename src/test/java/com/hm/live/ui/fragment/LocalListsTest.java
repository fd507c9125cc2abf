package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.PickFontActivity;
import com.hm.live.ui.activity.RecordsListActivity;
import com.hm.live.ui.activity.daobo.InputAddVideoActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.base.FragmentLoader;

import java.io.File;
import java.util.Arrays;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import account.Announcement;
import app.audio.type.InputType;
import app.config2.PrefKey;
import app.audio.type.SourceType;
import app.model3.IntentKey;
import app.session.DataStore;
import app.stream.SourceRecord;
import app.util2.FileUtils2;
import app.util3.PrefsStore;

/** The lists of what this device holds (downloads, recordings, inputs): they show the stored items and delete the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class LocalListsTest {

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // the list's own delays (a reload 500 ms after a delete) run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File storedFont(SnService service, String id) throws Exception {
        FontInfo font = new FontInfo();
        font.setFontId(id);
        font.setName("font " + id);
        font.setImgUrl("");
        font.setIsDownload(true);
        DataStore.getInstance(service).postSaveFont(font);
        File file = new File(FileUtils2.getFontsDir(service), id);
        assertTrue(file.mkdirs() || file.isDirectory());
        return file;
    }

    @Test
    public void longPressedFontIsDeletedWithItsFiles() throws Exception {
        SnService service = Directors.startSnService();
        File kept = storedFont(service, "f1");
        File gone = storedFont(service, "f2");

        ActivityController<PickFontActivity> screen = Robolectric.buildActivity(PickFontActivity.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        idleUntil(() -> downloaded(screen) != null);
        FontDownloadedFragment fragment = downloaded(screen);
        idleUntil(() -> fragment.downloadAdapter.getCount() == 2);
        assertEquals(2, fragment.downloadAdapter.getCount());

        GridView grid = fragment.mGridView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // newest id first: f2, f1
        grid.getChildAt(0).findViewById(R.id.item_image).performLongClick();
        assertEquals(View.VISIBLE, fragment.mBottomView.getVisibility());
        // ButterKnife drops taps until its main-looper post (lost if an earlier test ended before it ran) turns them on
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        fragment.getView().findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        idleUntil(() -> !gone.exists() && fragment.downloadAdapter.getCount() == 1
                && !fragment.downloadAdapter.isEditMode());
        assertEquals(1, fragment.downloadAdapter.getCount());
        assertEquals("f1", ((FontInfo) fragment.downloadAdapter.getItem(0)).getFontId());
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        screen.destroy();
    }

    private static FontDownloadedFragment downloaded(ActivityController<PickFontActivity> screen) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FontDownloadedFragment && f.getView() != null) {
                return (FontDownloadedFragment) f;
            }
        }
        return null;
    }

    @Test
    public void deletedRecordingFolderLeavesTheRecordList() throws Exception {
        SnService service = Directors.startSnService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String recordPath = service.getRecordPath();
        // a recording: its own folder in the folder recordings go to
        File records = new File(service.getCacheDir(), "records-" + System.nanoTime());
        File folder = new File(records, "video_20240101_120000");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "live.mp4").createNewFile());
        service.setRecordPath(records.getPath());
        try {
            ActivityController<RecordsListActivity> screen = Robolectric.buildActivity(RecordsListActivity.class).setup();
            LiveRecordFragment[] tab = new LiveRecordFragment[1];
            idleUntil(() -> (tab[0] = recordTab(screen)) != null && row(tab[0].mListView, folder.getName()) != null);
            View row = row(tab[0].mListView, folder.getName());
            row.findViewById(R.id.item_del_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();

            idleUntil(() -> !folder.exists() && row(tab[0].mListView, folder.getName()) == null);
            assertFalse("the recording folder is deleted", folder.exists());
            assertEquals(null, row(tab[0].mListView, folder.getName()));
            screen.destroy();
        } finally {
            service.setRecordPath(recordPath);
        }
    }

    @Test
    public void deletedInputLeavesTheInputListAndTheStore() throws Exception {
        SnService service = Directors.startSnService();
        // the defaults are stored first, as the input list does when the service connects
        service.refreshSources();
        Directors.storedInputs();
        // an RTMP input as its add screen stores it
        SourceRecord input = new SourceRecord();
        String name = "feed" + System.nanoTime();
        input.setUrl("rtmp://127.0.0.1/live/" + name);
        input.setName2(name);
        input.setVideoSource(InputType.Rtmp);
        input.setDevType(SourceType.Rtmp);
        service.addSource(input);

        // the main screen's list button: IntentHelper.startFragment(.., InputListFragment.class, ..)
        Intent open = new Intent(service, FragmentLoader.class).putExtra(IntentKey.className.getKey(), InputListFragment.class.getName());
        ActivityController<FragmentLoader> screen = Robolectric.buildActivity(FragmentLoader.class, open).setup();
        InputListFragment list = (InputListFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> row(list.mListView, name) != null);
        row(list.mListView, name).findViewById(R.id.item_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen's confirm prompt (another part of the app may show a dialog meanwhile)
        android.app.Dialog prompt = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.confirm_positive) != null) {
                prompt = dialog;
            }
        }
        prompt.findViewById(R.id.confirm_positive).performClick();

        idleUntil(() -> row(list.mListView, name) == null && !DataStore.getInstance(service).hasSource(input.getTag()));
        assertEquals(null, row(list.mListView, name));
        assertFalse("the input is deleted from the store", DataStore.getInstance(service).hasSource(input.getTag()));
        screen.destroy();
    }

    @Test
    public void aNewerAnnouncementStaysStoredForTheNextStart() throws Exception {
        SnService service = Directors.startSnService();
        Intent open = new Intent(service, FragmentLoader.class).putExtra(IntentKey.className.getKey(), InputListFragment.class.getName());
        ActivityController<FragmentLoader> screen = Robolectric.buildActivity(FragmentLoader.class, open).setup();
        InputListFragment list = (InputListFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        for (String id : new String[] {"n1", "n2"}) {
            Announcement tip = new Announcement();
            tip.setId(id);
            tip.setContent("notice " + id);
            list.onAnnouncementReceived(tip);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(PrefsStore.loadStringFor(PrefKey.topTips)).contains("n2"));
        screen.destroy();
    }

    @Test
    public void renamedMkvRecordingKeepsItsExtension() throws Exception {
        SnService service = Directors.startSnService();
        String name = "screen-" + System.nanoTime();
        File clip = new File(service.getScreenRecordDir(), name + ".mkv");
        assertTrue(clip.getParentFile().isDirectory() || clip.getParentFile().mkdirs());
        assertTrue(clip.createNewFile());
        File renamed = new File(clip.getParentFile(), name + "-b.mkv");
        try {
            Intent open = new Intent(service, RecordsListActivity.class).putExtra(IntentKey.value.getKey(), "ScreenVideo");
            ActivityController<RecordsListActivity> screen = Robolectric.buildActivity(RecordsListActivity.class, open).setup();
            ScreenVideoFragment[] tab = new ScreenVideoFragment[1];
            idleUntil(() -> (tab[0] = screenTab(screen)) != null && row(tab[0].mListView, name) != null);
            row(tab[0].mListView, name).findViewById(R.id.item_edit).performClick();
            shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra(IntentKey.data.getKey(), name + "-b"));
            assertTrue("the renamed file is still an .mkv", renamed.exists());
            screen.destroy();
        } finally {
            clip.delete();
            renamed.delete();
        }
    }

    @Test
    public void selectedCachedRecordingIsHandedToTheAddVideoScreen() throws Exception {
        SnService service = Directors.startSnService();
        String dotPath = service.getDotVideoPath();
        File folder = new File(service.getCacheDir(), "cache-" + System.nanoTime());
        assertTrue(folder.mkdirs());
        File clip = new File(folder, "clip.mp4");
        assertTrue(clip.createNewFile());
        service.setDotVideoPath(folder.getPath());
        try {
            ActivityController<RecordsListActivity> screen = Robolectric.buildActivity(RecordsListActivity.class).setup();
            CacheRecorderFragment[] tab = new CacheRecorderFragment[1];
            idleUntil(() -> (tab[0] = cacheTab(screen)) != null && row(tab[0].mListView, clip.getName()) != null);
            // a long press selects the clip, the add button hands the selection to the add-video screen
            row(tab[0].mListView, clip.getName()).findViewById(R.id.item_layout).performLongClick();
            ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
            tab[0].getView().findViewById(R.id.add_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent started = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(InputAddVideoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(Arrays.asList(clip.getAbsolutePath()), started.getStringArrayListExtra(IntentKey.path.key()));
            screen.destroy();
        } finally {
            service.setDotVideoPath(dotPath);
        }
    }

    @Test
    public void theScreenFilesButtonOpensTheScreenRecordingsTab() throws Exception {
        SnService service = Directors.startSnService();
        String name = "screen-" + System.nanoTime();
        File recording = new File(service.getScreenRecordDir(), name + ".mp4");
        assertTrue(recording.getParentFile().isDirectory() || recording.getParentFile().mkdirs());
        assertTrue(recording.createNewFile());
        try {
            // Screen live -> Files on the main screen
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            View files = main.get().findViewById(R.id.btn_screen_file);
            assertTrue("the Files button shows", files.isShown());
            files.performClick();
            Intent open = null;
            for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
                if (RecordsListActivity.class.getName().equals(next.getComponent().getClassName())) {
                    open = next;
                }
            }
            ActivityController<RecordsListActivity> screen = Robolectric.buildActivity(RecordsListActivity.class, open).setup();
            ViewPager pages = screen.get().findViewById(R.id.viewpager);
            assertEquals("the screen recordings' tab is the one open", screen.get().getString(R.string.screen_record_file),
                    pages.getAdapter().getPageTitle(pages.getCurrentItem()));
            ScreenVideoFragment[] tab = new ScreenVideoFragment[1];
            idleUntil(() -> (tab[0] = screenTab(screen)) != null && row(tab[0].mListView, name) != null);
            assertTrue("the recording is listed", row(tab[0].mListView, name) != null);
            screen.destroy();
            main.destroy();
        } finally {
            recording.delete();
        }
    }

    private static ScreenVideoFragment screenTab(ActivityController<RecordsListActivity> screen) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ScreenVideoFragment && f.getView() != null) {
                return (ScreenVideoFragment) f;
            }
        }
        return null;
    }

    private static CacheRecorderFragment cacheTab(ActivityController<RecordsListActivity> screen) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CacheRecorderFragment && f.getView() != null) {
                return (CacheRecorderFragment) f;
            }
        }
        return null;
    }

    private static LiveRecordFragment recordTab(ActivityController<RecordsListActivity> screen) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRecordFragment && f.getView() != null) {
                return (LiveRecordFragment) f;
            }
        }
        return null;
    }

    private static View row(ListView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

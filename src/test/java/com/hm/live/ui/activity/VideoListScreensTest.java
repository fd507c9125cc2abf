package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hm.live.R;
import androidx.fragment.app.Fragment;

import com.hm.live.manager.LogoTextStore;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.fragment.LiveRecordFragment;
import com.hm.live.ui.widgets.EmptyLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.base.LiveManager;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.manager.IntentHelper;
import app.ui.FolderInfo;
import app.model3.IntentKey;
import app.util3.PrefsStore;

/**
 * The video list (recorded files, picked through the selection screen), Files (the director's
 * recordings, each played from its row; its edit bar only in edit mode) and the logo text screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListScreensTest {

    @Test
    public void theListShowsTheRecordedVideosAndAPickHandsBackTheChosenOne() throws Exception {
        Directors.startSnService();
        File dir = Files.createTempDirectory("records").toFile();
        File first = record(dir, "first.mp4");
        File second = record(dir, "second.mkv");
        record(dir, "notes.txt");
        for (PrefKey key : new PrefKey[]{PrefKey.recordPath, PrefKey.dotVideoPath, PrefKey.recordScreenPath}) {
            PrefsStore.saveString(key.getKey(), dir.getAbsolutePath());
        }

        ActivityController<VideoListActivity> listScreen = Robolectric.buildActivity(VideoListActivity.class).setup();
        VideoListActivity list = listScreen.get();
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> paths(listView.getAdapter()).size() == 2);
        assertEquals(2, paths(listView.getAdapter()).size());
        assertTrue(paths(listView.getAdapter()).contains(first.getAbsolutePath()));
        assertTrue(paths(listView.getAdapter()).contains(second.getAbsolutePath()));

        enableClicks();
        list.findViewById(R.id.set_btn).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoSelectListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getStringArrayListExtra(IntentKey.list.getKey()).size());

        ActivityController<VideoSelectListActivity> selectScreen = Robolectric.buildActivity(VideoSelectListActivity.class, pick).setup();
        VideoSelectListActivity select = selectScreen.get();
        ListView selectView = select.findViewById(R.id.listView);
        waitFor(() -> selectView.getAdapter().getCount() == 2);
        assertEquals(2, selectView.getAdapter().getCount());
        // the second file's row is tapped off; the first stays picked
        int row = paths(selectView.getAdapter()).indexOf(second.getAbsolutePath());
        selectView.getAdapter().getView(row, null, selectView).findViewById(R.id.item_layout).performClick();
        enableClicks();
        select.findViewById(R.id.set_btn).performClick();

        waitFor(() -> paths(listView.getAdapter()).size() == 1);
        assertEquals(1, paths(listView.getAdapter()).size());
        assertEquals(first.getAbsolutePath(), paths(listView.getAdapter()).get(0));

        selectScreen.pause().stop().destroy();
        listScreen.pause().stop().destroy();
    }

    @Test
    public void twoRecordingsFromTheDirectorAreListedInFilesAndATapPlaysOne() throws Exception {
        SnService service = Directors.startSnService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the folders recordings go to start empty (on the device's storage, where the app keeps them)
        for (PrefKey key : new PrefKey[]{PrefKey.recordPath, PrefKey.dotVideoPath, PrefKey.recordScreenPath}) {
            File dir = new File(Environment.getExternalStorageDirectory(), key + "-" + System.nanoTime());
            assertTrue(dir.mkdirs());
            PrefsStore.saveString(key.getKey(), dir.getAbsolutePath());
        }
        ShadowStatFs.registerStats(service.getRecordPath(), 1 << 20, 1 << 20, 1 << 20);
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);

        DirectedLiveActivity3 director = Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        LiveManager engine = LiveManager.getInstance(director);
        for (int i = 0; i < 2; i++) {
            director.findViewById(R.id.record_btn).performClick();
            Directors.idle(1);
            assertTrue("recording runs in the engine", engine.isRecording());
            director.findViewById(R.id.record_btn).performClick();
            Directors.idle(1);
            assertFalse("recording stopped", engine.isRecording());
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Directors.idle(1);
        View files = main.findViewById(R.id.btn_phone_file);
        assertTrue(files.isShown());
        files.performClick();
        Directors.idle(1);
        ActivityController<RecordsListActivity> filesScreen = Robolectric.buildActivity(RecordsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = recordList(filesScreen.get())) != null && list[0].getAdapter().getCount() == 2);
        assertEquals("two recordings", 2, list[0].getAdapter().getCount());

        FolderInfo recording = (FolderInfo) list[0].getAdapter().getItem(0);
        assertEquals(new File(service.getRecordPath()), recording.getDir().getParentFile());
        assertEquals(1, recording.getPaths().size());
        list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.item_layout).performClick();
        Intent play = shadowOf(filesScreen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(IntentHelper.getFileUri(main, new File(recording.getPaths().get(0))), play.getData());
        String other = ((FolderInfo) list[0].getAdapter().getItem(1)).getPaths().get(0);
        filesScreen.pause().stop().destroy();

        // the video list finds them too, in their recording folders
        ActivityController<VideoListActivity> videoList = Robolectric.buildActivity(VideoListActivity.class).setup();
        ListView videos = videoList.get().findViewById(R.id.listView);
        waitFor(() -> paths(videos.getAdapter()).contains(other));
        assertTrue(paths(videos.getAdapter()).contains(recording.getPaths().get(0)));
        assertTrue(paths(videos.getAdapter()).contains(other));
        videoList.pause().stop().destroy();
    }

    @Test
    public void filesShowsItsEditBarOnlyInEditMode() throws Exception {
        SnService service = Directors.startSnService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File records = new File(Environment.getExternalStorageDirectory(), "records-" + System.nanoTime());
        assertTrue(new File(records, "video_20240101_120000").mkdirs());
        record(new File(records, "video_20240101_120000"), "live.mp4");
        String recordPath = service.getRecordPath();
        service.setRecordPath(records.getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Directors.idle(1);
        assertTrue(main.findViewById(R.id.btn_phone_file).isShown());
        main.findViewById(R.id.btn_phone_file).performClick();
        Directors.idle(1);
        ActivityController<RecordsListActivity> filesScreen = Robolectric.buildActivity(RecordsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        try {
            ListView[] list = new ListView[1];
            waitFor(() -> (list[0] = recordList(filesScreen.get())) != null && list[0].getAdapter().getCount() == 1);
            assertEquals(1, list[0].getAdapter().getCount());

            // Select all, Delete, Add and Exit only once a long press has turned edit mode on
            View page = (View) list[0].getParent();
            int[] editBar = {R.id.select_btn, R.id.delete_btn, R.id.add_btn, R.id.exit_btn};
            for (int id : editBar) {
                assertFalse(page.findViewById(id).isShown());
            }
            list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.item_layout).performLongClick();
            for (int id : editBar) {
                assertTrue(page.findViewById(id).isShown());
            }
            page.findViewById(R.id.exit_btn).performClick();
            for (int id : editBar) {
                assertFalse(page.findViewById(id).isShown());
            }
        } finally {
            filesScreen.pause().stop().destroy();
            service.setRecordPath(recordPath);
        }
    }

    /** The Files screen's recording list (its first tab), once that tab is shown. */
    private static ListView recordList(RecordsListActivity screen) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof LiveRecordFragment && tab.getView() != null) {
                return tab.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    @Test
    public void withNoRecordingTheListSaysItIsEmpty() throws Exception {
        Directors.startSnService();
        File dir = Files.createTempDirectory("records").toFile();
        record(dir, "notes.txt");
        for (PrefKey key : new PrefKey[]{PrefKey.recordPath, PrefKey.dotVideoPath, PrefKey.recordScreenPath}) {
            PrefsStore.saveString(key.getKey(), dir.getAbsolutePath());
        }

        ActivityController<VideoListActivity> listScreen = Robolectric.buildActivity(VideoListActivity.class).setup();
        VideoListActivity list = listScreen.get();
        EmptyLayout empty = list.findViewById(R.id.empty);
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> empty.getErrorState() == EmptyLayout.NODATA && listView.getAdapter().getCount() == 0);
        assertEquals(EmptyLayout.NODATA, empty.getErrorState());
        assertEquals(0, listView.getAdapter().getCount());
        listScreen.pause().stop().destroy();
    }

    @Test
    public void aLogoTextWithAQuoteIsRefused() throws Exception {
        Directors.startSnService();
        LogoTextStore.getInstance().setLogoText("Morning");
        ActivityController<LogoTextActivity> screen = Robolectric.buildActivity(LogoTextActivity.class).setup();
        LogoTextActivity logo = screen.get();
        ((EditText) logo.findViewById(R.id.name_edit)).setText("say \"hi\"");
        enableClicks();
        logo.findViewById(R.id.set_btn).performClick();

        assertFalse(logo.isFinishing());
        assertEquals("Morning", LogoTextStore.getInstance().getLogoText());
        screen.pause().stop().destroy();
    }

    @Test
    public void theLogoTextIsSavedAndReadBack() throws Exception {
        Directors.startSnService();
        ActivityController<LogoTextActivity> screen = Robolectric.buildActivity(LogoTextActivity.class).setup();
        LogoTextActivity logo = screen.get();
        ((EditText) logo.findViewById(R.id.name_edit)).setText("Evening news");
        enableClicks();
        logo.findViewById(R.id.set_btn).performClick();

        assertTrue(logo.isFinishing());
        ShadowActivity shadow = shadowOf(logo);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Evening news", shadow.getResultIntent().getStringExtra(IntentKey.data.getKey()));
        screen.pause().stop().destroy();

        ActivityController<LogoTextActivity> again = Robolectric.buildActivity(LogoTextActivity.class).setup();
        assertEquals("Evening news", ((EditText) again.get().findViewById(R.id.name_edit)).getText().toString());
        assertFalse(again.get().isFinishing());
        again.pause().stop().destroy();
    }

    private static File record(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        return file;
    }

    private static List<String> paths(ListAdapter adapter) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            paths.add(((File) adapter.getItem(i)).getAbsolutePath());
        }
        return paths;
    }

    /** The files are listed on a worker thread and shown through the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** ButterKnife drops taps until its main-looper post turns them back on. */
    private static void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}

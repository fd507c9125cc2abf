package com.hm.live.ui.activity.plive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.utils.floater.PopMenuView;
import com.hm.live.ui.utils.floater.ScreenRecordController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.base.LiveManager;
import app.config2.PrefKey;
import app.model3.AudioSource;
import app.util3.PrefsStore;

/**
 * The plive screens: the screen-record live settings hand the live choice to the recorder and list
 * the sound sources to record (a tapped one is saved), the
 * DLNA record settings save their switches, the DLNA record screen records through the engine, and
 * the record screen's floating-menu switch puts up the floating record menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PliveScreensTest {

    /** SnService started and bound as the app does it (startServices, then the bind). */
    private static void startSnService() throws InterruptedException {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        app.startServices();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app starts SnService", started);
        ServiceController<SnService> service = Robolectric.buildService(SnService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnService.class), service.get().onBind(started));
        service.startCommand(0, 1);
        // the service's start runs on the app's own threads in real time; up to five seconds
        for (int i = 0; i < 50 && app.getSnService() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("the app is bound to SnService", app.getSnService());
    }

    @Test
    public void liveOffIsSavedAndHandedToTheRecorder() throws InterruptedException {
        startSnService();
        ScreenRecordController.getInstance().setRecordingState(true);
        PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
        assertFalse("open after setup", page.isFinishing());

        ((CheckBox) page.findViewById(R.id.record_checked)).setChecked(false);
        page.findViewById(R.id.confirm_btn).performClick();

        assertFalse(PrefsStore.loadBooleanFor(PrefKey.p_record_isLive));
        assertFalse(ScreenRecordController.getInstance().isLiveEnabled());
        assertTrue(page.isFinishing());
    }

    @Test
    public void liveOnSavesOnlyAStreamAddress() throws InterruptedException {
        startSnService();
        PrefsStore.saveStringFor(PrefKey.p_thrPushAddr, "");
        PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
        assertFalse("open after setup", page.isFinishing());
        ((CheckBox) page.findViewById(R.id.record_checked)).setChecked(true);
        EditText addr = page.findViewById(R.id.addr_edit);

        addr.setText("www.example.invalid/live");
        page.clickPush();
        assertFalse("a non-stream address is refused", page.isFinishing());
        assertEquals("", PrefsStore.loadStringFor(PrefKey.p_thrPushAddr));

        addr.setText("rtmp://127.0.0.1/live/test");
        page.clickPush();
        assertTrue(page.isFinishing());
        assertEquals("rtmp://127.0.0.1/live/test", PrefsStore.loadStringFor(PrefKey.p_thrPushAddr));
        assertTrue(PrefsStore.loadBooleanFor(PrefKey.p_record_isLive));
        assertTrue(ScreenRecordController.getInstance().isLiveEnabled());
    }

    @Test
    public void theRecordSoundListShowsItsSourcesAndATapSavesOne() throws InterruptedException {
        startSnService();
        AudioSource.save(AudioSource.Mic);
        PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
        page.findViewById(R.id.record_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog list = ShadowDialog.getLatestDialog();
        View close = ((ListView) list.findViewById(R.id.listView)).getChildAt(AudioSource.Close.ordinal());
        assertEquals(page.getString(R.string.screen_volume_close), ((TextView) close.findViewById(R.id.item_text)).getText().toString());
        close.findViewById(R.id.item_layout).performClick();
        assertEquals(AudioSource.Close, AudioSource.load());
        assertFalse(list.isShowing());
    }

    @Test
    public void dlnaRecordSettingsSaveTheCacheRecorderSwitches() throws InterruptedException {
        startSnService();
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderCheck, true);
        PrefsStore.saveBooleanFor(PrefKey.setCahceRecorderLogoCheck, false);
        DlnaRecordSettingsActivity page = Robolectric.buildActivity(DlnaRecordSettingsActivity.class).setup().get();
        CheckBox cache = page.findViewById(R.id.info_cache_recorder_check);
        CheckBox logo = page.findViewById(R.id.info_cache_recorder_logo_check);
        assertTrue("the saved switch is shown", cache.isChecked());
        assertFalse(logo.isChecked());

        cache.performClick();
        logo.performClick();

        assertFalse(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderCheck));
        assertTrue(PrefsStore.loadBooleanFor(PrefKey.setCahceRecorderLogoCheck));
    }

    @Test
    public void dlnaRecordScreenStartsAndStopsTheEngineRecording() throws Exception {
        Directors.startSnService();
        PrefsStore.saveBooleanFor(PrefKey.plusFirstRecord, false);
        DlnaRecordActivity page = Robolectric.buildActivity(DlnaRecordActivity.class).setup().get();
        LiveManager engine = LiveManager.getInstance(page);

        page.findViewById(R.id.record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !engine.isRecording(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("recording runs in the engine", engine.isRecording());
        assertTrue(page.findViewById(R.id.record_btn).isSelected());

        page.findViewById(R.id.record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && engine.isRecording(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("recording stopped", engine.isRecording());
        assertFalse(page.findViewById(R.id.record_btn).isSelected());
    }

    @Test
    public void theFloatingRecordMenuOpensFromTheRecordScreen() throws Exception {
        Directors.startSnService();
        // the floating menu is made once per process: one an earlier test made has its windows in that test's application
        ReflectionHelpers.setStaticField(PopMenuView.class, "instance", null);
        ShadowSettings.setCanDrawOverlays(true);
        try {
            PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
            page.findViewById(R.id.pop_checked).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the floating menu is on", page.findViewById(R.id.pop_checked).isSelected());
            // its panel, among the windows added, offers the screen recording
            TextView record = null;
            WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                if (window.findViewById(R.id.record_btn_text) != null) {
                    record = window.findViewById(R.id.record_btn_text);
                }
            }
            assertNotNull(record);
            assertEquals(page.getString(ScreenRecordController.getInstance().isLiveEnabled() ? R.string.start_record_screen_live : R.string.start_record_screen),
                    record.getText().toString());

            page.findViewById(R.id.pop_checked).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(PrefsStore.loadBooleanFor(PrefKey.p_record_check));
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
            ReflectionHelpers.setStaticField(PopMenuView.class, "instance", null);
        }
    }
}

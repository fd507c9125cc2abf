package com.hm.live.ui.activity.plive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.utils.floater.ScreenRecordController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.base.LiveManager;
import app.config2.PrefKey;
import app.model3.AudioSource;
import app.util3.PrefsStore;

/**
 * The plive screens: the screen-record live settings hand the live choice to the recorder and list
 * the sound sources to record (a tapped one is saved), the
 * DLNA record settings save their switches, and the DLNA record screen records through the engine;
 * the phone and screen live address screens take a saved push address from the list, and the phone
 * one saves its bitrate; recording the phone's own sound stops an unpaid user at the pay notice.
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
    public void recordingThePhonesOwnSoundStopsAnUnpaidUserAtThePayNotice() throws Exception {
        SnService service = Directors.startSnService();
        app.http.ServerTestSupport.registerAndLogIn(app.http.TaskManager.getInstance(service), "plive3");
        Directors.sellToSvipOnly(app.live.model.FeatureType.RecSubmixAudio);
        AudioSource.save(AudioSource.Mic);
        PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
        page.findViewById(R.id.record_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView sounds = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View internal = sounds.getChildAt(AudioSource.Internal.ordinal());
        assertEquals(page.getString(R.string.screen_volume_in), ((TextView) internal.findViewById(R.id.item_text)).getText().toString());
        internal.findViewById(R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the pay notice", Directors.payNoticeShown());
        assertEquals("the sound stays as it was", AudioSource.Mic, AudioSource.load());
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

    /** Saves a push address for the logged-in user, as the push address add screen does. */
    private static void saveAddress(String name, String url) throws Exception {
        org.robolectric.android.controller.ActivityController<com.hm.live.ui.activity.PushStreamAddActivity> add =
                Robolectric.buildActivity(com.hm.live.ui.activity.PushStreamAddActivity.class).setup();
        ((EditText) add.get().findViewById(R.id.name_edit)).setText(name);
        ((EditText) add.get().findViewById(R.id.addr_edit)).setText(url);
        add.get().findViewById(R.id.set_btn).performClick();
        app.http.ServerTestSupport.idleMainUntil(add.get()::isFinishing);
        add.destroy();
    }

    /** Taps the title bar's push address list button, picks the only listed address and hands it back. */
    private static void pickFromTheList(android.app.Activity page) throws Exception {
        java.util.ArrayList<View> button = new java.util.ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(button, page.getString(R.string.push_stream_list_title), View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the push address list button shows", button.get(0).isShown());
        button.get(0).performClick();
        Intent toList = shadowOf(page).getNextStartedActivity();
        com.hm.live.ui.activity.PushStreamListActivity list = Robolectric.buildActivity(com.hm.live.ui.activity.PushStreamListActivity.class, toList).setup().get();
        android.widget.ListAdapter rows = ((ListView) list.findViewById(R.id.listView)).getAdapter();
        app.http.ServerTestSupport.idleMainUntil(() -> rows.getCount() == 1);
        rows.getView(0, null, new android.widget.FrameLayout(list)).findViewById(R.id.item_btn).performClick();
        assertTrue(list.isFinishing());
        shadowOf(page).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void phoneLiveAddressTakesASavedAddressAndSavesTheBitrate() throws Exception {
        SnService service = Directors.startSnService();
        app.http.ServerTestSupport.registerAndLogIn(app.http.TaskManager.getInstance(service), "plive1");
        saveAddress("Phone", "rtmp://127.0.0.1/live/phone");
        PAddrActivity page = Robolectric.buildActivity(PAddrActivity.class).setup().get();
        pickFromTheList(page);
        assertEquals("rtmp://127.0.0.1/live/phone", ((EditText) page.findViewById(R.id.addr_edit)).getText().toString());

        assertTrue("the bitrate row shows", page.findViewById(R.id.param_quality_item).isShown());
        page.findViewById(R.id.param_quality_item).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        android.widget.SeekBar bar = rate.findViewById(R.id.seek_progressbar);
        bar.setProgress(10);
        rate.findViewById(R.id.dialog_right_btn).performClick();
        int bitrate = (Integer) bar.getTag() + 1000;
        assertEquals(bitrate, app.util2.SourceHelper.getPOutBitrate());
        assertEquals(bitrate + "kbps", ((TextView) page.findViewById(R.id.param_quality_desc)).getText().toString());
    }

    @Test
    public void screenLiveAddressTakesASavedAddress() throws Exception {
        SnService service = Directors.startSnService();
        app.http.ServerTestSupport.registerAndLogIn(app.http.TaskManager.getInstance(service), "plive2");
        saveAddress("Screen", "rtmp://127.0.0.1/live/screen");
        PRecordAddrActivity page = Robolectric.buildActivity(PRecordAddrActivity.class).setup().get();
        ((CheckBox) page.findViewById(R.id.record_checked)).setChecked(true);
        pickFromTheList(page);
        assertEquals("rtmp://127.0.0.1/live/screen", ((EditText) page.findViewById(R.id.addr_edit)).getText().toString());
    }
}

package com.hm.live.ui.activity.plive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.hm.live.mode.func.FunctionRecord;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.settings.ExchangeCodeActivity;
import com.hm.live.ui.activity.settings.RechargeFuncAndVipActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.utils.floater.ScreenRecordController;
import com.hm.live.ui.widgets.ConfirmDialog;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.base.LiveManager;
import app.config2.PrefKey;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.AudioSource;
import app.session.DlnaManager;
import app.manager.PrivilegeManager;
import app.net.task.DeviceType;
import app.util2.VipHelper;
import app.util3.PrefsStore;

/**
 * The plive screens: the screen-record live settings hand the live choice to the recorder and list
 * the sound sources to record (a tapped one is saved), the
 * DLNA record settings save their switches, and the DLNA record screen records through the engine;
 * the phone screen's first-use DLNA tip turns DLNA on with its "Got it" and does not come back (it
 * and the usage tip after it show "Got it" alone); after the log-in
 * it knows the state of the cast function (on sale, not opened: its try-out prompt), whose Activate
 * leads to the recharge screen's redeem entry: a code the maker issued opens casting. The phone and
 * screen live address screens take a saved push address from the list, and the phone one saves its
 * bitrate; recording the phone's own sound stops an unpaid user at the pay notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PliveScreensTest {

    @Test
    public void liveOffIsSavedAndHandedToTheRecorder() throws Exception {
        Directors.startSnService();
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
    public void liveOnSavesOnlyAStreamAddress() throws Exception {
        Directors.startSnService();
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
    public void theRecordSoundListShowsItsSourcesAndATapSavesOne() throws Exception {
        Directors.startSnService();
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
    public void dlnaRecordSettingsSaveTheCacheRecorderSwitches() throws Exception {
        Directors.startSnService();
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
    public void thePhoneScreensDlnaTipTurnsDlnaOnWithGotItAndDoesNotReturn() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        // the user holds the cast function (opened with a code the maker issued)
        ServerTestSupport.openFunctionWithCode(TaskManager.getInstance(service), DeviceType.dlnaCastScreen.getValue());
        // what the start asks for (AppStartActivity): the functions on sale
        PrivilegeManager.getInstance().requestFuncs();
        PrefsStore.saveBooleanFor(PrefKey.dlnaFirstTips, false);
        // the system's part: the UPnP service that DLNA binds when it comes on
        ServiceController<AndroidUpnpServiceImpl> upnp = Robolectric.buildService(AndroidUpnpServiceImpl.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class), upnp.get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Directors.idle(1);
        String app = main.getString(R.string.app_name);
        String firstTip = main.getString(R.string.dlna_first_prompt_tips, app, app);
        ActivityController<DlnaRecordActivity> page = openPhone(main);
        try {
            // the screen turns DLNA on as it opens; until the user's functions have come it asks for
            // them and says their state is unknown, and the user opens the screen again
            assertTrue(Directors.until(() -> VipHelper.isVipStateReady() && service.getFunctionRecord(DeviceType.dlnaCastScreen) != null));
            if (shown(firstTip) == null) {
                page.pause().stop().destroy();
                page = openPhone(main);
            }
            ConfirmDialog tip = shown(firstTip);
            assertNotNull("the first-use tip shows", tip);
            assertFalse("the tip shows Got it alone", tip.findViewById(R.id.confirm_negative).isShown());
            Directors.tap(tip, R.string.known);
            assertTrue("Got it turns DLNA on", page.get().findViewById(R.id.dlna_btn_lyt).isSelected());
            // then the usage tip, with Got it alone too
            assertTrue(tip.isShowing());
            assertEquals(main.getString(R.string.dlna_use_tip, DlnaManager.getDeviceName(main)), tip.getMessageView().getText().toString());
            assertFalse(tip.findViewById(R.id.confirm_negative).isShown());
            Directors.tap(tip, R.string.known);
            assertTrue((Boolean) ReflectionHelpers.getField(DlnaManager.getInstance(main), "enabled"));

            // opened again: DLNA comes on without the tip
            page.pause().stop().destroy();
            page = openPhone(main);
            assertNull("the tip does not return", shown(firstTip));
            assertTrue(page.get().findViewById(R.id.dlna_btn_lyt).isSelected());
        } finally {
            page.pause().stop().destroy();
            service.stopDlna();
            upnp.destroy();
        }
    }

    /** The main screen's Phone button, and the screen it opens. */
    private static ActivityController<DlnaRecordActivity> openPhone(MainActivity main) throws InterruptedException {
        Thread.sleep(600); // the screen's fast-click guard (wall-clock time)
        View phone = main.findViewById(R.id.btn_phone);
        assertTrue("the main screen shows Phone", phone.isShown());
        phone.performClick();
        Directors.idle(1);
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !DlnaRecordActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("Phone opens the DLNA record screen", started);
        ActivityController<DlnaRecordActivity> page = Robolectric.buildActivity(DlnaRecordActivity.class, started).setup();
        Directors.idle(1);
        return page;
    }

    /** The app's prompt that shows the message; null if none does. */
    private static ConfirmDialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog && dialog.isShowing()
                    && message.equals(((ConfirmDialog) dialog).getMessageView().getText().toString())) {
                return (ConfirmDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theDlnaRecordScreenKnowsTheCastFunctionAfterTheLogIn() throws Exception {
        SnService service = Directors.startSnService();
        // the maker sells the cast function; the new user does not hold it
        ServerTestSupport.sellFunction(DeviceType.dlnaCastScreen.getValue(), 1);
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "dlna333");
        // what the start and the main screen ask for (AppStartActivity, MainActivity.refreshAccountData)
        PrivilegeManager.getInstance().requestFuncs();
        PrivilegeManager.getInstance().requestMyFuncs();
        // the log-in loads the user's functions
        Directors.until(() -> VipHelper.isVipStateReady() && service.getFunctionRecord(DeviceType.dlnaCastScreen) != null);
        assertEquals(FunctionRecord.FunctionState.NotOpen, service.getFunctionRecord(DeviceType.dlnaCastScreen).getState());

        DlnaRecordActivity page = Robolectric.buildActivity(DlnaRecordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the first-use tip, then the try-out prompt of a function not opened (not "unknown")
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.dlna_first_prompt_tips, page.getString(R.string.app_name), page.getString(R.string.app_name)),
                ((TextView) tip.findViewById(R.id.confirm_message)).getText().toString());
        Directors.tap(tip, R.string.known);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tryOut = ShadowDialog.getLatestDialog();
        assertTrue(tryOut.isShowing());
        assertEquals(page.getString(R.string.dlna_tryout_prompt_vip), ((TextView) tryOut.findViewById(R.id.confirm_message)).getText().toString());
    }

    @Test
    public void theTryPromptsActivateLeadsToTheRedeemEntryWhoseCodeOpensCasting() throws Exception {
        SnService service = Directors.startSnService();
        // the maker sells the cast function and issues a code for it; the new user holds none
        String cast = DeviceType.dlnaCastScreen.getValue(), code = "x" + ServerTestSupport.newPhone();
        ServerTestSupport.sellFunction(cast, 1);
        ServerTestSupport.issueFunctionCode(code, cast);
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "dlna555");
        PrivilegeManager.getInstance().requestFuncs();
        ServiceController<AndroidUpnpServiceImpl> upnp = Robolectric.buildService(AndroidUpnpServiceImpl.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class), upnp.get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the log-in loads the user's functions",
                Directors.until(() -> VipHelper.isVipStateReady() && service.getFunctionRecord(DeviceType.dlnaCastScreen) != null));
        String app = main.getString(R.string.app_name), tryOut = main.getString(R.string.dlna_tryout_prompt_vip);
        ActivityController<DlnaRecordActivity> page = openPhone(main);
        try {
            Directors.tap(shown(main.getString(R.string.dlna_first_prompt_tips, app, app)), R.string.known);
            // the try-out prompt's Activate opens the function's recharge screen, whose title bar offers the redeem entry
            Directors.tap(shown(tryOut), R.string.dlna_btn_open);
            Intent open = shadowOf(page.get()).getNextStartedActivity();
            assertEquals(RechargeFuncAndVipActivity.class.getName(), open.getComponent().getClassName());
            ActivityController<RechargeFuncAndVipActivity> recharge = Robolectric.buildActivity(RechargeFuncAndVipActivity.class, open).setup();
            java.util.ArrayList<View> redeem = new java.util.ArrayList<>();
            recharge.get().getWindow().getDecorView().findViewsWithText(redeem, main.getString(R.string.btn_text_exchange_code), View.FIND_VIEWS_WITH_TEXT);
            assertTrue("the redeem entry shows", redeem.get(0).isShown());
            redeem.get(0).performClick();
            ActivityController<ExchangeCodeActivity> exchange = Robolectric.buildActivity(ExchangeCodeActivity.class,
                    shadowOf(recharge.get()).getNextStartedActivity()).setup();
            ((EditText) exchange.get().findViewById(R.id.edit)).setText(code);
            exchange.get().findViewById(R.id.get_btn).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            popup.findViewById(R.id.confirm_positive).performClick();
            String opened = main.getString(R.string.function_open_success);
            ServerTestSupport.idleMainUntil(() -> opened.contentEquals(((TextView) popup.findViewById(R.id.confirm_message)).getText()));
            assertEquals(FunctionRecord.FunctionState.Opened, service.getFunctionRecord(DeviceType.dlnaCastScreen).getState());
            exchange.pause().stop().destroy();
            recharge.pause().stop().destroy();

            // opened again: casting comes on without the try-out prompt
            page.pause().stop().destroy();
            page = openPhone(main);
            assertNull(shown(tryOut));
            assertTrue(page.get().findViewById(R.id.dlna_btn_lyt).isSelected());
        } finally {
            page.pause().stop().destroy();
            service.stopDlna();
            upnp.destroy();
        }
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

    @Test
    public void aSurfaceSizeBeforeAnySourceLeavesThePhoneScreenOpen() throws Exception {
        Directors.startSnService();
        PLiveActivity live = Robolectric.buildActivity(PLiveActivity.class).setup().get();
        app.stream.SourceRecord camera = new app.stream.SourceRecord();
        camera.setTag("camera");
        app.dispatch.ListenerRegistry.getInstance().notifyItemSurfaceSize(camera, new android.view.SurfaceView(live), 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.isFinishing());
    }

    @Test
    public void phoneLivePushesOnEachOfThreeVisits() throws Exception {
        Directors.startSnService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Directors.idle(1);
        try {
            for (String url : new String[]{"rtmp://127.0.0.1/live/pa", "srt://127.0.0.1:9000?streamid=pb", "rtmp://127.0.0.1/live/pa"}) {
                Thread.sleep(600); // the main screen's fast-click guard (wall-clock time)
                View phoneLive = main.get().findViewById(R.id.btn_phone_live);
                assertTrue("the main screen shows Phone live", phoneLive.isShown());
                phoneLive.performClick();
                ActivityController<PAddrActivity> address = Robolectric.buildActivity(PAddrActivity.class, Directors.started(main.get(), PAddrActivity.class)).setup();
                ((EditText) address.get().findViewById(R.id.addr_edit)).setText(url);
                address.get().findViewById(R.id.confirm_btn).performClick();
                ActivityController<PLiveActivity> live = Robolectric.buildActivity(PLiveActivity.class, Directors.started(address.get(), PLiveActivity.class)).setup();
                address.pause().stop().destroy();
                View play = live.get().findViewById(R.id.play_btn);
                play.performClick();
                assertTrue(url + " is pushed", Directors.until(() -> Directors.pushes(url)));
                assertTrue("the screen takes the stop tap", Directors.until(() -> {
                    if (play.isSelected()) {
                        play.performClick();
                    }
                    return !play.isSelected();
                }));
                assertTrue("the push stopped", Directors.until(() -> !Directors.pushes(url)));
                live.get().findViewById(R.id.exit_btn).performClick();
                Directors.tap(ShadowDialog.getLatestDialog(), R.string.ok);
                assertTrue(live.get().isFinishing());
                live.pause().stop().destroy();
            }
        } finally {
            main.pause().stop().destroy();
        }
    }
}

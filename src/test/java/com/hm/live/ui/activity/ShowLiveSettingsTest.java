package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.fragment.InfoFragment;
import com.hm.live.service.SnService;

import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.stream.StreamSettings;
import app.util3.PrefsStore;

import java.util.ArrayList;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.model3.IntentKey;
import app.model3.OutputResolution;
import app.stream.EncoderConfig;
import app.util2.SourceHelper;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.AspectRatioType;

/**
 * The live settings' speed test row opens the speed test page; the speed the user reads there gives
 * the suggested bitrate and resolution. The bitrate dialog's OK saves and its Cancel keeps; the
 * resolution chosen there is kept and the director opened next pushes at it; the screen-capture resolution is kept apart from
 * it, and the landscape director and the virtual studio capture the screen at it. The phone mic row picks the sound input the horizontal
 * director takes: the phone's mic, or USB once unchecked. The auto bitrate, fullscreen,
 * sound-outside, record-alone (its check asks first) and push address rows do their jobs. The numpad keys' actions and the
 * director layouts' add menu say what they do.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLiveSettingsTest {

    @Test
    public void speedRowOpensTheSpeedTestWhichSuggestsABitrate() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        settings.findViewById(R.id.info_speed_item).performClick();
        Intent started = Directors.started(settings, SpeedTestBrower.class);
        assertNotNull("the speed test opens", started);

        SpeedTestBrower page = Robolectric.buildActivity(SpeedTestBrower.class, started).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), shadowOf(web).getLastLoadedUrl().startsWith("http"));

        ((EditText) page.findViewById(R.id.speed_edit)).setText("10");
        page.clickSpeedSet();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("the suggestion shows", result.isShowing());
        TextView bitrate = result.findViewById(R.id.speed_text);
        assertEquals("a bitrate in whole hundreds", 0, Integer.parseInt(bitrate.getText().toString()) % 100);
        assertTrue(Integer.parseInt(bitrate.getText().toString()) > 0);
    }

    @Test
    public void theBitrateDialogsOkSavesAndItsCancelKeepsTheOldValue() throws Exception {
        Directors.startSnService();
        PrefsStore.saveIntFor(PrefKey.outResolution, OutputResolution.degree1.getDegree());
        PrefsStore.saveIntFor(PrefKey.outBitrate, 1500);
        ShowLiveSettings settings = openFromTheAccountPage();
        View row = settings.findViewById(R.id.param_quality_item);
        assertTrue("the bitrate row shows", row.isShown());

        row.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        SeekBar bar = rate.findViewById(R.id.seek_progressbar);
        bar.setProgress(bar.getProgress() + 5);
        Directors.tap(rate, R.string.cancel);
        assertFalse(rate.isShowing());
        assertEquals("Cancel keeps the bitrate", 1500, SourceHelper.getOutBitrate());

        row.performClick();
        bar.setProgress(bar.getProgress() + 5);
        Directors.tap(rate, R.string.ok);
        assertFalse(rate.isShowing());
        assertEquals("OK saves the new bitrate", 2000, SourceHelper.getOutBitrate());
        assertEquals("2000kbps", ((TextView) settings.findViewById(R.id.param_quality_desc)).getText().toString());
    }

    @Test
    public void theChosenResolutionIsKeptAndTheDirectorOpenedNextPushesAtIt() throws Exception {
        Directors.startSnService();
        PrefsStore.saveIntFor(PrefKey.outResolution, OutputResolution.degree1.getDegree());
        ShowLiveSettings settings = openFromTheAccountPage();
        RadioGroup group = settings.findViewById(R.id.resolution_rg);
        RadioButton p1080 = settings.findViewById(R.id.resolution_1080);
        assertSame("1080p is a choice of the resolution group", group, p1080.getParent());
        assertTrue("1080p shows", p1080.isShown());
        assertTrue("the saved 720p shows checked", ((RadioButton) settings.findViewById(R.id.resolution_720)).isChecked());
        View capture = settings.findViewById(R.id.screen_capture_resolution_1080);
        assertSame(settings.findViewById(R.id.screen_capture_resolution_rg), capture.getParent());
        assertTrue("the screen capture choices show", capture.isShown());

        p1080.performClick();
        ShowLiveSettings again = openFromTheAccountPage();
        assertTrue("1080p is kept", ((RadioButton) again.findViewById(R.id.resolution_1080)).isChecked());

        // the director opened next, the way the main screen opens it: its push runs at 1080p
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Directors.idle(1);
        main.findViewById(R.id.btn_director).performClick();
        Directors.idle(1);
        ShowAddrActivity address = Robolectric.buildActivity(ShowAddrActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Directors.idle(1);
        assertTrue("the address screen shows 1080p", ((RadioButton) address.findViewById(R.id.resolution_1080)).isChecked());
        ((EditText) address.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/p1080");
        address.findViewById(R.id.start_btn).performClick();
        Directors.idle(1);
        DirectedLiveActivity3 screen = Robolectric.buildActivity(DirectedLiveActivity3.class, shadowOf(address).getNextStartedActivity()).setup().get();
        Directors.idle(2);
        View play = screen.findViewById(R.id.play_btn);
        play.performClick();
        assertTrue("the push runs", Directors.until(() -> play.isSelected() && Directors.pushes("rtmp://127.0.0.1/live/p1080")));
        try {
            EncoderConfig pushed = ReflectionHelpers.getField(Directors.push("rtmp://127.0.0.1/live/p1080"), "settings");
            String label = ((TextView) screen.findViewById(R.id.text_info)).getText().toString();
            assertTrue("the director's label: " + label, label.startsWith("1080 * 1920"));
            assertEquals(1080, pushed.getEncodeWidth());
            assertEquals(1920, pushed.getEncodeHeight());
        } finally {
            assertTrue("the screen takes the stop tap", Directors.until(() -> {
                if (play.isSelected()) {
                    play.performClick();
                }
                return !play.isSelected();
            }));
        }
    }

    @Test
    public void theScreenCaptureResolutionIsKeptAndTheDirectorsCaptureAtIt() throws Exception {
        SnService service = Directors.startSnService();
        PrefsStore.saveIntFor(PrefKey.outResolution, OutputResolution.degree1.getDegree());
        RadioButton p1080 = openFromTheAccountPage().findViewById(R.id.screen_capture_resolution_1080);
        assertTrue("the screen capture's 1080p shows", p1080.isShown());
        p1080.performClick();
        ShowLiveSettings again = openFromTheAccountPage();
        assertTrue("1080p is kept", ((RadioButton) again.findViewById(R.id.screen_capture_resolution_1080)).isChecked());
        assertTrue("the resolution keeps its own choice", ((RadioButton) again.findViewById(R.id.resolution_720)).isChecked());
        assertEquals("so does the phone camera", app.model3.CameraResolution.degree1, app.model3.CameraResolution.loadResolution());

        // the landscape director, then (the app started again) the virtual studio, capture the screen at 1080p
        Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        assertEquals(1080, service.getEncoderConfig().getCropWidth());
        assertEquals(1920, service.getEncoderConfig().getCropHeight());
        service = Directors.startSnService();
        Directors.open(com.hm.live.ui.activity.daobo.VirtualStudioActivity.class, DirectorLayout.Virtual);
        assertEquals(1080, service.getEncoderConfig().getCropWidth());
        assertEquals(1920, service.getEncoderConfig().getCropHeight());
    }

    /** Live settings, as the account page's "Live settings" row opens it. */
    private static ShowLiveSettings openFromTheAccountPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), InfoFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = host.findViewById(R.id.info_liveset_item);
        assertTrue("the account page shows the Live settings row", row.isShown());
        row.performClick();
        Intent started = Directors.started(host, ShowLiveSettings.class);
        assertNotNull("the row opens Live settings", started);
        return Robolectric.buildActivity(ShowLiveSettings.class, started).setup().get();
    }

    @Test
    public void thePhoneMicRowPicksTheDirectorsSoundInput() throws Exception {
        SnService service = Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        CheckBox mic = settings.findViewById(R.id.phone_mic_check);
        assertTrue("the phone mic row shows", mic.isShown());
        assertTrue("the phone mic by default", mic.isChecked());
        try {
            mic.performClick();
            assertFalse(mic.isChecked());
            Directors.open(DirectedLiveActivity3.class, DirectorLayout.Horizontal);
            assertEquals("the director takes the USB input", StreamSettings.InputSource.USB, service.getStreamSettings().getSource());
        } finally {
            PrefsStore.saveBooleanFor(PrefKey.phoneMicChecked, true);
        }
    }

    @Test
    public void theNumpadKeysActionsSayWhatTheyDo() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the numpad row shows", settings.findViewById(R.id.info_numpad_item).isShown());
        settings.findViewById(R.id.info_numpad_item).performClick();
        NumPadCustomActivity keys = Robolectric.buildActivity(NumPadCustomActivity.class, Directors.started(settings, NumPadCustomActivity.class)).setup().get();
        ListView list = keys.findViewById(R.id.listView);
        View key = list.getAdapter().getView(0, null, list);
        key.findViewById(R.id.item_layout).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        ListView items = actions.findViewById(R.id.listView);
        java.util.List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            texts.add(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.item_text)).getText().toString());
        }
        // the score-board keys (they read as their ids: 'Home Add2Value', 'Key time Val Add', 'Key change Ball')
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Home +2", "Home +3", "Away +2", "Away +3", "Next period", "Previous period", "Switch serve")));

        int home2 = texts.indexOf("Home +2");
        items.getAdapter().getView(home2, null, items).performClick();
        assertEquals("the key shows its new action", "Home +2",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_desc)).getText().toString());
    }

    @Test
    public void theDirectorLayoutsAddMenuNamesTheSmallWindowLayout() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the director layout row shows", settings.findViewById(R.id.info_live_director).isShown());
        settings.findViewById(R.id.info_live_director).performClick();
        Activity layouts = Robolectric.buildActivity(com.hm.live.ui.activity.daobo.ModeSelectActivity.class,
                Directors.started(settings, com.hm.live.ui.activity.daobo.ModeSelectActivity.class)).setup().get();
        assertTrue("its Add button shows", layouts.findViewById(R.id.add_btn).isShown());
        layouts.findViewById(R.id.add_btn).performClick();
        Activity menu = Robolectric.buildActivity(com.hm.live.ui.menu.CommonMenu.class,
                Directors.started(layouts, com.hm.live.ui.menu.CommonMenu.class)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // (it read as its id: 'Custom 1C1A')
        menu.getWindow().getDecorView().findViewsWithText(found, "Main picture with 1 small window", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void autoBitrateRowSwitchesTheEncodersChoiceOff() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        View row = settings.findViewById(R.id.param_autobit_item);
        assertTrue("the auto bitrate row shows", row.isShown());
        row.performClick();
        Intent menu = Directors.started(settings, com.hm.live.ui.menu.CommonMenu.class);
        assertNotNull("the open/close menu opens", menu);

        com.hm.live.ui.menu.CommonMenu choice = Robolectric.buildActivity(com.hm.live.ui.menu.CommonMenu.class, menu).setup().get();
        ArrayList<View> close = new ArrayList<>();
        choice.getWindow().getDecorView().findViewsWithText(close, settings.getString(app.model3.ActionCode.close.getLabelRes()), View.FIND_VIEWS_WITH_TEXT);
        View pick = close.get(0);
        while (!(pick instanceof com.hm.live.ui.widgets.ItemPickLayout)) {
            pick = (View) pick.getParent();
        }
        pick.performClick();
        shadowOf(settings).receiveResult(menu, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        assertFalse("the directors' encoders get it", ShowLiveSettings.isAutoBitChecked());
        assertEquals(settings.getString(app.model3.ActionCode.close.getLabelRes()), ((TextView) settings.findViewById(R.id.param_autobit_desc)).getText().toString());
    }

    @Test
    public void fullscreenRowSavesTheChosenRatio() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the fullscreen row shows", settings.findViewById(R.id.fullscreen_item).isShown());
        settings.findViewById(R.id.fullscreen_item).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        int keep = java.util.Arrays.asList(AspectRatioType.values()).indexOf(AspectRatioType.Keep);
        list.getAdapter().getView(keep, null, list).performClick();

        assertEquals(AspectRatioType.Keep, AspectRatioType.load());
        assertEquals(settings.getString(AspectRatioType.Keep.getTextRes()), ((TextView) settings.findViewById(R.id.fullscreen_desc)).getText().toString());
    }

    @Test
    public void soundOutsideRowSavesWhatTheEngineReads() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        CheckBox check = settings.findViewById(R.id.sound_outside_check);
        assertTrue("the sound-outside row shows", check.isShown());
        boolean before = check.isChecked();
        check.performClick();
        assertEquals(!before, app.media.PrefsStore.readBoolean(app.media.PrefsStore.PrefKey.isPushCamPlayAudio));
        assertEquals(settings.getString(before ? R.string.no : R.string.ok), ((TextView) settings.findViewById(R.id.sound_outside_desc)).getText().toString());
    }

    @Test
    public void recordAloneRowOpensItsScreen() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the record-alone row shows", settings.findViewById(R.id.info_record_alone).isShown());
        settings.findViewById(R.id.info_record_alone).performClick();
        Intent next = Directors.started(settings, com.hm.live.ui.activity.settings.RecordAloneActivity.class);
        assertNotNull("the record-alone screen opens", next);
        assertFalse(Robolectric.buildActivity(com.hm.live.ui.activity.settings.RecordAloneActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void separateRecordingCheckAsksFirstAndCancelKeepsItOff() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View check = settings.findViewById(R.id.record_alone_check);
        TextView state = settings.findViewById(R.id.record_alone_desc);
        assertTrue("the separate recording check shows", check.isShown() && check.getWidth() > 0 && check.getHeight() > 0);
        assertEquals(settings.getString(R.string.no), state.getText().toString());
        check.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue("it asks first", prompt.isShowing());
        assertEquals(settings.getString(R.string.ok), state.getText().toString());
        Directors.tap(prompt, R.string.cancel);
        assertFalse(check.isSelected());
        assertEquals("Cancel keeps it off", settings.getString(R.string.no), state.getText().toString());
    }

    @Test
    public void pushAddressRowListsTheUsersAddresses() throws Exception {
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(Directors.startSnService()), "push777");
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the push address row shows", settings.findViewById(R.id.info_pushstrem_item).isShown());
        settings.findViewById(R.id.info_pushstrem_item).performClick();
        assertNotNull("the user's push addresses open", Directors.started(settings, PushStreamListActivity.class));
    }
}

package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;

import java.util.ArrayList;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.media.PrefsStore;
import app.model3.AspectRatioType;

/**
 * The live settings' speed test row opens the speed test page; the speed the user reads there gives
 * the suggested bitrate and resolution. The auto bitrate, fullscreen, sound-outside, record-alone
 * and push address rows do their jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLiveSettingsTest {

    @Test
    public void speedRowOpensTheSpeedTestWhichSuggestsABitrate() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        settings.findViewById(R.id.info_speed_item).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        while (started != null && !SpeedTestBrower.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(settings).getNextStartedActivity();
        }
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

    /** The next screen the activity started of the given class (null if none). */
    private static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void autoBitrateRowSwitchesTheEncodersChoiceOff() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        View row = settings.findViewById(R.id.param_autobit_item);
        assertTrue("the auto bitrate row shows", row.isShown());
        row.performClick();
        Intent menu = started(settings, com.hm.live.ui.menu.CommonMenu.class);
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
        assertEquals(!before, PrefsStore.readBoolean(PrefsStore.PrefKey.isPushCamPlayAudio));
        assertEquals(settings.getString(before ? R.string.no : R.string.ok), ((TextView) settings.findViewById(R.id.sound_outside_desc)).getText().toString());
    }

    @Test
    public void recordAloneRowOpensItsScreen() throws Exception {
        Directors.startSnService();
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the record-alone row shows", settings.findViewById(R.id.info_record_alone).isShown());
        settings.findViewById(R.id.info_record_alone).performClick();
        Intent next = started(settings, com.hm.live.ui.activity.settings.RecordAloneActivity.class);
        assertNotNull("the record-alone screen opens", next);
        assertFalse(Robolectric.buildActivity(com.hm.live.ui.activity.settings.RecordAloneActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void pushAddressRowListsTheUsersAddresses() throws Exception {
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(Directors.startSnService()), "push777");
        ShowLiveSettings settings = Robolectric.buildActivity(ShowLiveSettings.class).setup().get();
        assertTrue("the push address row shows", settings.findViewById(R.id.info_pushstrem_item).isShown());
        settings.findViewById(R.id.info_pushstrem_item).performClick();
        assertNotNull("the user's push addresses open", started(settings, PushStreamListActivity.class));
    }
}

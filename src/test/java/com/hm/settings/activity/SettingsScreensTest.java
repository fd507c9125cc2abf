package com.hm.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.Launcher;
import com.hm.live.R;
import com.hm.live.ui.activity.settings.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import app.http.ServerTestSupport;
import app.settings.PrefKey;
import util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Clicks the view showing this text, or the nearest parent that takes the click. */
    private static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.prompt_btn_right).performClick();
    }

    @Test
    public void serviceSelectSavesOnlyAConfirmedChange() {
        Prefs.putBoolean(PrefKey.releaseService, false);
        Activity page = Robolectric.buildActivity(SettingsServiceSelectActivity.class).setup().get();

        page.findViewById(R.id.text2).performClick();
        assertNull("the service in use asks nothing", ShadowDialog.getLatestDialog());

        page.findViewById(R.id.text).performClick();
        assertFalse("not saved before the prompt is confirmed", Prefs.getBoolean(PrefKey.releaseService));
        confirmLatestDialog();
        assertTrue(Prefs.getBoolean(PrefKey.releaseService));
        assertTrue(page.isFinishing());
    }

    @Test
    public void screenLockSavesThePasswordOnlyWhenTypedTwiceAlike() {
        Activity page = Robolectric.buildActivity(SettingsScreenLockSetActivity.class).setup().get();
        ((CheckBox) page.findViewById(R.id.lock_check)).setChecked(true);
        ((EditText) page.findViewById(R.id.dialog_edit)).setText("1234");
        ((EditText) page.findViewById(R.id.item_edit)).setText("1235");
        String save = page.getString(R.string.sys_settings_save1);

        clickText(page.getWindow().getDecorView(), save);
        assertNull(Prefs.getString(PrefKey.screenLockPwd));
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.item_edit)).setText("1234");
        clickText(page.getWindow().getDecorView(), save);
        assertEquals("1234", Prefs.getString(PrefKey.screenLockPwd));
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchingTheLockOffClearsThePasswordAfterConfirming() {
        Prefs.putString(PrefKey.screenLockPwd, "1234");
        Activity page = Robolectric.buildActivity(SettingsScreenLockSetActivity.class).setup().get();
        CheckBox lock = page.findViewById(R.id.lock_check);
        assertTrue("an existing password shows the lock on", lock.isChecked());

        lock.setChecked(false);
        confirmLatestDialog();
        assertNull(Prefs.getString(PrefKey.screenLockPwd));
    }

    @Test
    public void pushPageKeepsAnEnabledPushWithoutAddressUnsaved() {
        Activity page = Robolectric.buildActivity(SettingsPushActivity.class).setup().get();
        String save = page.getString(R.string.sys_settings_save1);
        ((CheckBox) page.findViewById(R.id.check)).setChecked(true);

        clickText(page.getWindow().getDecorView(), save);
        assertFalse(Prefs.getBoolean(PrefKey.pushCheck));

        ((EditText) page.findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/extra");
        clickText(page.getWindow().getDecorView(), save);
        assertTrue(Prefs.getBoolean(PrefKey.pushCheck));
        assertEquals("rtmp://127.0.0.1/live/extra", Prefs.getString(PrefKey.pushAddr));
    }

    @Test
    public void ethernetPageAsksForATypeAndAValidStaticAddressBeforeSaving() {
        Activity page = Robolectric.buildActivity(SettingsEthActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        View confirm = ((ViewGroup) page.findViewById(R.id.title_right_view)).getChildAt(0).findViewById(R.id.titlebar_imageview);
        ((CheckBox) page.findViewById(R.id.data_check)).setChecked(true);
        assertEquals("Ethernet on shows its section", View.VISIBLE, page.findViewById(R.id.eth_layout).getVisibility());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no type picked yet", findText(root, page.getString(R.string.sys_settings_eth_type_toast)));

        page.findViewById(R.id.item_ethernet).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals(page.getString(R.string.sys_settings_eth_type_static_ip), ((TextView) page.findViewById(R.id.text_type)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.static_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dhcp_layout).getVisibility());

        EditText ip = page.findViewById(R.id.edit_ip_static);
        assertTrue(ip.isEnabled());
        ip.setText("192.168.1");
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("a malformed address is refused", findText(root, page.getString(R.string.sys_settings_eth_error_format_ip)));
        assertFalse(page.isFinishing());
    }

    @Test
    public void ethernetBackAsksToSaveAnEditedStaticAddress() throws Exception {
        SettingsActivityTest.openHome(SettingsActivityTest.start(), new Intent());
        Activity page = Robolectric.buildActivity(SettingsEthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        ((EditText) page.findViewById(R.id.edit_ip_static)).setText("192.168.1.20");
        page.findViewById(R.id.titlebar_imageview).performClick();
        assertFalse("the edit is not dropped unasked", page.isFinishing());
    }

    @Test
    public void domainPageOpensWithoutTheSettingsService() {
        org.robolectric.util.ReflectionHelpers.setStaticField(app.res.AppRuntime.class, "instance", null);
        Activity page = Robolectric.buildActivity(SettingsDomainActivity.class).setup().get();
        assertEquals("", ((EditText) page.findViewById(R.id.addr_edit)).getText().toString());
    }

    @Test
    public void audioSettingsShowTheDeviceVolumeAndBrightnessAndKeepAChange() throws Exception {
        Launcher system = SettingsActivityTest.start();
        SettingsActivity home = SettingsActivityTest.openHome(system, new Intent());
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Settings.System.putInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        String row = home.getString(R.string.sys_settings_item_ab);

        ActivityController<SettingsABActivity> page = Robolectric.buildActivity(SettingsABActivity.class,
                SettingsActivityTest.tapRow(system, home, row)).setup();
        SeekBar volume = page.get().findViewById(R.id.system_seekbar);
        SeekBar brightness = page.get().findViewById(R.id.brightness_seekbar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(7, volume.getProgress());
        assertEquals(255, brightness.getMax());
        assertEquals(100, brightness.getProgress());
        assertTrue("the service's noise reduction row", page.get().findViewById(R.id.system_noisereduce_layout).isShown());
        View bar = (View) volume.getParent();
        assertTrue("the volume bar sits between Volume - and Volume +, apart from brightness", bar.findViewById(R.id.sys_left) != null
                && bar.findViewById(R.id.sys_right) != null && bar.findViewById(R.id.brightness_seekbar) == null);

        page.get().findViewById(R.id.sys_right).performClick();
        page.get().findViewById(R.id.brightness_right).performClick();
        page.get().finish();
        page.pause().stop().destroy();

        Activity again = Robolectric.buildActivity(SettingsABActivity.class, SettingsActivityTest.tapRow(system, home, row)).setup().get();
        assertEquals(8, ((SeekBar) again.findViewById(R.id.system_seekbar)).getProgress());
        assertEquals(110, ((SeekBar) again.findViewById(R.id.brightness_seekbar)).getProgress());
    }

    @Test
    public void theNetworkTestPageRunsItsTestsWhenOpened() throws Exception {
        Launcher system = SettingsActivityTest.start();
        SettingsActivity home = SettingsActivityTest.openHome(system, new Intent());
        Activity network = Robolectric.buildActivity(SettingsNetActivity.class,
                SettingsActivityTest.tapRow(system, home, home.getString(R.string.sys_settings_item_net))).setup().get();
        View test = network.findViewById(R.id.item_test);
        assertTrue(test.isShown());
        test.performClick();

        ActivityController<SettingsNetTestActivity> page = Robolectric.buildActivity(SettingsNetTestActivity.class,
                shadowOf(network).getNextStartedActivity()).setup();
        RecyclerView tests = page.get().findViewById(R.id.recycleView);
        String first = page.get().getString(R.string.sys_settings_item_net_test_normal);
        // the first test's answer is shown by its row: the public site (hm.probe.base) was reached
        ServerTestSupport.idleMainUntil(() -> Rows.showing(tests, first).findViewById(R.id.item_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, Rows.showing(tests, first).findViewById(R.id.item_result).getVisibility());
        assertEquals(R.drawable.sys_settings_titlebar_ic_confirm,
                shadowOf(((ImageView) Rows.showing(tests, first).findViewById(R.id.item_result)).getDrawable()).getCreatedFromResId());
        page.get().finish();
        page.pause().stop().destroy();
    }
}

package com.hm.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.Launcher;
import com.hm.live.R;
import com.hm.live.ui.activity.settings.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.adapters.DeviceAdapter;
import app.res.AppRuntime;
import app.settings.AudioRate;
import app.settings.PrefKey;
import app.settings.SettingsItem;
import util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The README's start: the system runs each service that the app starts or binds. The app's
     * settings runtime starts afresh, as with the app (an earlier test's holds that test's app).
     */
    static Launcher start() throws Exception {
        ReflectionHelpers.setStaticField(AppRuntime.class, "instance", null);
        return new Launcher();
    }

    /** Opens the settings home as the main screen's Settings entry does. */
    static SettingsActivity openHome(Launcher system, Intent intent) throws Exception {
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        system.run(home, "", 1);
        return home;
    }

    /** The user taps the home's shown row with this text; returns the screen that it opens. */
    static Intent tapRow(Launcher system, SettingsActivity home, String text) throws Exception {
        View row = Rows.showing(home.findViewById(R.id.recycleView), text);
        assertNotNull(text + " is listed", row);
        assertTrue(row.isShown());
        row.findViewById(R.id.item_layout).performClick();
        return system.run(home, "", 1);
    }

    /** Binds the row of this item and clicks its view with this id. */
    private static void clickRow(SettingsActivity page, SettingsItem item, int viewId) {
        RecyclerView list = page.findViewById(R.id.recycleView);
        DeviceAdapter adapter = (DeviceAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == item) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(page), 0);
                adapter.onBindViewHolder(holder, i);
                holder.itemView.findViewById(viewId).performClick();
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    private static Dialog openHiddenEntry(SettingsActivity page) {
        // The seventh quick tap on the MAC row opens the password dialog.
        for (int i = 0; i < 7; i++) {
            clickRow(page, SettingsItem.mac, R.id.item_layout);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void defaultListOpensTheWifiPageAndHidesLanguage() {
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        DeviceAdapter adapter = (DeviceAdapter) ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter();
        assertTrue(adapter.contains(SettingsItem.wifi));
        assertFalse(adapter.contains(SettingsItem.language));
        assertFalse("no account extras, no logout row", adapter.contains(SettingsItem.logout));

        clickRow(page, SettingsItem.wifi, R.id.item_layout);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingsWifiActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void intentListShowsOnlyTheNamedRowsInOrder() {
        Intent intent = new Intent();
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        names.add("sn");
        names.add("wifi");
        intent.putStringArrayListExtra("intent_list", names);
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        DeviceAdapter adapter = (DeviceAdapter) ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(SettingsItem.sn, adapter.getItem(0));
        assertEquals(SettingsItem.wifi, adapter.getItem(1));
    }

    @Test
    public void hiddenEntryNeedsTheScreenLockPassword() {
        Prefs.putString(PrefKey.screenLockPwd, "1234");
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Dialog dialog = openHiddenEntry(page);
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("9999");
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull("a wrong password opens nothing", shadowOf(page).getNextStartedActivity());

        dialog = openHiddenEntry(page);
        assertEquals("the field is cleared on each opening", "", ((EditText) dialog.findViewById(R.id.dialog_edit)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("1234");
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        java.util.List<String> pages = new java.util.ArrayList<>();
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            pages.add(started.getComponent().getClassName());
        }
        assertTrue(pages.toString(), pages.contains(SettingsHDMIActivity.class.getName()));
    }

    @Test
    public void certificationRowOpensTheCertPageWhichKeepsThePickedType() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("intent_list", new java.util.ArrayList<>(java.util.Arrays.asList("certification")));
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        clickRow(page, SettingsItem.certification, R.id.item_layout);
        Intent cert = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingsCertActivity.class.getName(), cert.getComponent().getClassName());

        SettingsCertActivity certPage = Robolectric.buildActivity(SettingsCertActivity.class, cert).setup().get();
        certPage.findViewById(R.id.item_linux).performClick();
        assertEquals(View.VISIBLE, certPage.findViewById(R.id.linux_check).getVisibility());
        assertEquals(View.GONE, certPage.findViewById(R.id.win10_check).getVisibility());

        SettingsCertActivity again = Robolectric.buildActivity(SettingsCertActivity.class, cert).setup().get();
        assertEquals("the picked type is kept", View.VISIBLE, again.findViewById(R.id.linux_check).getVisibility());
        certPage.findViewById(R.id.item_win10).performClick();
    }

    @Test
    public void withItsServiceRunningTheHomeShowsTheDateAndTimeRow() throws Exception {
        Launcher system = start();
        // the home opened first binds the service as it opens, after it has made its list
        openHome(system, new Intent()).finish();

        SettingsActivity home = openHome(system, new Intent());
        assertNotNull("the settings pages have their service", home.getSettings());
        Intent time = tapRow(system, home, home.getString(R.string.sys_settings_item_time));
        assertEquals(SettingsTimeActivity.class.getName(), time.getComponent().getClassName());
    }

    @Test
    public void theHiddenEntryOpensTheHdmiPageWithItsRates() throws Exception {
        Prefs.putString(PrefKey.screenLockPwd, "1234");
        SettingsActivity home = openHome(start(), new Intent());
        Dialog dialog = openHiddenEntry(home);
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("1234");
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        Intent hdmi = null;
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (SettingsHDMIActivity.class.getName().equals(started.getComponent().getClassName())) {
                hdmi = started;
            }
        }

        SettingsHDMIActivity page = Robolectric.buildActivity(SettingsHDMIActivity.class, hdmi).setup().get();
        // each row names its input
        java.util.ArrayList<View> name = new java.util.ArrayList<>();
        page.findViewById(R.id.item_hdmi2).findViewsWithText(name, page.getString(R.string.sys_settings_hdmi2_tag), View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the second row says HDMI 2", !name.isEmpty() && name.get(0).isShown());
        // no rate read from the device's HDMI inputs; none set for them: both follow the source
        assertEquals(page.getString(AudioRate.Unknow.getLabelRes()), ((TextView) page.findViewById(R.id.desc_hdmi1)).getText().toString());
        assertEquals(page.getString(AudioRate.Auto.getLabelRes()), ((TextView) page.findViewById(R.id.text_hdmi1)).getText().toString());
        assertEquals(page.getString(AudioRate.Auto.getLabelRes()), ((TextView) page.findViewById(R.id.text_hdmi2)).getText().toString());
    }
}

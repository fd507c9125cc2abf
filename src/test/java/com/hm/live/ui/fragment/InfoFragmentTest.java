package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.RecordsListActivity;
import com.hm.live.ui.base.FragmentLoader;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.adapters.DeviceAdapter;
import app.model3.IntentKey;
import app.util3.PrefsStore;

/** The account page that the main screen's settings button opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    @Test
    public void showsTheSignedInUserOpensTheRecordsAndLogsOut() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), InfoFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InfoFragment page = (InfoFragment) host.getSupportFragmentManager().getFragments().get(0);

        // the server names a new user "user" + its id
        ServerTestSupport.idleMainUntil(() -> page.mNameText.getText().toString().startsWith("user"));
        assertTrue(page.mNameText.getText().toString().startsWith("user"));

        page.getView().findViewById(R.id.info_record_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordsListActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        page.getView().findViewById(R.id.info_exit_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_logout).performClick();
        ServerTestSupport.idleMainUntil(() -> !PrefsStore.isLoggedIn());
        assertFalse("logged out", PrefsStore.isLoggedIn());
        assertEquals(host.getString(R.string.login), page.mNameText.getText().toString());
    }

    @Test
    public void theSettingsEntryOpensTheSettingsScreen() throws Exception {
        Directors.startSnService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), InfoFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InfoFragment page = (InfoFragment) host.getSupportFragmentManager().getFragments().get(0);

        page.getView().findViewById(R.id.info_settings_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        RecyclerView items = settings.findViewById(R.id.recycleView);
        assertNotEquals(0, ((DeviceAdapter) items.getAdapter()).getItemCount());
    }
}

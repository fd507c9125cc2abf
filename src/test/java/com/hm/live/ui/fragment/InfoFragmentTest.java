package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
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

    @Test
    public void theSignedInUserSeesEveryRow() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "rows123");
        ActivityController<FragmentLoader> page = InfoPage.open();
        View vip = page.get().findViewById(R.id.vip_layout);
        View posts = page.get().findViewById(R.id.text_num);
        ServerTestSupport.idleMainUntil(() -> vip.isShown() && posts.isShown());
        for (int row : new int[]{R.id.top_name, R.id.vip_desc, R.id.info_gift_layout, R.id.info_text_item, R.id.info_cost_item, R.id.info_card_item,
                R.id.info_share_item, R.id.info_backup_item, R.id.info_faq_item, R.id.info_help_item,
                R.id.text_num, R.id.text_guanzhu, R.id.text_be_guanzhu}) {
            assertTrue(page.get().getResources().getResourceEntryName(row), page.get().findViewById(row).isShown());
        }
        page.pause().stop().destroy();
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        Directors.startSnService();
        Intent help = InfoPage.tap(R.id.info_help_item);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse("http://help.example/?page_id=1506"), help.getData());
    }
}

package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import com.hm.live.ui.fragment.InfoPage;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sharing: the share prompt (as ShareUtils opens it for an address) shows the share code the server
 * gave; the user's shares (the Info page's share row) list it, and unsharing it takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Test
    public void sharedAddressIsListedUntilUnshared() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "share333");
        ShareRecord record = new ShareRecord();
        record.setType(ShareRecord.ShareType.UrlAddress);
        record.setTitle("Stage camera");
        record.setContent("rtmp://127.0.0.1/live/stage");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DialogSharePrompt.class)
                .putExtra(IntentKey.parcelable.getKey(), record);
        ActivityController<DialogSharePrompt> prompt = Robolectric.buildActivity(DialogSharePrompt.class, open).setup();
        TextView message = prompt.get().findViewById(R.id.prompt_msg);
        // ButterKnife drops taps until its main-looper post (lost if an earlier test ended before it ran) turns them on
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        prompt.get().findViewById(R.id.prompt_btn_right).performClick();
        ServerTestSupport.idleMainUntil(() -> message.getText().toString().matches("\\d{6}"));
        assertTrue("the share code is shown: " + message.getText(), message.getText().toString().matches("\\d{6}"));
        prompt.destroy();

        ActivityController<FuncMyShareActivity> mine = InfoPage.openFrom(R.id.info_share_item, FuncMyShareActivity.class);
        RecyclerView list = mine.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(list, "Stage camera") != null);
        View row = Rows.showing(list, "Stage camera");
        assertNotNull("the share is listed", row);
        row.findViewById(R.id.item_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> Rows.showing(list, "Stage camera") == null);
        assertNull("the share is gone", Rows.showing(list, "Stage camera"));
        mine.destroy();
    }
}

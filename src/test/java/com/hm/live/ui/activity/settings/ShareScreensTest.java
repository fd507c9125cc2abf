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

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

import java.util.ArrayList;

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
 * gave; the user's shares list it, and unsharing it takes it off the list.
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

        ActivityController<FuncMyShareActivity> mine = Robolectric.buildActivity(FuncMyShareActivity.class).setup();
        RecyclerView list = mine.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> row(list, "Stage camera") != null);
        View row = row(list, "Stage camera");
        assertNotNull("the share is listed", row);
        row.findViewById(R.id.item_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> row(list, "Stage camera") == null);
        assertNull("the share is gone", row(list, "Stage camera"));
        mine.destroy();
    }

    /** Lays the list out as the screen does and returns the row showing text (null if none does). */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

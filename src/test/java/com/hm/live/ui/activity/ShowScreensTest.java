package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.fragment.ShowFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model2.ExchangeRecord;
import app.model3.IntentKey;

/** Shows: a show made on the create screen is a live room that the show list then lists. */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

    @Test
    public void createdShowIsListed() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        String phone = ServerTestSupport.registerAndLogIn(host, "secret");
        service.loginMudu(phone, "secret");
        waitFor(() -> service.getMuduAccount() != null);

        ActivityController<ShowCreateActivity> creating = Robolectric.buildActivity(ShowCreateActivity.class).setup();
        ShowCreateActivity screen = creating.get();
        ((EditText) screen.findViewById(R.id.theme_edit)).setText("final match");
        ((EditText) screen.findViewById(R.id.desc_edit)).setText("the last game");
        screen.findViewById(R.id.time_text).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(IntentKey.time.getKey(), System.currentTimeMillis() + 3600000L));
        File cover = File.createTempFile("cover", ".jpg");
        screen.onActivityResult(69, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cover)));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click at a time
        screen.findViewById(R.id.set_btn).performClick();
        waitFor(screen::isFinishing);
        assertTrue("the create screen closes once the show is made", screen.isFinishing());
        creating.destroy();

        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShowFragment fragment = new ShowFragment();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("final match", ((ExchangeRecord) list.getAdapter().getItem(0)).getTitle());
        page.destroy();
    }

    /** Up to 25 s on a loaded machine. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            ServerTestSupport.idleMainUntil(done);
        }
    }
}

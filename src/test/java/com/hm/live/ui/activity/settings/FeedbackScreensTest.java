package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import app.http.ServerTestSupport;
import app.http.TaskManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Feedback: the form sends a bug report and closes; the history screen lists it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    @Test
    public void sentFeedbackIsListedInTheHistory() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "feed777");

        ActivityController<FeedbackActivity> form = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) form.get().findViewById(R.id.edit)).setText("The picture freezes");
        form.get().findViewById(R.id.radio_bug).performClick();
        form.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(form.get()::isFinishing);
        assertTrue(form.get().isFinishing());
        form.destroy();

        ActivityController<FeedbackListActivity> history = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        RecyclerView list = history.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(list, "The picture freezes") != null);
        assertTrue(Rows.showing(list, "The picture freezes") != null);
        history.destroy();
    }
}

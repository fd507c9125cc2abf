package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import com.hm.live.ui.fragment.InfoPage;
import app.http.ServerTestSupport;
import app.http.TaskManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Feedback (the Info page's feedback row): the form sends a bug report and closes; the history screen lists it with the date it was sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    @Test
    public void sentFeedbackIsListedInTheHistory() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "feed777");

        ActivityController<FeedbackActivity> form = InfoPage.openFrom(R.id.info_faq_item, FeedbackActivity.class);
        ((EditText) form.get().findViewById(R.id.edit)).setText("The picture freezes");
        form.get().findViewById(R.id.radio_bug).performClick();
        form.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(form.get()::isFinishing);
        assertTrue(form.get().isFinishing());
        form.destroy();

        // the form's title button opens the history
        ActivityController<FeedbackActivity> again = InfoPage.openFrom(R.id.info_faq_item, FeedbackActivity.class);
        ArrayList<View> button = new ArrayList<>();
        again.get().getWindow().getDecorView().findViewsWithText(button, again.get().getString(R.string.feedback_history), View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        ActivityController<FeedbackListActivity> history = Robolectric.buildActivity(FeedbackListActivity.class,
                shadowOf(again.get()).getNextStartedActivity()).setup();
        again.destroy();
        RecyclerView list = history.get().findViewById(R.id.listView);
        ServerTestSupport.idleMainUntil(() -> Rows.showing(list, "The picture freezes") != null);
        assertTrue(Rows.showing(list, "The picture freezes") != null);
        String when = ((android.widget.TextView) Rows.showing(list, "The picture freezes").findViewById(R.id.item_time)).getText().toString();
        assertTrue("sent on a date, not " + when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        history.destroy();
    }
}

package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.listener.FeedbackListener;
import app.listener.FeedbackListener2;

import com.hm.live.mode.FeedbackInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback sent without pictures reaches the server and is listed back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTasksTest {

    private FeedbackInfo submitted;
    private List<FeedbackInfo> listed;

    @Test
    public void sentFeedbackIsListedBack() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        ServerTestSupport.registerAndLogIn(host, "secret");
        EventDispatcher2.getInstance().addListener(new FeedbackListener() {
            @Override
            public void onFeedbackSubmitted(FeedbackInfo feedbackInfo) {
                submitted = feedbackInfo;
            }

            @Override
            public void onFeedbackReplied(FeedbackInfo feedbackInfo, String info) {
            }
        });
        EventDispatcher2.getInstance().addListener(new FeedbackListener2() {
            @Override
            public void onFeedbacksLoaded(int page, int pageSize, List<FeedbackInfo> list) {
                listed = list;
            }

            @Override
            public void onFeedbackNamed(int page, int pageSize, String message) {
            }
        });

        FeedbackInfo feedback = new FeedbackInfo();
        feedback.setType(FeedbackInfo.FeedbackType.values()[0]);
        feedback.setContent("the picture freezes");
        feedback.setContact("13900000000");
        new AddFeedbackTask(host, feedback).run();
        ServerTestSupport.idleMainUntil(() -> submitted != null);
        assertNotNull(submitted);

        new GetFeedbackTask(host, 1, 10).run();
        assertEquals(1, listed.size());
        assertEquals("the picture freezes", listed.get(0).getContent());
    }
}

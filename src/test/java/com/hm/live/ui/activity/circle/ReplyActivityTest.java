package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.ver2.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.feed.task.AddCommentTask;
import app.feed.task.AddMediaTask;
import app.feed.task.CommentListTask;
import app.feed.task.GetCommentReplyTask;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.listener.GridCallback;
import app.listener.QuadCallback;
import app.listener.StateListener;
import app.model3.IntentKey;

/**
 * A reply written on the reply screen (as CommentsReplyActivity opens it) is added to its comment on the server;
 * a word the maker lists (fetched by the main screen at its start) is masked in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    @Test
    public void replyIsCountedOnItsComment() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        int[] comment = postAndComment(host);
        reply(comment, "thanks");

        List<CommentRecord> listed = new ArrayList<>();
        told(comments(listed), new CommentListTask(host, comment[0], ShareType.TextShare, 1, 10));
        assertEquals(1, listed.get(0).getReplyNum());
    }

    @Test
    public void aWordTheMakerListsIsMaskedInAReply() throws Exception {
        ServerTestSupport.publish("keyword", "words", "qzxscam\n".getBytes(StandardCharsets.UTF_8));
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        Robolectric.buildActivity(MainActivity.class).setup();
        // kept where the tasks read it: their host's cache
        File words = new File(host.getContext().getCacheDir(), "key.txt");
        ServerTestSupport.idleMainUntil(words::exists);
        assertTrue("the main screen fetched the words at its start", words.exists());
        int[] comment = postAndComment(host);
        reply(comment, "no qzxscam here");

        List<CommentReplyRecord> replies = new ArrayList<>();
        told(new QuadCallback() {
            public void onQuadList(int id, int targetId, int parentId, int pos, List<CommentReplyRecord> list) { replies.addAll(list); }
            public void onQuadText(int id, int targetId, int c, int pos, String text) { }
        }, new GetCommentReplyTask(host, comment[0], ShareType.TextShare, comment[1], 1, 10));
        assertEquals("no ******* here", replies.get(0).getContent());
    }

    /** A post and a comment on it, made through the app's tasks: {post id, comment id}. */
    private static int[] postAndComment(TaskManager host) throws Exception {
        List<MediaRecord> posts = new ArrayList<>();
        MediaRecord media = new MediaRecord();
        media.setType(ShareType.TextShare);
        media.setDesc("hello");
        told(new StateListener() {
            public void onState(MediaRecord media) { posts.add(media); }
            public void onStateMessage(MediaRecord media, String message) { }
        }, new AddMediaTask(host, media));
        int mid = posts.get(0).getId();
        new AddCommentTask(host, mid, ShareType.TextShare, "nice", null).run();
        // the comment is sent by NoHttp, which answers on the main looper
        List<CommentRecord> listed = new ArrayList<>();
        ServerTestSupport.idleMainUntil(() -> {
            told(comments(listed), new CommentListTask(host, mid, ShareType.TextShare, 1, 10));
            return !listed.isEmpty();
        });
        return new int[] {mid, listed.get(0).getCommentId()};
    }

    /** A listener that keeps the comments the bus hands out. */
    private static GridCallback comments(List<CommentRecord> into) {
        return new GridCallback() {
            public void onGrid(int mid, int page, int pageSize, List<CommentRecord> list) { into.addAll(list); }
            public void onGridText(int mid, int page, int pageSize, String message) { }
        };
    }

    /** Runs task with listener on the circle's bus, which hears its answer. */
    private static void told(Object listener, Runnable task) {
        CircleEventBus.getInstance().register(listener);
        task.run();
        CircleEventBus.getInstance().unregister(listener);
    }

    /** Writes text on the reply screen to the comment; it closes once the server took the reply. */
    private static void reply(int[] comment, String text) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra(IntentKey.id.getKey(), comment[0]).putExtra(IntentKey.type.getKey(), ShareType.TextShare)
                .putExtra(IntentKey.commentId.getKey(), comment[1]).putExtra(IntentKey.parentId.getKey(), comment[1]);
        ActivityController<ReplyActivity> reply = Robolectric.buildActivity(ReplyActivity.class, open).setup();
        ((EditText) reply.get().findViewById(R.id.editText)).setText(text);
        reply.get().set();
        ServerTestSupport.idleMainUntil(() -> reply.get().isFinishing());
        assertTrue("the screen closes once the server took the reply", reply.get().isFinishing());
        reply.destroy();
    }
}

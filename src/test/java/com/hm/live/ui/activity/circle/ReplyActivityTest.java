package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.feed.model.CommentRecord;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.feed.task.AddCommentTask;
import app.feed.task.AddMediaTask;
import app.feed.task.CommentListTask;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.listener.GridCallback;
import app.listener.StateListener;
import app.model3.IntentKey;

/** A reply written on the reply screen (as CommentsReplyActivity opens it) is added to its comment on the server. */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    @Test
    public void replyIsCountedOnItsComment() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        List<Object> heard = new ArrayList<>();
        StateListener posts = new StateListener() {
            public void onState(MediaRecord media) { heard.add(media); }
            public void onStateMessage(MediaRecord media, String message) { }
        };
        GridCallback comments = new GridCallback() {
            public void onGrid(int mid, int page, int pageSize, List<CommentRecord> list) { heard.addAll(list); }
            public void onGridText(int mid, int page, int pageSize, String message) { }
        };
        CircleEventBus.getInstance().register(posts);
        CircleEventBus.getInstance().register(comments);
        MediaRecord media = new MediaRecord();
        media.setType(ShareType.TextShare);
        media.setDesc("hello");
        new AddMediaTask(host, media).run();
        int mid = ((MediaRecord) heard.get(0)).getId();
        new AddCommentTask(host, mid, ShareType.TextShare, "nice", null).run();
        // the comment is sent by NoHttp, which answers on the main looper
        ServerTestSupport.idleMainUntil(() -> {
            new CommentListTask(host, mid, ShareType.TextShare, 1, 10).run();
            return heard.size() > 1;
        });
        int cid = ((CommentRecord) heard.get(1)).getCommentId();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra(IntentKey.id.getKey(), mid).putExtra(IntentKey.type.getKey(), ShareType.TextShare)
                .putExtra(IntentKey.commentId.getKey(), cid).putExtra(IntentKey.parentId.getKey(), cid);
        ActivityController<ReplyActivity> reply = Robolectric.buildActivity(ReplyActivity.class, open).setup();
        ((EditText) reply.get().findViewById(R.id.editText)).setText("thanks");
        reply.get().set();
        ServerTestSupport.idleMainUntil(() -> reply.get().isFinishing());
        assertTrue("the screen closes once the server took the reply", reply.get().isFinishing());
        reply.destroy();

        new CommentListTask(host, mid, ShareType.TextShare, 1, 10).run();
        assertEquals(1, ((CommentRecord) heard.get(heard.size() - 1)).getReplyNum());
        CircleEventBus.getInstance().unregister(posts);
        CircleEventBus.getInstance().unregister(comments);
    }
}

package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.listener.CircleEventBus;
import app.listener.GiftListenerRegistry;
import app.model3.IntentKey;
import com.hm.live.R;
import com.hm.live.ui.adapter.circle.CommentAuthorAdapter;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    private static List<CommentRecord> comments(int postId, int count) {
        List<CommentRecord> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CommentRecord comment = new CommentRecord();
            comment.setInfoId(postId);
            comment.setCommentId(i + 1);
            comment.setUserName("user");
            comment.setUserAvatarUrl("");
            comment.setContent("comment " + i);
            list.add(comment);
        }
        return list;
    }

    @Test
    public void circlePostShowsItsCommentsAndClosesWhenDeleted() {
        MediaRecord post = new MediaRecord();
        post.setId(5);
        post.setType(ShareType.TextShare);
        post.setUserName("author");
        post.setUserAvatarUrl("");
        post.setDesc("hello");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra(IntentKey.type.getKey(), MessageCategory.All.toString());
        intent.putExtra(IntentKey.serializable.getKey(), post);
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();

        CircleEventBus.getInstance().notifyGrid(5, 1, 20, comments(5, 3));
        // comments of another post, and the trade registry's answers, are not this screen's
        CircleEventBus.getInstance().notifyGrid(6, 2, 20, comments(6, 4));
        GiftListenerRegistry.getInstance().notifySeatList(5, 2, 20, comments(5, 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.adapter.getItemCount());

        CircleEventBus.getInstance().notifyIndex(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        CircleEventBus.getInstance().unregister(screen);
        GiftListenerRegistry.getInstance().unregister(screen);
    }

    @Test
    public void authorReplyWithoutTextIsShown() {
        // a picture-only reply has no content
        CommentReplyRecord reply = new CommentReplyRecord();
        reply.setUserName("author");
        List<CommentReplyRecord> replies = new ArrayList<>();
        replies.add(reply);
        TextView text = new CommentAuthorAdapter(RuntimeEnvironment.getApplication(), replies)
                .getView(0, null, null).findViewById(R.id.item_text);
        assertTrue(text.getText().toString().endsWith(" : "));
    }
}

package com.hm.live.ui.activity.circle;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.circle.CommentAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.base2.TitleBarActivity;
import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.ShareType;
import app.model3.IntentKey;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply thread of one comment, opened from CommentsActivity with the post id, its type, the
 * list index and the comment. The comment comes first, its replies after it; the bottom bar opens
 * ReplyActivity to answer the comment.
 */
public class CommentsReplyActivity extends TitleBarActivity {

    @BindView(R.id.recycleview)
    XRecyclerView mXRecyclerView;

    int itemId = -1;
    int index = 0;
    ShareType type;
    CommentRecord comment;
    final List<CommentRecord> items = new ArrayList<>();
    CommentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments_reply;
    }

    @Override
    public void handleIntent(Intent intent) {
        itemId = intent.getIntExtra(IntentKey.id.getKey(), itemId);
        index = intent.getIntExtra(IntentKey.index.getKey(), index);
        type = (ShareType) intent.getSerializableExtra(IntentKey.type.getKey());
        comment = (CommentRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.reply);
        adapter = new CommentAdapter(this, items);
        LayoutSizing.setupXRecyclerView(this, mXRecyclerView, adapter, new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }

            @Override
            public void onLoadMore() {
                // The replies come with the comment, so there is no further page.
                mXRecyclerView.setNoMore(true);
            }
        });
        mXRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void loadData() {
        refreshItems();
    }

    private void refreshItems() {
        items.clear();
        if (comment != null) {
            items.add(comment);
            List<CommentReplyRecord> replies = comment.getAuthorCommentList();
            if (replies != null) {
                items.addAll(replies);
            }
        }
        adapter.notifyDataSetChanged();
        mXRecyclerView.refreshComplete();
    }

    /** Answers the comment: ReplyActivity sends a reply to a comment when commentId and parentId are set. */
    public void clickChat() {
        if (!LiveUtils.requireLogin(this) || comment == null)
            return;
        Intent intent = new Intent(this, ReplyActivity.class);
        intent.putExtra(IntentKey.id.getKey(), itemId);
        intent.putExtra(IntentKey.type.getKey(), type);
        intent.putExtra(IntentKey.index.getKey(), index);
        intent.putExtra(IntentKey.commentId.getKey(), comment.getCommentId());
        intent.putExtra(IntentKey.parentId.getKey(), comment.getCommentId());
        intent.putExtra(IntentKey.name.getKey(), comment.getUserName());
        startActivity(intent);
    }
}

package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds CommentsActivity's list, thumb-up views and the two clicks (comment box, thumb-up).
 */
public class CommentsActivity_ViewBinding implements Unbinder {
    private CommentsActivity target;
    private View chatView;
    private View thumbUpView;

    @UiThread
    public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
        this.target = target;
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mXRecyclerView'", XRecyclerView.class);
        target.mThumbUpCheckImageView = Utils.findRequiredViewAsType(source, R.id.thumb_up_check, "field 'mThumbUpCheckImageView'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'clickThumbUp'");
        target.mThumbUpLayout = view;
        thumbUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickThumbUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_hit_tv, "method 'clickChat'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChat();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mXRecyclerView = null;
        target.mThumbUpCheckImageView = null;
        target.mThumbUpLayout = null;
        thumbUpView.setOnClickListener(null);
        thumbUpView = null;
        chatView.setOnClickListener(null);
        chatView = null;
    }
}

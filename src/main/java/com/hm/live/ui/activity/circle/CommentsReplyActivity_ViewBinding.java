/*
 * Wires a CommentsReplyActivity to its layout. The constructor stores the recycler view found by
 * id in the activity's field, and sends taps on the chat layout to clickChat through a debouncing
 * listener. unbind undoes both steps.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommentsReplyActivity_ViewBinding implements Unbinder {
	private CommentsReplyActivity target;

	private View chatLayout;

	@UiThread
	public CommentsReplyActivity_ViewBinding(final CommentsReplyActivity target, View source) {
		this.target = target;

		View view;
		target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mXRecyclerView'", XRecyclerView.class);
		view = Utils.findRequiredView(source, R.id.chat_layout, "method 'clickChat'");
		chatLayout = view;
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
		CommentsReplyActivity target = this.target;
		// A second unbind finds target already null and throws, so each binding can be released
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mXRecyclerView = null;

		chatLayout.setOnClickListener(null);
		chatLayout = null;
	}
}

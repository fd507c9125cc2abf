/*
 * Sets the empty-state layout and the list view of a FollowUserActivity from its layout by id;
 * unbind sets both fields back to null and throws if it has already run.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FollowUserActivity_ViewBinding implements Unbinder {
	private FollowUserActivity target;

	@UiThread
	public FollowUserActivity_ViewBinding(FollowUserActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is absent or the view has another type, so the
		// layout must contain both views.
		target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", XRecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FollowUserActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEmptyLayout = null;
		target.mRecyclerView = null;
	}
}

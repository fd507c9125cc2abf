/*
 * Assigns ConsumeInfoActivity's list and empty layout from views found by id in source, failing
 * with an error naming the field if either view is missing or of another type. unbind nulls both
 * fields once, and a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

public class ConsumeInfoActivity_ViewBinding implements Unbinder {
	private ConsumeInfoActivity target;

	@UiThread
	public ConsumeInfoActivity_ViewBinding(ConsumeInfoActivity target, View source) {
		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MoreListView.class);
		target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ConsumeInfoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListView = null;
		target.mEmptyLayout = null;
	}
}

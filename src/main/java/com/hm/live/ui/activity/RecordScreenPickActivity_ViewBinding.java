/*
 * Binds RecordScreenPickActivity's empty-state layout and list view by id from the given root
 * view, and unbind sets both fields back to null. Construction fails if either view is absent or
 * has a different type.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class RecordScreenPickActivity_ViewBinding implements Unbinder {

	private RecordScreenPickActivity activity;

	@UiThread
	public RecordScreenPickActivity_ViewBinding(RecordScreenPickActivity activity, View view) {
		this.activity = activity;
		activity.mEmptyLayout = Utils.findRequiredViewAsType(view, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
		activity.mListView = Utils.findRequiredViewAsType(view, R.id.listView, "field 'mListView'", ListView.class);
	}

	@Override
	@CallSuper public void unbind() {
		RecordScreenPickActivity target = this.activity;
		// The null check makes a repeated unbind throw IllegalStateException instead of doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		target.mEmptyLayout = null;
		target.mListView = null;
	}
}

/*
 * Assigns BalanceInfoActivity's two spinner texts, its paged list and its empty layout from views
 * found by id in source. Each lookup fails with an error naming the field if the view is missing
 * or of another type. unbind clears the four fields and refuses a second call with
 * IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

public class BalanceInfoActivity_ViewBinding implements Unbinder {
	private BalanceInfoActivity target;

	@UiThread
	public BalanceInfoActivity_ViewBinding(BalanceInfoActivity target, View source) {
		this.target = target;

		target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'mSpinner1'", TextView.class);
		target.mSpinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'mSpinner2'", TextView.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MoreListView.class);
		target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		BalanceInfoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes any later unbind call fail the null check above.
		this.target = null;

		target.mSpinner1 = null;
		target.mSpinner2 = null;
		target.mListView = null;
		target.mEmptyLayout = null;
	}
}

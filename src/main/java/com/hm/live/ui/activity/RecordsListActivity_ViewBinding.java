/*
 * Looks up RecordsListActivity's title bar, tab strip and pager by id and stores them in its
 * fields, failing during construction if any is absent or has another type. unbind clears those
 * fields and throws if called a second time.
 */
package com.hm.live.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;
import com.hm.live.ui.widgets.titlebar.TitleBar;

public class RecordsListActivity_ViewBinding implements Unbinder {

	private RecordsListActivity activity;

	@UiThread
	public RecordsListActivity_ViewBinding(RecordsListActivity activity, View view) {
		this.activity = activity;
		activity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
		activity.mTabStrip = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
		activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewPager'", ScrollViewPager.class);
	}

	@Override
	@CallSuper public void unbind() {
		RecordsListActivity target = this.activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the stored activity first is what lets a second unbind be detected and
		// rejected.
		this.activity = null;

		target.mTitleBar = null;
		target.mTabStrip = null;
		target.mViewPager = null;
	}
}

/*
 * Binds WifiEncoderScanActivity's views. The constructor looks up each required view in source,
 * stores it in the activity's fields, and connects the search button to clickSearch through a
 * debouncing click listener. unbind clears those fields and the listener and can run only once: a
 * second call throws IllegalStateException.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class WifiEncoderScanActivity_ViewBinding implements Unbinder {
  private WifiEncoderScanActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity's field has been set to
   * null.
   */
  private View viewSearchBtn;

  @UiThread
  public WifiEncoderScanActivity_ViewBinding(final WifiEncoderScanActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    // findRequiredView throws if the id is absent, using this description to name the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'clickSearch'");
    target.mSearchBtn = view;
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiEncoderScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mSearchBtn = null;
    target.mListView = null;
    target.mEmptyLayout = null;

    // The listener is removed from the saved view reference, because target.mSearchBtn has already
    // been cleared above.
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}

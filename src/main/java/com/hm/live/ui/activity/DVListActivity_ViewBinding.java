/*
 * Assigns DVListActivity's @BindView fields from the given root view by id, and wires the
 * discovery button to clickDiscoveryDV through a debouncing click listener. Utils throws if a
 * required view is missing or has the wrong type, and the description strings name the field in
 * that message. unbind nulls the fields and detaches the listener; a second call throws because
 * target is already cleared.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class DVListActivity_ViewBinding implements Unbinder {
  private DVListActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View discoveryBtnView;

  @UiThread
  public DVListActivity_ViewBinding(final DVListActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mMoreView'");
    // One view serves both the mDiscoveryBtn field and the click binding, so it is cast separately
    // to Button.
    view = Utils.findRequiredView(source, R.id.discovery_btn, "field 'mDiscoveryBtn' and method 'clickDiscoveryDV'");
    target.mDiscoveryBtn = Utils.castView(view, R.id.discovery_btn, "field 'mDiscoveryBtn'", Button.class);
    discoveryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDiscoveryDV();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DVListActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mContentView = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mMoreView = null;
    target.mDiscoveryBtn = null;

    discoveryBtnView.setOnClickListener(null);
    discoveryBtnView = null;
  }
}

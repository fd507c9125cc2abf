/*
 * Butter Knife binding for PngsListFragment. The constructor looks up the five views by id in the
 * inflated source and assigns them to the fragment's fields, failing if a required view is missing
 * or has the wrong type. unbind nulls those fields again.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class PngsListFragment_ViewBinding implements Unbinder {
  private PngsListFragment target;

  @UiThread
  public PngsListFragment_ViewBinding(PngsListFragment target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mMoreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PngsListFragment target = this.target;
    // unbind clears its own target before the fields, so it works once per binding and throws on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mContentView = null;
    target.mRefreshLayout = null;
    target.mGridView = null;
    target.mMoreView = null;
  }
}

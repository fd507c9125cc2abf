/*
 * Looks up the atmosphere list fragment's empty layout, content view, refresh layout, grid and
 * load-more view in the given source view and stores them in the fragment's fields; unbind clears
 * them again. Each lookup is required, so a layout lacking any of these ids fails at bind time
 * instead of leaving a null field.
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

public class AtmosphereListFragment_ViewBinding implements Unbinder {
  private AtmosphereListFragment target;

  @UiThread
  public AtmosphereListFragment_ViewBinding(AtmosphereListFragment target, View source) {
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
    AtmosphereListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above and throw instead
    // of running twice.
    this.target = null;

    target.mEmptyLayout = null;
    target.mContentView = null;
    target.mRefreshLayout = null;
    target.mGridView = null;
    target.mMoreView = null;
  }
}

/*
 * ButterKnife binding that fills the fragment's five @BindView fields from the given view and
 * clears them again. The constructor looks up each id with a required lookup, which throws if the
 * view is absent. unbind nulls the fields and can run only once per binding.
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

public class LayerListFragment_ViewBinding implements Unbinder {
    private LayerListFragment target;

    @UiThread
    public LayerListFragment_ViewBinding(LayerListFragment target, View source) {
        this.target = target;

        // Type-checked lookups for fields with a concrete view class; the two plain View fields
        // use findRequiredView.
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        target.mMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mMoreView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LayerListFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyLayout = null;
        target.mContentView = null;
        target.mRefreshLayout = null;
        target.mGridView = null;
        target.mMoreView = null;
    }
}

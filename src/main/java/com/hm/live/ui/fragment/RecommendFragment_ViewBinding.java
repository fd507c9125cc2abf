/*
 * Binds RecommendFragment's three view fields from its inflated view and clears them again. The
 * constructor looks each view up by id and fails if one is missing or, for the two typed fields,
 * of the wrong class. unbind nulls the same fields and its own reference, so a second call throws
 * IllegalStateException.
 */
package com.hm.live.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment fragment;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment recommendFragment, View view) {
        this.fragment = recommendFragment;
        // The quoted field name appears in the error if the view is missing.
        recommendFragment.mEmptyLayout = Utils.findRequiredViewAsType(view, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        recommendFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycleview, "field 'mRecyclerView'", XRecyclerView.class);
        recommendFragment.mPageLayout = Utils.findRequiredView(view, R.id.page_layout, "field 'mPageLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment recommendFragment = this.fragment;
        if (recommendFragment != null) {
            this.fragment = null;
            recommendFragment.mEmptyLayout = null;
            recommendFragment.mRecyclerView = null;
            recommendFragment.mPageLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

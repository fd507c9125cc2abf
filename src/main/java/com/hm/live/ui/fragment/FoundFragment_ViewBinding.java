/*
 * Assigns FoundFragment's four bound view fields from the inflated layout by id, and nulls them
 * again on unbind.
 */
package com.hm.live.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.mzbanner.MZBannerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  @UiThread
  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    this.target = target;

    // Each lookup is required and cast to the field's type, except mPageLayout, which stays a
    // plain View.
    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mListView'", XRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mPageLayout = Utils.findRequiredView(source, R.id.page_layout, "field 'mPageLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMZBanner = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mPageLayout = null;
  }
}

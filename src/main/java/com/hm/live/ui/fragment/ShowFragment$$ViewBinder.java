/*
 * Looks up the four views a ShowFragment needs by resource id in the given source and stores them
 * in its fields, casting all but mNullLyt to the field's declared type; unbind sets the same four
 * fields back to null.
 */
package com.hm.live.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hm.live.R;

public class ShowFragment$$ViewBinder<T extends ShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is passed a description of the field, so a missing view can be reported by field
    // name.
    view = finder.findRequiredView(source, R.id.null_lyt, "field 'mNullLyt'");
    target.mNullLyt = view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mNullLyt = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mRefreshLayout = null;
  }
}

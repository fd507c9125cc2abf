package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

/**
 * ButterKnife 10 binding of ShowFragment: the statements of ShowFragment$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowFragment_ViewBinding implements Unbinder {
  private ShowFragment target;

  @UiThread
  public ShowFragment_ViewBinding(final ShowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.null_lyt, "field 'mNullLyt'");
    // mNullLyt is typed View, so no cast is needed.
    target.mNullLyt = view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = Utils.castView(view, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = Utils.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing the fields keeps the fragment from holding views after unbind.
    target.mNullLyt = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mRefreshLayout = null;
  }
}

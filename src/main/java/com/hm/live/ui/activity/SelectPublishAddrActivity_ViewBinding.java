/*
 * Binds the list view and empty layout of SelectPublishAddrActivity from the inflated view,
 * failing if either id is absent, and clears both fields on unbind.
 */
package com.hm.live.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

public class SelectPublishAddrActivity_ViewBinding implements Unbinder {
  private SelectPublishAddrActivity target;

  @UiThread
  public SelectPublishAddrActivity_ViewBinding(SelectPublishAddrActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MoreListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPublishAddrActivity target = this.target;
    // A second unbind throws because the first one cleared the target reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mListView = null;
    target.mEmptyLayout = null;
  }
}

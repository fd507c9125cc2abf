/*
 * Binds FlowInfoActivity's list and empty-layout fields to their layout views by id, checking each
 * view's type. unbind clears them, and a second unbind throws IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.MoreListView;

public class FlowInfoActivity_ViewBinding implements Unbinder {
  private FlowInfoActivity target;

  @UiThread
  public FlowInfoActivity_ViewBinding(FlowInfoActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MoreListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets a repeated unbind be detected.
    this.target = null;

    target.mListView = null;
    target.mEmptyLayout = null;
  }
}

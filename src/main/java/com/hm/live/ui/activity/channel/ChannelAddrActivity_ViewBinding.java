/*
 * Finds the list view and the add button in a ChannelAddrActivity's view tree, stores the list
 * view in the activity and sends add-button taps to add(); unbind reverses both.
 */
package com.hm.live.ui.activity.channel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.MoreListView;

public class ChannelAddrActivity_ViewBinding implements Unbinder {
  private ChannelAddrActivity target;

  private View addItemView;

  @UiThread
  public ChannelAddrActivity_ViewBinding(final ChannelAddrActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MoreListView.class);
    view = Utils.findRequiredView(source, R.id.add_item, "method 'add'");
    addItemView = view;
    // The debouncing listener ignores a tap that arrives while a previous one is still being
    // handled, so a double tap does not run add() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelAddrActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mListView = null;

    addItemView.setOnClickListener(null);
    addItemView = null;
  }
}

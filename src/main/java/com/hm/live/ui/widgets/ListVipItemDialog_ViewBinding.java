/*
 * Binds ListVipItemDialog's list view from its inflated layout and releases it again. The
 * constructor fills target.mListView, throwing if the listView id is missing or not a ListView.
 * unbind clears the field once and throws on a second call.
 */
package com.hm.live.ui.widgets;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ListVipItemDialog_ViewBinding implements Unbinder {
  private ListVipItemDialog target;

  @UiThread
  public ListVipItemDialog_ViewBinding(ListVipItemDialog target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListVipItemDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

/*
 * Binds ListItemDialog's list view from an inflated layout and releases it again. The constructor
 * fills target.mListView, and unbind clears that field exactly once.
 */
package com.hm.live.ui.widgets;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ListItemDialog_ViewBinding implements Unbinder {
  private ListItemDialog target;

  @UiThread
  public ListItemDialog_ViewBinding(ListItemDialog target, View source) {
    this.target = target;

    // Throws if the layout has no view with the listView id, or if that view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListItemDialog target = this.target;
    // Because target is nulled right after this check, a second unbind call finds it null and
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

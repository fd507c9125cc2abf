/*
 * Binds RcCustomActivity's list view from the layout by id and clears it in unbind; a second
 * unbind throws IllegalStateException.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RcCustomActivity_ViewBinding implements Unbinder {
  private RcCustomActivity target;

  @UiThread
  public RcCustomActivity_ViewBinding(RcCustomActivity target, View source) {
    this.target = target;

    // Fails with an error quoting the given text if the layout lacks the id or the view is not a
    // ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RcCustomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

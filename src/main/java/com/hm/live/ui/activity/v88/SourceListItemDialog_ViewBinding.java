/*
 * Connects the dialog's ListView to its mListView field by id and throws if the inflated layout
 * lacks that view. Unbind sets the field back to null; a second unbind throws because the target
 * has already been cleared.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SourceListItemDialog_ViewBinding implements Unbinder {
  private SourceListItemDialog target;

  @UiThread
  public SourceListItemDialog_ViewBinding(SourceListItemDialog target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceListItemDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

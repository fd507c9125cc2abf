/*
 * Binding for ListItemWithDeleteDialog. The constructor looks up the required listView as a
 * ListView, keeps it only in a local, then throws. unbind always throws IllegalStateException.
 */
package com.hm.live.ui.widgets;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ListItemWithDeleteDialog_ViewBinding implements Unbinder {

  @UiThread
  public ListItemWithDeleteDialog_ViewBinding(ListItemWithDeleteDialog target, View source) {
    ListView listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}

/*
 * Binding for ListItemWithDeleteDialog$ListDialogAdapter$ViewHolder. The constructor looks up the
 * required item_layout view in the row and then throws instead of returning. unbind always throws
 * IllegalStateException.
 */
package com.hm.live.ui.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ListItemWithDeleteDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {

  @UiThread
  public ListItemWithDeleteDialog$ListDialogAdapter$ViewHolder_ViewBinding(ListItemWithDeleteDialog$ListDialogAdapter$ViewHolder target,
      View source) {
    Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}

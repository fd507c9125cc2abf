/*
 * Binds the row TextView of RemoteDialog's list holder to the item_btn view of the inflated row
 * and sets it to null again on unbind. The lookup fails when the row layout lacks that id or the
 * view is not a TextView. A second unbind throws because the first one clears the stored holder.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RemoteDialog.ListDialogAdapter.ViewHolder target;

  @UiThread
  public RemoteDialog$ListDialogAdapter$ViewHolder_ViewBinding(RemoteDialog.ListDialogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text =  Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteDialog.ListDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}

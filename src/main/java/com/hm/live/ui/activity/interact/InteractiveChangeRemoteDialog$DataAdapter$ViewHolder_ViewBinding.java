/*
 * Binds the five views of one remote-source row onto the fields of
 * InteractiveChangeRemoteDialog.DataAdapter.ViewHolder by id, each lookup required, and sets them
 * to null on unbind, which throws IllegalStateException if called a second time.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveChangeRemoteDialog$DataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InteractiveChangeRemoteDialog.DataAdapter.ViewHolder target;

  @UiThread
  public InteractiveChangeRemoteDialog$DataAdapter$ViewHolder_ViewBinding(
      InteractiveChangeRemoteDialog.DataAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row container, which receives the row's enabled, selected and click state in
    // bindViewHolder.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveChangeRemoteDialog.DataAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.desc = null;
    target.check = null;
    target.divide = null;
  }
}

/*
 * Connects a DVListAdapter.ViewHolder to one row and releases it again on unbind. The row has
 * three TextViews, the enable Button and the row layout itself. The row layout is fetched as a
 * plain View, with no type check like the other fields get.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DVListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DVListAdapter.ViewHolder target;

  @UiThread
  public DVListAdapter$ViewHolder_ViewBinding(DVListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, and the typed lookups also throw if the view has a
    // different class.
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'type'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.item_id, "field 'id'", TextView.class);
    target.enableBtn = Utils.findRequiredViewAsType(source, R.id.item_enable_btn, "field 'enableBtn'", Button.class);
    target.item = Utils.findRequiredView(source, R.id.item_layout, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DVListAdapter.ViewHolder target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.type = null;
    target.id = null;
    target.enableBtn = null;
    target.item = null;
  }
}

/*
 * Fills the seven view fields of a FlowListAdapter row holder and later clears them. Every lookup
 * is required, so an absent id fails with the field named. unbind nulls the fields, and a second
 * call throws.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class FlowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlowListAdapter.ViewHolder holder;

  @UiThread
  public FlowListAdapter$ViewHolder_ViewBinding(FlowListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // The five text fields use typed lookups and fail unless the view is a TextView; layout and
    // divide stay plain Views.
    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    holder.duration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'duration'", TextView.class);
    holder.cost = Utils.findRequiredViewAsType(source, R.id.item_cost, "field 'cost'", TextView.class);
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    holder.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated call reaches the exception above.
    this.holder = null;

    holder.name = null;
    holder.path = null;
    holder.desc = null;
    holder.duration = null;
    holder.cost = null;
    holder.layout = null;
    holder.divide = null;
  }
}

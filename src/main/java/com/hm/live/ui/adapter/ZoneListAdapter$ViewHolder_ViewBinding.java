/*
 * Connects the five row views of a ZoneListAdapter.ViewHolder to its fields by id and nulls them
 * again on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ZoneListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZoneListAdapter.ViewHolder target;

  @UiThread
  public ZoneListAdapter$ViewHolder_ViewBinding(ZoneListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every view is required, so a row layout lacking any of these ids fails here instead of
    // producing a null field.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneListAdapter.ViewHolder target = this.target;
    // A binding can be cleared once; a second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.desc = null;
    target.name = null;
    target.image = null;
    target.divide = null;
  }
}

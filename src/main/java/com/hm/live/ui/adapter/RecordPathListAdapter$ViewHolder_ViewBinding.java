/*
 * Looks up the five views of a record-path row inside the row's root view and stores them in the
 * holder's fields, then clears those fields again on unbind. The holder reference is kept only
 * until unbind runs once.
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

public class RecordPathListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordPathListAdapter.ViewHolder holder;

  @UiThread
  public RecordPathListAdapter$ViewHolder_ViewBinding(RecordPathListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type, so a layout change must keep these ids and types.
    holder.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    holder.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPathListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
    holder.check = null;
    holder.name = null;
    holder.path = null;
    holder.layout = null;
  }
}

/*
 * Binds a stream record row's name and description text views plus its delete control and
 * whole-row layout from the row's root view, and nulls all four on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RtmpRecordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RtmpRecordListAdapter.ViewHolder holder;

  @UiThread
  public RtmpRecordListAdapter$ViewHolder_ViewBinding(RtmpRecordListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    holder.del = Utils.findRequiredView(source, R.id.item_del, "field 'del'");
    // The row layout id item_layout is stored in the field named item, which the adapter uses for
    // tap and long-press handling.
    holder.item = Utils.findRequiredView(source, R.id.item_layout, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RtmpRecordListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.desc = null;
    holder.del = null;
    holder.item = null;
  }
}

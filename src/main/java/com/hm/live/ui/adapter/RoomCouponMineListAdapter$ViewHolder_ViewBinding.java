/*
 * Fetches the title, number, description, date and type text views of an owned-coupon row from its
 * root view into the holder, and clears the five fields on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RoomCouponMineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomCouponMineListAdapter.ViewHolder holder;

  @UiThread
  public RoomCouponMineListAdapter$ViewHolder_ViewBinding(RoomCouponMineListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    holder.num = Utils.findRequiredViewAsType(source, R.id.item_num, "field 'num'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    holder.date = Utils.findRequiredViewAsType(source, R.id.item_date, "field 'date'", TextView.class);
    holder.type = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local and the field cleared before any view reference is dropped,
    // so a repeated unbind throws an IllegalStateException instead of touching a released holder.
    RoomCouponMineListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
    holder.num = null;
    holder.desc = null;
    holder.date = null;
    holder.type = null;
  }
}

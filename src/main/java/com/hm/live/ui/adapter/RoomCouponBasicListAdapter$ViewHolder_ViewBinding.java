/*
 * Finds the name, content and time text views of a coupon row in the row's root view and assigns
 * them to the holder, then nulls them on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RoomCouponBasicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomCouponBasicListAdapter.ViewHolder holder;

  @UiThread
  public RoomCouponBasicListAdapter$ViewHolder_ViewBinding(RoomCouponBasicListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    // The desc field is filled from the item_content id, matching the annotation on the holder's
    // desc field.
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'desc'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the holder reference is cleared first and checked for null
    // on entry.
    RoomCouponBasicListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.desc = null;
    holder.time = null;
  }
}

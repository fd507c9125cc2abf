/*
 * Binds the name, description, button and nested list views of a device row from the row's root
 * view into the holder and releases them on unbind. The button is held as a plain View and the
 * list as a ListView.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RoomCouponDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomCouponDeviceListAdapter.ViewHolder holder;

  @UiThread
  public RoomCouponDeviceListAdapter$ViewHolder_ViewBinding(RoomCouponDeviceListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    holder.btn = Utils.findRequiredView(source, R.id.item_btn, "field 'btn'");
    // The holder's constructor calls setAdapter on this field, so it depends on this lookup having
    // run by then.
    holder.list = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomCouponDeviceListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.desc = null;
    holder.btn = null;
    holder.list = null;
  }
}

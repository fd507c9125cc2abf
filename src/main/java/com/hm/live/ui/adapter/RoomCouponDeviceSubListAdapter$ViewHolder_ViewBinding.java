/*
 * Assigns the name and content text views of a display row to the holder from the row's root view
 * and sets them back to null on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RoomCouponDeviceSubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomCouponDeviceSubListAdapter.ViewHolder holder;

  @UiThread
  public RoomCouponDeviceSubListAdapter$ViewHolder_ViewBinding(
      RoomCouponDeviceSubListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Both lookups throw if the row layout has no view with that id or the view is not a TextView.
    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomCouponDeviceSubListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.content = null;
  }
}

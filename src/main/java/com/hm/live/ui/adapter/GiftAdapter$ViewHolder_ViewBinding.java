/*
 * Connects the three text views of one gift row to the fields of GiftAdapter.ViewHolder and clears
 * them on unbind. Each id must be present in the row's root view, or binding fails at once. A
 * second unbind throws because the holder reference is already cleared.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftAdapter.ViewHolder target;

  @UiThread
  public GiftAdapter$ViewHolder_ViewBinding(GiftAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cnt = Utils.findRequiredViewAsType(source, R.id.item_cnt, "field 'cnt'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.gift = Utils.findRequiredViewAsType(source, R.id.item_gift, "field 'gift'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cnt = null;
    target.name = null;
    target.gift = null;
  }
}

/*
 * Looks up the layout, name, description and divider views of a push-stream choice row from its
 * root view into the holder and nulls them again on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SelectPushStreamListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectPushStreamListAdapter.ViewHolder holder;

  @UiThread
  public SelectPushStreamListAdapter$ViewHolder_ViewBinding(
      SelectPushStreamListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // layout and divide are kept as plain View fields, so no type check is made for them; name and
    // desc must be TextViews or the lookup throws.
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    holder.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPushStreamListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.layout = null;
    holder.name = null;
    holder.desc = null;
    holder.divide = null;
  }
}

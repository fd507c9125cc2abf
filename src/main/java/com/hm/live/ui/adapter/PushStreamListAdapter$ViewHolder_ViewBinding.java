/*
 * Looks up the six views of a PushStreamListAdapter.ViewHolder by id in a row view, assigns them
 * to the holder and clears them on unbind. The item field is bound to the item_layout id, the
 * row's container, while btn, del and item are kept as plain views and the three text fields are
 * cast to TextView.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PushStreamListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private PushStreamListAdapter.ViewHolder target;

  @UiThread
  public PushStreamListAdapter$ViewHolder_ViewBinding(PushStreamListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.btn = Utils.findRequiredView(source, R.id.item_btn, "field 'btn'");
    target.del = Utils.findRequiredView(source, R.id.item_del, "field 'del'");
    target.item = Utils.findRequiredView(source, R.id.item_layout, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PushStreamListAdapter.ViewHolder target = this.target;
    // Calling unbind twice fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.desc = null;
    target.time = null;
    target.btn = null;
    target.del = null;
    target.item = null;
  }
}

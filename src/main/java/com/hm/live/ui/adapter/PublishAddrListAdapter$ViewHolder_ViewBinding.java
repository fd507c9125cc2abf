/*
 * Binds the four view fields of a PublishAddrListAdapter.ViewHolder to children of a row view by
 * id, and clears them again. The constructor stores each found view on the holder; unbind nulls
 * the same fields and works only once per binding.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PublishAddrListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind so that a second unbind throws.
   */
  private PublishAddrListAdapter.ViewHolder target;

  @UiThread
  public PublishAddrListAdapter$ViewHolder_ViewBinding(PublishAddrListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, and the quoted field name goes
    // into that error message.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.delete = Utils.findRequiredView(source, R.id.item_delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishAddrListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.desc = null;
    target.delete = null;
  }
}

/*
 * Wires a ChannelListAdapter.ViewHolder to the views of one inflated row by resolving each id
 * under source into the matching field. unbind nulls the target reference before the fields, so a
 * second call throws IllegalStateException.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ChannelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which is what the repeat-call check tests.
   */
  private ChannelListAdapter.ViewHolder target;

  @UiThread
  public ChannelListAdapter$ViewHolder_ViewBinding(ChannelListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id. The typed lookups also throw if the
    // view found is not a TextView.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'state'", TextView.class);
    target.endtime = Utils.findRequiredViewAsType(source, R.id.item_endtime, "field 'endtime'", TextView.class);
    target.editBtn = Utils.findRequiredView(source, R.id.item_edit_btn, "field 'editBtn'");
    target.deleteBtn = Utils.findRequiredView(source, R.id.item_delete_btn, "field 'deleteBtn'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    target.id = Utils.findRequiredViewAsType(source, R.id.item_id, "field 'id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.state = null;
    target.endtime = null;
    target.editBtn = null;
    target.deleteBtn = null;
    target.divide = null;
    target.id = null;
  }
}

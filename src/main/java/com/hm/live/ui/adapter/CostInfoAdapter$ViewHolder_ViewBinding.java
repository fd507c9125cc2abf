/*
 * Connects a CostInfoAdapter.ViewHolder to the views of one inflated row and detaches them later.
 * The constructor fills the holder's eight TextView fields by id from the source view. unbind
 * clears those fields and the stored target, so each binding can be unbound only once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CostInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostInfoAdapter.ViewHolder target;

  @UiThread
  public CostInfoAdapter$ViewHolder_ViewBinding(CostInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, and the quoted field
    // name appears in that error message.
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'type'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'tag'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.item_id, "field 'id'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'state'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.item_cost, "field 'cost'", TextView.class);
    target.kb = Utils.findRequiredViewAsType(source, R.id.item_kb, "field 'kb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostInfoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so double unbinding fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.type = null;
    target.tag = null;
    target.name = null;
    target.id = null;
    target.state = null;
    target.cost = null;
    target.kb = null;
  }
}

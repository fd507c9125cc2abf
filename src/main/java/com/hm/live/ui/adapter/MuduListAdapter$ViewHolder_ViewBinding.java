/*
 * Connects a MuduListAdapter.ViewHolder to its row view by looking up the clickable layout, the
 * name, state, start-time and create-time texts and the divider by id. Each lookup fails if its
 * view is missing or, for the texts, is not a TextView. unbind nulls every field so the holder no
 * longer points at the row's views, and it may be called only once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MuduListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MuduListAdapter.ViewHolder target;

  @UiThread
  public MuduListAdapter$ViewHolder_ViewBinding(MuduListAdapter.ViewHolder target, View view) {
    this.target = target;

    target.layout = Utils.findRequiredView(view, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(view, R.id.item_name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(view, R.id.item_state, "field 'state'", TextView.class);
    target.starttime = Utils.findRequiredViewAsType(view, R.id.item_starttime, "field 'starttime'", TextView.class);
    target.createtime = Utils.findRequiredViewAsType(view, R.id.item_createtime, "field 'createtime'", TextView.class);
    target.divide = Utils.findRequiredView(view, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MuduListAdapter.ViewHolder target = this.target;
    // target is nulled first, so a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.state = null;
    target.starttime = null;
    target.createtime = null;
    target.divide = null;
  }
}

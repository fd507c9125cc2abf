/*
 * Connects a CostListAdapter.ViewHolder to the six TextViews of one inflated row and detaches them
 * again. The constructor assigns each field from the source view by id. unbind nulls those fields
 * and its own target reference.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CostListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostListAdapter.ViewHolder target;

  @UiThread
  public CostListAdapter$ViewHolder_ViewBinding(CostListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has the wrong type, and it
    // names the field in the message.
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.sn = Utils.findRequiredViewAsType(source, R.id.item_sn, "field 'sn'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'phone'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.item_code, "field 'code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostListAdapter.ViewHolder target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.sn = null;
    target.phone = null;
    target.desc = null;
    target.title = null;
    target.code = null;
  }
}

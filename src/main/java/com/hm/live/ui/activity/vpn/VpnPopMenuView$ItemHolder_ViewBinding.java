/*
 * Connects the five text fields of a traffic row holder to the views inside an inflated row
 * layout, and later disconnects them. The constructor looks up each view by its resource id and
 * fails with an exception if one is missing or has the wrong type. unbind clears the holder's
 * fields and its own reference, so each binding can be undone only once.
 */
package com.hm.live.ui.activity.vpn;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VpnPopMenuView$ItemHolder_ViewBinding implements Unbinder {
  private VpnPopMenuView.ItemHolder target;

  @UiThread
  public VpnPopMenuView$ItemHolder_ViewBinding(VpnPopMenuView.ItemHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.up = Utils.findRequiredViewAsType(source, R.id.item_up, "field 'up'", TextView.class);
    target.down = Utils.findRequiredViewAsType(source, R.id.item_down, "field 'down'", TextView.class);
    target.loss = Utils.findRequiredViewAsType(source, R.id.item_loss, "field 'loss'", TextView.class);
    target.rrt = Utils.findRequiredViewAsType(source, R.id.item_rrt, "field 'rrt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VpnPopMenuView.ItemHolder target = this.target;
    // A second unbind call reaches this and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.up = null;
    target.down = null;
    target.loss = null;
    target.rrt = null;
  }
}

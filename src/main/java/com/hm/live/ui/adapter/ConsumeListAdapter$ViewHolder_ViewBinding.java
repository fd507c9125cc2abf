/*
 * Wires a ConsumeListAdapter.ViewHolder to one row's views by looking up each id under source into
 * its field. unbind clears the target reference first, so a repeated call throws
 * IllegalStateException instead of clearing again.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ConsumeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled, reset to null by the first unbind.
   */
  private ConsumeListAdapter.ViewHolder target;

  @UiThread
  public ConsumeListAdapter$ViewHolder_ViewBinding(ConsumeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id under source, or a view that is not a TextView for a typed lookup, makes
    // ButterKnife's Utils throw with the quoted field text.
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.item_cost, "field 'cost'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.desc = null;
    target.cost = null;
    target.layout = null;
    target.divide = null;
  }
}

/*
 * Wires the six views of a BalanceListAdapter row holder. The constructor finds each one by id in
 * the row view and assigns it to the holder, and unbind nulls them all so the holder no longer
 * references the row.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class BalanceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BalanceListAdapter.ViewHolder target;

  @UiThread
  public BalanceListAdapter$ViewHolder_ViewBinding(BalanceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.item_balance, "field 'balance'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.item_amount, "field 'amount'", TextView.class);
    // layout and divide are fetched as plain Views, since the adapter only sets a click listener
    // on one and the visibility of the other.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceListAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.desc = null;
    target.balance = null;
    target.amount = null;
    target.layout = null;
    target.divide = null;
  }
}

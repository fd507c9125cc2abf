/*
 * Connects a FunctionListAdapter.ViewHolder to the views of one row. The constructor looks up each
 * of the six ids inside the row root and stores the views on the holder. unbind later sets them
 * back to null, so the constructor must run before unbind, and unbind may run only once.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class FunctionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FunctionListAdapter.ViewHolder target;

  @UiThread
  public FunctionListAdapter$ViewHolder_ViewBinding(FunctionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredView throws IllegalStateException naming the quoted field when the id is
    // absent from source. The AsType calls below also cast the view to TextView.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'value'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'price'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.desc = null;
    target.value = null;
    target.price = null;
    target.discount = null;
  }
}

/*
 * Connects the views of one pick-list row to the fields of InputC1ListAdapter.ViewHolder and
 * clears them on unbind. The layout and the check are looked up as plain Views, since only clicks
 * and the selected state are used. Any missing id fails the binding at once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputC1ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InputC1ListAdapter.ViewHolder target;

  @UiThread
  public InputC1ListAdapter$ViewHolder_ViewBinding(InputC1ListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InputC1ListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.check = null;
  }
}

/*
 * Binds the row container and name text of InputTypeAdapter.ViewHolder by id and clears them in
 * unbind. A missing id makes the lookup throw IllegalStateException. A second unbind throws
 * because the target is already null.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InputTypeAdapter.ViewHolder target;

  @UiThread
  public InputTypeAdapter$ViewHolder_ViewBinding(InputTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above.
    this.target = null;

    target.layout = null;
    target.name = null;
  }
}

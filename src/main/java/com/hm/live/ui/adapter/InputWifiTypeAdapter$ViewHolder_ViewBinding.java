/*
 * Binds the row container and name text of InputWifiTypeAdapter.ViewHolder by id and nulls both in
 * unbind. A missing id makes the lookup throw IllegalStateException. A repeated unbind throws,
 * because the first call clears the stored target.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputWifiTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InputWifiTypeAdapter.ViewHolder target;

  @UiThread
  public InputWifiTypeAdapter$ViewHolder_ViewBinding(InputWifiTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputWifiTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
  }
}

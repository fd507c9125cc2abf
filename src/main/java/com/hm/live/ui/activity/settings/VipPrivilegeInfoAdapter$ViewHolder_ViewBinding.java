/*
 * Binds the layout and the five text fields of a VipPrivilegeInfoAdapter.ViewHolder to the views
 * in one row, and unbind nulls them again. Each lookup throws if its id is missing or the view has
 * the wrong class, so every row layout must contain all six ids.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VipPrivilegeInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipPrivilegeInfoAdapter.ViewHolder target;

  @UiThread
  public VipPrivilegeInfoAdapter$ViewHolder_ViewBinding(VipPrivilegeInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Must be a LinearLayout, the view the adapter colors and collapses per row.
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'layout'", LinearLayout.class);
    target.text0 = Utils.findRequiredViewAsType(source, R.id.item_text0, "field 'text0'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.item_text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.item_text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.item_text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.item_text4, "field 'text4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPrivilegeInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a second unbind throws IllegalStateException instead
    // of repeating.
    this.target = null;

    target.layout = null;
    target.text0 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
  }
}

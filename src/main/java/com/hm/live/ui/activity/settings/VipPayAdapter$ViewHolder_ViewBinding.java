/*
 * Binds the eight view fields of a VipPayAdapter.ViewHolder to the views in one row, and unbind
 * nulls them again. The constructor fills each field from source by resource id. unbind may run
 * once per binding: a second call throws IllegalStateException because target has already been
 * cleared.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VipPayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipPayAdapter.ViewHolder target;

  @UiThread
  public VipPayAdapter$ViewHolder_ViewBinding(VipPayAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout change fails here rather than leaving a null field for later.
    target.top = Utils.findRequiredViewAsType(source, R.id.item_top_text, "field 'top'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.item_bottom_text, "field 'bottom'", TextView.class);
    // layout is typed as plain View, so no class check is made for it.
    target.layout = Utils.findRequiredView(source, R.id.item_out_layout, "field 'layout'");
    target.outlayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'outlayout'", FrameLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.item_day, "field 'day'", TextView.class);
    target.rebate = Utils.findRequiredViewAsType(source, R.id.item_rebate, "field 'rebate'", TextView.class);
    target.base = Utils.findRequiredViewAsType(source, R.id.item_base, "field 'base'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.bottom = null;
    target.layout = null;
    target.outlayout = null;
    target.name = null;
    target.day = null;
    target.rebate = null;
    target.base = null;
  }
}

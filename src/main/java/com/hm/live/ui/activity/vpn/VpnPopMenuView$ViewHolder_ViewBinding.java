/*
 * Connects the popup holder's fields to the views of the inflated popup layout: the row container,
 * the two toggle images, the drag surface and the expanded panel. Each lookup fails with an
 * exception when its id is absent or, for the container, when the view is not a LinearLayout.
 * unbind nulls those fields and the stored target, and calling it again throws
 * IllegalStateException.
 */
package com.hm.live.ui.activity.vpn;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VpnPopMenuView$ViewHolder_ViewBinding implements Unbinder {
  private VpnPopMenuView.ViewHolder target;

  @UiThread
  public VpnPopMenuView$ViewHolder_ViewBinding(VpnPopMenuView.ViewHolder target, View source) {
    this.target = target;

    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", LinearLayout.class);
    target.small = Utils.findRequiredView(source, R.id.image_small, "field 'small'");
    target.full = Utils.findRequiredView(source, R.id.image_full, "field 'full'");
    target.menu = Utils.findRequiredView(source, R.id.pop_menu_layout, "field 'menu'");
    target.layout = Utils.findRequiredView(source, R.id.layout_view, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VpnPopMenuView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLayout = null;
    target.small = null;
    target.full = null;
    target.menu = null;
    target.layout = null;
  }
}

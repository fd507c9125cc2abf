/*
 * Binds the image, check, name, path and layout fields of a GrandPopSurfaceBgmAdapter.ViewHolder
 * by id. Each lookup is required and throws an exception naming the field when the id is missing
 * from the layout. unbind sets all five fields to null so the holder no longer refers to the
 * views.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceBgmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceBgmAdapter.ViewHolder target;

  @UiThread
  public GrandPopSurfaceBgmAdapter$ViewHolder_ViewBinding(GrandPopSurfaceBgmAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceBgmAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind stops at this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.name = null;
    target.path = null;
    target.layout = null;
  }
}

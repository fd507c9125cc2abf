/*
 * Wires a FollowUserAdapter.ViewHolder to its item view: the constructor looks up six child views
 * by id and stores them in the holder's fields, and unbind sets them back to null. The held target
 * reference marks whether the bindings are still live, so unbind works once per binding.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class FollowUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowUserAdapter.ViewHolder target;

  @UiThread
  public FollowUserAdapter$ViewHolder_ViewBinding(FollowUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from source;
    // the AsType variants also check the view's class.
    target.photo = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'photo'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.btn = Utils.findRequiredView(source, R.id.item_btn, "field 'btn'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_btn_icon, "field 'icon'", ImageView.class);
    target.btnName = Utils.findRequiredViewAsType(source, R.id.item_btn_name, "field 'btnName'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUserAdapter.ViewHolder target = this.target;
    // Because unbind nulls the target, a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.name = null;
    target.btn = null;
    target.icon = null;
    target.btnName = null;
    target.layout = null;
  }
}

/*
 * Assigns the row container, image and description views of an RcCustomAdapter.ViewHolder from a
 * row view by id, typing img as ImageView and desc as TextView, and releases those references on
 * unbind, which throws if called a second time.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RcCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null.
   */
  private RcCustomAdapter.ViewHolder target;

  @UiThread
  public RcCustomAdapter$ViewHolder_ViewBinding(RcCustomAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.img = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'img'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RcCustomAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.img = null;
    target.desc = null;
  }
}

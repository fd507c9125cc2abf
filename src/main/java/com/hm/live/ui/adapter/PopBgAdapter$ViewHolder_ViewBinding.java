/*
 * Binds the container, image, selection frame, outer layout and label views of a
 * PopBgAdapter.ViewHolder by id, and releases them on unbind. PopBgAdapter resizes the container,
 * image and outer layout through their layout params at each bind, so all three must exist in the
 * row layout.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class PopBgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopBgAdapter.ViewHolder target;

  @UiThread
  public PopBgAdapter$ViewHolder_ViewBinding(PopBgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'layout'", FrameLayout.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
    // frame is kept as a plain View; PopBgAdapter only sets its selected state.
    target.frame = Utils.findRequiredView(source, R.id.item_image_frame, "field 'frame'");
    target.outLayout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'outLayout'", FrameLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopBgAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.draweeView = null;
    target.frame = null;
    target.outLayout = null;
    target.text = null;
  }
}

/*
 * Binds the six view fields of a GrandPopBgAdapter.ViewHolder to children of an item view by
 * resource id, and clears them again in unbind. Each lookup uses Butter Knife's required-view
 * helpers, which throw an exception naming the field when an id is absent from the layout. A
 * renamed or removed id therefore fails as soon as the holder is bound, not later as a null field
 * inside GrandPopBgAdapter.bindViewHolder.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class GrandPopBgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopBgAdapter.ViewHolder target;

  @UiThread
  public GrandPopBgAdapter$ViewHolder_ViewBinding(GrandPopBgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'layout'", FrameLayout.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
    target.frame = Utils.findRequiredView(source, R.id.item_image_frame, "field 'frame'");
    target.outLayout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'outLayout'", FrameLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.del = Utils.findRequiredView(source, R.id.item_delete, "field 'del'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopBgAdapter.ViewHolder target = this.target;
    // A second unbind lands here, because the first call set target to null before clearing the
    // fields, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.draweeView = null;
    target.frame = null;
    target.outLayout = null;
    target.text = null;
    target.del = null;
  }
}

/*
 * Binds an ImageViewHolder to its inflated view. The constructor finds the layout, image and
 * select views in source by id and stores them in the holder's fields. It fails with an error
 * naming the field if a view is missing or has the wrong type. unbind() nulls those fields again.
 */
package com.hm.live.ui.activity.poster;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class PosterEditActivity$ImageViewHolder_ViewBinding implements Unbinder {
  private PosterEditActivity.ImageViewHolder target;

  @UiThread
  public PosterEditActivity$ImageViewHolder_ViewBinding(PosterEditActivity.ImageViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.select = Utils.findRequiredView(source, R.id.select, "field 'select'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterEditActivity.ImageViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the holder's fields are released at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.image = null;
    target.select = null;
  }
}

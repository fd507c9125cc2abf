/*
 * Wires a GrandPopSurfaceVideoAdapter.ViewHolder to the four child views in its item view, and
 * later clears them. The constructor looks up each view by id and fails if one is absent. unbind
 * may run only once, because a second call finds the holder reference already gone and throws.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class GrandPopSurfaceVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceVideoAdapter.ViewHolder holder;

  @UiThread
  public GrandPopSurfaceVideoAdapter$ViewHolder_ViewBinding(GrandPopSurfaceVideoAdapter.ViewHolder holder,
                                                             View source) {
    this.holder = holder;

    // findRequiredViewAsType also casts the found view, so a layout view of the wrong type fails
    // here instead of later.
    holder.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    holder.frame = Utils.findRequiredView(source, R.id.item_frame, "field 'frame'");
    holder.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceVideoAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this reference first is what makes a repeated unbind reach the exception above.
    this.holder = null;

    holder.image = null;
    holder.frame = null;
    holder.text = null;
    holder.layout = null;
  }
}

/*
 * Binds the three child views of a GrandPopSurfaceVideoSettingsAdapter.ViewHolder. The constructor
 * finds each view by id in the item view and fails if one is absent. unbind nulls the views and
 * the link to the holder, and works only once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class GrandPopSurfaceVideoSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceVideoSettingsAdapter.ViewHolder holder;

  @UiThread
  public GrandPopSurfaceVideoSettingsAdapter$ViewHolder_ViewBinding(GrandPopSurfaceVideoSettingsAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    holder.frame = Utils.findRequiredView(source, R.id.item_frame, "field 'frame'");
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceVideoSettingsAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference first makes any second unbind throw above.
    this.holder = null;

    holder.image = null;
    holder.frame = null;
    holder.layout = null;
  }
}

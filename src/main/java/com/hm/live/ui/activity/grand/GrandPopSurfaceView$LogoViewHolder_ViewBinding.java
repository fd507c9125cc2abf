/*
 * Binds the LogoViewHolder's single RecyclerView field to logo_recyclerview under source, and
 * clears it on unbind. A missing ID, or a view that is not a RecyclerView, makes the constructor
 * throw IllegalStateException.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$LogoViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.LogoViewHolder target;

  @UiThread
  public GrandPopSurfaceView$LogoViewHolder_ViewBinding(GrandPopSurfaceView.LogoViewHolder target,
      View source) {
    this.target = target;

    target.logoRecyclerView = Utils.findRequiredViewAsType(source, R.id.logo_recyclerview, "field 'logoRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.LogoViewHolder target = this.target;
    // Throws on a second unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoRecyclerView = null;
  }
}

/*
 * Finds the RecyclerView of PopSurfaceView2.LogoViewHolder under a root view and clears it on
 * unbind(). A second unbind() throws IllegalStateException.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$LogoViewHolder_ViewBinding implements Unbinder {
  private PopSurfaceView2.LogoViewHolder target;

  @UiThread
  public PopSurfaceView2$LogoViewHolder_ViewBinding(PopSurfaceView2.LogoViewHolder target,
      View source) {
    this.target = target;

    // Same ID as the background holder's binding uses. A missing view or one that is not a
    // RecyclerView throws IllegalStateException.
    target.logoRecyclerView = Utils.findRequiredViewAsType(source, R.id.logo_recyclerview, "field 'logoRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.LogoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoRecyclerView = null;
  }
}

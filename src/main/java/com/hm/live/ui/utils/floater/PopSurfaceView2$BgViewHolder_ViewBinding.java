/*
 * Finds the single RecyclerView of PopSurfaceView2.BgViewHolder under a root view and clears it on
 * unbind(), which may run only once per binding.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$BgViewHolder_ViewBinding implements Unbinder {
  private PopSurfaceView2.BgViewHolder target;

  @UiThread
  public PopSurfaceView2$BgViewHolder_ViewBinding(PopSurfaceView2.BgViewHolder target,
      View source) {
    this.target = target;

    // Uses the same ID, R.id.logo_recyclerview, as the logo holder's binding. A missing view or
    // one that is not a RecyclerView throws IllegalStateException.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.logo_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.BgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

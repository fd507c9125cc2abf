/*
 * Binds a RecyclerView, two Button views, and the plain cancel and all views of the BgmViewHolder
 * to views found under source. unbind sets all five back to null and may be called only once. Any
 * missing ID, or a widget of the wrong class at a typed ID, makes the constructor throw
 * IllegalStateException.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$BgmViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.BgmViewHolder target;

  @UiThread
  public GrandPopSurfaceView$BgmViewHolder_ViewBinding(GrandPopSurfaceView.BgmViewHolder target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.cancel = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel'");
    // confirm and mediaBtn are cast to Button, so the layout must put a Button or a subclass at
    // confirm_btn and media_btn. cancel and all accept any View.
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm'", Button.class);
    target.mediaBtn = Utils.findRequiredViewAsType(source, R.id.media_btn, "field 'mediaBtn'", Button.class);
    target.all = Utils.findRequiredView(source, R.id.all_btn, "field 'all'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.BgmViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cancel = null;
    target.confirm = null;
    target.mediaBtn = null;
    target.all = null;
  }
}

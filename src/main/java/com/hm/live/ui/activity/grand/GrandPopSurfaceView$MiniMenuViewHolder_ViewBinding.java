/*
 * Binds the single menu button field of MiniMenuViewHolder to menu_btn under source, and sets it
 * back to null on unbind.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$MiniMenuViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.MiniMenuViewHolder target;

  @UiThread
  public GrandPopSurfaceView$MiniMenuViewHolder_ViewBinding(
      GrandPopSurfaceView.MiniMenuViewHolder target, View source) {
    this.target = target;

    target.mMenuBtn = Utils.findRequiredView(source, R.id.menu_btn, "field 'mMenuBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.MiniMenuViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuBtn = null;
  }
}

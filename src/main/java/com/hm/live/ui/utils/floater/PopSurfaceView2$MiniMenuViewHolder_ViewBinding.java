/*
 * Finds the one menu button of PopSurfaceView2.MiniMenuViewHolder in a root view and clears it on
 * unbind(), which throws if called twice.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$MiniMenuViewHolder_ViewBinding implements Unbinder {
  private PopSurfaceView2.MiniMenuViewHolder target;

  @UiThread
  public PopSurfaceView2$MiniMenuViewHolder_ViewBinding(PopSurfaceView2.MiniMenuViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming mMenuBtn if R.id.menu_btn is not under source.
    target.mMenuBtn = Utils.findRequiredView(source, R.id.menu_btn, "field 'mMenuBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.MiniMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuBtn = null;
  }
}

/*
 * Binding class for PopSurfaceView$ViewHolder whose constructor looks up the required menu_btn
 * view in the source; unbind always throws IllegalStateException.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public PopSurfaceView$ViewHolder_ViewBinding(PopSurfaceView$ViewHolder target, View source) {
      // The lookup throws if menu_btn is missing, naming the mMenuBtn field in its message.
      Utils.findRequiredView(source, R.id.menu_btn, "field 'mMenuBtn'");
      throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
      throw new IllegalStateException("Bindings already cleared.");
    }
}

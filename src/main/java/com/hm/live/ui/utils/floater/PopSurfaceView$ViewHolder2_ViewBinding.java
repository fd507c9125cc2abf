/*
 * Binding class for PopSurfaceView$ViewHolder2 whose constructor looks up the required btn_mirror
 * view in the source; unbind always throws IllegalStateException.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView$ViewHolder2_ViewBinding implements Unbinder {
  @UiThread
  public PopSurfaceView$ViewHolder2_ViewBinding(PopSurfaceView$ViewHolder2 target, View source) {
      // The lookup throws if btn_mirror is missing, naming the mirror field in its message.
      Utils.findRequiredView(source, R.id.btn_mirror, "field 'mirror'");
      throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
      throw new IllegalStateException("Bindings already cleared.");
  }
}

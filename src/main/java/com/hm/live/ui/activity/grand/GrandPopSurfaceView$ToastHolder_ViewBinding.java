/*
 * Binds the single TextView of a ToastHolder from the toast_message id under source, and nulls it
 * again in unbind.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$ToastHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.ToastHolder target;

  @UiThread
  public GrandPopSurfaceView$ToastHolder_ViewBinding(GrandPopSurfaceView.ToastHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.toast_message, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.ToastHolder target = this.target;
    // A null target means unbind already ran, so calling it again throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}

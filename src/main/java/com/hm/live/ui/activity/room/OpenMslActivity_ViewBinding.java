/*
 * Wires the open button in OpenMslActivity's layout to clickOpen through a debouncing click
 * listener, and detaches it in unbind. The button view is kept in a field so unbind can remove the
 * listener; calling unbind twice throws IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OpenMslActivity_ViewBinding implements Unbinder {
  private OpenMslActivity target;

  private View openView;

  @UiThread
  public OpenMslActivity_ViewBinding(final OpenMslActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.open_btn, "method 'clickOpen'");
    openView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so rapid taps do not
    // send several open requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener keeps the anonymous class, which holds the activity, from outliving it
    // through the view.
    openView.setOnClickListener(null);
    openView = null;
  }
}

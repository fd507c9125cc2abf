/*
 * Binds RemoteActivity's LinearLayout field to the container view of its layout and clears that
 * field on unbind. Unbinding twice throws IllegalStateException because the first call nulls the
 * stored target.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteActivity_ViewBinding implements Unbinder {
  private RemoteActivity target;

  @UiThread
  public RemoteActivity_ViewBinding(RemoteActivity target, View source) {
    this.target = target;

    // The lookup fails if the container id is missing or is not a LinearLayout.
    target.mContainer =  Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}

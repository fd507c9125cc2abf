/*
 * Binds the three ImageView slots of a RemoteActivity.Btn3Holder from a row view through
 * ButterKnife, and clears them again on unbind. Each lookup throws IllegalStateException when the
 * id is missing or the view is not an ImageView, so a row layout without btn1, btn2 and btn3 fails
 * at construction.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteActivity$Btn3Holder_ViewBinding implements Unbinder {
  private RemoteActivity.Btn3Holder target;

  @UiThread
  public RemoteActivity$Btn3Holder_ViewBinding(RemoteActivity.Btn3Holder target, View source) {
    this.target = target;

    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", ImageView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", ImageView.class);
    target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'btn3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteActivity.Btn3Holder target = this.target;
    // Unbinding is one-shot: target is nulled on the first call, so a second call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
  }
}

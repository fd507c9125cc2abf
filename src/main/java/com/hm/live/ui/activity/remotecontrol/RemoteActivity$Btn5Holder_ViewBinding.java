/*
 * Looks up the five ImageViews of a RemoteActivity.Btn5Holder (btn_top, btn_bottom, btn_left,
 * btn_right, btn_center) in the given row view through ButterKnife, and nulls them on unbind. A
 * missing id or a view of another type throws IllegalStateException while the binding is being
 * constructed.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteActivity$Btn5Holder_ViewBinding implements Unbinder {
  private RemoteActivity.Btn5Holder target;

  @UiThread
  public RemoteActivity$Btn5Holder_ViewBinding(RemoteActivity.Btn5Holder target, View source) {
    this.target = target;

    target.top = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'top'", ImageView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'bottom'", ImageView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'right'", ImageView.class);
    target.center = Utils.findRequiredViewAsType(source, R.id.btn_center, "field 'center'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteActivity.Btn5Holder target = this.target;
    // Because target is cleared before the fields, any later unbind fails fast here instead of
    // silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.bottom = null;
    target.left = null;
    target.right = null;
    target.center = null;
  }
}

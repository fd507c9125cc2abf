/*
 * Connects a SourceAddWxMiniViewHolder to one image and two control views under a root view, and
 * nulls those fields again on unbind, which may run once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$SourceAddWxMiniViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.SourceAddWxMiniViewHolder target;

  @UiThread
  public GrandPopSurfaceView$SourceAddWxMiniViewHolder_ViewBinding(
      GrandPopSurfaceView.SourceAddWxMiniViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.pop_wxmini_image, "field 'image'", ImageView.class);
    // confirm and cancel are fetched as plain View with no type check, so any view class under
    // these ids binds.
    target.confirm = Utils.findRequiredView(source, R.id.pop_wxmini_confirm_btn, "field 'confirm'");
    target.cancel = Utils.findRequiredView(source, R.id.pop_wxmini_cancel_btn, "field 'cancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.SourceAddWxMiniViewHolder target = this.target;
    // A second unbind hits this throw, because the line below has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.confirm = null;
    target.cancel = null;
  }
}

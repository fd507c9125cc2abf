/*
 * Binds the single image field of a PicsAdapter.ViewHolder to the item_image view and clears it on
 * unbind.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class PicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicsAdapter.ViewHolder target;

  @UiThread
  public PicsAdapter$ViewHolder_ViewBinding(PicsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsAdapter.ViewHolder target = this.target;
    // Once unbind has nulled the target, calling it again throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}

/*
 * Looks up the three views of a scene background list row by id and stores them in the row's
 * ViewHolder fields, then clears those fields on unbind. A missing id, or an image view that is
 * not a SimpleDraweeView, throws during construction.
 */
package com.hm.live.ui.activity.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class SceneBgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SceneBgAdapter.ViewHolder target;

  @UiThread
  public SceneBgAdapter$ViewHolder_ViewBinding(SceneBgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.pick = Utils.findRequiredView(source, R.id.item_pick, "field 'pick'");
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneBgAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.pick = null;
    target.draweeView = null;
  }
}

/*
 * Binds the three views of a scene editor item holder from its inflated layout and clears them
 * again on unbind; each lookup fails if its view is missing, and the first two also fail on the
 * wrong view type.
 */
package com.hm.live.ui.activity.scene;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SceneAddActivity$ViewHolder_ViewBinding implements Unbinder {
  private SceneAddActivity.ViewHolder target;

  @UiThread
  public SceneAddActivity$ViewHolder_ViewBinding(SceneAddActivity.ViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // select is bound as a plain View, so no type check is made for it.
    target.select = Utils.findRequiredView(source, R.id.image_select, "field 'select'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneAddActivity.ViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.image = null;
    target.select = null;
  }
}

/*
 * Assigns the six view fields of OverlayResultAdapter.ViewHolder, including the image view, from
 * its row and nulls them again on unbind. Listeners are left to the adapter's bind step.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class OverlayResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OverlayResultAdapter.ViewHolder target;

  @UiThread
  public OverlayResultAdapter$ViewHolder_ViewBinding(OverlayResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_image is missing or is not a SimpleDraweeView, so the row layout must use
    // that view type.
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.item_result, "field 'result'", TextView.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.item_open, "field 'open'", TextView.class);
    target.del = Utils.findRequiredView(source, R.id.item_del, "field 'del'");
    target.edit = Utils.findRequiredView(source, R.id.item_edit, "field 'edit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OverlayResultAdapter.ViewHolder target = this.target;
    // target acts as the bound flag: null means unbind already ran, and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draweeView = null;
    target.name = null;
    target.result = null;
    target.open = null;
    target.del = null;
    target.edit = null;
  }
}

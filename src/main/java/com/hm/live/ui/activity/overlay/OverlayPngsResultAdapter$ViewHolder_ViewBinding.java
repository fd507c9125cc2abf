/*
 * Assigns the five view fields of OverlayPngsResultAdapter.ViewHolder from its row and nulls them
 * on unbind. No listeners are attached here, because the adapter sets them each time it binds an
 * item.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OverlayPngsResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OverlayPngsResultAdapter.ViewHolder target;

  @UiThread
  public OverlayPngsResultAdapter$ViewHolder_ViewBinding(OverlayPngsResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.item_result, "field 'result'", TextView.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.item_open, "field 'open'", TextView.class);
    // del and edit are looked up without a type cast, since the holder declares them as plain
    // View.
    target.del = Utils.findRequiredView(source, R.id.item_del, "field 'del'");
    target.edit = Utils.findRequiredView(source, R.id.item_edit, "field 'edit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OverlayPngsResultAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.result = null;
    target.open = null;
    target.del = null;
    target.edit = null;
  }
}

/*
 * Binds the layout, text, del and check fields of a GrandPopSurfaceSourceAdapter.ViewHolder to
 * views by id. Each lookup is required and throws an exception naming the field when the id is
 * missing. unbind sets all four fields to null.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceSourceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceSourceAdapter.ViewHolder target;

  @UiThread
  public GrandPopSurfaceSourceAdapter$ViewHolder_ViewBinding(GrandPopSurfaceSourceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.del = Utils.findRequiredView(source, R.id.item_delete, "field 'del'");
    target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceSourceAdapter.ViewHolder target = this.target;
    // Blocks a second unbind; the first call already set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.text = null;
    target.del = null;
    target.check = null;
  }
}

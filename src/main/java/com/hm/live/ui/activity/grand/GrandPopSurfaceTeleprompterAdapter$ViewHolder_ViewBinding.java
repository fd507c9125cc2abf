/*
 * Binds the layout, text and del fields of a GrandPopSurfaceTeleprompterAdapter.ViewHolder to
 * views by id. Each lookup throws an exception naming the field when the id is missing. unbind
 * sets all three fields back to null.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceTeleprompterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceTeleprompterAdapter.ViewHolder target;

  @UiThread
  public GrandPopSurfaceTeleprompterAdapter$ViewHolder_ViewBinding(GrandPopSurfaceTeleprompterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    // The delete view is looked up under R.id.item_del, while the other item bindings in this
    // package use R.id.item_delete.
    target.del = Utils.findRequiredView(source, R.id.item_del, "field 'del'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceTeleprompterAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.text = null;
    target.del = null;
  }
}

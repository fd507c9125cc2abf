/*
 * Looks up each row view of a PngsAdapter.ViewHolder by resource id inside the row's view and
 * stores it in the holder's fields, then clears those fields again on unbind. The constructor must
 * run on the holder's own row view before any data is drawn into it. unbind may run only once,
 * because the stored target doubles as the flag that says the views are still attached.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class PngsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which marks the bindings as cleared.
   */
  private PngsAdapter.ViewHolder target;

  @UiThread
  public PngsAdapter$ViewHolder_ViewBinding(PngsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife's Utils
    // throw, and the quoted field name appears in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.auth = Utils.findRequiredViewAsType(source, R.id.item_auth, "field 'auth'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'count'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.item_size, "field 'size'", TextView.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.item_open, "field 'open'", TextView.class);
    // openLayout and delete are kept as plain View, so no class check applies to them.
    target.openLayout = Utils.findRequiredView(source, R.id.item_open_layout, "field 'openLayout'");
    target.delete = Utils.findRequiredView(source, R.id.delete_btn, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PngsAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.image = null;
    target.name = null;
    target.auth = null;
    target.count = null;
    target.desc = null;
    target.btn = null;
    target.size = null;
    target.open = null;
    target.openLayout = null;
    target.delete = null;
  }
}

/*
 * Connects a DVListTrustAdapter.ViewHolder to its row and releases it again on unbind. The row
 * holds the name text, the delete button and the row layout. Each binding object serves one holder
 * and can be unbound once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DVListTrustAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DVListTrustAdapter.ViewHolder target;

  @UiThread
  public DVListTrustAdapter$ViewHolder_ViewBinding(DVListTrustAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id throws here, so the row layout must define all three views.
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.item_del_btn, "field 'delBtn'", Button.class);
    target.item = Utils.findRequiredView(source, R.id.item_layout, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DVListTrustAdapter.ViewHolder target = this.target;
    // Throws if unbind runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.delBtn = null;
    target.item = null;
  }
}

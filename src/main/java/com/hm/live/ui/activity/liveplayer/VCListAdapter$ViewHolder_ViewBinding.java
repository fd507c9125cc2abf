/*
 * Fills a VCListAdapter row holder's fields from its item view and clears them in unbind. The two
 * text fields are cast to TextView, while the layout and the three buttons stay plain Views, since
 * the adapter only changes their visibility and listeners.
 */
package com.hm.live.ui.activity.liveplayer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VCListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VCListAdapter.ViewHolder target;

  @UiThread
  public VCListAdapter$ViewHolder_ViewBinding(VCListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.connect = Utils.findRequiredView(source, R.id.btn_connect, "field 'connect'");
    target.open = Utils.findRequiredView(source, R.id.btn_open, "field 'open'");
    target.disconnect = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'disconnect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VCListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.desc = null;
    target.connect = null;
    target.open = null;
    target.disconnect = null;
  }
}

/*
 * Fills the six view fields of AtmosphereAdapter.ViewHolder from an item view by id and type, and
 * unbind sets them back to null.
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

public class AtmosphereAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtmosphereAdapter.ViewHolder target;

  @UiThread
  public AtmosphereAdapter$ViewHolder_ViewBinding(AtmosphereAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the item layout
    // the adapter inflates, item_font_list, or if the view has another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'count'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.item_size, "field 'size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtmosphereAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.count = null;
    target.desc = null;
    target.btn = null;
    target.size = null;
  }
}

/*
 * Connects the four widget fields of a LayerDownloadAdapter row holder to the views inside its
 * row, and clears them again on unbind. The constructor looks up each id in the source view.
 * unbind drops the holder reference and nulls every field, so each instance can be unbound only
 * once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class LayerDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayerDownloadAdapter.ViewHolder holder;

  @UiThread
  public LayerDownloadAdapter$ViewHolder_ViewBinding(LayerDownloadAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup throws if the id is absent or the view has another type, so the row layout must
    // contain all four ids with these widget types.
    holder.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    holder.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    holder.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerDownloadAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes a second unbind fail the null check above.
    this.holder = null;

    holder.image = null;
    holder.name = null;
    holder.btn = null;
    holder.check = null;
  }
}

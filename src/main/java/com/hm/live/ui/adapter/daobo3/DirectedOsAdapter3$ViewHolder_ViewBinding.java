/*
 * Binds each view field of the adapter's row holder to the child view with the matching id under
 * the row root, and clears those fields again on unbind. The constructor runs on the UI thread
 * with the inflated row. unbind may run only once: it drops the holder reference first, so a
 * second call finds it null and throws.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DirectedOsAdapter3$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, and that null marks the
   * bindings as already cleared.
   */
  private DirectedOsAdapter3.ViewHolder holder;

  @UiThread
  public DirectedOsAdapter3$ViewHolder_ViewBinding(DirectedOsAdapter3.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup is required, and the AsType variants also cast to the given class. A row layout
    // without one of these ids fails here, with the quoted field name in the message, rather than
    // leaving a null field.
    holder.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    holder.imageFrame = Utils.findRequiredView(source, R.id.item_image_frame, "field 'imageFrame'");
    holder.gameView = Utils.findRequiredViewAsType(source, R.id.item_game_view, "field 'gameView'", TextView.class);
    holder.titleView = Utils.findRequiredView(source, R.id.item_title_op_layout, "field 'titleView'");
    holder.titleClearBtn = Utils.findRequiredView(source, R.id.item_title_clear_btn, "field 'titleClearBtn'");
    holder.titleStartBtn = Utils.findRequiredView(source, R.id.item_title_start_btn, "field 'titleStartBtn'");
    holder.titleEndBtn = Utils.findRequiredView(source, R.id.item_title_end_btn, "field 'titleEndBtn'");
    holder.logoLayout = Utils.findRequiredView(source, R.id.logo_layout, "field 'logoLayout'");
    holder.addBtn = Utils.findRequiredView(source, R.id.add_overlay_btn, "field 'addBtn'");
    holder.addLayout = Utils.findRequiredView(source, R.id.add_overlay_layout, "field 'addLayout'");
    holder.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    holder.coner = Utils.findRequiredView(source, R.id.item_coner, "field 'coner'");
    holder.conerText = Utils.findRequiredViewAsType(source, R.id.item_live_text, "field 'conerText'", TextView.class);
    holder.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", FrameLayout.class);
    holder.outLayout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'outLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectedOsAdapter3.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // This is cleared before the fields, so a repeated unbind hits the exception above.
    this.holder = null;

    // Nulling every field lets the row's views be released even while the holder object stays
    // referenced.
    holder.image = null;
    holder.imageFrame = null;
    holder.gameView = null;
    holder.titleView = null;
    holder.titleClearBtn = null;
    holder.titleStartBtn = null;
    holder.titleEndBtn = null;
    holder.logoLayout = null;
    holder.addBtn = null;
    holder.addLayout = null;
    holder.index = null;
    holder.coner = null;
    holder.conerText = null;
    holder.imageLayout = null;
    holder.outLayout = null;
  }
}

/*
 * Fills the thirteen view fields of a DirectedOsAdapter row holder from an inflated row, and later
 * clears them. The constructor looks up each id in the row with ButterKnife's required lookups,
 * which fail with an error naming the field when the id is absent. It keeps the holder so that
 * unbind can null the same fields. Construction must come first, and unbind can succeed only once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DirectedOsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null so that a second call is detected.
   */
  private DirectedOsAdapter.ViewHolder holder;

  @UiThread
  public DirectedOsAdapter$ViewHolder_ViewBinding(DirectedOsAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // The AsType lookups also cast to the given class, so an id that points at a different widget
    // type fails here rather than at first use.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectedOsAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so any later unbind reaches the exception above.
    this.holder = null;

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
  }
}

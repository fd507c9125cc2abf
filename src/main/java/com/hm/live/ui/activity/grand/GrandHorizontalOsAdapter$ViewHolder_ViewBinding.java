/*
 * Connects the row holder of the horizontal overlay adapter to the views of its inflated row, and
 * releases them again. The constructor looks up each resource id inside the given source view and
 * stores the result in the matching holder field. It uses the typed lookup where the field is an
 * ImageView, TextView or FrameLayout, and ButterKnife's required lookups throw when a view is
 * absent. unbind clears all fifteen fields and may run only once per binding.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandHorizontalOsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private GrandHorizontalOsAdapter.ViewHolder target;

  @UiThread
  public GrandHorizontalOsAdapter$ViewHolder_ViewBinding(GrandHorizontalOsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is missing from the
    // source view or has another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.imageFrame = Utils.findRequiredView(source, R.id.item_image_frame, "field 'imageFrame'");
    target.gameView = Utils.findRequiredViewAsType(source, R.id.item_game_view, "field 'gameView'", TextView.class);
    target.titleView = Utils.findRequiredView(source, R.id.item_title_op_layout, "field 'titleView'");
    target.titleClearBtn = Utils.findRequiredView(source, R.id.item_title_clear_btn, "field 'titleClearBtn'");
    target.titleStartBtn = Utils.findRequiredView(source, R.id.item_title_start_btn, "field 'titleStartBtn'");
    target.titleEndBtn = Utils.findRequiredView(source, R.id.item_title_end_btn, "field 'titleEndBtn'");
    target.logoLayout = Utils.findRequiredView(source, R.id.logo_layout, "field 'logoLayout'");
    target.addBtn = Utils.findRequiredView(source, R.id.add_overlay_btn, "field 'addBtn'");
    target.addLayout = Utils.findRequiredView(source, R.id.add_overlay_layout, "field 'addLayout'");
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.coner = Utils.findRequiredView(source, R.id.item_coner, "field 'coner'");
    target.conerText = Utils.findRequiredViewAsType(source, R.id.item_live_text, "field 'conerText'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", FrameLayout.class);
    target.outLayout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'outLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandHorizontalOsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer keeps the holder reachable and any later
    // unbind hits the check above.
    this.target = null;

    target.image = null;
    target.imageFrame = null;
    target.gameView = null;
    target.titleView = null;
    target.titleClearBtn = null;
    target.titleStartBtn = null;
    target.titleEndBtn = null;
    target.logoLayout = null;
    target.addBtn = null;
    target.addLayout = null;
    target.index = null;
    target.coner = null;
    target.conerText = null;
    target.imageLayout = null;
    target.outLayout = null;
  }
}

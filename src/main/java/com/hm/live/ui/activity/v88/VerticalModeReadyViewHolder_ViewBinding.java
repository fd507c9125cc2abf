/*
 * Binds the five fields of the ready view holder on top of the inherited bindings; unbind clears
 * them, then delegates to the base so both levels are released together.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder_ViewBinding;

public class VerticalModeReadyViewHolder_ViewBinding extends VerticalBaseModeViewHolder_ViewBinding {
  private VerticalModeReadyViewHolder target;

  @UiThread
  public VerticalModeReadyViewHolder_ViewBinding(VerticalModeReadyViewHolder target, View source) {
    // The base binding runs first, so inherited fields are set before these five.
    super(target, source);

    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.mark = Utils.findRequiredView(source, R.id.select_mark, "field 'mark'");
    target.ready = Utils.findRequiredView(source, R.id.ready_mark, "field 'ready'");
    target.living = Utils.findRequiredView(source, R.id.item_live, "field 'living'");
    target.readying = Utils.findRequiredView(source, R.id.item_ready, "field 'readying'");
  }

  @Override
  public void unbind() {
    VerticalModeReadyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.mark = null;
    target.ready = null;
    target.living = null;
    target.readying = null;

    // Runs after this class's own fields are nulled; a second unbind throws before reaching either
    // level.
    super.unbind();
  }
}

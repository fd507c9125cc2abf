/*
 * Binds the five ModeViewHolder views from the source view on top of the fields bound by
 * BaseModeViewHolder_ViewBinding, and clears them on unbind.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder_ViewBinding;

public class ModeViewHolder_ViewBinding extends BaseModeViewHolder_ViewBinding {
  private ModeViewHolder target;

  @UiThread
  public ModeViewHolder_ViewBinding(ModeViewHolder target, View source) {
    // The base binding runs first, so base fields are set before this class's own views.
    super(target, source);
    this.target = target;

    target.layout= Utils.findRequiredView(source,R.id.item_layout,"field 'layout'");
    target.mark=Utils.findRequiredView(source,R.id.select_mark,"field 'mark'");
    target.ready=Utils.findRequiredView(source,R.id.ready_mark,"field 'ready'");
    target.living=Utils.findRequiredView(source,R.id.item_live,"field 'living'");
    target.readying=Utils.findRequiredView(source,R.id.item_ready,"field 'readying'");
  }

  @Override
  public void unbind() {
    ModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the views makes a second unbind throw IllegalStateException.
    this.target = null;

    target.layout=null;
    target.mark=null;
    target.ready=null;
    target.living=null;
    target.readying=null;
    // The base unbind runs last, after this class has cleared its own five fields.
    super.unbind();
  }
}

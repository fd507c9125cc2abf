/*
 * Extends the scene holder's binding. The super constructor binds the base fields first, then the
 * three fields declared here are looked up by id. unbind clears these fields before delegating to
 * the base unbind, and a second call throws because target is already null.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.SceneViewHolder_ViewBinding;

public class GrandModeViewHolder_ViewBinding extends SceneViewHolder_ViewBinding {
  private GrandModeViewHolder target;

  @UiThread
  public GrandModeViewHolder_ViewBinding(GrandModeViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mark = Utils.findRequiredView(source, R.id.select_mark, "field 'mark'");
    target.tip = Utils.findRequiredView(source, R.id.item_tip, "field 'tip'");
    target.outlayout = Utils.findRequiredViewAsType(source, R.id.item_out_layout, "field 'outlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GrandModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;
    target.tip = null;
    target.outlayout = null;

    super.unbind();
  }
}

/*
 * Binds ModeViewHolder's mark to the required select_mark view after the superclass binds the
 * scene fields. On unbind it clears mark before the superclass releases its own fields, and a
 * repeated call throws.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.SceneViewHolder_ViewBinding;

public class ModeViewHolder_ViewBinding extends SceneViewHolder_ViewBinding {
  private ModeViewHolder target;

  @UiThread
  public ModeViewHolder_ViewBinding(ModeViewHolder target, View view) {
    super(target, view);

    this.target = target;

    target.mark = Utils.findRequiredView(view, R.id.select_mark, "field 'mark'");
  }

  @Override
  public void unbind() {
    ModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;

    super.unbind();
  }
}

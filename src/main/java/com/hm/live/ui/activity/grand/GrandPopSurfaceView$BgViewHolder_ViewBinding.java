/*
 * Attaches the BgViewHolder's RecyclerView and its four tip views to views found under source by
 * ID, and sets all five fields to null again on unbind. unbind may run only once. A missing ID, or
 * a non-RecyclerView at bg_recyclerview, makes the constructor throw IllegalStateException.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$BgViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.BgViewHolder target;

  @UiThread
  public GrandPopSurfaceView$BgViewHolder_ViewBinding(GrandPopSurfaceView.BgViewHolder target,
      View source) {
    this.target = target;

    // Only the recycler uses a typed lookup. The four tip fields are plain View lookups, so any
    // view class at those IDs is accepted.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bg_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tipsLayout = Utils.findRequiredView(source, R.id.bg_tips_btn_layout, "field 'tipsLayout'");
    target.tips = Utils.findRequiredView(source, R.id.bg_tips, "field 'tips'");
    target.tipsBtn = Utils.findRequiredView(source, R.id.bg_tips_btn, "field 'tipsBtn'");
    target.tipsClearBtn = Utils.findRequiredView(source, R.id.bg_tips_clear_btn, "field 'tipsClearBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.BgViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tipsLayout = null;
    target.tips = null;
    target.tipsBtn = null;
    target.tipsClearBtn = null;
  }
}

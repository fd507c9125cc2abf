/*
 * Fills a SourceListViewHolder with a recycler view and three controls found under one root, and
 * clears them again on unbind. The lookups happen in the constructor, so the views behind source
 * must already exist at that point.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$SourceListViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.SourceListViewHolder target;

  @UiThread
  public GrandPopSurfaceView$SourceListViewHolder_ViewBinding(
      GrandPopSurfaceView.SourceListViewHolder target, View source) {
    this.target = target;

    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.pop_video_recycler, "field 'videoRecyclerView'", RecyclerView.class);
    // Only videoCancel is untyped. The confirm and refresh lookups also require a Button and throw
    // otherwise.
    target.videoCancel = Utils.findRequiredView(source, R.id.pop_video_cancel_btn, "field 'videoCancel'");
    target.videoConfirm = Utils.findRequiredViewAsType(source, R.id.pop_video_confirm_btn, "field 'videoConfirm'", Button.class);
    target.videoRefresh = Utils.findRequiredViewAsType(source, R.id.pop_video_refresh_btn, "field 'videoRefresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.SourceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeat unbind throws instead of nulling the fields
    // twice.
    this.target = null;

    target.videoRecyclerView = null;
    target.videoCancel = null;
    target.videoConfirm = null;
    target.videoRefresh = null;
  }
}

/*
 * Binds PopSurfaceView2.SourceListViewHolder under one root view: a RecyclerView for the video
 * list plus the cancel, confirm and tips views. unbind() nulls them again.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$SourceListViewHolder_ViewBinding implements Unbinder {
  private PopSurfaceView2.SourceListViewHolder target;

  @UiThread
  public PopSurfaceView2$SourceListViewHolder_ViewBinding(
      PopSurfaceView2.SourceListViewHolder target, View source) {
    this.target = target;

    // Only the list is type-checked, as a RecyclerView. The other three are held as plain Views,
    // and any missing ID throws IllegalStateException.
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.pop_video_recycler, "field 'videoRecyclerView'", RecyclerView.class);
    target.videoCancel = Utils.findRequiredView(source, R.id.pop_video_cancel_btn, "field 'videoCancel'");
    target.videoConfirm = Utils.findRequiredView(source, R.id.pop_video_confirm_btn, "field 'videoConfirm'");
    target.tips = Utils.findRequiredView(source, R.id.tips, "field 'tips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.SourceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRecyclerView = null;
    target.videoCancel = null;
    target.videoConfirm = null;
    target.tips = null;
  }
}

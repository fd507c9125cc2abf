/*
 * Connects a SourceAddVideoViewHolder to views under one root view. The constructor looks up five
 * views by resource id and stores them in the holder's fields, and unbind later nulls those same
 * fields. unbind succeeds only once per binding.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$SourceAddVideoViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a repeated unbind call
   * is detected.
   */
  private GrandPopSurfaceView.SourceAddVideoViewHolder target;

  @UiThread
  public GrandPopSurfaceView$SourceAddVideoViewHolder_ViewBinding(
      GrandPopSurfaceView.SourceAddVideoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source. The typed variant also throws if the view is of another class.
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'videoRecyclerView'", RecyclerView.class);
    target.videoCancel = Utils.findRequiredView(source, R.id.cancel_btn, "field 'videoCancel'");
    target.videoConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'videoConfirm'", Button.class);
    target.mediaBtn = Utils.findRequiredViewAsType(source, R.id.media_btn, "field 'mediaBtn'", Button.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.SourceAddVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRecyclerView = null;
    target.videoCancel = null;
    target.videoConfirm = null;
    target.mediaBtn = null;
    target.titleText = null;
  }
}

/*
 * Adds the video header's cover view to the common bindings. The cover id is the same one the live
 * header binds, but here it is the only extra view. unbind clears it before the base unbind clears
 * the shared views.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CommentsActivity$VideoViewHolder_ViewBinding extends CommentsActivity$BaseViewHolder_ViewBinding {
  private CommentsActivity.VideoViewHolder target;

  @UiThread
  public CommentsActivity$VideoViewHolder_ViewBinding(CommentsActivity.VideoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'cover'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;

    super.unbind();
  }
}

/*
 * Binds the video holder's cover image on top of the shared row views. On unbind it clears the
 * cover before the parent clears the rest.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CircleAdapter$VideoViewHolder_ViewBinding extends CircleAdapter$BaseViewHolder_ViewBinding
{
  private CircleAdapter.VideoViewHolder target;

  @UiThread
  public CircleAdapter$VideoViewHolder_ViewBinding(CircleAdapter.VideoViewHolder target,
      View source)
  {
    super(target, source);

    this.target = target;

    // CircleAdapter resizes this cover by casting its layout params to FrameLayout.LayoutParams,
    // so those params must be FrameLayout ones.
    target.cover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'cover'",
        SimpleDraweeView.class);
  }

  @Override
  public void unbind()
  {
    CircleAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;

    super.unbind();
  }
}

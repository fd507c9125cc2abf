/*
 * Extends the shared row binding to the live-share holder. The parent constructor binds the common
 * views first, then the content text, time text and cover image are looked up in the same source
 * view. unbind clears these three fields and then calls the parent's unbind for the common ones.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CircleAdapter$LiveViewHolder_ViewBinding extends CircleAdapter$BaseViewHolder_ViewBinding
{
  /**
   * Same holder as the parent's target, typed as LiveViewHolder. Each level nulls its own copy.
   */
  private CircleAdapter.LiveViewHolder target;

  @UiThread
  public CircleAdapter$LiveViewHolder_ViewBinding(CircleAdapter.LiveViewHolder target, View source)
  {
    super(target, source);

    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'cover'", SimpleDraweeView.class);
  }

  @Override
  public void unbind()
  {
    CircleAdapter.LiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.time = null;
    target.cover = null;

    super.unbind();
  }
}

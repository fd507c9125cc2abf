/*
 * Adds the link header's url text view on top of the common bindings. unbind clears it and then
 * runs the base unbind, so a repeated unbind still throws.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class CommentsActivity$UrlViewHolder_ViewBinding extends CommentsActivity$BaseViewHolder_ViewBinding {
  private CommentsActivity.UrlViewHolder target;

  @UiThread
  public CommentsActivity$UrlViewHolder_ViewBinding(CommentsActivity.UrlViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The url view must exist in the link header layout, or construction throws.
    target.url = Utils.findRequiredViewAsType(source, R.id.item_url, "field 'url'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity.UrlViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.url = null;

    super.unbind();
  }
}

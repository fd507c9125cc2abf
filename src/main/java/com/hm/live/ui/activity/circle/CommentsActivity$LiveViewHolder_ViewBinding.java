/*
 * Adds the live header's content, time and cover views to the shared bindings. super binds the
 * common views first, and then these three are looked up in the same source. unbind clears these
 * three before handing off to the base unbind, which throws if the bindings were already cleared.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CommentsActivity$LiveViewHolder_ViewBinding extends CommentsActivity$BaseViewHolder_ViewBinding {
  private CommentsActivity.LiveViewHolder target;

  @UiThread
  public CommentsActivity$LiveViewHolder_ViewBinding(CommentsActivity.LiveViewHolder target,
      View source) {
    super(target, source);

    // Keeps its own typed reference because the base class's target field is private.
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'cover'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity.LiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.time = null;
    target.cover = null;

    super.unbind();
  }
}

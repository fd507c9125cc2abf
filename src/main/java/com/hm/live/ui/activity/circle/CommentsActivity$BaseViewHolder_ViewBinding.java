/*
 * Binds the ten views that every header layout shares into a CommentsActivity.BaseViewHolder, and
 * clears them again. The constructor looks up each view in source by id and stores it in the
 * matching holder field. A missing view, or one of the wrong class, makes the lookup throw, so
 * every header layout must contain all ten ids. unbind nulls the fields and forgets the holder.
 * Subclasses bind their extra views after this constructor runs and clear them before calling this
 * unbind.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CommentsActivity$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, which is how a second unbind is detected and
   * rejected.
   */
  private CommentsActivity.BaseViewHolder target;

  @UiThread
  public CommentsActivity$BaseViewHolder_ViewBinding(CommentsActivity.BaseViewHolder target,
      View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.item_logo, "field 'logo'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'photo'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    // layout and userLayout are stored as plain View, so no class check is made on them.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.thumbNum = Utils.findRequiredViewAsType(source, R.id.text_thumb_num, "field 'thumbNum'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.text_comment_num, "field 'commentNum'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.item_from, "field 'from'", TextView.class);
    target.userLayout = Utils.findRequiredView(source, R.id.item_user_layout, "field 'userLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsActivity.BaseViewHolder target = this.target;
    // The check runs before any field is touched, so a repeated unbind leaves the holder
    // unchanged.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.photo = null;
    target.name = null;
    target.desc = null;
    target.text = null;
    target.layout = null;
    target.thumbNum = null;
    target.commentNum = null;
    target.from = null;
    target.userLayout = null;
  }
}

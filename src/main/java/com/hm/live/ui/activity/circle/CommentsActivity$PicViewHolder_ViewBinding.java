/*
 * Adds the single-picture header's picture, contact and address views to the common bindings.
 * Order matters only in unbind: these fields are cleared first, then the base unbind clears the
 * shared ones and rejects a second call.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CommentsActivity$PicViewHolder_ViewBinding extends CommentsActivity$BaseViewHolder_ViewBinding {
  private CommentsActivity.PicViewHolder target;

  @UiThread
  public CommentsActivity$PicViewHolder_ViewBinding(CommentsActivity.PicViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // pic must be a SimpleDraweeView, because CommentsActivity loads image URIs into it.
    target.pic = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'pic'", SimpleDraweeView.class);
    target.contactLayout = Utils.findRequiredView(source, R.id.item_contact_layout, "field 'contactLayout'");
    target.addrLayout = Utils.findRequiredView(source, R.id.item_addr_layout, "field 'addrLayout'");
    target.contact = Utils.findRequiredViewAsType(source, R.id.item_contact, "field 'contact'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.item_addr, "field 'addr'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity.PicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.contactLayout = null;
    target.addrLayout = null;
    target.contact = null;
    target.addr = null;

    super.unbind();
  }
}

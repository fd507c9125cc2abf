/*
 * Adds the picture-grid header's grid, contact and address views to the common bindings. The base
 * constructor runs first. unbind clears these fields and then calls the base unbind, which clears
 * the rest. The ids match those of the single-picture binding, so both header layouts must carry
 * the contact and address views.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class CommentsActivity$MorePicViewHolder_ViewBinding extends CommentsActivity$BaseViewHolder_ViewBinding {
  private CommentsActivity.MorePicViewHolder target;

  @UiThread
  public CommentsActivity$MorePicViewHolder_ViewBinding(CommentsActivity.MorePicViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.grid = Utils.findRequiredViewAsType(source, R.id.item_grid, "field 'grid'", GridView.class);
    // The two row containers are plain Views, because CommentsActivity only toggles their
    // visibility.
    target.contactLayout = Utils.findRequiredView(source, R.id.item_contact_layout, "field 'contactLayout'");
    target.addrLayout = Utils.findRequiredView(source, R.id.item_addr_layout, "field 'addrLayout'");
    target.contact = Utils.findRequiredViewAsType(source, R.id.item_contact, "field 'contact'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.item_addr, "field 'addr'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity.MorePicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
    target.contactLayout = null;
    target.addrLayout = null;
    target.contact = null;
    target.addr = null;

    super.unbind();
  }
}

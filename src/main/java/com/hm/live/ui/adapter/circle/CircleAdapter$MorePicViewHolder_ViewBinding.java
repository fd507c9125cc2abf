/*
 * Binds the multi-picture holder's extra views on top of the shared ones: the picture grid plus
 * the contact and address rows and their texts. The parent constructor runs first, so the common
 * fields are set before these. unbind clears these five fields before calling the parent's unbind.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class CircleAdapter$MorePicViewHolder_ViewBinding extends CircleAdapter$BaseViewHolder_ViewBinding
{
  private CircleAdapter.MorePicViewHolder target;

  @UiThread
  public CircleAdapter$MorePicViewHolder_ViewBinding(CircleAdapter.MorePicViewHolder target,
      View source)
  {
    super(target, source);

    this.target = target;

    // Throws if item_grid is missing from source or is not a GridView.
    target.grid = Utils.findRequiredViewAsType(source, R.id.item_grid, "field 'grid'",
        GridView.class);
    target.contactLayout = Utils.findRequiredView(source, R.id.item_contact_layout, "field 'contactLayout'");
    target.addrLayout = Utils.findRequiredView(source, R.id.item_addr_layout, "field 'addrLayout'");
    target.contact = Utils.findRequiredViewAsType(source, R.id.item_contact, "field 'contact'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.item_addr, "field 'addr'", TextView.class);
  }

  @Override
  public void unbind()
  {
    // If this binding was already unbound, the call throws here, before the parent's own check is
    // reached.
    CircleAdapter.MorePicViewHolder target = this.target;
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

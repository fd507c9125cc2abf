/*
 * Binds the single-picture holder. After the parent binds the shared row views, it looks up the
 * picture view and the contact and address rows with their texts. unbind nulls those five fields
 * and then calls the parent's unbind, so one call clears both levels.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class CircleAdapter$PicViewHolder_ViewBinding extends CircleAdapter$BaseViewHolder_ViewBinding
{
  private CircleAdapter.PicViewHolder target;

  @UiThread
  public CircleAdapter$PicViewHolder_ViewBinding(CircleAdapter.PicViewHolder target,
      View source)
  {
    super(target, source);

    this.target = target;

    // The picture must be a SimpleDraweeView, because CircleAdapter loads it through FrescoUtils
    // and resizes it through LinearLayout params.
    target.pic = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'pic'",
        SimpleDraweeView.class);
    target.contactLayout = Utils.findRequiredView(source, R.id.item_contact_layout, "field 'contactLayout'");
    target.addrLayout = Utils.findRequiredView(source, R.id.item_addr_layout, "field 'addrLayout'");
    target.contact = Utils.findRequiredViewAsType(source, R.id.item_contact, "field 'contact'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.item_addr, "field 'addr'", TextView.class);
  }

  @Override
  public void unbind()
  {
    CircleAdapter.PicViewHolder target = this.target;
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

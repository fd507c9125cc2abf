/*
 * Connects a BmpMoreListAdapter.ViewHolder to the views of one inflated row, and later detaches
 * it. The constructor looks up each view under source by id and stores it in the matching holder
 * field. unbind drops the target reference before nulling the fields, so a second call finds no
 * target and throws IllegalStateException instead of clearing twice.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class BmpMoreListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private BmpMoreListAdapter.ViewHolder target;

  @UiThread
  public BmpMoreListAdapter$ViewHolder_ViewBinding(BmpMoreListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find its id under source. Otherwise ButterKnife's Utils throws, with the
    // quoted field text in the message. The typed lookups also fail if the view found cannot be
    // cast to the given class.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.returnView = Utils.findRequiredViewAsType(source, R.id.item_return, "field 'returnView'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.checklayout = Utils.findRequiredView(source, R.id.item_check_layout, "field 'checklayout'");
    target.divide = Utils.findRequiredView(source, R.id.item_check_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BmpMoreListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.infoLayout = null;
    target.name = null;
    target.returnView = null;
    target.path = null;
    target.layout = null;
    target.checklayout = null;
    target.divide = null;
  }
}

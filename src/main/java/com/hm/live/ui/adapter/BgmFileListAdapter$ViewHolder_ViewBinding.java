/*
 * Binds the seven views of a BgmFileListAdapter row holder. Each field is found by id in the row
 * view on construction, and unbind releases them all.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class BgmFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BgmFileListAdapter.ViewHolder target;

  @UiThread
  public BgmFileListAdapter$ViewHolder_ViewBinding(BgmFileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Any missing id throws here. image and check must be ImageViews, and name and path must be
    // TextViews; infoLayout, returnView and layout are plain Views because the adapter only
    // changes their visibility or click handling.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.returnView = Utils.findRequiredView(source, R.id.item_return, "field 'returnView'");
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BgmFileListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.infoLayout = null;
    target.name = null;
    target.returnView = null;
    target.path = null;
    target.layout = null;
  }
}

/*
 * Connects a UCamBmpFileListAdapter.ViewHolder to one inflated file-list row: the constructor
 * finds nine child views by id, and unbind nulls them all.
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

public class UCamBmpFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UCamBmpFileListAdapter.ViewHolder holder;

  @UiThread
  public UCamBmpFileListAdapter$ViewHolder_ViewBinding(UCamBmpFileListAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;

    // image must be a SimpleDraweeView in the layout, because the adapter loads icons and
    // thumbnails through it. Views that are only shown, hidden or clicked are kept as plain View.
    holder.image = Utils.findRequiredViewAsType(view, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    holder.check = Utils.findRequiredViewAsType(view, R.id.item_check, "field 'check'", ImageView.class);
    holder.infoLayout = Utils.findRequiredView(view, R.id.item_info_layout, "field 'infoLayout'");
    holder.name = Utils.findRequiredViewAsType(view, R.id.item_name, "field 'name'", TextView.class);
    holder.returnView = Utils.findRequiredView(view, R.id.item_return, "field 'returnView'");
    holder.path = Utils.findRequiredViewAsType(view, R.id.item_path, "field 'path'", TextView.class);
    holder.layout = Utils.findRequiredView(view, R.id.item_layout, "field 'layout'");
    holder.checklayout = Utils.findRequiredView(view, R.id.item_check_layout, "field 'checklayout'");
    holder.divide = Utils.findRequiredView(view, R.id.item_check_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UCamBmpFileListAdapter.ViewHolder holder = this.holder;
    // A repeated unbind throws because the holder was already released.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.image = null;
    holder.check = null;
    holder.infoLayout = null;
    holder.name = null;
    holder.returnView = null;
    holder.path = null;
    holder.layout = null;
    holder.checklayout = null;
    holder.divide = null;
  }
}

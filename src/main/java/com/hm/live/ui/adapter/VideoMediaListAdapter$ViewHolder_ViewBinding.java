/*
 * Connects the row views of a VideoMediaListAdapter.ViewHolder to its fields and later clears
 * them. The constructor looks up each view by id under the given root and stores it in the holder.
 * unbind nulls the same fields, so the holder keeps no view references afterwards. The constructor
 * must run before unbind, and each binding can be unbound only once.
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

public class VideoMediaListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoMediaListAdapter.ViewHolder target;

  @UiThread
  public VideoMediaListAdapter$ViewHolder_ViewBinding(VideoMediaListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so an id missing from the row layout throws here instead of leaving
    // a null field; the AsType variant also casts the view to the given class.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.returnView = Utils.findRequiredViewAsType(source, R.id.item_return, "field 'returnView'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.descLayout = Utils.findRequiredView(source, R.id.item_desc_layout, "field 'descLayout'");
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.ictime = Utils.findRequiredView(source, R.id.item_ictime, "field 'ictime'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMediaListAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second call finds it null and throws rather
    // than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.infoLayout = null;
    target.name = null;
    target.returnView = null;
    target.layout = null;
    target.descLayout = null;
    target.desc = null;
    target.time = null;
    target.ictime = null;
  }
}

/*
 * Binds the ten views of a file-browser row holder to their layout ids when constructed, casting
 * the image, check, name, description and time views to their concrete types. Unbind releases all
 * ten. It has no parent binding, so it implements Unbinder directly and unbind clears only these
 * fields.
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

public class VideoFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoFileListAdapter.ViewHolder target;

  @UiThread
  public VideoFileListAdapter$ViewHolder_ViewBinding(VideoFileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so a layout whose item_image is missing
    // or is not a SimpleDraweeView fails here instead of at first use.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.returnView = Utils.findRequiredView(source, R.id.item_return, "field 'returnView'");
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.descLayout = Utils.findRequiredView(source, R.id.item_desc_layout, "field 'descLayout'");
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.ictime = Utils.findRequiredView(source, R.id.item_ictime, "field 'ictime'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFileListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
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

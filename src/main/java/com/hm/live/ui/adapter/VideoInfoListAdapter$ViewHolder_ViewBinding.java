/*
 * Binds the eight views of a video list row holder to their layout ids, typing the image, name,
 * description and time views, and clears all of them on unbind. The constructor is annotated to
 * run on the UI thread. A binding can be unbound only once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class VideoInfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoInfoListAdapter.ViewHolder target;

  @UiThread
  public VideoInfoListAdapter$ViewHolder_ViewBinding(VideoInfoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails here if the id is missing or the view is not of the given
    // class.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.edit = Utils.findRequiredView(source, R.id.item_edit, "field 'edit'");
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
    target.share = Utils.findRequiredView(source, R.id.item_share, "field 'share'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInfoListAdapter.ViewHolder target = this.target;
    // A second call throws because the first nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.desc = null;
    target.time = null;
    target.edit = null;
    target.layout = null;
    target.check = null;
    target.share = null;
  }
}

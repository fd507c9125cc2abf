/*
 * Wires the nine views of a RecordFileDelListAdapter.ViewHolder to children of a row view by id,
 * and nulls them again on unbind. The image field is typed as a Fresco SimpleDraweeView, check as
 * ImageView and the three text fields as TextView; the containers for the row, check area, share
 * and delete stay plain views. Any id absent from the row makes the constructor throw.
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

public class RecordFileDelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private RecordFileDelListAdapter.ViewHolder target;

  @UiThread
  public RecordFileDelListAdapter$ViewHolder_ViewBinding(RecordFileDelListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view, throwing if it is not of the given class.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    // The check area, share and delete containers are shown or hidden by the adapter according to
    // its edit mode.
    target.checklayout = Utils.findRequiredView(source, R.id.item_check_layout, "field 'checklayout'");
    target.shareLayout = Utils.findRequiredView(source, R.id.item_share_layout, "field 'shareLayout'");
    target.deleteLayout = Utils.findRequiredView(source, R.id.item_del_layout, "field 'deleteLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFileDelListAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.name = null;
    target.path = null;
    target.desc = null;
    target.layout = null;
    target.checklayout = null;
    target.shareLayout = null;
    target.deleteLayout = null;
  }
}

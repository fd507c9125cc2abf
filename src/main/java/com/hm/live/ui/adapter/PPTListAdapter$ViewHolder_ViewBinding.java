/*
 * Binds the nine views of a media-list row into PPTListAdapter.ViewHolder by id and releases them
 * on unbind. The typed lookups check image as SimpleDraweeView and check, name, returnView and
 * path as their widget types. infoLayout, layout, checklayout and divide are plain View. A missing
 * id or wrong type throws, naming the field.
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

public class PPTListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PPTListAdapter.ViewHolder target;

  @UiThread
  public PPTListAdapter$ViewHolder_ViewBinding(PPTListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    // returnView must be a TextView here because PPTListAdapter sets its text; the file browser
    // row binds the same id as a plain View.
    target.returnView = Utils.findRequiredViewAsType(source, R.id.item_return, "field 'returnView'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.checklayout = Utils.findRequiredView(source, R.id.item_check_layout, "field 'checklayout'");
    target.divide = Utils.findRequiredView(source, R.id.item_check_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTListAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so each binding must be unbound only once.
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

/*
 * Binds the seven views of a file-browser row into the holder's fields by id and nulls them again
 * on unbind. image, check, name and path are checked against their declared widget types.
 * infoLayout, returnView and layout are taken as plain View, so any widget type fits them. A
 * missing id throws with the field name in the message.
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

public class PPTFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PPTFileListAdapter.ViewHolder target;

  @UiThread
  public PPTFileListAdapter$ViewHolder_ViewBinding(PPTFileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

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
    PPTFileListAdapter.ViewHolder target = this.target;
    // The target reference is the only state here and it is cleared before the fields, so
    // unbinding twice throws.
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

/*
 * Connects the media file list's row holder to its views. The constructor looks up each required
 * child of the row view by id and stores it in the holder's fields, casting where the field has a
 * specific type. unbind later sets those fields back to null. Binding has to come first, and
 * unbind may run only once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class GrandMediaFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandMediaFileListAdapter.ViewHolder target;

  @UiThread
  public GrandMediaFileListAdapter$ViewHolder_ViewBinding(GrandMediaFileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the row layout lacks this id, or the view there has a different class, the lookup fails;
    // the quoted string names the field in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.returnView = Utils.findRequiredView(source, R.id.item_return, "field 'returnView'");
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.checklayout = Utils.findRequiredView(source, R.id.item_check_layout, "field 'checklayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandMediaFileListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind stops at the null check and
    // throws.
    this.target = null;

    target.image = null;
    target.check = null;
    target.infoLayout = null;
    target.name = null;
    target.returnView = null;
    target.path = null;
    target.layout = null;
    target.checklayout = null;
  }
}

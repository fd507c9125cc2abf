/*
 * Connects each field of a BmpFileListAdapter.ViewHolder to its view inside an inflated row, and
 * later clears them. The constructor looks up nine views by id within the given row and stores
 * them on the holder. unbind nulls the same nine fields and the stored target, so it can succeed
 * only once per binding.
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

public class BmpFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private BmpFileListAdapter.ViewHolder target;

  @UiThread
  public BmpFileListAdapter$ViewHolder_ViewBinding(BmpFileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only inside source. If the id is missing, or a typed lookup finds the
    // wrong class, it fails with an exception that names the field, so the row layout must contain
    // all nine ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.returnView = Utils.findRequiredView(source, R.id.item_return, "field 'returnView'");
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.checklayout = Utils.findRequiredView(source, R.id.item_check_layout, "field 'checklayout'");
    target.divide = Utils.findRequiredView(source, R.id.item_check_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BmpFileListAdapter.ViewHolder target = this.target;
    // A second call fails loudly here instead of silently nulling fields that are already cleared.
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

/*
 * Connects a CacheRecorderListAdapter.ViewHolder to the views of one inflated row, and later
 * releases them. The constructor resolves each view under source by id into the matching holder
 * field. unbind clears the target reference first, so a repeated call throws IllegalStateException
 * rather than nulling the fields again.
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

public class CacheRecorderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by the first unbind call.
   */
  private CacheRecorderListAdapter.ViewHolder target;

  @UiThread
  public CacheRecorderListAdapter$ViewHolder_ViewBinding(CacheRecorderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id under source makes ButterKnife's Utils throw, naming
    // the quoted field. A typed lookup also throws if the view is of another class.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.item_info_layout, "field 'infoLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    // returnView is fetched as a plain View with no type check, which matches its View type in the
    // holder.
    target.returnView = Utils.findRequiredView(source, R.id.item_return, "field 'returnView'");
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.checkLayout = Utils.findRequiredView(source, R.id.item_check_layout, "field 'checkLayout'");
    target.shareLayout = Utils.findRequiredView(source, R.id.item_share_layout, "field 'shareLayout'");
    target.deleteLayout = Utils.findRequiredView(source, R.id.item_del_layout, "field 'deleteLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheRecorderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.infoLayout = null;
    target.name = null;
    target.returnView = null;
    target.path = null;
    target.layout = null;
    target.checkLayout = null;
    target.shareLayout = null;
    target.deleteLayout = null;
  }
}

/*
 * Finds the image, name, button and check views of AtmosphereDownloadAdapter.ViewHolder by id and
 * type and assigns them. unbind clears the target first and then nulls them, so it can run only
 * once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class AtmosphereDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtmosphereDownloadAdapter.ViewHolder target;

  @UiThread
  public AtmosphereDownloadAdapter$ViewHolder_ViewBinding(AtmosphereDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    // item_check is an ImageView, and in edit mode the adapter drives its selected state. Like the
    // other lookups, it fails with the field name if the view is missing or of another type.
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtmosphereDownloadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.btn = null;
    target.check = null;
  }
}

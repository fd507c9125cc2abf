/*
 * Connects the views of one downloaded-font row to the fields of FontDownloadAdapter.ViewHolder
 * and later clears them. The constructor finds each of the four ids in the row's root view and
 * casts it to the field's type, failing right away if any is absent. unbind releases the holder
 * and nulls its fields.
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

public class FontDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontDownloadAdapter.ViewHolder target;

  @UiThread
  public FontDownloadAdapter$ViewHolder_ViewBinding(FontDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontDownloadAdapter.ViewHolder target = this.target;
    // A second call finds the reference already cleared and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.btn = null;
    target.check = null;
  }
}

/*
 * Finds the image, name, button and check views of a PngsDownloadAdapter.ViewHolder by id and
 * assigns them to the holder, then nulls them on unbind. unbind works once; the stored target
 * doubles as the flag that says the views are still attached.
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

public class PngsDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PngsDownloadAdapter.ViewHolder target;

  @UiThread
  public PngsDownloadAdapter$ViewHolder_ViewBinding(PngsDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: a missing id or a view of the wrong class makes Utils throw, with the
    // field name in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PngsDownloadAdapter.ViewHolder target = this.target;
    // A repeated unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.btn = null;
    target.check = null;
  }
}

/*
 * Assigns six views of a RecordFileListAdapter.ViewHolder from a row view by id: a Fresco
 * SimpleDraweeView thumbnail, an ImageView check mark, three TextViews and the row container.
 * unbind nulls the same fields so the holder stops referencing the row's views, and throws if
 * called again.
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

public class RecordFileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on it.
   */
  private RecordFileListAdapter.ViewHolder target;

  @UiThread
  public RecordFileListAdapter$ViewHolder_ViewBinding(RecordFileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'check'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.item_path, "field 'path'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    // The container is kept as a plain View; the adapter only sets a click listener on it.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFileListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.check = null;
    target.name = null;
    target.path = null;
    target.desc = null;
    target.layout = null;
  }
}

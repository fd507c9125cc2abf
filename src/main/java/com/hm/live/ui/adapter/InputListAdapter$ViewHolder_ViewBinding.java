/*
 * Binds the ten views of an input-list row to the fields of InputListAdapter.ViewHolder and clears
 * them again. The constructor looks up each view by id in the row's root view and stores it in the
 * holder. unbind nulls every field and the stored target, so it can run only once per binding.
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

public class InputListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private InputListAdapter.ViewHolder target;

  @UiThread
  public InputListAdapter$ViewHolder_ViewBinding(InputListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredView throws IllegalStateException when the id is absent from source, and
    // the quoted field description goes into its message. The AsType variants also cast the view
    // to the given class.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.editBtn = Utils.findRequiredView(source, R.id.item_edit_btn, "field 'editBtn'");
    target.delBtn = Utils.findRequiredView(source, R.id.item_delete_btn, "field 'delBtn'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'tag'", TextView.class);
    target.bottom = Utils.findRequiredView(source, R.id.item_bottom, "field 'bottom'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    target.imageTag = Utils.findRequiredViewAsType(source, R.id.item_image_tag, "field 'imageTag'", TextView.class);
    target.imageKdTag = Utils.findRequiredView(source, R.id.item_image_icon_kd, "field 'imageKdTag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InputListAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling a holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.image = null;
    target.name = null;
    target.editBtn = null;
    target.delBtn = null;
    target.tag = null;
    target.bottom = null;
    target.divide = null;
    target.imageTag = null;
    target.imageKdTag = null;
  }
}

/*
 * Wires the sort-list row holder's five extra views to their layout ids on top of the base
 * holder's bindings, and clears them on unbind. The constructor calls the parent first, so the
 * base fields are bound before these five. Unbind nulls its own fields before handing off to the
 * parent, so teardown runs in reverse order.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder_ViewBinding;

public class VerticalModeSortListAdapter$ViewHolder_ViewBinding extends VerticalBaseModeViewHolder_ViewBinding {
  private VerticalModeSortListAdapter.ViewHolder target;

  @UiThread
  public VerticalModeSortListAdapter$ViewHolder_ViewBinding(VerticalModeSortListAdapter.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // ids fails here rather than leaving a null field.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.coner = Utils.findRequiredView(source, R.id.item_coner, "field 'coner'");
    target.delete = Utils.findRequiredView(source, R.id.item_delete, "field 'delete'");
    target.edit = Utils.findRequiredView(source, R.id.item_edit, "field 'edit'");
    target.top = Utils.findRequiredView(source, R.id.item_top, "field 'top'");
  }

  @Override
  public void unbind() {
    VerticalModeSortListAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.coner = null;
    target.delete = null;
    target.edit = null;
    target.top = null;

    super.unbind();
  }
}

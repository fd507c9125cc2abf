/*
 * Extends the base mode holder binding with the sort-list row's layout, coner, delete, edit and
 * top views, each looked up by id and required to exist. The superclass binds the inherited fields
 * first. unbind clears this class's fields before handing off to the superclass, so teardown runs
 * in the reverse order of setup.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder_ViewBinding;

public class ModeSortListAdapter$ViewHolder_ViewBinding extends BaseModeViewHolder_ViewBinding {
  private ModeSortListAdapter.ViewHolder target;

  @UiThread
  public ModeSortListAdapter$ViewHolder_ViewBinding(ModeSortListAdapter.ViewHolder target,
      View view) {
    super(target, view);

    this.target = target;

    target.layout = Utils.findRequiredView(view, R.id.item_layout, "field 'layout'");
    target.coner = Utils.findRequiredView(view, R.id.item_coner, "field 'coner'");
    target.delete = Utils.findRequiredView(view, R.id.item_delete, "field 'delete'");
    target.edit = Utils.findRequiredView(view, R.id.item_edit, "field 'edit'");
    target.top = Utils.findRequiredView(view, R.id.item_top, "field 'top'");
  }

  @Override
  public void unbind() {
    ModeSortListAdapter.ViewHolder target = this.target;
    // Guards against a second unbind.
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

/*
 * Adds the V68 row's operation layout and pre button to the bindings made by the parent binding
 * class. Both ids must exist in the row layout or the constructor throws, and unbind releases
 * these two fields before handing over to the parent.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class V68OsAdapter$ViewHolder_ViewBinding extends DirectedOsAdapter3$ViewHolder_ViewBinding {
  private V68OsAdapter.ViewHolder target;

  @UiThread
  public V68OsAdapter$ViewHolder_ViewBinding(V68OsAdapter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.opLayout = Utils.findRequiredView(source, R.id.item_op_layout, "field 'opLayout'");
    target.btnPre = Utils.findRequiredView(source, R.id.item_op_btn_pre, "field 'btnPre'");
  }

  @Override
  public void unbind() {
    V68OsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opLayout = null;
    target.btnPre = null;

    super.unbind();
  }
}

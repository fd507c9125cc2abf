/*
 * Binds the eight views of one plan-entry row onto its holder by resource id, then nulls each of
 * them on unbind. Each id must exist in the row layout or construction fails. The time and text
 * views and the outer frame are typed; the four button and container views are kept as plain View.
 */
package com.hm.live.ui.activity.plan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind. unbind tests it for null to reject a
   * repeated call.
   */
  private DPlanAdapter.ViewHolder target;

  @UiThread
  public DPlanAdapter$ViewHolder_ViewBinding(DPlanAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the id exists and that the view is a TextView.
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.edit = Utils.findRequiredView(source, R.id.item_edit, "field 'edit'");
    target.delete = Utils.findRequiredView(source, R.id.item_delete, "field 'delete'");
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
    // addlayout and layout are the two alternative contents of the row. The adapter shows exactly
    // one of them.
    target.addlayout = Utils.findRequiredView(source, R.id.item_add_layout, "field 'addlayout'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.item_frame, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DPlanAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes any later unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.text = null;
    target.edit = null;
    target.delete = null;
    target.layout = null;
    target.add = null;
    target.addlayout = null;
    target.frameLayout = null;
  }
}

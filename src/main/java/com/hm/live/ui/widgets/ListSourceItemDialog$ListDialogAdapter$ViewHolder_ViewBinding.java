/*
 * Binds the eight row views of ListSourceItemDialog's list rows by id and releases them again. The
 * constructor assigns each holder field from the inflated row. unbind nulls the same fields once,
 * so the holder no longer references the row's views.
 */
package com.hm.live.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ListSourceItemDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListSourceItemDialog.ListDialogAdapter.ViewHolder target;

  @UiThread
  public ListSourceItemDialog$ListDialogAdapter$ViewHolder_ViewBinding(ListSourceItemDialog.ListDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout, and the typed lookups also
    // throw if the view has the wrong class. A failure partway through leaves the earlier fields
    // assigned.
    target.vipLayout = Utils.findRequiredView(source, R.id.vip_layout, "field 'vipLayout'");
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
    target.delete = Utils.findRequiredView(source, R.id.item_delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSourceItemDialog.ListDialogAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLayout = null;
    target.vipImage = null;
    target.vipText = null;
    target.text = null;
    target.divide = null;
    target.layout = null;
    target.check = null;
    target.delete = null;
  }
}

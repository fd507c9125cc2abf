/*
 * Connects one list row's views to its ViewHolder. The constructor looks up six views by id in the
 * inflated row and stores them in the holder's fields, and unbind sets those same fields back to
 * null so the holder no longer holds the row. The target is cleared on the first unbind, so a
 * second call throws.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SourceListItemDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SourceListItemDialog.ListDialogAdapter.ViewHolder target;

  @UiThread
  public SourceListItemDialog$ListDialogAdapter$ViewHolder_ViewBinding(
      SourceListItemDialog.ListDialogAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing from the row layout, and the quoted
    // field name appears in that error message.
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    target.delete = Utils.findRequiredView(source, R.id.item_delete, "field 'delete'");
    target.edit = Utils.findRequiredView(source, R.id.item_edit, "field 'edit'");
    target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceListItemDialog.ListDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.layout = null;
    target.divide = null;
    target.delete = null;
    target.edit = null;
    target.check = null;
  }
}

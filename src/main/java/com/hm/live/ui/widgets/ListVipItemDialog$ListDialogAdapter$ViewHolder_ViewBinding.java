/*
 * Binds the six row views of ListVipItemDialog's list rows by id and releases them again. The
 * constructor assigns the holder's text, divider, layout and badge fields from the inflated row.
 * unbind nulls the same fields once, so a cleared holder keeps no view references.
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

public class ListVipItemDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListVipItemDialog.ListDialogAdapter.ViewHolder target;

  @UiThread
  public ListVipItemDialog$ListDialogAdapter$ViewHolder_ViewBinding(ListVipItemDialog.ListDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout. The typed lookups also throw if
    // the view is not an ImageView or TextView as declared.
    target.vipLayout = Utils.findRequiredView(source, R.id.vip_layout, "field 'vipLayout'");
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListVipItemDialog.ListDialogAdapter.ViewHolder target = this.target;
    // Once cleared, target stays null, so any later unbind call throws here instead of touching
    // the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLayout = null;
    target.vipImage = null;
    target.vipText = null;
    target.layout = null;
    target.text = null;
    target.divide = null;
  }
}

/*
 * Binds the text, divide and layout fields of a GrandPopBgmListAdapter.ViewHolder to views by id.
 * Each lookup is required and throws an exception naming the field when the id is missing. unbind
 * sets all three fields back to null.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopBgmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandPopBgmListAdapter.ViewHolder target;

  @UiThread
  public GrandPopBgmListAdapter$ViewHolder_ViewBinding(GrandPopBgmListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopBgmListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.divide = null;
    target.layout = null;
  }
}

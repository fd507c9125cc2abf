/*
 * Butterknife view binding for the list item holder. The constructor finds the text view and
 * divider in the item view and assigns them to the holder, failing if either is missing, and
 * unbind clears them.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandUsbFZPickView$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrandUsbFZPickView.ListDialogAdapter.ViewHolder target;

  @UiThread
  public GrandUsbFZPickView$ListDialogAdapter$ViewHolder_ViewBinding(GrandUsbFZPickView.ListDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandUsbFZPickView.ListDialogAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.divide = null;
  }
}

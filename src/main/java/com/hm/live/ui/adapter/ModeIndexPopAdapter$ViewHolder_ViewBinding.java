/*
 * Connects a ModeIndexPopAdapter.ViewHolder to its row by looking up the required TextView with id
 * item_text. The binding keeps the holder until unbind clears that field.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ModeIndexPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModeIndexPopAdapter.ViewHolder target;

  @UiThread
  public ModeIndexPopAdapter$ViewHolder_ViewBinding(ModeIndexPopAdapter.ViewHolder target,
      View view) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(view, R.id.item_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeIndexPopAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}

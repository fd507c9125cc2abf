/*
 * Attaches the label text view of a MagicFilterPopAdapter row holder and clears it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MagicFilterPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MagicFilterPopAdapter.ViewHolder holder;

  @UiThread
  public MagicFilterPopAdapter$ViewHolder_ViewBinding(MagicFilterPopAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // Throws if the row has no item_text view or if that view is not a TextView.
    holder.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicFilterPopAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.text = null;
  }
}

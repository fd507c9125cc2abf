/*
 * Fills the four view fields of an EncoderScanAdapter row holder and later clears them. Each id
 * goes through a required lookup that fails, naming the field, when the id is absent. unbind nulls
 * the fields and throws if called a second time.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class EncoderScanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EncoderScanAdapter.ViewHolder holder;

  @UiThread
  public EncoderScanAdapter$ViewHolder_ViewBinding(EncoderScanAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.item = Utils.findRequiredView(source, R.id.item_layout, "field 'item'");
    holder.ip = Utils.findRequiredViewAsType(source, R.id.item_ip, "field 'ip'", TextView.class);
    holder.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    holder.mode = Utils.findRequiredViewAsType(source, R.id.item_mode, "field 'mode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncoderScanAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated call reaches the exception above.
    this.holder = null;

    holder.item = null;
    holder.ip = null;
    holder.text = null;
    holder.mode = null;
  }
}

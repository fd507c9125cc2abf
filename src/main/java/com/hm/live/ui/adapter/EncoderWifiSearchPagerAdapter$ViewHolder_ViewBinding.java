/*
 * Fills the three view fields of an EncoderWifiSearchPagerAdapter page holder and later clears
 * them. Each lookup is required and typed, so an absent id or a wrong widget type fails with the
 * field named. unbind nulls the fields, and a second call throws.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class EncoderWifiSearchPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EncoderWifiSearchPagerAdapter.ViewHolder holder;

  @UiThread
  public EncoderWifiSearchPagerAdapter$ViewHolder_ViewBinding(EncoderWifiSearchPagerAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.desc = Utils.findRequiredViewAsType(source, R.id.page_desc, "field 'desc'", TextView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.page_name, "field 'name'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, R.id.page_imageview, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncoderWifiSearchPagerAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated call reaches the exception above.
    this.holder = null;

    holder.desc = null;
    holder.name = null;
    holder.image = null;
  }
}

/*
 * Connects a TransportAdapter.ViewHolder to one inflated transport row. The constructor finds
 * twelve child views by id and assigns them to the holder, and unbind nulls every one of them so
 * the holder no longer refers to the row.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class TransportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransportAdapter.ViewHolder holder;

  @UiThread
  public TransportAdapter$ViewHolder_ViewBinding(TransportAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(view, R.id.item_name, "field 'name'", TextView.class);
    holder.path = Utils.findRequiredViewAsType(view, R.id.item_path, "field 'path'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(view, R.id.item_desc, "field 'desc'", TextView.class);
    // color is bound as a plain View because the adapter only changes its visibility and
    // background color. The typed lookups fail if the layout uses a different view class.
    holder.color = Utils.findRequiredView(view, R.id.item_color_view, "field 'color'");
    holder.speedBtn = Utils.findRequiredViewAsType(view, R.id.item_speed_btn, "field 'speedBtn'", TextView.class);
    holder.speedText = Utils.findRequiredViewAsType(view, R.id.item_speed_text, "field 'speedText'", TextView.class);
    holder.rrtText = Utils.findRequiredViewAsType(view, R.id.item_rrt_text, "field 'rrtText'", TextView.class);
    // The four buttons rb_0 to rb_3 form the strategy selector that TransportAdapter marks as
    // selected and listens to.
    holder.mButton0 = Utils.findRequiredViewAsType(view, R.id.rb_0, "field 'mButton0'", Button.class);
    holder.mButton1 = Utils.findRequiredViewAsType(view, R.id.rb_1, "field 'mButton1'", Button.class);
    holder.mButton2 = Utils.findRequiredViewAsType(view, R.id.rb_2, "field 'mButton2'", Button.class);
    holder.mButton3 = Utils.findRequiredViewAsType(view, R.id.rb_3, "field 'mButton3'", Button.class);
    holder.check = Utils.findRequiredViewAsType(view, R.id.item_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportAdapter.ViewHolder holder = this.holder;
    // Calling unbind twice throws, because the first call already nulled the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.name = null;
    holder.path = null;
    holder.desc = null;
    holder.color = null;
    holder.speedBtn = null;
    holder.speedText = null;
    holder.rrtText = null;
    holder.mButton0 = null;
    holder.mButton1 = null;
    holder.mButton2 = null;
    holder.mButton3 = null;
    holder.check = null;
  }
}

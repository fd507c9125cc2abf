/*
 * Sets VerticalModeViewHolder's five extra view fields from the source view once the parent
 * binding has set the base fields. On unbind it clears its own fields first and then lets the
 * parent clear the base fields. Each lookup throws if its id is missing, and a second unbind
 * throws.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder_ViewBinding;

public class VerticalModeViewHolder_ViewBinding extends VerticalBaseModeViewHolder_ViewBinding {
  private VerticalModeViewHolder target5;

  @UiThread
  public VerticalModeViewHolder_ViewBinding(VerticalModeViewHolder target5, View source) {
    // The parent binding runs first, so the base fields are set before these five.
    super(target5, source);

    this.target5 = target5;

    target5.outlayout = Utils.findRequiredViewAsType(source, R.id.item_out_layout, "field 'outlayout'", LinearLayout.class);
    target5.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target5.mark = Utils.findRequiredView(source, R.id.select_mark, "field 'mark'");
    target5.tip = Utils.findRequiredView(source, R.id.item_tip, "field 'tip'");
    target5.more = Utils.findRequiredView(source, R.id.item_more, "field 'more'");
  }

  @Override
  public void unbind() {
    VerticalModeViewHolder target5 = this.target5;
    // A repeated unbind throws here, before the parent is reached.
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.outlayout = null;
    target5.layout = null;
    target5.mark = null;
    target5.tip = null;
    target5.more = null;

    // The parent clears its own fields last.
    super.unbind();
  }
}

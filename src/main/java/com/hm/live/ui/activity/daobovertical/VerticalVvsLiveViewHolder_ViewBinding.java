/*
 * Sets VerticalVvsLiveViewHolder's refresh button and three video filter views from the source
 * view after DirectedLiveViewHolder3_ViewBinding has set the parent's fields. On unbind it nulls
 * them and then hands off to the parent. Each lookup throws if its view is missing; for the check
 * image it also throws if the view is not an ImageView.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo3.DirectedLiveViewHolder3_ViewBinding;

public class VerticalVvsLiveViewHolder_ViewBinding extends DirectedLiveViewHolder3_ViewBinding {
  private VerticalVvsLiveViewHolder target6;

  @UiThread
  public VerticalVvsLiveViewHolder_ViewBinding(VerticalVvsLiveViewHolder target6, View source) {
    super(target6, source);

    this.target6 = target6;

    target6.videoFilterBtn = Utils.findRequiredView(source, R.id.videofilter_btn, "field 'videoFilterBtn'");
    target6.refreshBtn = Utils.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target6.videoFilterLayout = Utils.findRequiredView(source, R.id.videofilter_layout, "field 'videoFilterLayout'");
    target6.videoFilterCheck = Utils.findRequiredViewAsType(source, R.id.videofilter_check, "field 'videoFilterCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerticalVvsLiveViewHolder target6 = this.target6;
    // Throws on a repeated unbind, before the parent's unbind is reached.
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target6 = null;

    target6.videoFilterBtn = null;
    target6.refreshBtn = null;
    target6.videoFilterLayout = null;
    target6.videoFilterCheck = null;

    // The parent clears its fields after these four.
    super.unbind();
  }
}

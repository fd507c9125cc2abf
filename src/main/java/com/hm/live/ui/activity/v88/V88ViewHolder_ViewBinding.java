/*
 * Extends the Line6ViewHolder binding with V88ViewHolder's three video-filter views. The parent
 * binding runs first, then each filter view is looked up and must exist. unbind clears these
 * fields before the parent clears its own, and a second unbind throws.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder_ViewBinding;

public class V88ViewHolder_ViewBinding extends Line6ViewHolder_ViewBinding {
  /**
   * Kept apart from the parent's own target field so this class can detect a repeated unbind and
   * clear its own fields.
   */
  private V88ViewHolder target;

  @UiThread
  public V88ViewHolder_ViewBinding(V88ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.videoFilterLayout = Utils.findRequiredView(source, R.id.videofilter_layout, "field 'videoFilterLayout'");
    target.videoFilterCheck = Utils.findRequiredViewAsType(source, R.id.videofilter_check, "field 'videoFilterCheck'", ImageView.class);
    target.videoFilterBtn = Utils.findRequiredView(source, R.id.videofilter_btn, "field 'videoFilterBtn'");
  }

  @Override
  public void unbind() {
    V88ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoFilterLayout = null;
    target.videoFilterCheck = null;
    target.videoFilterBtn = null;

    super.unbind();
  }
}

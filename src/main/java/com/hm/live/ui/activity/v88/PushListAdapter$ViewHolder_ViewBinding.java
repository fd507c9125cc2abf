/*
 * Fills a push-log row holder's name, desc and time TextViews from the row view by id, failing if
 * any is missing or is not a TextView. unbind nulls the three fields, and because target is set to
 * null at the same time, a second unbind throws IllegalStateException.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PushListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PushListAdapter.ViewHolder target;

  @UiThread
  public PushListAdapter$ViewHolder_ViewBinding(PushListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PushListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.desc = null;
    target.time = null;
  }
}

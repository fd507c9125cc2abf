/*
 * Connects a GiftListAdapter.ViewHolder to one gift row. The constructor finds the six views by id
 * in the row root and stores them on the holder, and unbind clears them again. unbind must follow
 * the constructor and may run only once.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GiftListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftListAdapter.ViewHolder target;

  @UiThread
  public GiftListAdapter$ViewHolder_ViewBinding(GiftListAdapter.ViewHolder target, View source) {
    this.target = target;

    // btn is kept as a plain View. findRequiredView throws IllegalStateException naming the field
    // when the id is missing.
    target.btn = Utils.findRequiredView(source, R.id.item_btn, "field 'btn'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'tag'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.gettime = Utils.findRequiredViewAsType(source, R.id.item_get_time, "field 'gettime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.tag = null;
    target.time = null;
    target.gettime = null;
    target.title = null;
    target.desc = null;
  }
}

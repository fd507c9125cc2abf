/*
 * Looks up the text view and container of a text-group list row by id and stores them in the row
 * holder's fields, then nulls them on unbind so the holder drops its view references. A missing id
 * or a view of another type throws, with the field name in the message.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSTextGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OSTextGroupListAdapter.ViewHolder target;

  @UiThread
  public OSTextGroupListAdapter$ViewHolder_ViewBinding(OSTextGroupListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OSTextGroupListAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.layout = null;
  }
}

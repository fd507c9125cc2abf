/*
 * Connects a NumPadCustomAdapter.ViewHolder to its row by looking up the clickable layout and the
 * tag and desc text views, each of which must exist. unbind releases them and throws if the
 * binding was already cleared.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class NumPadCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NumPadCustomAdapter.ViewHolder target;

  @UiThread
  public NumPadCustomAdapter$ViewHolder_ViewBinding(NumPadCustomAdapter.ViewHolder target,
      View view) {
    this.target = target;

    target.layout = Utils.findRequiredView(view, R.id.item_layout, "field 'layout'");
    target.tag = Utils.findRequiredViewAsType(view, R.id.item_tag, "field 'tag'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(view, R.id.item_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumPadCustomAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.layout = null;
    target.tag = null;
    target.desc = null;
  }
}

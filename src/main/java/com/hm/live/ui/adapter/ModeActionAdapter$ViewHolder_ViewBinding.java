/*
 * Connects a ModeActionAdapter.ViewHolder to the widgets of its row view and later detaches them.
 * The constructor looks up the check image, the name and duration texts and the clickable layout
 * by id, and fails if any is missing; unbind clears those fields and may run only once per
 * binding.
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

public class ModeActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModeActionAdapter.ViewHolder target;

  @UiThread
  public ModeActionAdapter$ViewHolder_ViewBinding(ModeActionAdapter.ViewHolder target, View view) {
    this.target = target;

    target.check = Utils.findRequiredViewAsType(view, R.id.item_image, "field 'check'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.item_name, "field 'name'", TextView.class);
    target.text = Utils.findRequiredViewAsType(view, R.id.item_text, "field 'text'", TextView.class);
    target.layout = Utils.findRequiredView(view, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeActionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;
    target.name = null;
    target.text = null;
    target.layout = null;
  }
}

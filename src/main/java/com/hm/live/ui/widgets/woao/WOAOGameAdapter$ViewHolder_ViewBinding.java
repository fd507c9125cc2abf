/*
 * Connects a WOAOGameAdapter row holder to its views. The constructor finds the text, time and
 * layout views under the row's root view and stores them on the holder, and unbind clears all
 * three, which it allows only once.
 */
package com.hm.live.ui.widgets.woao;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WOAOGameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WOAOGameAdapter.ViewHolder target;

  @UiThread
  public WOAOGameAdapter$ViewHolder_ViewBinding(WOAOGameAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WOAOGameAdapter.ViewHolder target = this.target;
    // A second call finds target already nulled by the first call and throws, so each binding can
    // be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.time = null;
    target.layout = null;
  }
}

/*
 * Connects a WOAOLeagueAdapter row holder to its name text and row layout by finding them under
 * the row view, and unbind later clears both fields on the holder.
 */
package com.hm.live.ui.widgets.woao;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WOAOLeagueAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WOAOLeagueAdapter.ViewHolder target;

  @UiThread
  public WOAOLeagueAdapter$ViewHolder_ViewBinding(WOAOLeagueAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WOAOLeagueAdapter.ViewHolder target = this.target;
    // Because target is nulled on the first call, a repeated unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.layout = null;
  }
}

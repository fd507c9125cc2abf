/*
 * Binds the clickable row layout and the text view of a PopSurfaceSourceAdapter.ViewHolder by id,
 * and nulls them on unbind, which may be called only once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceSourceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopSurfaceSourceAdapter.ViewHolder target;

  @UiThread
  public PopSurfaceSourceAdapter$ViewHolder_ViewBinding(
      PopSurfaceSourceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    // Required lookup: a missing id or a view that is not a TextView makes Utils throw.
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceSourceAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.text = null;
  }
}

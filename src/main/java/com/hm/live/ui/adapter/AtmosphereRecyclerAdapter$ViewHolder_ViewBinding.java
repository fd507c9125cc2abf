/*
 * Looks up the text view of an AtmosphereRecyclerAdapter row holder by id on construction and
 * releases it on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class AtmosphereRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtmosphereRecyclerAdapter.ViewHolder target;

  @UiThread
  public AtmosphereRecyclerAdapter$ViewHolder_ViewBinding(AtmosphereRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no item_text view or that view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtmosphereRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of running again.
    this.target = null;

    target.text = null;
  }
}

/*
 * Looks up the text view of an AtmospherePopAdapter row holder by id when constructed, and nulls
 * it again on unbind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class AtmospherePopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AtmospherePopAdapter.ViewHolder target;

  @UiThread
  public AtmospherePopAdapter$ViewHolder_ViewBinding(AtmospherePopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if item_text is missing from the row or is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtmospherePopAdapter.ViewHolder target = this.target;
    // The target is cleared before the field, so calling unbind twice throws rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}

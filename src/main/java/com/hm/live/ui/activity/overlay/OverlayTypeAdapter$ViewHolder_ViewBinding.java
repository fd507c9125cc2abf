/*
 * Binds the three views of an overlay-type list row onto its holder by resource id and clears them
 * again on unbind. Construction and a single unbind are the only expected calls; a second unbind
 * throws.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OverlayTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in the constructor; set to null by unbind, which is how a
   * repeated unbind is detected.
   */
  private OverlayTypeAdapter.ViewHolder target;

  @UiThread
  public OverlayTypeAdapter$ViewHolder_ViewBinding(OverlayTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails with the quoted description if the id is absent from the row layout.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'tag'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverlayTypeAdapter.ViewHolder target = this.target;
    // Reading and nulling target first makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.tag = null;
    target.name = null;
  }
}

/*
 * Extends the shared director item binding with the three image buttons of MainDirectorHolder;
 * each must be an ImageView in the item layout or binding throws.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class MainDirectorHolder_ViewBinding extends DirectorHolder_ViewBinding {
  private MainDirectorHolder target;

  @UiThread
  public MainDirectorHolder_ViewBinding(MainDirectorHolder target, View source) {
    // Shared fields are bound first, so a missing shared view fails before these lookups run.
    super(target, source);

    this.target = target;

    target.volumeBtn = Utils.findRequiredViewAsType(source, R.id.item_volume_btn, "field 'volumeBtn'", ImageView.class);
    target.settingsBtn = Utils.findRequiredViewAsType(source, R.id.item_settings_btn, "field 'settingsBtn'", ImageView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.item_delete_btn, "field 'deleteBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainDirectorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeBtn = null;
    target.settingsBtn = null;
    target.deleteBtn = null;

    // The parent's unbind runs last and clears the shared fields.
    super.unbind();
  }
}

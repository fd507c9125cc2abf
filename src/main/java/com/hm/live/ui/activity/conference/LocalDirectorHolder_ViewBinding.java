/*
 * Extends the shared director item binding with the settings button of LocalDirectorHolder,
 * binding it after the shared views and clearing it before them.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;

public class LocalDirectorHolder_ViewBinding extends DirectorHolder_ViewBinding {
  private LocalDirectorHolder target;

  @UiThread
  public LocalDirectorHolder_ViewBinding(LocalDirectorHolder target, View source) {
    super(target, source);

    // Own typed reference, since the parent keeps its target private.
    this.target = target;

    target.settingsBtn = Utils.findRequiredView(source, R.id.item_settings_btn, "field 'settingsBtn'");
  }

  @Override
  public void unbind() {
    LocalDirectorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsBtn = null;

    // Runs last, so the parent clears the shared fields.
    super.unbind();
  }
}

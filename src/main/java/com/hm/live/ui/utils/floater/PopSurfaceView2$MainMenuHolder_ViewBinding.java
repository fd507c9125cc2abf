/*
 * Binds the six menu entries of PopSurfaceView2.MainMenuHolder (left, video, audio, logo, home,
 * bg) from a root view and nulls them on unbind(). All six are plain Views found by ID, so only
 * their presence is checked, not their type.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$MainMenuHolder_ViewBinding implements Unbinder {
  private PopSurfaceView2.MainMenuHolder target;

  @UiThread
  public PopSurfaceView2$MainMenuHolder_ViewBinding(PopSurfaceView2.MainMenuHolder target,
      View source) {
    this.target = target;

    target.left = Utils.findRequiredView(source, R.id.pop_img_left, "field 'left'");
    target.video = Utils.findRequiredView(source, R.id.pop_img_video, "field 'video'");
    target.audio = Utils.findRequiredView(source, R.id.pop_img_audio, "field 'audio'");
    target.logo = Utils.findRequiredView(source, R.id.pop_img_logo, "field 'logo'");
    target.home = Utils.findRequiredView(source, R.id.pop_img_home, "field 'home'");
    target.bg = Utils.findRequiredView(source, R.id.pop_img_bg, "field 'bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.MainMenuHolder target = this.target;
    // Throws on a repeated unbind(), because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.video = null;
    target.audio = null;
    target.logo = null;
    target.home = null;
    target.bg = null;
  }
}

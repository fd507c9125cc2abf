/*
 * Binds ten views of the MainMenuHolder to views under source by ID, and sets all ten to null on
 * unbind. Every lookup here is untyped, so any View subclass at these IDs is accepted. Only a
 * missing ID fails, with IllegalStateException naming the field. unbind must be called at most
 * once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$MainMenuHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.MainMenuHolder target;

  @UiThread
  public GrandPopSurfaceView$MainMenuHolder_ViewBinding(GrandPopSurfaceView.MainMenuHolder target,
      View source) {
    this.target = target;

    target.left = Utils.findRequiredView(source, R.id.pop_img_left, "field 'left'");
    target.video = Utils.findRequiredView(source, R.id.pop_img_video, "field 'video'");
    target.audio = Utils.findRequiredView(source, R.id.pop_img_audio, "field 'audio'");
    target.logo = Utils.findRequiredView(source, R.id.pop_img_logo, "field 'logo'");
    target.home = Utils.findRequiredView(source, R.id.pop_img_home, "field 'home'");
    target.bg = Utils.findRequiredView(source, R.id.pop_img_bg, "field 'bg'");
    target.watermark = Utils.findRequiredView(source, R.id.pop_img_watermark, "field 'watermark'");
    // The watermark and teleprompter entries each bind two separate IDs, the item itself and one
    // ending in _text. Both IDs must exist in the layout.
    target.watermarkText = Utils.findRequiredView(source, R.id.pop_img_watermark_text, "field 'watermarkText'");
    target.teleprompter = Utils.findRequiredView(source, R.id.pop_img_teleprompter, "field 'teleprompter'");
    target.teleprompterText = Utils.findRequiredView(source, R.id.pop_img_teleprompter_text, "field 'teleprompterText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.MainMenuHolder target = this.target;
    // A repeated call throws, because target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the holder's menu fields are null. Handlers that still run and read them get
    // null.
    target.left = null;
    target.video = null;
    target.audio = null;
    target.logo = null;
    target.home = null;
    target.bg = null;
    target.watermark = null;
    target.watermarkText = null;
    target.teleprompter = null;
    target.teleprompterText = null;
  }
}

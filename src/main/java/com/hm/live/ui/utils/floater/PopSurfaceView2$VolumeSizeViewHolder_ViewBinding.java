/*
 * Butter Knife view binding for PopSurfaceView2.VolumeSizeViewHolder. The constructor looks up a
 * cancel button, four layouts and three seek bars in the given source view and stores each one in
 * the holder's fields; unbind clears them again. findRequiredView throws an exception naming the
 * field when an id is missing from the layout.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$VolumeSizeViewHolder_ViewBinding implements Unbinder {
  private PopSurfaceView2.VolumeSizeViewHolder target;
  
  @UiThread
  public PopSurfaceView2$VolumeSizeViewHolder_ViewBinding(PopSurfaceView2.VolumeSizeViewHolder target, View source) {
    this.target = target;
    
    target.cancel = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel'");
    target.soundcardLayout = Utils.findRequiredView(source, R.id.soundcard_layout, "field 'soundcardLayout'");
    target.liveLayout = Utils.findRequiredView(source, R.id.live_layout,"field 'liveLayout'");
    target.localLayout = Utils.findRequiredView(source, R.id.local_layout,"field 'localLayout'");
    target.usbLayout = Utils.findRequiredView(source, R.id.usb_layout,"field 'usbLayout'");
    // The AsType variant also casts the view to SeekBar, and fails with the field name if the view
    // is another type.
    target.liveSeekbar = Utils.findRequiredViewAsType(source, R.id.live_seekbar, "field 'liveSeekbar'", SeekBar.class);
    target.localSeekbar = Utils.findRequiredViewAsType(source, R.id.local_seekbar, "field 'localSeekbar'", SeekBar.class);
    target.usbSeekbar = Utils.findRequiredViewAsType(source, R.id.usb_seekbar, "field 'usbSeekbar'", SeekBar.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.VolumeSizeViewHolder target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.cancel = null;
    target.soundcardLayout = null;
    target.liveLayout = null;
    target.localLayout = null;
    target.usbLayout = null;
    target.liveSeekbar = null;
    target.localSeekbar = null;
    target.usbSeekbar = null;
  }
}

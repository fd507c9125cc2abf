/*
 * Wires each view field of PopSurfaceView2.AudioViewHolder to a child of a root view by resource
 * ID, and later clears those fields again. The constructor does every lookup at once and keeps the
 * holder in target. unbind() nulls the holder's fields and drops target, so a binding allows one
 * unbind after its single bind.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;

public class PopSurfaceView2$AudioViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The constructor sets it and unbind() nulls it, which is how a repeated
   * unbind() is detected.
   */
  private PopSurfaceView2.AudioViewHolder target;

  @UiThread
  public PopSurfaceView2$AudioViewHolder_ViewBinding(PopSurfaceView2.AudioViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is not under source. A
    // layout missing any of these views therefore fails here instead of leaving a null field.
    target.audioRbLayout = Utils.findRequiredView(source, R.id.pop_volume_rb, "field 'audioRbLayout'");
    target.audioRbNone = Utils.findRequiredView(source, R.id.volume_rb_none, "field 'audioRbNone'");
    target.audioRbAnalog = Utils.findRequiredView(source, R.id.volume_rb_analog, "field 'audioRbAnalog'");
    target.audioRbHdmi1 = Utils.findRequiredView(source, R.id.volume_rb_hdmi1, "field 'audioRbHdmi1'");
    target.audioRbHdmi2 = Utils.findRequiredView(source, R.id.volume_rb_hdmi2, "field 'audioRbHdmi2'");
    target.audioRbUSB = Utils.findRequiredView(source, R.id.volume_rb_usb, "field 'audioRbUSB'");
    target.audioUSBLayout = Utils.findRequiredView(source, R.id.pop_volume_usb_layout, "field 'audioUSBLayout'");
    target.audioUsbCheck = Utils.findRequiredView(source, R.id.pop_check_usb, "field 'audioUsbCheck'");
    target.sizeBtn = Utils.findRequiredView(source, R.id.volume_card_size_btn, "field 'sizeBtn'");
    // findRequiredViewAsType also casts to HorizontalVolumeView and throws the same way if the
    // view has another type.
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.pop_show_volume, "field 'volumeView'", HorizontalVolumeView.class);
    target.volumeView2 = Utils.findRequiredViewAsType(source, R.id.pop_show_volume2, "field 'volumeView2'", HorizontalVolumeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.AudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioRbLayout = null;
    target.audioRbNone = null;
    target.audioRbAnalog = null;
    target.audioRbHdmi1 = null;
    target.audioRbHdmi2 = null;
    target.audioRbUSB = null;
    target.audioUSBLayout = null;
    target.audioUsbCheck = null;
    target.sizeBtn = null;
    target.volumeView = null;
    target.volumeView2 = null;
  }
}

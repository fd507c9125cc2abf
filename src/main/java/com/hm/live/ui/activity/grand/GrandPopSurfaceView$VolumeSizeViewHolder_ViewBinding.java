/*
 * Fills a VolumeSizeViewHolder with sixteen views under one root: a cancel control, layout
 * sections named soundcard, live, local, localDelay, usb and usbDelay, five seek bars, two delay
 * texts, and a USB path layout with its text. Section and cancel views are bound as plain View,
 * while seek bars and texts are type-checked. The constructor stops at the first failing lookup,
 * and unbind nulls all sixteen fields once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$VolumeSizeViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled, and it is null after unbind.
   */
  private GrandPopSurfaceView.VolumeSizeViewHolder target;

  @UiThread
  public GrandPopSurfaceView$VolumeSizeViewHolder_ViewBinding(
      GrandPopSurfaceView.VolumeSizeViewHolder target, View source) {
    this.target = target;

    // cancel_btn is looked up only under source, so the same id name used in other layouts does
    // not affect this binding.
    target.cancel = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel'");
    target.soundcardLayout = Utils.findRequiredView(source, R.id.soundcard_layout, "field 'soundcardLayout'");
    target.liveLayout = Utils.findRequiredView(source, R.id.live_layout, "field 'liveLayout'");
    target.localLayout = Utils.findRequiredView(source, R.id.local_layout, "field 'localLayout'");
    target.localDelayLayout = Utils.findRequiredView(source, R.id.local_delay_layout, "field 'localDelayLayout'");
    target.usbLayout = Utils.findRequiredView(source, R.id.usb_layout, "field 'usbLayout'");
    target.usbDelayLayout = Utils.findRequiredView(source, R.id.usb_delay_layout, "field 'usbDelayLayout'");
    // Each seek bar must be a SeekBar, or binding throws with the quoted field name in the
    // message.
    target.liveSeekbar = Utils.findRequiredViewAsType(source, R.id.live_seekbar, "field 'liveSeekbar'", SeekBar.class);
    target.localSeekbar = Utils.findRequiredViewAsType(source, R.id.local_seekbar, "field 'localSeekbar'", SeekBar.class);
    target.usbSeekbar = Utils.findRequiredViewAsType(source, R.id.usb_seekbar, "field 'usbSeekbar'", SeekBar.class);
    target.usbDelaySeekbar = Utils.findRequiredViewAsType(source, R.id.usb_delay_seekbar, "field 'usbDelaySeekbar'", SeekBar.class);
    target.localDelaySeekbar = Utils.findRequiredViewAsType(source, R.id.local_delay_seekbar, "field 'localDelaySeekbar'", SeekBar.class);
    target.localDelayText = Utils.findRequiredViewAsType(source, R.id.local_delaydelay_text, "field 'localDelayText'", TextView.class);
    target.usbDelayText = Utils.findRequiredViewAsType(source, R.id.usb_delaydelay_text, "field 'usbDelayText'", TextView.class);
    // usbPathLayout is untyped, while usbPathText below must be a TextView.
    target.usbPathLayout = Utils.findRequiredView(source, R.id.usb_path_layout, "field 'usbPathLayout'");
    target.usbPathText = Utils.findRequiredViewAsType(source, R.id.usb_path_text, "field 'usbPathText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.VolumeSizeViewHolder target = this.target;
    // Throws if unbind already ran. Target is cleared before the fields, so this check catches
    // every repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.soundcardLayout = null;
    target.liveLayout = null;
    target.localLayout = null;
    target.localDelayLayout = null;
    target.usbLayout = null;
    target.usbDelayLayout = null;
    target.liveSeekbar = null;
    target.localSeekbar = null;
    target.usbSeekbar = null;
    target.usbDelaySeekbar = null;
    target.localDelaySeekbar = null;
    target.localDelayText = null;
    target.usbDelayText = null;
    target.usbPathLayout = null;
    target.usbPathText = null;
  }
}

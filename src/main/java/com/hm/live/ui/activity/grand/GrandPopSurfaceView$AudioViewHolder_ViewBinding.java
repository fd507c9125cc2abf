/*
 * Connects the audio panel holder of GrandPopSurfaceView to the views inside a given root view,
 * and later detaches them. The constructor finds twenty views by resource ID under source and
 * stores each one in a field of the holder. unbind then sets each of those twenty fields back to
 * null. The two calls form a pair: construct with a root that already holds every one of these
 * IDs, then call unbind at most once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;

public class GrandPopSurfaceView$AudioViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the views. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private GrandPopSurfaceView.AudioViewHolder target;

  @UiThread
  public GrandPopSurfaceView$AudioViewHolder_ViewBinding(GrandPopSurfaceView.AudioViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the hierarchy under source. If an ID is absent, ButterKnife throws
    // IllegalStateException with the quoted field description in its message, so a layout that
    // lacks one of these IDs fails here instead of leaving a null field.
    target.audioRbLayout = Utils.findRequiredView(source, R.id.pop_volume_rb, "field 'audioRbLayout'");
    // The AsType variant also casts the view it finds. It throws IllegalStateException if, for
    // example, the view at volume_rb_none is not a RadioButton.
    target.audioRbNone = Utils.findRequiredViewAsType(source, R.id.volume_rb_none, "field 'audioRbNone'", RadioButton.class);
    target.audioRbAnalog = Utils.findRequiredViewAsType(source, R.id.volume_rb_analog, "field 'audioRbAnalog'", RadioButton.class);
    target.audioRbHdmi1 = Utils.findRequiredViewAsType(source, R.id.volume_rb_hdmi1, "field 'audioRbHdmi1'", RadioButton.class);
    target.audioRbHdmi2 = Utils.findRequiredViewAsType(source, R.id.volume_rb_hdmi2, "field 'audioRbHdmi2'", RadioButton.class);
    target.audioRbUSB = Utils.findRequiredViewAsType(source, R.id.volume_rb_usb, "field 'audioRbUSB'", RadioButton.class);
    target.audioRbBlue = Utils.findRequiredViewAsType(source, R.id.volume_rb_blue, "field 'audioRbBlue'", RadioButton.class);
    target.audioUSBLayout = Utils.findRequiredView(source, R.id.pop_volume_usb_layout, "field 'audioUSBLayout'");
    target.audioUsbCheck = Utils.findRequiredView(source, R.id.pop_check_usb, "field 'audioUsbCheck'");
    target.bgm = Utils.findRequiredView(source, R.id.volume_bgm_btn, "field 'bgm'");
    target.bgmDivide = Utils.findRequiredView(source, R.id.bgm_divide, "field 'bgmDivide'");
    target.bgmLayout = Utils.findRequiredView(source, R.id.bgm_layout, "field 'bgmLayout'");
    target.bgmlistView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'bgmlistView'", ListView.class);
    target.bgmEdit = Utils.findRequiredView(source, R.id.btn_edit, "field 'bgmEdit'");
    target.bgmType = Utils.findRequiredViewAsType(source, R.id.btn_type, "field 'bgmType'", ImageView.class);
    target.bgmPlay = Utils.findRequiredView(source, R.id.btn_play, "field 'bgmPlay'");
    target.bgmDel = Utils.findRequiredView(source, R.id.btn_del, "field 'bgmDel'");
    target.sizeBtn = Utils.findRequiredView(source, R.id.volume_card_size_btn, "field 'sizeBtn'");
    // HorizontalVolumeView is a custom widget, so the layout must declare that class or a subclass
    // at both pop_show_volume IDs, or the cast fails.
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.pop_show_volume, "field 'volumeView'", HorizontalVolumeView.class);
    target.volumeView2 = Utils.findRequiredViewAsType(source, R.id.pop_show_volume2, "field 'volumeView2'", HorizontalVolumeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.AudioViewHolder target = this.target;
    // Once the first call has cleared target, a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops the holder before the fields are reset, so it holds no reference to the
    // holder even while clearing.
    this.target = null;

    // Nulling each field releases the holder's references to the views. Holder code that reads
    // these fields after unbind gets null.
    target.audioRbLayout = null;
    target.audioRbNone = null;
    target.audioRbAnalog = null;
    target.audioRbHdmi1 = null;
    target.audioRbHdmi2 = null;
    target.audioRbUSB = null;
    target.audioRbBlue = null;
    target.audioUSBLayout = null;
    target.audioUsbCheck = null;
    target.bgm = null;
    target.bgmDivide = null;
    target.bgmLayout = null;
    target.bgmlistView = null;
    target.bgmEdit = null;
    target.bgmType = null;
    target.bgmPlay = null;
    target.bgmDel = null;
    target.sizeBtn = null;
    target.volumeView = null;
    target.volumeView2 = null;
  }
}

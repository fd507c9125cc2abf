/*
 * Binds Line6ViewHolder's own annotated fields after ReadyHolder_ViewBinding has bound the
 * inherited markers, and releases them in the reverse order. The super constructor runs first and
 * keeps its own private reference to the holder. This class therefore keeps a second reference in
 * target4 for its own unbind.
 */
package com.hm.live.ui.activity.daobo6;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;

public class Line6ViewHolder_ViewBinding extends ReadyHolder_ViewBinding {
  private Line6ViewHolder target4;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source, and the AsType
   * calls also throw if the view has the wrong class.
   */
  @UiThread
  public Line6ViewHolder_ViewBinding(Line6ViewHolder target, View source) {
    super(target, source);

    target4 = target;

    target.frameLayout = Utils.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.outLayout = Utils.findRequiredView(source, R.id.out_layout, "field 'outLayout'");
    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'container'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
    target.opLayout = Utils.findRequiredView(source, R.id.op_layout, "field 'opLayout'");
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings_btn, "field 'settingsBtn'");
    target.fileProgress = Utils.findRequiredViewAsType(source, R.id.file_progress, "field 'fileProgress'", ProgressBar.class);
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.item_volume, "field 'volumeView'", VolumeView.class);
    target.volumeLockBtn = Utils.findRequiredView(source, R.id.volume_lock_btn, "field 'volumeLockBtn'");
    target.addBg = Utils.findRequiredView(source, R.id.item_add_bg, "field 'addBg'");
    target.addColor = Utils.findRequiredView(source, R.id.item_add_color, "field 'addColor'");
    target.mute = Utils.findRequiredView(source, R.id.mute_btn, "field 'mute'");
  }

  /**
   * Clears this class's fields and target4 first, then super.unbind() clears the ready markers and
   * the parent's reference. A second call throws here, before super is reached, because target4 is
   * already null.
   */
  @Override
  public void unbind() {
    Line6ViewHolder target = target4;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target4 = null;

    target.frameLayout = null;
    target.outLayout = null;
    target.container = null;
    target.image = null;
    target.index = null;
    target.name = null;
    target.add = null;
    target.opLayout = null;
    target.settingsBtn = null;
    target.fileProgress = null;
    target.volumeView = null;
    target.volumeLockBtn = null;
    target.addBg = null;
    target.addColor = null;
    target.mute = null;

    super.unbind();
  }
}

/*
 * Connects DirectedLiveViewHolder3's annotated fields to views inside an item layout and later
 * disconnects them. The constructor looks each id up in the given source view and writes the
 * result into the holder. unbind nulls those same fields so the holder no longer references the
 * views. The plain fields the holder finds itself, such as volumeView and muteBtn, are not touched
 * in either direction.
 */
package com.hm.live.ui.activity.daobo3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DirectedLiveViewHolder3_ViewBinding implements Unbinder {
  /**
   * Lets unbind know which holder to clear; it is null once unbind has run.
   */
  private DirectedLiveViewHolder3 target;

  /**
   * Utils.findRequiredView throws IllegalStateException naming the field when an id is missing
   * from source, and the AsType variants also fail when the view is not of the given class. The
   * layout must therefore contain every id here with a matching type. Runs on the UI thread.
   */
  @UiThread
  public DirectedLiveViewHolder3_ViewBinding(DirectedLiveViewHolder3 target, View source) {
    this.target = target;

    target.changeBtn = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn'");
    target.containerOut = Utils.findRequiredViewAsType(source, R.id.item_container_out, "field 'containerOut'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'container'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.ratioText = Utils.findRequiredViewAsType(source, R.id.item_ratio, "field 'ratioText'", TextView.class);
    target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
    target.opLayout = Utils.findRequiredView(source, R.id.op_layout, "field 'opLayout'");
    target.frameLayout = Utils.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.outLayout = Utils.findRequiredView(source, R.id.out_layout, "field 'outLayout'");
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings_btn, "field 'settingsBtn'");
    target.fileProgress = Utils.findRequiredViewAsType(source, R.id.file_progress, "field 'fileProgress'", ProgressBar.class);
    target.hdmiTipLayout = Utils.findRequiredView(source, R.id.hdmitext_layout, "field 'hdmiTipLayout'");
    target.hdmiTipRsTextView = Utils.findRequiredViewAsType(source, R.id.item_hdmi_resolutionStr_text, "field 'hdmiTipRsTextView'", TextView.class);
    target.hdmiTipIsStandardTextView = Utils.findRequiredViewAsType(source, R.id.item_hdmi_isIStandard_text, "field 'hdmiTipIsStandardTextView'", TextView.class);
    target.addTag = Utils.findRequiredView(source, R.id.add_text, "field 'addTag'");
    target.volumeLockBtn = Utils.findRequiredView(source, R.id.volume_lock_btn, "field 'volumeLockBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectedLiveViewHolder3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeBtn = null;
    target.containerOut = null;
    target.container = null;
    target.image = null;
    target.index = null;
    target.name = null;
    target.ratioText = null;
    target.add = null;
    target.opLayout = null;
    target.frameLayout = null;
    target.outLayout = null;
    target.settingsBtn = null;
    target.fileProgress = null;
    target.hdmiTipLayout = null;
    target.hdmiTipRsTextView = null;
    target.hdmiTipIsStandardTextView = null;
    target.addTag = null;
    target.volumeLockBtn = null;
  }
}

/*
 * Fills a SourceSettingsViewHolder with eight views under one root: a FrameLayout container, three
 * layout sections, an image, cancel and change controls, and a radio group. All eight are looked
 * up in the constructor and all are nulled in unbind, which may run once per binding. A missing id
 * stops the constructor at that line.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$SourceSettingsViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.SourceSettingsViewHolder target;

  @UiThread
  public GrandPopSurfaceView$SourceSettingsViewHolder_ViewBinding(
      GrandPopSurfaceView.SourceSettingsViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'container'", FrameLayout.class);
    // Section views such as allSettingsLayout, wxMiniLayout and aspectLayout are kept as plain
    // View, so any view or layout class under these ids is accepted.
    target.allSettingsLayout = Utils.findRequiredView(source, R.id.all_setttings_layout, "field 'allSettingsLayout'");
    target.wxMiniLayout = Utils.findRequiredView(source, R.id.wxmini_layout, "field 'wxMiniLayout'");
    target.wxImage = Utils.findRequiredViewAsType(source, R.id.wxmini_image, "field 'wxImage'", ImageView.class);
    target.videoCancel = Utils.findRequiredView(source, R.id.pop_video_cancel_btn, "field 'videoCancel'");
    // videoConfirm takes the view under pop_video_change_btn, which must be a Button or binding
    // throws.
    target.videoConfirm = Utils.findRequiredViewAsType(source, R.id.pop_video_change_btn, "field 'videoConfirm'", Button.class);
    target.aspectLayout = Utils.findRequiredView(source, R.id.aspect_layout, "field 'aspectLayout'");
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.SourceSettingsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.allSettingsLayout = null;
    target.wxMiniLayout = null;
    target.wxImage = null;
    target.videoCancel = null;
    target.videoConfirm = null;
    target.aspectLayout = null;
    target.radioGroup = null;
  }
}

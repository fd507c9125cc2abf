/*
 * Fills each annotated view field of a DirectedLiveViewHolder from the item's root view and clears
 * them again on unbind. The constructor must run on the UI thread once the item layout exists, and
 * unbind may run only once per binding. No click listeners are attached here, so unbinding only
 * has to null fields.
 */
package com.hm.live.ui.activity.daobo;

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
import com.hm.live.ui.widgets.VolumeView;

public class DirectedLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind call is detected.
   */
  private DirectedLiveViewHolder target;

  @UiThread
  public DirectedLiveViewHolder_ViewBinding(DirectedLiveViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // source, so an item layout lacking any of these ids fails when the holder is bound.
    target.changeBtn = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn'");
    target.mute = Utils.findRequiredView(source, R.id.mute_btn, "field 'mute'");
    // The AsType lookups also check the view's class, so an id that maps to a view of a different
    // type fails here instead of on first use.
    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'container'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.ratioText = Utils.findRequiredViewAsType(source, R.id.item_ratio, "field 'ratioText'", TextView.class);
    target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
    target.opLayout = Utils.findRequiredView(source, R.id.op_layout, "field 'opLayout'");
    target.settingsBtn = Utils.findRequiredView(source, R.id.settings_btn, "field 'settingsBtn'");
    target.fileProgress = Utils.findRequiredViewAsType(source, R.id.file_progress, "field 'fileProgress'", ProgressBar.class);
    target.hdmiTipLayout = Utils.findRequiredView(source, R.id.hdmitext_layout, "field 'hdmiTipLayout'");
    target.hdmiTipRsTextView = Utils.findRequiredViewAsType(source, R.id.item_hdmi_resolutionStr_text, "field 'hdmiTipRsTextView'", TextView.class);
    target.hdmiTipIsStandardTextView = Utils.findRequiredViewAsType(source, R.id.item_hdmi_isIStandard_text, "field 'hdmiTipIsStandardTextView'", TextView.class);
    target.addTag = Utils.findRequiredView(source, R.id.add_text, "field 'addTag'");
    // The volume display must be the app's VolumeView, not just any view, for this cast to
    // succeed.
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.item_volume, "field 'volumeView'", VolumeView.class);
    target.volumeLockBtn = Utils.findRequiredView(source, R.id.volume_lock_btn, "field 'volumeLockBtn'");
    target.videoFilterLayout = Utils.findRequiredView(source, R.id.videofilter_layout, "field 'videoFilterLayout'");
    target.videoFilterCheck = Utils.findRequiredViewAsType(source, R.id.videofilter_check, "field 'videoFilterCheck'", ImageView.class);
    target.videoFilterBtn = Utils.findRequiredView(source, R.id.videofilter_btn, "field 'videoFilterBtn'");
    target.refreshBtn = Utils.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectedLiveViewHolder target = this.target;
    // A second unbind would find target already null, so it throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard holds even if a later step fails.
    this.target = null;

    // Nulls every field the constructor set, so a holder kept after unbind no longer references
    // the item's views.
    target.changeBtn = null;
    target.mute = null;
    target.container = null;
    target.image = null;
    target.index = null;
    target.name = null;
    target.ratioText = null;
    target.add = null;
    target.opLayout = null;
    target.settingsBtn = null;
    target.fileProgress = null;
    target.hdmiTipLayout = null;
    target.hdmiTipRsTextView = null;
    target.hdmiTipIsStandardTextView = null;
    target.addTag = null;
    target.volumeView = null;
    target.volumeLockBtn = null;
    target.videoFilterLayout = null;
    target.videoFilterCheck = null;
    target.videoFilterBtn = null;
    target.refreshBtn = null;
  }
}

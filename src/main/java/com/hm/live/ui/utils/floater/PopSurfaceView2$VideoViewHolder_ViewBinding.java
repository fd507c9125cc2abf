/*
 * Binds PopSurfaceView2.VideoViewHolder. It sets mirror buttons, a container layout and a mode
 * RecyclerView as single fields. It also fills five per-slot arrays for slots 0 to 3, holding a
 * FrameLayout container, a settings view, a TextView, a rotate view and an add-background view.
 * Index i of each array comes from the IDs ending in i, so the arrays line up slot by slot.
 * unbind() nulls every field, including the arrays, and may run only once.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopSurfaceView2$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder bound by this object. It is null after unbind().
   */
  private PopSurfaceView2.VideoViewHolder target;

  @UiThread
  public PopSurfaceView2$VideoViewHolder_ViewBinding(PopSurfaceView2.VideoViewHolder target,
      View source) {
    this.target = target;

    target.mirrorLR = Utils.findRequiredView(source, R.id.pop_mirror_btn_lr, "field 'mirrorLR'");
    target.mirrorTB = Utils.findRequiredView(source, R.id.pop_mirror_btn_tb, "field 'mirrorTB'");
    target.container3Layout = Utils.findRequiredView(source, R.id.pop_container3_layout, "field 'container3Layout'");
    target.modeRecyclerView = Utils.findRequiredViewAsType(source, R.id.pop_mode_recyclerview, "field 'modeRecyclerView'", RecyclerView.class);
    // arrayFilteringNull drops null entries, but each findRequired call throws instead of
    // returning null, so every array gets exactly four elements in ID order. For example,
    // containers[2] is pop_container2 and texts[2] is pop_text2, both belonging to slot 2.
    target.containers = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.pop_container0, "field 'containers'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.pop_container1, "field 'containers'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.pop_container2, "field 'containers'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.pop_container3, "field 'containers'", FrameLayout.class));
    target.settings = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.pop_settings0, "field 'settings'"),
        Utils.findRequiredView(source, R.id.pop_settings1, "field 'settings'"),
        Utils.findRequiredView(source, R.id.pop_settings2, "field 'settings'"),
        Utils.findRequiredView(source, R.id.pop_settings3, "field 'settings'"));
    target.texts = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.pop_text0, "field 'texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.pop_text1, "field 'texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.pop_text2, "field 'texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.pop_text3, "field 'texts'", TextView.class));
    target.rotates = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.pop_rotate0, "field 'rotates'"),
        Utils.findRequiredView(source, R.id.pop_rotate1, "field 'rotates'"),
        Utils.findRequiredView(source, R.id.pop_rotate2, "field 'rotates'"),
        Utils.findRequiredView(source, R.id.pop_rotate3, "field 'rotates'"));
    target.bgs = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.pop_add_bg0, "field 'bgs'"),
        Utils.findRequiredView(source, R.id.pop_add_bg1, "field 'bgs'"),
        Utils.findRequiredView(source, R.id.pop_add_bg2, "field 'bgs'"),
        Utils.findRequiredView(source, R.id.pop_add_bg3, "field 'bgs'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSurfaceView2.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mirrorLR = null;
    target.mirrorTB = null;
    target.container3Layout = null;
    target.modeRecyclerView = null;
    // Only the array references are dropped here, so the holder loses all four slot views of each
    // kind at once.
    target.containers = null;
    target.settings = null;
    target.texts = null;
    target.rotates = null;
    target.bgs = null;
  }
}

/*
 * Fills a VideoViewHolder with two mirror controls, a mode recycler view, and seven view arrays of
 * four entries, one entry per numbered slot 0 to 3. Index i of each array comes from the id ending
 * in i, so containers[2], texts[2] and settings[2] all belong to slot 2. Code that indexes these
 * arrays together relies on that shared order. unbind drops the arrays whole and may run once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandPopSurfaceView$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind nulls it to mark the binding as spent.
   */
  private GrandPopSurfaceView.VideoViewHolder target;

  @UiThread
  public GrandPopSurfaceView$VideoViewHolder_ViewBinding(GrandPopSurfaceView.VideoViewHolder target,
      View source) {
    this.target = target;

    // The two mirror controls are fetched as plain View with no type check.
    target.mirrorLR = Utils.findRequiredView(source, R.id.pop_mirror_btn_lr, "field 'mirrorLR'");
    target.mirrorTB = Utils.findRequiredView(source, R.id.pop_mirror_btn_tb, "field 'mirrorTB'");
    target.modeRecyclerView = Utils.findRequiredViewAsType(source, R.id.pop_mode_recyclerview, "field 'modeRecyclerView'", RecyclerView.class);
    // findRequiredView throws rather than returning null, so arrayFilteringNull keeps all four
    // entries and each array always has length 4. A missing id such as pop_container3_layout fails
    // the whole bind instead of shortening the array.
    target.containersLayout = Utils.arrayFilteringNull(
      Utils.findRequiredView(source, R.id.pop_container0_layout, "field 'containersLayout'"), 
      Utils.findRequiredView(source, R.id.pop_container1_layout, "field 'containersLayout'"), 
      Utils.findRequiredView(source, R.id.pop_container2_layout, "field 'containersLayout'"), 
      Utils.findRequiredView(source, R.id.pop_container3_layout, "field 'containersLayout'"));
    // containers must hold a FrameLayout at every index. containersLayout above holds plain views
    // from the matching _layout ids.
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
    // Besides containers, texts is the only array whose entries are type-checked, here as
    // TextView.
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
    // lefts and rights follow the same slot order. For example, lefts[1] and rights[1] come from
    // pop_left1 and pop_right1.
    target.lefts = Utils.arrayFilteringNull(
      Utils.findRequiredView(source, R.id.pop_left0, "field 'lefts'"), 
      Utils.findRequiredView(source, R.id.pop_left1, "field 'lefts'"), 
      Utils.findRequiredView(source, R.id.pop_left2, "field 'lefts'"), 
      Utils.findRequiredView(source, R.id.pop_left3, "field 'lefts'"));
    target.rights = Utils.arrayFilteringNull(
      Utils.findRequiredView(source, R.id.pop_right0, "field 'rights'"), 
      Utils.findRequiredView(source, R.id.pop_right1, "field 'rights'"), 
      Utils.findRequiredView(source, R.id.pop_right2, "field 'rights'"), 
      Utils.findRequiredView(source, R.id.pop_right3, "field 'rights'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.mirrorLR = null;
    target.mirrorTB = null;
    target.modeRecyclerView = null;
    // Nulling an array field drops only the array reference. Its elements are left as they were.
    target.containersLayout = null;
    target.containers = null;
    target.settings = null;
    target.texts = null;
    target.rotates = null;
    target.bgs = null;
    target.lefts = null;
    target.rights = null;
  }
}

/*
 * Binds the filter panel of PopSurfaceView2.FilterViewHolder to views under one root view. It
 * covers two VideoFileterOverlay views with their images, the more/back buttons and two config
 * layouts, a RadioGroup, and size out/in buttons. It also binds six adjustments (similarity,
 * blend, spill, contrast, brightness, gamma), each with a TextView, a SeekBar and an out/in button
 * pair. The constructor resolves all of them in one pass, and unbind() reverses this by nulling
 * the same fields and releasing the holder.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;

public class PopSurfaceView2$FilterViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder. It is non-null from construction until unbind(), and the null check in unbind()
   * depends on that.
   */
  private PopSurfaceView2.FilterViewHolder target;

  /**
   * Must run on the UI thread, and source is the root whose subtree is searched. The first failed
   * lookup aborts the constructor, and the fields assigned before it stay set on the holder.
   */
  @UiThread
  public PopSurfaceView2$FilterViewHolder_ViewBinding(PopSurfaceView2.FilterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts. A view of an incompatible type throws
    // IllegalStateException here instead of a ClassCastException later.
    target.over2Image = Utils.findRequiredViewAsType(source, R.id.pop_overlay2_image, "field 'over2Image'", ImageView.class);
    target.overlay2 = Utils.findRequiredViewAsType(source, R.id.pop_overlay2, "field 'overlay2'", VideoFileterOverlay.class);
    // Plain View fields use findRequiredView, which checks only that the view exists, so any view
    // type in the layout is accepted.
    target.more = Utils.findRequiredView(source, R.id.pop_filter_btn_more, "field 'more'");
    target.back = Utils.findRequiredView(source, R.id.pop_filter_btn_back, "field 'back'");
    target.configLayout = Utils.findRequiredView(source, R.id.pop_filter_config_layout, "field 'configLayout'");
    target.configLayout2 = Utils.findRequiredView(source, R.id.pop_filter_config_layout2, "field 'configLayout2'");
    target.overlayImage = Utils.findRequiredView(source, R.id.pop_overlay_image, "field 'overlayImage'");
    target.overlay = Utils.findRequiredViewAsType(source, R.id.pop_overlay, "field 'overlay'", VideoFileterOverlay.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.pop_filter_container, "field 'filterContainer'", FrameLayout.class);
    target.filterCheck = Utils.findRequiredView(source, R.id.pop_filter_check, "field 'filterCheck'");
    target.filterRecoverBtn = Utils.findRequiredView(source, R.id.pop_filter_btn_recover_seekbar, "field 'filterRecoverBtn'");
    target.filterGroup = Utils.findRequiredViewAsType(source, R.id.pop_filter_radiogroup, "field 'filterGroup'", RadioGroup.class);
    // Size has only out/in buttons, with no TextView or SeekBar, unlike the adjustments that
    // follow.
    target.filerSizeOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_size_out, "field 'filerSizeOutBtn'");
    target.filerSizeInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_size_in, "field 'filerSizeInBtn'");
    // From here on each adjustment binds four views in the same order: label TextView, SeekBar,
    // then the out and in buttons. A new adjustment needs all four assigned here and cleared in
    // unbind().
    target.filterSimilarityTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_similarity, "field 'filterSimilarityTextView'", TextView.class);
    target.filterSimilaritySeekbar = Utils.findRequiredViewAsType(source, R.id.pop_filter_seekBar_similarity, "field 'filterSimilaritySeekbar'", SeekBar.class);
    target.filerSimilarityOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_similarity_out, "field 'filerSimilarityOutBtn'");
    target.filerSimilarityInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_similarity_in, "field 'filerSimilarityInBtn'");
    target.filterBlendTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_blend, "field 'filterBlendTextView'", TextView.class);
    target.filterBlendSeekbar = Utils.findRequiredViewAsType(source, R.id.pop_filter_seekBar_blend, "field 'filterBlendSeekbar'", SeekBar.class);
    target.filerBlendOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_blend_out, "field 'filerBlendOutBtn'");
    target.filerBlendInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_blend_in, "field 'filerBlendInBtn'");
    target.filterSpillTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_spill, "field 'filterSpillTextView'", TextView.class);
    target.filterSpillSeekbar = Utils.findRequiredViewAsType(source, R.id.pop_filter_seekBar_spill, "field 'filterSpillSeekbar'", SeekBar.class);
    target.filerSpillOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_spill_out, "field 'filerSpillOutBtn'");
    target.filerSpillInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_spill_in, "field 'filerSpillInBtn'");
    target.filterContrastTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_contrast, "field 'filterContrastTextView'", TextView.class);
    target.filterContrastSeekbar = Utils.findRequiredViewAsType(source, R.id.pop_filter_seekBar_contrast, "field 'filterContrastSeekbar'", SeekBar.class);
    target.filerContrastOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_contrast_out, "field 'filerContrastOutBtn'");
    target.filerContrastInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_contrast_in, "field 'filerContrastInBtn'");
    target.filterBrightnessTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_brightness, "field 'filterBrightnessTextView'", TextView.class);
    target.filterBrightnessSeekbar = Utils.findRequiredViewAsType(source, R.id.pop_filter_seekBar_brightness, "field 'filterBrightnessSeekbar'", SeekBar.class);
    target.filerBrightnessOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_brightness_out, "field 'filerBrightnessOutBtn'");
    target.filerBrightnessInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_brightness_in, "field 'filerBrightnessInBtn'");
    target.filterGammaTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_gamma, "field 'filterGammaTextView'", TextView.class);
    target.filterGammaSeekbar = Utils.findRequiredViewAsType(source, R.id.pop_filter_seekBar_gamma, "field 'filterGammaSeekbar'", SeekBar.class);
    target.filerGammaOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_gamma_out, "field 'filerGammaOutBtn'");
    target.filerGammaInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_gamma_in, "field 'filerGammaInBtn'");
    // The cancel and change-source buttons are plain Views, checked for presence only.
    target.filterCancel = Utils.findRequiredView(source, R.id.pop_filter_cancel_btn, "field 'filterCancel'");
    target.filterSourceBtn = Utils.findRequiredView(source, R.id.pop_filter_btn_change_source, "field 'filterSourceBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the holder's views can still be
    // nulled after the binding lets go of it.
    PopSurfaceView2.FilterViewHolder target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the holder drops its view
    // references. A field assigned in the constructor but not cleared here would keep its view
    // reachable.
    target.over2Image = null;
    target.overlay2 = null;
    target.more = null;
    target.back = null;
    target.configLayout = null;
    target.configLayout2 = null;
    target.overlayImage = null;
    target.overlay = null;
    target.filterContainer = null;
    target.filterCheck = null;
    target.filterRecoverBtn = null;
    target.filterGroup = null;
    target.filerSizeOutBtn = null;
    target.filerSizeInBtn = null;
    target.filterSimilarityTextView = null;
    target.filterSimilaritySeekbar = null;
    target.filerSimilarityOutBtn = null;
    target.filerSimilarityInBtn = null;
    target.filterBlendTextView = null;
    target.filterBlendSeekbar = null;
    target.filerBlendOutBtn = null;
    target.filerBlendInBtn = null;
    target.filterSpillTextView = null;
    target.filterSpillSeekbar = null;
    target.filerSpillOutBtn = null;
    target.filerSpillInBtn = null;
    target.filterContrastTextView = null;
    target.filterContrastSeekbar = null;
    target.filerContrastOutBtn = null;
    target.filerContrastInBtn = null;
    target.filterBrightnessTextView = null;
    target.filterBrightnessSeekbar = null;
    target.filerBrightnessOutBtn = null;
    target.filerBrightnessInBtn = null;
    target.filterGammaTextView = null;
    target.filterGammaSeekbar = null;
    target.filerGammaOutBtn = null;
    target.filerGammaInBtn = null;
    target.filterCancel = null;
    target.filterSourceBtn = null;
  }
}

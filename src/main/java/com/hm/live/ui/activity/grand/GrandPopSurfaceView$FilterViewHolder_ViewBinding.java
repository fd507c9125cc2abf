/*
 * Wires the FilterViewHolder of GrandPopSurfaceView to forty-two views under source, and releases
 * them on unbind. Besides the overlay, container, radio group and navigation views, most lookups
 * repeat one pattern for six adjustable settings: similarity, blend, spill, contrast, brightness
 * and gamma. Each setting gets a label TextView, a SeekBar, and an out button and an in button.
 * Size has only its out and in buttons. unbind nulls exactly the same forty-two fields, so adding
 * a view means adding both a lookup here and a clear in unbind.
 */
package com.hm.live.ui.activity.grand;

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

public class GrandPopSurfaceView$FilterViewHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.FilterViewHolder target;

  /**
   * Annotated to run on the UI thread. Lookups run in order and stop at the first one that throws,
   * so a failure midway leaves the earlier fields set and the later ones unset.
   */
  @UiThread
  public GrandPopSurfaceView$FilterViewHolder_ViewBinding(GrandPopSurfaceView.FilterViewHolder target,
      View source) {
    this.target = target;

    // over2Image and overlay2 come from the IDs with the 2 suffix, while overlayImage and overlay
    // below come from the unsuffixed IDs. Swapping the IDs would swap the two overlay pairs.
    target.over2Image = Utils.findRequiredViewAsType(source, R.id.pop_overlay2_image, "field 'over2Image'", ImageView.class);
    // VideoFileterOverlay is a custom widget. The cast throws IllegalStateException if the layout
    // declares any other class at pop_overlay2.
    target.overlay2 = Utils.findRequiredViewAsType(source, R.id.pop_overlay2, "field 'overlay2'", VideoFileterOverlay.class);
    target.rotate = Utils.findRequiredView(source, R.id.pop_filter_btn_rotate, "field 'rotate'");
    target.more = Utils.findRequiredView(source, R.id.pop_filter_btn_more, "field 'more'");
    target.back = Utils.findRequiredView(source, R.id.pop_filter_btn_back, "field 'back'");
    target.delete = Utils.findRequiredView(source, R.id.pop_filter_btn_delete_source, "field 'delete'");
    target.configLayout = Utils.findRequiredView(source, R.id.pop_filter_config_layout, "field 'configLayout'");
    target.configLayout2 = Utils.findRequiredView(source, R.id.pop_filter_config_layout2, "field 'configLayout2'");
    // overlayImage is an untyped View lookup, unlike over2Image, which is cast to ImageView.
    target.overlayImage = Utils.findRequiredView(source, R.id.pop_overlay_image, "field 'overlayImage'");
    target.overlay = Utils.findRequiredViewAsType(source, R.id.pop_overlay, "field 'overlay'", VideoFileterOverlay.class);
    // filterContainer must be a FrameLayout or a subclass at pop_filter_container, or the cast
    // fails.
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.pop_filter_container, "field 'filterContainer'", FrameLayout.class);
    target.filterCheck = Utils.findRequiredView(source, R.id.pop_filter_check, "field 'filterCheck'");
    target.filterRecoverBtn = Utils.findRequiredView(source, R.id.pop_filter_btn_recover_seekbar, "field 'filterRecoverBtn'");
    // filterGroup is cast to RadioGroup, so the layout must put a RadioGroup at
    // pop_filter_radiogroup.
    target.filterGroup = Utils.findRequiredViewAsType(source, R.id.pop_filter_radiogroup, "field 'filterGroup'", RadioGroup.class);
    // Size binds only an out button and an in button. It has no label or SeekBar, unlike the six
    // settings that follow.
    target.filerSizeOutBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_size_out, "field 'filerSizeOutBtn'");
    target.filerSizeInBtn = Utils.findRequiredView(source, R.id.pop_filter_seekBar_size_in, "field 'filerSizeInBtn'");
    // From here on, each setting binds four views in the same order: the label TextView, the
    // SeekBar, the out button, then the in button.
    target.filterSimilarityTextView = Utils.findRequiredViewAsType(source, R.id.pop_filter_text_seekBar_similarity, "field 'filterSimilarityTextView'", TextView.class);
    // Cast to SeekBar, so a different widget at pop_filter_seekBar_similarity makes the
    // constructor throw.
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
    // filterCancel and filterSourceBtn are plain View lookups, so any view class at these two IDs
    // is accepted.
    target.filterCancel = Utils.findRequiredView(source, R.id.pop_filter_cancel_btn, "field 'filterCancel'");
    target.filterSourceBtn = Utils.findRequiredView(source, R.id.pop_filter_btn_change_source, "field 'filterSourceBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.FilterViewHolder target = this.target;
    // Rejects a second unbind, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were looked up. This list must stay in step with
    // the constructor, or a view stays referenced by the holder after unbind.
    target.over2Image = null;
    target.overlay2 = null;
    target.rotate = null;
    target.more = null;
    target.back = null;
    target.delete = null;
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

/*
 * Connects a VideoFilterDialog to the views in its inflated layout. The constructor looks up each
 * view by resource id, stores most of them in fields of the dialog, and attaches debounced click
 * listeners that forward taps to the dialog's handler methods. The lookups fail fast, so a layout
 * missing an id or holding the wrong view type throws during construction instead of leaving a
 * null field. Views that only carry a click handler are kept in this object's own fields, because
 * the dialog holds no reference to them. unbind is meant to be called once: it nulls the dialog's
 * view fields and removes every listener set here, and a second call throws.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VideoFilterDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here means the bindings are already
   * gone, which unbind checks for.
   */
  private VideoFilterDialog target;

  /**
   * Each of these eighteen fields keeps a view that got a click listener in the constructor, so
   * unbind can detach that listener and then drop the view. Only titleCancelView and
   * recoverSeekView point at views that the dialog also stores.
   */
  private View titleCancelView;
  private View recoverSeekView;
  private View moreView;
  private View noMoreView;
  private View zoomInView;
  private View zoomOutView;
  private View zoomInSimilarityView;
  private View zoomOutSimilarityView;
  private View zoomInBlendView;
  private View zoomOutBlendView;
  private View zoomInSpillView;
  private View zoomOutSpillView;
  private View zoomInContrastView;
  private View zoomOutContrastView;
  private View zoomInBrightnessView;
  private View zoomOutBrightnessView;
  private View zoomInGammaView;
  private View zoomOutGammaView;

  /**
   * Must run on the main thread, since it touches views and sets listeners. Every id below must
   * resolve inside source, or the lookup throws IllegalStateException naming the quoted field or
   * method.
   */
  @UiThread
  public VideoFilterDialog_ViewBinding(VideoFilterDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts; a view of another class makes it throw with the
    // quoted description rather than a bare ClassCastException.
    target.mPageLayout = Utils.findRequiredViewAsType(source, R.id.page_layout, "field 'mPageLayout'", FrameLayout.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", FrameLayout.class);
    // Stored as a plain View, so no type check is made and any view class with this id is
    // accepted.
    target.mOutLayout = Utils.findRequiredView(source, R.id.out_layout, "field 'mOutLayout'");
    View view;
    // The title cancel view is both a field and a click target, so it is looked up once, and the
    // same instance is cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.title_cancel, "field 'mTitleCancel' and method 'cancel'");
    target.mTitleCancel = Utils.castView(view, R.id.title_cancel, "field 'mTitleCancel'", TextView.class);
    titleCancelView = view;
    // The listener calls the constructor parameter target, not this.target, so clearing
    // this.target in unbind would not stop it on its own; that is why unbind also removes each
    // listener. DebouncingOnClickListener drops a click that arrives before the previous click's
    // posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mColorGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mColorGroup'", RadioGroup.class);
    target.mPage1ImageBack = Utils.findRequiredViewAsType(source, R.id.image_back1, "field 'mPage1ImageBack'", ImageView.class);
    target.mPage1 = Utils.findRequiredView(source, R.id.view_page_1, "field 'mPage1'");
    target.mPage2 = Utils.findRequiredView(source, R.id.view_page_2, "field 'mPage2'");
    target.mFilterLayout1 = Utils.findRequiredView(source, R.id.filter_layout_params0, "field 'mFilterLayout1'");
    target.mFilterLayout2 = Utils.findRequiredView(source, R.id.filter_layout_params1, "field 'mFilterLayout2'");
    target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", FrameLayout.class);
    // VideoFileterOverlay is named as the class is declared; the cast checks that both overlay
    // views in the layout are that class.
    target.mOverlayView1 = Utils.findRequiredViewAsType(source, R.id.overlayView1, "field 'mOverlayView1'", VideoFileterOverlay.class);
    target.mOverlayView2 = Utils.findRequiredViewAsType(source, R.id.overlayView2, "field 'mOverlayView2'", VideoFileterOverlay.class);
    target.mPage2Image = Utils.findRequiredViewAsType(source, R.id.page2_image, "field 'mPage2Image'", ImageView.class);
    target.mPage2FrameLayout = Utils.findRequiredViewAsType(source, R.id.page2_layout, "field 'mPage2FrameLayout'", FrameLayout.class);
    // Like the title cancel view, this is both a dialog field and a click target, but it is stored
    // uncast as a View.
    view = Utils.findRequiredView(source, R.id.btn_recover_seekbar, "field 'mRecoverSeekBtn' and method 'clickRecoverS'");
    target.mRecoverSeekBtn = view;
    recoverSeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecoverS();
      }
    });
    // Each of the six filter parameters (similarity, blend, spill, contrast, brightness, gamma)
    // binds the same trio: a SeekBar, the TextView beside it and its enclosing layout. No seek-bar
    // listener is attached here, so progress changes reach the dialog only through its own code.
    target.mSimilaritySeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_similarity, "field 'mSimilaritySeekBar'", SeekBar.class);
    target.mSimilaritySeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_similarity, "field 'mSimilaritySeekBarTextView'", TextView.class);
    target.mSimilarityLayout = Utils.findRequiredView(source, R.id.layout_seekbar_similarity, "field 'mSimilarityLayout'");
    target.mBlendSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_blend, "field 'mBlendSeekBar'", SeekBar.class);
    target.mBlendSeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_blend, "field 'mBlendSeekBarTextView'", TextView.class);
    target.mBlendLayout = Utils.findRequiredView(source, R.id.layout_seekbar_blend, "field 'mBlendLayout'");
    target.mSpillSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_spill, "field 'mSpillSeekBar'", SeekBar.class);
    target.mSpillSeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_spill, "field 'mSpillSeekBarTextView'", TextView.class);
    target.mSpillLayout = Utils.findRequiredView(source, R.id.layout_seekbar_spill, "field 'mSpillLayout'");
    target.mContrastSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_contrast, "field 'mContrastSeekBar'", SeekBar.class);
    target.mContrastSeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_contrast, "field 'mContrastSeekBarTextView'", TextView.class);
    target.mContrastLayout = Utils.findRequiredView(source, R.id.layout_seekbar_contrast, "field 'mContrastLayout'");
    target.mBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'mBrightnessSeekBar'", SeekBar.class);
    target.mBrightnessSeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_brightness, "field 'mBrightnessSeekBarTextView'", TextView.class);
    target.mBrightnessLayout = Utils.findRequiredView(source, R.id.layout_seekbar_brightness, "field 'mBrightnessLayout'");
    target.mGammaSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_gamma, "field 'mGammaSeekBar'", SeekBar.class);
    target.mGammaSeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_gamma, "field 'mGammaSeekBarTextView'", TextView.class);
    target.mGammaLayout = Utils.findRequiredView(source, R.id.layout_seekbar_gamma, "field 'mGammaLayout'");
    // From here on, each view is bound only for its click handler. The dialog gets no field for
    // it, so this class's field is the only reference unbind has for detaching the listener.
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'more'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'noMore'");
    noMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noMore();
      }
    });
    // The big and small zoom ids map to zoomIn and zoomOut respectively.
    view = Utils.findRequiredView(source, R.id.btn_zoom_big, "method 'zoomIn'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_small, "method 'zoomOut'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOut();
      }
    });
    // Every filter parameter has an in and an out button: the _in id calls the parameter's zoomIn
    // method and the _out id calls its zoomOut method, repeated for all six parameters.
    view = Utils.findRequiredView(source, R.id.seekbar_similarity_in, "method 'zoomInSimilarity'");
    zoomInSimilarityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomInSimilarity();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_similarity_out, "method 'zoomOutSimilarity'");
    zoomOutSimilarityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOutSimilarity();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_blend_in, "method 'zoomInBlend'");
    zoomInBlendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomInBlend();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_blend_out, "method 'zoomOutBlend'");
    zoomOutBlendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOutBlend();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_spill_in, "method 'zoomInSpill'");
    zoomInSpillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomInSpill();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_spill_out, "method 'zoomOutSpill'");
    zoomOutSpillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOutSpill();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_contrast_in, "method 'zoomInContrast'");
    zoomInContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomInContrast();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_contrast_out, "method 'zoomOutContrast'");
    zoomOutContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOutContrast();
      }
    });
    // The brightness and gamma handlers use a lowercase parameter name (zoomInbrightness,
    // zoomIngamma). The description strings match those method names, so an exception message
    // points at the right handler.
    view = Utils.findRequiredView(source, R.id.seekbar_brightness_in, "method 'zoomInbrightness'");
    zoomInBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomInbrightness();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_brightness_out, "method 'zoomOutbrightness'");
    zoomOutBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOutbrightness();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_gamma_in, "method 'zoomIngamma'");
    zoomInGammaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomIngamma();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_gamma_out, "method 'zoomOutgamma'");
    zoomOutGammaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoomOutgamma();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFilterDialog target = this.target;
    // Guards against a second call: after the first, this.target is null, so the method throws
    // instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so the guard still trips on a repeat call even if a
    // later step throws.
    this.target = null;

    // After this, any code in the dialog that reads these view fields sees null, so it must not
    // use them once unbind has run.
    target.mPageLayout = null;
    target.mBottomView = null;
    target.mOutLayout = null;
    target.mTitleCancel = null;
    target.mFrameLayout = null;
    target.mColorGroup = null;
    target.mPage1ImageBack = null;
    target.mPage1 = null;
    target.mPage2 = null;
    target.mFilterLayout1 = null;
    target.mFilterLayout2 = null;
    target.mContainer1 = null;
    target.mOverlayView1 = null;
    target.mOverlayView2 = null;
    target.mPage2Image = null;
    target.mPage2FrameLayout = null;
    target.mRecoverSeekBtn = null;
    target.mSimilaritySeekBar = null;
    target.mSimilaritySeekBarTextView = null;
    target.mSimilarityLayout = null;
    target.mBlendSeekBar = null;
    target.mBlendSeekBarTextView = null;
    target.mBlendLayout = null;
    target.mSpillSeekBar = null;
    target.mSpillSeekBarTextView = null;
    target.mSpillLayout = null;
    target.mContrastSeekBar = null;
    target.mContrastSeekBarTextView = null;
    target.mContrastLayout = null;
    target.mBrightnessSeekBar = null;
    target.mBrightnessSeekBarTextView = null;
    target.mBrightnessLayout = null;
    target.mGammaSeekBar = null;
    target.mGammaSeekBarTextView = null;
    target.mGammaLayout = null;

    // Each listener is removed before its field is cleared, because the field is this class's only
    // handle on the view. Clearing it first would leave the listener attached and still calling
    // the dialog.
    titleCancelView.setOnClickListener(null);
    titleCancelView = null;
    recoverSeekView.setOnClickListener(null);
    recoverSeekView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    noMoreView.setOnClickListener(null);
    noMoreView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    zoomInSimilarityView.setOnClickListener(null);
    zoomInSimilarityView = null;
    zoomOutSimilarityView.setOnClickListener(null);
    zoomOutSimilarityView = null;
    zoomInBlendView.setOnClickListener(null);
    zoomInBlendView = null;
    zoomOutBlendView.setOnClickListener(null);
    zoomOutBlendView = null;
    zoomInSpillView.setOnClickListener(null);
    zoomInSpillView = null;
    zoomOutSpillView.setOnClickListener(null);
    zoomOutSpillView = null;
    zoomInContrastView.setOnClickListener(null);
    zoomInContrastView = null;
    zoomOutContrastView.setOnClickListener(null);
    zoomOutContrastView = null;
    zoomInBrightnessView.setOnClickListener(null);
    zoomInBrightnessView = null;
    zoomOutBrightnessView.setOnClickListener(null);
    zoomOutBrightnessView = null;
    zoomInGammaView.setOnClickListener(null);
    zoomInGammaView = null;
    // This is the last of the eighteen pairs; after it, no view set up by the constructor calls
    // back into the dialog.
    zoomOutGammaView.setOnClickListener(null);
    zoomOutGammaView = null;
  }
}

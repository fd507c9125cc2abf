/*
 * Binds the views of a video filter dialog to its fields and routes button clicks to its methods,
 * using ButterKnife. The constructor looks up each view by id in source, casts it to the field's
 * type, and stores it on target. It also sets a debouncing click listener on each clickable view
 * and keeps that view in a private field. unbind later clears target's fields and removes those
 * listeners through the kept views. It can run once per binding.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.boardtouch.Grand2BoardTouchLayout;

public class XiangXinVideoFilterDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses a null value to detect a second call.
   */
  private XiangXinVideoFilterDialog target;

  /**
   * Views that got click listeners, kept only so unbind can remove them. Each is set once in the
   * constructor.
   */
  private View viewTitleCancel;

  private View viewRecoverSeekbar;

  private View viewMore;

  private View viewBack;

  private View viewSafe;

  private View viewBack3;

  private View viewZoomBig;

  private View viewZoomSmall;

  private View viewSimilarityIn;

  private View viewSimilarityOut;

  private View viewBlendIn;

  private View viewBlendOut;

  private View viewTransparencyIn;

  private View viewTransparencyOut;

  private View viewRecover1;

  private View viewRecover2;

  private View viewRecover3;

  /**
   * Must be created on the UI thread. Every lookup is required, so the first id missing from
   * source throws, and the binding is left half done.
   */
  @UiThread
  public XiangXinVideoFilterDialog_ViewBinding(XiangXinVideoFilterDialog target, View source) {
    this.target = target;

    // Reused for each view that needs both a click listener and a stored reference.
    View view;
    // The quoted text names the field in the error thrown when the id is missing or the view has
    // the wrong type.
    target.over3layout = Utils.findRequiredViewAsType(source, R.id.pop_overlay3_image_layout, "field 'over3layout'", FrameLayout.class);
    target.over3Image = Utils.findRequiredViewAsType(source, R.id.pop_overlay3_image, "field 'over3Image'", ImageView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.pop_board, "field 'touchView'", Grand2BoardTouchLayout.class);
    target.mPageLayout = Utils.findRequiredViewAsType(source, R.id.page_layout, "field 'mPageLayout'", FrameLayout.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", FrameLayout.class);
    // Looked up without a cast because the field is a plain View.
    target.mOutLayout = Utils.findRequiredView(source, R.id.out_layout, "field 'mOutLayout'");
    // This view both fills a field and gets a click handler, so it is looked up once and then cast
    // for the TextView field.
    view = Utils.findRequiredView(source, R.id.title_cancel, "field 'mTitleCancel' and method 'cancel'");
    target.mTitleCancel = Utils.castView(view, R.id.title_cancel, "field 'mTitleCancel'", TextView.class);
    viewTitleCancel = view;
    // A debouncing listener drops a click that comes before an earlier debounced click has been
    // re-enabled, which stops quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'mFrameLayout'", LinearLayout.class);
    target.mColorGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mColorGroup'", RadioGroup.class);
    target.mPage1ImageBack = Utils.findRequiredViewAsType(source, R.id.image_back1, "field 'mPage1ImageBack'", ImageView.class);
    target.mPage1 = Utils.findRequiredView(source, R.id.view_page_1, "field 'mPage1'");
    target.mPage2 = Utils.findRequiredView(source, R.id.view_page_2, "field 'mPage2'");
    target.mPage3 = Utils.findRequiredView(source, R.id.view_page_3, "field 'mPage3'");
    target.mFilterLayout1 = Utils.findRequiredView(source, R.id.filter_layout_params0, "field 'mFilterLayout1'");
    target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", FrameLayout.class);
    // This overlay type is in the same package, so it needs no import.
    target.mOverlayView1 = Utils.findRequiredViewAsType(source, R.id.overlayView1, "field 'mOverlayView1'", VideoFileterOverlay.class);
    target.mOverlayView2 = Utils.findRequiredViewAsType(source, R.id.overlayView2, "field 'mOverlayView2'", VideoFileterOverlay.class);
    target.mPage2Image = Utils.findRequiredViewAsType(source, R.id.page2_image, "field 'mPage2Image'", ImageView.class);
    target.mAICheck = Utils.findRequiredView(source, R.id.ai_check, "field 'mAICheck'");
    target.mPage2FrameLayout = Utils.findRequiredViewAsType(source, R.id.page2_layout, "field 'mPage2FrameLayout'", FrameLayout.class);
    // Stored as a plain View on both target and this binding, with no cast.
    view = Utils.findRequiredView(source, R.id.btn_recover_seekbar, "field 'mRecoverSeekBtn' and method 'clickRecoverS'");
    target.mRecoverSeekBtn = view;
    viewRecoverSeekbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecoverS();
      }
    });
    target.mSimilaritySeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_similarity, "field 'mSimilaritySeekBar'", SeekBar.class);
    target.mSimilaritySeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_similarity, "field 'mSimilaritySeekBarTextView'", TextView.class);
    target.mSimilarityLayout = Utils.findRequiredView(source, R.id.layout_seekbar_similarity, "field 'mSimilarityLayout'");
    target.mBlendSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_blend, "field 'mBlendSeekBar'", SeekBar.class);
    target.mBlendSeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_blend, "field 'mBlendSeekBarTextView'", TextView.class);
    target.mBlendLayout = Utils.findRequiredView(source, R.id.layout_seekbar_blend, "field 'mBlendLayout'");
    target.mTransparencySeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_transparency, "field 'mTransparencySeekBar'", SeekBar.class);
    target.mTransparencySeekBarTextView = Utils.findRequiredViewAsType(source, R.id.text_seekbar_transparency, "field 'mTransparencySeekBarTextView'", TextView.class);
    target.mTransparencyLayout = Utils.findRequiredView(source, R.id.layout_seekbar_transparency, "field 'mTransparencyLayout'");
    // Bound only for its click, so target gets no field for it.
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'more'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'noMore'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_safe, "method 'safe'");
    viewSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.safe();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back3, "method 'back3'");
    viewBack3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back3();
      }
    });
    // The zoom buttons and the six seek bar in/out buttons below each call their own target
    // method, one per button.
    view = Utils.findRequiredView(source, R.id.btn_zoom_big, "method 'zoomIn'");
    viewZoomBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_small, "method 'zoomOut'");
    viewZoomSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOut();
      }
    });
    // The in/out buttons for the similarity, blend and transparency seek bars are separate views
    // from the seek bars bound above.
    view = Utils.findRequiredView(source, R.id.seekbar_similarity_in, "method 'zoomInSimilarity'");
    viewSimilarityIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomInSimilarity();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_similarity_out, "method 'zoomOutSimilarity'");
    viewSimilarityOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOutSimilarity();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_blend_in, "method 'zoomInBlend'");
    viewBlendIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomInBlend();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_blend_out, "method 'zoomOutBlend'");
    viewBlendOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOutBlend();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_transparency_in, "method 'zoomInTransparency'");
    viewTransparencyIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomInTransparency();
      }
    });
    view = Utils.findRequiredView(source, R.id.seekbar_transparency_out, "method 'zoomOutTransparency'");
    viewTransparencyOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOutTransparency();
      }
    });
    // The three recover buttons each call their own target method.
    view = Utils.findRequiredView(source, R.id.btn_recover1, "method 'recover1'");
    viewRecover1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recover1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recover2, "method 'recover2'");
    viewRecover2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recover2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recover3, "method 'recover3'");
    viewRecover3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recover3();
      }
    });
    // Builds target.over3Sizes from three board size views in this order; ButterKnife's filter
    // drops null entries, though required lookups never return null.
    target.over3Sizes = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.board_size0, "field 'over3Sizes'"), 
        Utils.findRequiredView(source, R.id.board_size1, "field 'over3Sizes'"), 
        Utils.findRequiredView(source, R.id.board_size2, "field 'over3Sizes'"));
  }

  /**
   * Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    XiangXinVideoFilterDialog target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a later call fails the check above.
    this.target = null;

    // Drops target's view references so the dialog does not keep the view tree.
    target.over3layout = null;
    target.over3Image = null;
    target.touchView = null;
    target.mPageLayout = null;
    target.mBottomView = null;
    target.mOutLayout = null;
    target.mTitleCancel = null;
    target.mFrameLayout = null;
    target.mColorGroup = null;
    target.mPage1ImageBack = null;
    target.mPage1 = null;
    target.mPage2 = null;
    target.mPage3 = null;
    target.mFilterLayout1 = null;
    target.mContainer1 = null;
    target.mOverlayView1 = null;
    target.mOverlayView2 = null;
    target.mPage2Image = null;
    target.mAICheck = null;
    target.mPage2FrameLayout = null;
    target.mRecoverSeekBtn = null;
    target.mSimilaritySeekBar = null;
    target.mSimilaritySeekBarTextView = null;
    target.mSimilarityLayout = null;
    target.mBlendSeekBar = null;
    target.mBlendSeekBarTextView = null;
    target.mBlendLayout = null;
    target.mTransparencySeekBar = null;
    target.mTransparencySeekBarTextView = null;
    target.mTransparencyLayout = null;
    target.over3Sizes = null;

    // Each kept view loses its listener before its reference is dropped, so later clicks no longer
    // reach target.
    viewTitleCancel.setOnClickListener(null);
    viewTitleCancel = null;
    viewRecoverSeekbar.setOnClickListener(null);
    viewRecoverSeekbar = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSafe.setOnClickListener(null);
    viewSafe = null;
    viewBack3.setOnClickListener(null);
    viewBack3 = null;
    viewZoomBig.setOnClickListener(null);
    viewZoomBig = null;
    viewZoomSmall.setOnClickListener(null);
    viewZoomSmall = null;
    viewSimilarityIn.setOnClickListener(null);
    viewSimilarityIn = null;
    viewSimilarityOut.setOnClickListener(null);
    viewSimilarityOut = null;
    viewBlendIn.setOnClickListener(null);
    viewBlendIn = null;
    viewBlendOut.setOnClickListener(null);
    viewBlendOut = null;
    viewTransparencyIn.setOnClickListener(null);
    viewTransparencyIn = null;
    viewTransparencyOut.setOnClickListener(null);
    viewTransparencyOut = null;
    viewRecover1.setOnClickListener(null);
    viewRecover1 = null;
    viewRecover2.setOnClickListener(null);
    viewRecover2 = null;
    // The last kept view is cleared here, after which no view points back to target.
    viewRecover3.setOnClickListener(null);
    viewRecover3 = null;
  }
}

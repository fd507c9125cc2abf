/*
 * Binds a CropSourceActivity to its inflated views with Butter Knife's runtime helpers. The
 * constructor looks up each required view under the source root, stores it in the activity's field
 * and attaches a debouncing click listener that forwards to the matching activity method. The
 * clicked views are also kept in this binder so that unbind can detach their listeners later.
 * Three groups of four views are collected into arrays in the same 0 to 3 order. A second call to
 * unbind throws.
 */
package com.hm.live.ui.activity.crop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;

public class CropSourceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private CropSourceActivity target;

  /**
   * This field and the nine like it below hold the views that received a click listener, so unbind
   * can remove those listeners; only delete is also handed to the activity as a field.
   */
  private View viewDelete;

  private View viewRefresh;

  private View viewSmall;

  private View viewBig;

  private View viewRadio11;

  private View viewRadio916;

  private View viewRadio169;

  private View viewRadio49;

  private View viewTitleCancel;

  private View viewTitleConfirm;

  /**
   * Each lookup throws IllegalStateException naming the field or method when its id is absent from
   * source, so a layout missing any of these ids fails at bind time rather than on the first
   * click.
   */
  @UiThread
  public CropSourceActivity_ViewBinding(CropSourceActivity target, View source) {
    this.target = target;

    View view;
    // The delete view is both an activity field and a click target, hence the combined description
    // used in the missing-view error.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
    target.delete = view;
    viewDelete = view;
    // DebouncingOnClickListener ignores further clicks on any debounced listener until a runnable
    // it posts to the main thread re-enables it, so a rapid double tap calls the target method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.mContainerOut = Utils.findRequiredViewAsType(source, R.id.container_out, "field 'mContainerOut'", FrameLayout.class);
    target.mImageBackGround = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackGround'", ImageView.class);
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.overlayView, "field 'mOverlay'", VideoFileterOverlay.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    // From here on the buttons are method-only bindings: the activity gets no field for them, only
    // the click callback.
    view = Utils.findRequiredView(source, R.id.refresh, "method 'refresh'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_small, "method 'small'");
    viewSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.small();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_big, "method 'big'");
    viewBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.big();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_1_1, "method 'clickRadio11'");
    viewRadio11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRadio11();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_9_16, "method 'clickRadio916'");
    viewRadio916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRadio916();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_16_9, "method 'clickRadio169'");
    viewRadio169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRadio169();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_4_9, "method 'clickRadio49'");
    viewRadio49 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRadio49();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
    viewTitleCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_confirm, "method 'confirm'");
    viewTitleConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // arrayFilteringNull drops null entries, but findRequiredViewAsType never returns null, so
    // each of the three arrays always holds exactly four views, ordered by the 0 to 3 suffix of
    // their ids.
    target.mImageViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_image0, "field 'mImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_image1, "field 'mImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_image2, "field 'mImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_image3, "field 'mImageViews'", ImageView.class));
    target.mSelectors = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.item_image0_selector, "field 'mSelectors'"), 
        Utils.findRequiredView(source, R.id.item_image1_selector, "field 'mSelectors'"), 
        Utils.findRequiredView(source, R.id.item_image2_selector, "field 'mSelectors'"), 
        Utils.findRequiredView(source, R.id.item_image3_selector, "field 'mSelectors'"));
    target.mCheckeds = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_checked0, "field 'mCheckeds'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.item_checked1, "field 'mCheckeds'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.item_checked2, "field 'mCheckeds'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.item_checked3, "field 'mCheckeds'", CheckBox.class));
  }

  /**
   * Clears the target reference first, so a repeated call fails fast, and then nulls the
   * activity's view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    CropSourceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.mContainerOut = null;
    target.mImageBackGround = null;
    target.mOverlay = null;
    target.mTitleTextView = null;
    target.mImageViews = null;
    target.mSelectors = null;
    target.mCheckeds = null;

    // Detaching the listeners stops late clicks from calling into an activity whose view fields
    // are already null.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewSmall.setOnClickListener(null);
    viewSmall = null;
    viewBig.setOnClickListener(null);
    viewBig = null;
    viewRadio11.setOnClickListener(null);
    viewRadio11 = null;
    viewRadio916.setOnClickListener(null);
    viewRadio916 = null;
    viewRadio169.setOnClickListener(null);
    viewRadio169 = null;
    viewRadio49.setOnClickListener(null);
    viewRadio49 = null;
    viewTitleCancel.setOnClickListener(null);
    viewTitleCancel = null;
    viewTitleConfirm.setOnClickListener(null);
    viewTitleConfirm = null;
  }
}

/*
 * Binds WOAOOSActivity's position spinner, its layouts, the font label and the two font buttons by
 * finding them under the root view. It also wires the font cancel view to clickFontCancel and the
 * pick text view to pickText through ButterKnife's debouncing click listeners, which filter rapid
 * repeated taps. unbind nulls every bound field on the activity, detaches both click listeners and
 * throws if it is called a second time.
 */
package com.hm.live.ui.widgets.woao;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WOAOOSActivity_ViewBinding implements Unbinder {
  private WOAOOSActivity target;

  /**
   * Kept separately from the activity's field so unbind can still reach the view and detach its
   * listener after the target fields are nulled.
   */
  private View fontCancelView;

  private View pickTextView;

  @UiThread
  public WOAOOSActivity_ViewBinding(final WOAOOSActivity target, View source) {
    this.target = target;

    View view;
    target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
    target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
    target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
    target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
    // This view is both stored in a field and given a click handler, so a single lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
    target.mFontCancelBtn = view;
    fontCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFontCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
    target.mPickText = view;
    pickTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WOAOOSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointSpinnerLayout = null;
    target.mPointSpinner = null;
    target.mPickTextLayout = null;
    target.mFontDescTextView = null;
    target.mFontCancelBtn = null;
    target.mPickText = null;

    // Detaching the listeners drops their references to the activity, which is held by the
    // anonymous click handlers.
    fontCancelView.setOnClickListener(null);
    fontCancelView = null;
    pickTextView.setOnClickListener(null);
    pickTextView = null;
  }
}

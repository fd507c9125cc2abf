/*
 * Connects RecordModeActivity's annotated fields to views in the given layout, routes the confirm
 * button to clickConfim, and undoes all of it on unbind. Each lookup is required, so a missing id
 * fails at bind time rather than on later use.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RecordModeActivity_ViewBinding implements Unbinder {
  private RecordModeActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View confirmButton;

  @UiThread
  public RecordModeActivity_ViewBinding(final RecordModeActivity target, View source) {
    this.target = target;

    View view;
    target.mRateTextView = Utils.findRequiredViewAsType(source, R.id.param_quality_desc, "field 'mRateTextView'", TextView.class);
    target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.param_resolution_desc, "field 'mResolutionTextView'", TextView.class);
    target.mResolutionRg = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mResolutionRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'clickConfim'");
    confirmButton = view;
    // DebouncingOnClickListener ignores a rapid second tap, so one quick double press does not run
    // clickConfim twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfim();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordModeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRateTextView = null;
    target.mResolutionTextView = null;
    target.mResolutionRg = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}

/*
 * ButterKnife binder for OSSysTimeActivity's annotated fields. The constructor looks up each
 * required view by id, fills the matching field, and wires the font-cancel and pick-text views to
 * clickFontCancel and pickText. unbind undoes this once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSSysTimeActivity_ViewBinding implements Unbinder {
  private OSSysTimeActivity target;

  /**
   * Kept apart from the target so that unbind can still detach the click listener after the
   * target's fields are cleared.
   */
  private View fontCancelBtnView;

  private View pickTextView;

  @UiThread
  public OSSysTimeActivity_ViewBinding(final OSSysTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field.
    target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
    target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
    target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
    target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
    target.mFontCancelBtn = view;
    fontCancelBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFontCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
    target.mPickText = view;
    pickTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OSSysTimeActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointSpinnerLayout = null;
    target.mPointSpinner = null;
    target.mPickTextLayout = null;
    target.mFontDescTextView = null;
    target.mFontCancelBtn = null;
    target.mPickText = null;

    // Removing the listeners stops these views from calling back into the activity.
    fontCancelBtnView.setOnClickListener(null);
    fontCancelBtnView = null;
    pickTextView.setOnClickListener(null);
    pickTextView = null;
  }
}

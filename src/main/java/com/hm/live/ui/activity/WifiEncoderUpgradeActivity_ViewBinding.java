/*
 * Connects WifiEncoderUpgradeActivity's annotated fields to views in the given layout, and wires
 * the set and finish buttons to its set() and finishUI() methods. unbind() undoes all of this, and
 * it may run only once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WifiEncoderUpgradeActivity_ViewBinding implements Unbinder {
  private WifiEncoderUpgradeActivity target;

  private View finishBtnView;

  private View setBtnView;

  /**
   * Each lookup fails with an exception if the id is missing or the view has the wrong type, so
   * the layout must contain all seven views. The Debouncing listener drops a click that follows
   * another too quickly, so a double tap cannot call set() twice at once.
   */
  @UiThread
  public WifiEncoderUpgradeActivity_ViewBinding(final WifiEncoderUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", TextView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version_desc, "field 'mVersionTextView'", TextView.class);
    target.mProgressBar1 = Utils.findRequiredViewAsType(source, R.id.progressbar1, "field 'mProgressBar1'", ProgressBar.class);
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progressbar2, "field 'mProgressBar2'", ProgressBar.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    // The button views are kept so unbind can detach their listeners after the target fields are
    // nulled.
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'mFinishBtn' and method 'finishUI'");
    target.mFinishBtn = Utils.castView(view, R.id.finish_btn, "field 'mFinishBtn'", Button.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishUI();
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first one. Nulling the fields and
   * removing both listeners leaves no path from the views back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiEncoderUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mVersionTextView = null;
    target.mProgressBar1 = null;
    target.mProgressBar2 = null;
    target.mDescTextView = null;
    target.mButton = null;
    target.mFinishBtn = null;

    setBtnView.setOnClickListener(null);
    setBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}

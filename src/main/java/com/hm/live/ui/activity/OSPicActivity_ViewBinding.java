/*
 * Binds three views of OSPicActivity from a source view and routes pic_more clicks to pickMore;
 * unbind clears those fields and the click listener.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSPicActivity_ViewBinding implements Unbinder {
  private OSPicActivity target;

  private View viewPicMore;

  @UiThread
  public OSPicActivity_ViewBinding(final OSPicActivity target, View source) {
    this.target = target;

    View view;
    target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
    target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
    // One lookup serves both the mPickMore field and the click handler, so viewPicMore is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.pic_more, "field 'mPickMore' and method 'pickMore'");
    target.mPickMore = view;
    viewPicMore = view;
    // DebouncingOnClickListener drops clicks that follow too quickly and forwards the rest through
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OSPicActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointSpinnerLayout = null;
    target.mPointSpinner = null;
    target.mPickMore = null;

    viewPicMore.setOnClickListener(null);
    viewPicMore = null;
  }
}

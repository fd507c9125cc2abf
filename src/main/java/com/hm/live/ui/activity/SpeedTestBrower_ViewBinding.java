/*
 * Binds SpeedTestBrower's input row and text field, and routes clicks on the speed button to
 * clickSpeedSet through a debouncing listener. Every lookup is required and throws when its id is
 * absent from source. unbind may run only once; it nulls both fields and removes the listener,
 * which captures the activity.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SpeedTestBrower_ViewBinding implements Unbinder {
  private SpeedTestBrower target;

  /**
   * Kept so unbind can detach the listener, since the activity has no field for this button.
   */
  private View speedBtnView;

  @UiThread
  public SpeedTestBrower_ViewBinding(final SpeedTestBrower target, View source) {
    this.target = target;

    View view;
    target.mEditLayout = Utils.findRequiredView(source, R.id.speed_test_edit_layout, "field 'mEditLayout'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.speed_edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.speed_btn, "method 'clickSpeedSet'");
    speedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpeedSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedTestBrower target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditLayout = null;
    target.mEditText = null;

    speedBtnView.setOnClickListener(null);
    speedBtnView = null;
  }
}

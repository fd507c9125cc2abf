/*
 * Fills the TimeMenu wheel fields from a source view and clears them on unbind.
 */
package com.hm.live.ui.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

public class TimeMenu_ViewBinding implements Unbinder {
  private TimeMenu target;

  /**
   * Each findRequiredViewAsType call throws if its id is missing from the source view or if the
   * view there is not a WheelView, so the binding is never left half-built.
   */
  @UiThread
  public TimeMenu_ViewBinding(TimeMenu target, View source) {
    this.target = target;

    target.mYearWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_year, "field 'mYearWheelView'", WheelView.class);
    target.mMonthWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_month, "field 'mMonthWheelView'", WheelView.class);
    target.mDayWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_day, "field 'mDayWheelView'", WheelView.class);
    target.mHourWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_hour, "field 'mHourWheelView'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields are nulled, so a second unbind throws instead of
    // doing the work twice.
    TimeMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYearWheelView = null;
    target.mMonthWheelView = null;
    target.mDayWheelView = null;
    target.mHourWheelView = null;
  }
}

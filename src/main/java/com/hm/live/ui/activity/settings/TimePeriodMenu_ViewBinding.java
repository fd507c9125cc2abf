/*
 * Butter Knife binding for TimePeriodMenu. The constructor assigns the four wheel views from the
 * source view, failing if any is missing or is not a WheelView, and unbind clears them again.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

public class TimePeriodMenu_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private TimePeriodMenu target;

  @UiThread
  public TimePeriodMenu_ViewBinding(TimePeriodMenu target, View source) {
    this.target = target;

    target.mYearWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_year, "field 'mYearWheelView'", WheelView.class);
    target.mMonthWheelView = Utils.findRequiredViewAsType(source, R.id.wheelview_month, "field 'mMonthWheelView'", WheelView.class);
    target.mYearWheelView2 = Utils.findRequiredViewAsType(source, R.id.wheelview_year2, "field 'mYearWheelView2'", WheelView.class);
    target.mMonthWheelView2 = Utils.findRequiredViewAsType(source, R.id.wheelview_month2, "field 'mMonthWheelView2'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePeriodMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYearWheelView = null;
    target.mMonthWheelView = null;
    target.mYearWheelView2 = null;
    target.mMonthWheelView2 = null;
  }
}

/*
 * Butter Knife binding for ShowGameTimeMenu. The constructor finds the seconds, hour and minute
 * wheels by id and assigns them, throwing if any is missing or is not a WheelView. unbind sets the
 * three fields to null and throws if called a second time.
 */
package com.hm.live.ui.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

public class ShowGameTimeMenu_ViewBinding implements Unbinder {
  private ShowGameTimeMenu target;

  @UiThread
  public ShowGameTimeMenu_ViewBinding(ShowGameTimeMenu target, View source) {
    this.target = target;

    target.mSecordWheel = Utils.findRequiredViewAsType(source, R.id.wheelview_secord, "field 'mSecordWheel'", WheelView.class);
    target.mHourWheel = Utils.findRequiredViewAsType(source, R.id.wheelview_hour, "field 'mHourWheel'", WheelView.class);
    target.mMinWheel = Utils.findRequiredViewAsType(source, R.id.wheelview_min, "field 'mMinWheel'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowGameTimeMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSecordWheel = null;
    target.mHourWheel = null;
    target.mMinWheel = null;
  }
}

/*
 * Butter Knife binding for AreaMenu. The constructor looks up the three wheels and three step
 * panels in source by id and stores them in the activity's fields, and unbind sets those fields
 * back to null.
 */
package com.hm.live.ui.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;

public class AreaMenu_ViewBinding implements Unbinder {
  private AreaMenu target;

  @UiThread
  public AreaMenu_ViewBinding(AreaMenu target, View source) {
    this.target = target;

    target.mWheelView0 = Utils.findRequiredViewAsType(source, R.id.wheelview_0, "field 'mWheelView0'", WheelView.class);
    target.mWheelView1 = Utils.findRequiredViewAsType(source, R.id.wheelview_1, "field 'mWheelView1'", WheelView.class);
    target.mWheelView2 = Utils.findRequiredViewAsType(source, R.id.wheelview_2, "field 'mWheelView2'", WheelView.class);
    target.mView0 = Utils.findRequiredView(source, R.id.view0, "field 'mView0'");
    target.mView1 = Utils.findRequiredView(source, R.id.view1, "field 'mView1'");
    target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since the first one clears target.
    AreaMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView0 = null;
    target.mWheelView1 = null;
    target.mWheelView2 = null;
    target.mView0 = null;
    target.mView1 = null;
    target.mView2 = null;
  }
}

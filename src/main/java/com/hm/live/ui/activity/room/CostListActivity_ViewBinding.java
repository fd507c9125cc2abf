/*
 * Binds CostListActivity's tab strip and pager by id and clears both fields on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;

public class CostListActivity_ViewBinding implements Unbinder {
  private CostListActivity target;

  @UiThread
  public CostListActivity_ViewBinding(CostListActivity target, View source) {
    this.target = target;

    // Throws when R.id.tabs is missing or is not a PagerSlidingTabStrip.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
  }
}

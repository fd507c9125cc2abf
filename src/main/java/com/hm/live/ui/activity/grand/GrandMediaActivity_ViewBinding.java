/*
 * Binds the activity's tab strip and pager fields to their views by id, and sets both back to null
 * on unbind. ButterKnife's required lookups throw if either view is missing or of another type. A
 * second unbind throws because the target has already been cleared.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;

public class GrandMediaActivity_ViewBinding implements Unbinder {
  private GrandMediaActivity target;

  @UiThread
  public GrandMediaActivity_ViewBinding(GrandMediaActivity target, View source) {
    this.target = target;

    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
  }
}

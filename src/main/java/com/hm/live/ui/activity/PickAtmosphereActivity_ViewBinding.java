/*
 * Butter Knife view binding for PickAtmosphereActivity. The constructor finds the title bar, tab
 * strip and view pager inside source and assigns them to the activity's fields, throwing if any is
 * missing or has the wrong type. No click listeners are bound here. unbind sets the three fields
 * back to null and is allowed only once.
 */
package com.hm.live.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.titlebar.TitleBar;

public class PickAtmosphereActivity_ViewBinding implements Unbinder {
    private PickAtmosphereActivity target;

    @UiThread
    public PickAtmosphereActivity_ViewBinding(PickAtmosphereActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType checks both that the view exists and that it has the given class,
        // and the description string names the field in the resulting error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickAtmosphereActivity target = this.target;
        // Nulling target on the first call makes any second unbind throw rather than clear the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTabStrip = null;
        target.mViewPager = null;
    }
}

/*
 * Butter Knife binding for CreateOverlayResultActivity. It finds the tab strip and pager in source
 * and assigns them to the activity's fields. Since there are no click handlers, unbind only clears
 * those fields, and calling it twice throws.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;

public class CreateOverlayResultActivity_ViewBinding implements Unbinder {
    private CreateOverlayResultActivity target;

    @UiThread
    public CreateOverlayResultActivity_ViewBinding(CreateOverlayResultActivity target, View source) {
        this.target = target;

        // A missing id, or a view of the wrong class, makes the lookup throw.
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOverlayResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabStrip = null;
        target.mViewPager = null;
    }
}

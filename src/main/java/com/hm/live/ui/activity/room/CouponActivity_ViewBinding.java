/*
 * Binds CouponActivity's title bar, pager, three tab buttons and marker view by id. It routes each
 * button's clicks to check0, check1 or check2 through DebouncingOnClickListener. The button views
 * are also kept here so unbind can detach their listeners after nulling the activity's fields.
 * Calling unbind twice throws IllegalStateException.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.titlebar.TitleBar;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * Held separately because unbind nulls the target fields before removing these listeners.
   */
  private View checkBox0View;
  private View checkBox1View;
  private View checkBox2View;

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // A missing id or wrong view type throws during binding rather than failing later.
    view = Utils.findRequiredView(source, R.id.checkbox_radio0, "field 'mCheckBox0' and method 'check0'");
    target.mCheckBox0 = Utils.castView(view, R.id.checkbox_radio0, "field 'mCheckBox0'", Button.class);
    checkBox0View = view;
    // Repeat clicks inside the debounce window are dropped, so a double tap runs check0 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check0();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_radio1, "field 'mCheckBox1' and method 'check1'");
    target.mCheckBox1 = Utils.castView(view, R.id.checkbox_radio1, "field 'mCheckBox1'", Button.class);
    checkBox1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check1();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_radio2, "field 'mCheckBox2' and method 'check2'");
    target.mCheckBox2 = Utils.castView(view, R.id.checkbox_radio2, "field 'mCheckBox2'", Button.class);
    checkBox2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check2();
      }
    });
    // Bound last, after all three buttons are wired.
    target.mCheckBox1NewDot = Utils.findRequiredView(source, R.id.checkbox_radio1_new, "field 'mCheckBox1NewDot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.mCheckBox0 = null;
    target.mCheckBox1 = null;
    target.mCheckBox2 = null;
    target.mCheckBox1NewDot = null;

    // Removing the listeners ends their hold on the activity after unbind.
    checkBox0View.setOnClickListener(null);
    checkBox0View = null;
    checkBox1View.setOnClickListener(null);
    checkBox1View = null;
    checkBox2View.setOnClickListener(null);
    checkBox2View = null;
  }
}

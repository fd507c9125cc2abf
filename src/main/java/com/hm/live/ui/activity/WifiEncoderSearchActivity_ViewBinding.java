/*
 * Connects the views of a WifiEncoderSearchActivity to its fields and routes three button clicks
 * to its methods. The constructor looks up each required view by id in the source view. It writes
 * each one into the target's fields, and for the set, last-page and next-page buttons it attaches
 * a debouncing click listener that calls clickSet, clickLast or clickNext. unbind reverses this:
 * it clears the target's fields, removes the three listeners and drops every reference it holds.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class WifiEncoderSearchActivity_ViewBinding implements Unbinder {
  private WifiEncoderSearchActivity target;

  /**
   * Kept so unbind can detach this button's listener after the target's fields are already
   * cleared; lastButtonView and nextButtonView serve the same role.
   */
  private View setButtonView;

  private View lastButtonView;

  private View nextButtonView;

  @UiThread
  public WifiEncoderSearchActivity_ViewBinding(final WifiEncoderSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error.
    target.mConnectView = Utils.findRequiredView(source, R.id.connect_view, "field 'mConnectView'");
    target.mConnectTextView = Utils.findRequiredViewAsType(source, R.id.connect_text, "field 'mConnectTextView'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mTipsView = Utils.findRequiredView(source, R.id.wifi_tips, "field 'mTipsView'");
    // One lookup serves both the field and the click handler, so the same View lands in
    // target.mButton and setButtonView.
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickSet'");
    target.mButton = view;
    setButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls clickSet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.page_last, "field 'mLastButton' and method 'clickLast'");
    target.mLastButton = view;
    lastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_next, "field 'mNextButton' and method 'clickNext'");
    target.mNextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.mPageIndexTextView = Utils.findRequiredViewAsType(source, R.id.page_index, "field 'mPageIndexTextView'", TextView.class);
    target.mPageView = Utils.findRequiredView(source, R.id.page_view, "field 'mPageView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiEncoderSearchActivity target = this.target;
    // A second unbind finds target already null and fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectView = null;
    target.mConnectTextView = null;
    target.mEmptyLayout = null;
    target.mTipsView = null;
    target.mButton = null;
    target.mViewPager = null;
    target.mLastButton = null;
    target.mNextButton = null;
    target.mPageIndexTextView = null;
    target.mPageView = null;

    // Removing the listener releases the anonymous class that still refers to the old target
    // activity.
    setButtonView.setOnClickListener(null);
    setButtonView = null;
    lastButtonView.setOnClickListener(null);
    lastButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}

/*
 * Connects TestAddrActivity to its layout. It finds the required ip_edit view into mIpEditText and
 * attaches click listeners that call clickSet and clickScan. The two button views are kept so that
 * unbind can detach them.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class TestAddrActivity_ViewBinding implements Unbinder {
  private TestAddrActivity target;

  private View setBtnView;

  private View scanBtnView;

  @UiThread
  public TestAddrActivity_ViewBinding(final TestAddrActivity target, View source) {
    this.target = target;

    View view;
    target.mIpEditText = Utils.findRequiredViewAsType(source, R.id.ip_edit, "field 'mIpEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSet'");
    setBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling clickSet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'clickScan'");
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAddrActivity target = this.target;
    // A second unbind throws, because the first one nulls target. The field and both listeners are
    // then cleared, so nothing here keeps referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIpEditText = null;

    setBtnView.setOnClickListener(null);
    setBtnView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
  }
}

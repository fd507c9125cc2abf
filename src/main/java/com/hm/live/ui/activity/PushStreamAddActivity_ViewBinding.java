/*
 * Connects PushStreamAddActivity to its layout: the constructor finds each required view by id,
 * stores it in the activity's fields and attaches click listeners that call clickCancel, clickScan
 * and add. The clickable views are also kept here, so unbind can detach their listeners after
 * clearing the activity's fields. A second unbind throws IllegalStateException.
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

public class PushStreamAddActivity_ViewBinding implements Unbinder {
  private PushStreamAddActivity target;

  private View addrCancelBtn;

  private View scanBtn;

  private View setBtn;

  @UiThread
  public PushStreamAddActivity_ViewBinding(PushStreamAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error quoting the given text when the layout lacks the id or the
    // view has the wrong type.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", EditText.class);
    target.mAddrEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mAddrEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'clickCancel'");
    target.mAddrCancelBtn = view;
    addrCancelBtn = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap on a button runs
    // its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanView' and method 'clickScan'");
    target.mScanView = view;
    scanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
    // The set button has no activity field, only the add handler, so this reference is the one
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'add'");
    setBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushStreamAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind fails the check above.
    this.target = null;

    target.mEditText = null;
    target.mAddrEditText = null;
    target.mAddrCancelBtn = null;
    target.mScanView = null;

    addrCancelBtn.setOnClickListener(null);
    addrCancelBtn = null;
    scanBtn.setOnClickListener(null);
    scanBtn = null;
    setBtn.setOnClickListener(null);
    setBtn = null;
  }
}

/*
 * Binds PngsDownloadedFragment's bottom bar and grid into its fields and wires the cancel and
 * delete buttons to its cancel and del methods. The button views are kept here, because the
 * fragment has no field for them. unbind then uses them to remove the listeners. The constructor
 * throws if any view is missing or has the wrong type, and a second unbind call throws as well.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PngsDownloadedFragment_ViewBinding implements Unbinder {
  private PngsDownloadedFragment target;

  /**
   * Held only so unbind can remove the cancel listener.
   */
  private View cancelBtnView;

  private View delBtnView;

  @UiThread
  public PngsDownloadedFragment_ViewBinding(final PngsDownloadedFragment target, View source) {
    this.target = target;

    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    cancelBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'del'");
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PngsDownloadedFragment target = this.target;
    // Guards against a repeat call. target is set to null before the fields and listeners are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mGridView = null;

    // The listeners capture the fragment, so they are removed to let the button views release it.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    delBtnView.setOnClickListener(null);
    delBtnView = null;
  }
}

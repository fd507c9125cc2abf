/*
 * ButterKnife binding that looks up the bottom bar and the grid. It wires the cancel and delete
 * buttons to the fragment's cancel and del through debouncing click listeners, which drop clicks
 * that come too close together. The button views are kept so unbind can detach their listeners and
 * clear the fields.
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

public class FontDownloadedFragment_ViewBinding implements Unbinder {
  private FontDownloadedFragment target;

  private View view2131296645;

  private View view2131296657;

  @UiThread
  public FontDownloadedFragment_ViewBinding(final FontDownloadedFragment target, View source) {
    this.target = target;

    View view;
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'del'");
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontDownloadedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mGridView = null;

    // Detaching the listeners stops a click after unbind from calling into a fragment whose view
    // fields are now null.
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
  }
}

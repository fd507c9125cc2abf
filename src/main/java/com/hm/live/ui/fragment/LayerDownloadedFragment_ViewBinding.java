/*
 * Binds LayerDownloadedFragment's bottom bar and grid fields and routes debounced clicks on the
 * cancel and delete buttons to cancel() and del(). unbind clears both fields, detaches both
 * listeners, and throws if called a second time.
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

public class LayerDownloadedFragment_ViewBinding implements Unbinder {
  private LayerDownloadedFragment target;

  private View viewBtnCancel;

  private View viewBtnDel;

  @UiThread
  public LayerDownloadedFragment_ViewBinding(final LayerDownloadedFragment target, View source) {
    this.target = target;

    View view;
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'del'");
    viewBtnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before clearing anything is what makes the check above reject a second
    // unbind.
    LayerDownloadedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mGridView = null;

    // The listeners capture the fragment, so they are removed to stop clicks from reaching it
    // after unbind.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnDel.setOnClickListener(null);
    viewBtnDel = null;
  }
}

/*
 * Binds TradeFragment's views and click handlers after its layout is inflated, and releases them
 * later. The constructor looks up each required view and stores it in the fragment's field. It
 * also attaches a debouncing click listener that calls the matching fragment method for the
 * button, the overlay and both sheet rows. Those four views are kept here so unbind can detach
 * their listeners.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TradeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private TradeFragment target;

  /**
   * Held only so unbind can remove the listener.
   */
  private View fabView;

  private View overlayView;

  private View row1View;

  private View row2View;

  @UiThread
  public TradeFragment_ViewBinding(final TradeFragment target, View source) {
    this.target = target;

    target.mPageLayout = Utils.findRequiredView(source, R.id.page_layout, "field 'mPageLayout'");
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearchEdit'", EditText.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", XRecyclerView.class);
    View view;
    // One lookup serves both the fab field and its click listener; the cast checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", ImageView.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFab();
      }
    });
    target.sheet = Utils.findRequiredView(source, R.id.sheet, "field 'sheet'");
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'onClickOverlay'");
    target.overlay = view;
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOverlay();
      }
    });
    // The rows have no field in the fragment, only a click binding.
    view = Utils.findRequiredView(source, R.id.row_1, "method 'onClickRow1'");
    row1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow1();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_2, "method 'onClickRow2'");
    row2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow2();
      }
    });
  }

  /**
   * Must be called only once, since a second call throws. Fields are nulled before listeners are
   * removed, and each stored view is dropped afterward.
   */
  @Override
  @CallSuper
  public void unbind() {
    TradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageLayout = null;
    target.mSearchEdit = null;
    target.mEmptyLayout = null;
    target.mRecyclerView = null;
    target.fab = null;
    target.sheet = null;
    target.overlay = null;

    fabView.setOnClickListener(null);
    fabView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
    row1View.setOnClickListener(null);
    row1View = null;
    row2View.setOnClickListener(null);
    row2View = null;
  }
}

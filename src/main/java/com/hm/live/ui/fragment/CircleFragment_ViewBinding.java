/*
 * Binds views from the inflated fragment layout into a CircleFragment's fields and wires eight
 * clickable views (fab, overlay and rows 1 to 6) to the fragment's matching onClick methods. The
 * constructor does all lookups and listener wiring at once. It keeps its own reference to each
 * clicked view, so unbind can later clear every listener even for rows the fragment never stores.
 * unbind must be called exactly once, after construction; a second call throws.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CircleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private CircleFragment target;

  /**
   * The view* fields hold the clicked views only so unbind can detach their listeners; they are
   * not exposed to the fragment.
   */
  private View viewFab;

  private View viewOverlay;

  private View viewRow6;

  private View viewRow1;

  private View viewRow2;

  private View viewRow3;

  private View viewRow4;

  private View viewRow5;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from the layout, so
    // a layout change that drops one of these ids breaks binding immediately.
    target.mPageLayout = Utils.findRequiredView(source, R.id.page_layout, "field 'mPageLayout'");
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", XRecyclerView.class);
    // The same view serves as both the fab field and the click source, so it is looked up once and
    // then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", ImageView.class);
    viewFab = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click's post
    // completes, so a double tap calls onClickFab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFab();
      }
    });
    target.sheet = Utils.findRequiredView(source, R.id.sheet, "field 'sheet'");
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'onClickOverlay'");
    target.overlay = view;
    viewOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOverlay();
      }
    });
    // Rows 1 to 6 are bound for clicks only; the fragment has no field for them, so these local
    // copies are the only references kept.
    view = Utils.findRequiredView(source, R.id.row_6, "method 'onClickRow6'");
    viewRow6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow6();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_1, "method 'onClickRow1'");
    viewRow1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow1();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_2, "method 'onClickRow2'");
    viewRow2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow2();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_3, "method 'onClickRow3'");
    viewRow3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow3();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_4, "method 'onClickRow4'");
    viewRow4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow4();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_5, "method 'onClickRow5'");
    viewRow5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRow5();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // Guards against double unbind, which would otherwise null-dereference the view fields below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets so the target is detached even if a later step fails.
    this.target = null;

    target.mPageLayout = null;
    target.mEmptyLayout = null;
    target.mRecyclerView = null;
    target.fab = null;
    target.sheet = null;
    target.overlay = null;

    // Removing listeners drops the anonymous classes that capture target, so the views no longer
    // keep the fragment reachable.
    viewFab.setOnClickListener(null);
    viewFab = null;
    viewOverlay.setOnClickListener(null);
    viewOverlay = null;
    viewRow6.setOnClickListener(null);
    viewRow6 = null;
    viewRow1.setOnClickListener(null);
    viewRow1 = null;
    viewRow2.setOnClickListener(null);
    viewRow2 = null;
    viewRow3.setOnClickListener(null);
    viewRow3 = null;
    viewRow4.setOnClickListener(null);
    viewRow4 = null;
    viewRow5.setOnClickListener(null);
    viewRow5 = null;
  }
}

/*
 * Connects VerticalModeSelectActivity's list field and its add button to the source view. A click
 * on the button calls clickAdd through a DebouncingOnClickListener, which ignores clicks that come
 * too quickly one after another. unbind clears the field, detaches the listener and throws if it
 * is run twice.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

public class VerticalModeSelectActivity_ViewBinding implements Unbinder {
  private VerticalModeSelectActivity target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View addBtn;

  @UiThread
  public VerticalModeSelectActivity_ViewBinding(final VerticalModeSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mDragSortListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mDragSortListView'", DragSortListView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'clickAdd'");
    addBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalModeSelectActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragSortListView = null;

    // Removing the listener stops later clicks from reaching the cleared activity.
    addBtn.setOnClickListener(null);
    addBtn = null;
  }
}

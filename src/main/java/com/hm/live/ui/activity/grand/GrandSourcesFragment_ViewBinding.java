/*
 * Connects GrandSourcesFragment to its layout: the constructor finds the required list view and
 * add button, whose debounced clicks call clickAdd, and unbind clears both so the fragment stops
 * holding the views.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class GrandSourcesFragment_ViewBinding implements Unbinder {
  private GrandSourcesFragment target;

  private View addBtnView;

  @UiThread
  public GrandSourcesFragment_ViewBinding(final GrandSourcesFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'clickAdd'");
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandSourcesFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}

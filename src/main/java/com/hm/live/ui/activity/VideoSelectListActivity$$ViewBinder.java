/*
 * Binds the activity's empty-state layout, list view and button from the source by id, with each
 * lookup required so a missing view makes binding fail. It routes debounced clicks on the button
 * to the activity's set method, and unbind clears all three fields.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hm.live.R;

public class VideoSelectListActivity$$ViewBinder<T extends VideoSelectListActivity>
        implements ButterKnife$ViewBinder<T> {
  @Override public void bind(ButterKnife$Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    target.mButton = finder.castView(view, R.id.set_btn, "field 'mButton'");
    // The button's view is stored in the field and also gets the listener. Debouncing stops quick
    // repeat taps from calling set more than once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.set();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mEmptyLayout = null;
    target.mListView = null;
    target.mButton = null;
  }
}

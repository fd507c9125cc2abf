package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

/**
 * ButterKnife 10 binding of VideoSelectListActivity: the statements of VideoSelectListActivity$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class VideoSelectListActivity_ViewBinding implements Unbinder {
  private VideoSelectListActivity target;

  @UiThread
  public VideoSelectListActivity_ViewBinding(final VideoSelectListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = Utils.castView(view, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    // Debounced so that a quick double tap does not call set() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.set();
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mEmptyLayout = null;
    target.mListView = null;
    target.mButton = null;
  }
}

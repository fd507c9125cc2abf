package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

/**
 * ButterKnife 10 binding of VideoListActivity: the statements of VideoListActivity$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
        target.mEmptyLayout = Utils.castView(view, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        view = Utils.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = Utils.castView(view, R.id.listView, "field 'mListView'", ListView.class);
        // set_btn has a click handler but no field, so it is fetched only to attach the listener.
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickAdd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickAdd();
                    }
                });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
        target.mEmptyLayout = null;
        target.mListView = null;
  }
}

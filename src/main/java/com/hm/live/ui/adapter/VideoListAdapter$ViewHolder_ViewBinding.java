package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of VideoListAdapter$ViewHolder: the statements of VideoListAdapter$ViewHolder$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoListAdapter$ViewHolder target;

  @UiThread
  public VideoListAdapter$ViewHolder_ViewBinding(final VideoListAdapter$ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_name, "field 'name'");
    target.name = Utils.castView(view, R.id.item_name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_path, "field 'path'");
    target.path = Utils.castView(view, R.id.item_path, "field 'path'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.name = null;
    target.path = null;
  }
}

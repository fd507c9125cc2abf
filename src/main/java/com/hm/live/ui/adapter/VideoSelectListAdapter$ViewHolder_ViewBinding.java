package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of VideoSelectListAdapter$ViewHolder: the statements of VideoSelectListAdapter$ViewHolder$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class VideoSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSelectListAdapter$ViewHolder target;

  @UiThread
  public VideoSelectListAdapter$ViewHolder_ViewBinding(final VideoSelectListAdapter$ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
    target.check = Utils.castView(view, R.id.item_check, "field 'check'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_name, "field 'name'");
    target.name = Utils.castView(view, R.id.item_name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_path, "field 'path'");
    target.path = Utils.castView(view, R.id.item_path, "field 'path'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    // The layout field is a plain View, so no cast is needed.
    target.layout = view;
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectListAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.check = null;
    target.name = null;
    target.path = null;
    target.layout = null;
  }
}

package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of ShowSourceAdapter2$ViewHolder: the statements of ShowSourceAdapter2$ViewHolder$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowSourceAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private ShowSourceAdapter2$ViewHolder target;

  @UiThread
  public ShowSourceAdapter2$ViewHolder_ViewBinding(final ShowSourceAdapter2$ViewHolder target, View source) {
    this.target = target;

    View view;
    // Binding fails if the row has no item_text view, and the error names field 'item'.
    view = Utils.findRequiredView(source, R.id.item_text, "field 'item'");
    target.item = Utils.castView(view, R.id.item_text, "field 'item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSourceAdapter2$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.item = null;
  }
}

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
 * ButterKnife 10 binding of ShowAudioAdapter$ViewHolder: the statements of ShowAudioAdapter$ViewHolder$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowAudioAdapter$ViewHolder target;

  @UiThread
  public ShowAudioAdapter$ViewHolder_ViewBinding(final ShowAudioAdapter$ViewHolder target, View source) {
    this.target = target;

    View view;
    // Binding fails if the row has no item_text view, and the error names field 'item'.
    view = Utils.findRequiredView(source, R.id.item_text, "field 'item'");
    target.item = Utils.castView(view, R.id.item_text, "field 'item'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_image, "field 'image'");
    target.image = Utils.castView(view, R.id.item_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAudioAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.item = null;
    target.image = null;
  }
}

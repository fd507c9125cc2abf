/*
 * Attaches the label, image and container views of a MagicFilterRecyclerAdapter row holder, and
 * nulls all three on unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class MagicFilterRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MagicFilterRecyclerAdapter.ViewHolder holder;

  @UiThread
  public MagicFilterRecyclerAdapter$ViewHolder_ViewBinding(
      MagicFilterRecyclerAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    holder.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    holder.draweeView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'draweeView'", SimpleDraweeView.class);
    // The container is fetched as a plain View with no type check. The adapter only touches its
    // layout parameters.
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicFilterRecyclerAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.text = null;
    holder.draweeView = null;
    holder.layout = null;
  }
}

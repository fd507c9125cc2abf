/*
 * Attaches the label text view of a LiveSingleLeftAdapter row holder and clears it on unbind. A
 * second unbind throws because the holder reference is already null.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LiveSingleLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveSingleLeftAdapter.ViewHolder holder;

  @UiThread
  public LiveSingleLeftAdapter$ViewHolder_ViewBinding(LiveSingleLeftAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // The holder field is named item but holds the label view. The view with this id must be a
    // TextView.
    holder.item = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSingleLeftAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.item = null;
  }
}

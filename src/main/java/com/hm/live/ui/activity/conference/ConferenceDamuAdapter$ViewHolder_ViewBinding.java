/*
 * Assigns the danmu list row's TextView to the holder's content field and clears that field on
 * unbind. The constructor throws IllegalStateException if the row has no item_content view or it
 * is not a TextView.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ConferenceDamuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConferenceDamuAdapter.ViewHolder viewHolder;

  @UiThread
  public ConferenceDamuAdapter$ViewHolder_ViewBinding(ConferenceDamuAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    viewHolder.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConferenceDamuAdapter.ViewHolder viewHolder = this.viewHolder;
    // A null holder means unbind has already run, so a repeated call fails here.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    viewHolder.content = null;
  }
}

/*
 * Connects a TextGroupSortListAdapter.ViewHolder to one inflated row: the constructor finds four
 * child views by id and stores them in the holder, and unbind clears them again.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class TextGroupSortListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextGroupSortListAdapter.ViewHolder holder;

  @UiThread
  public TextGroupSortListAdapter$ViewHolder_ViewBinding(TextGroupSortListAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;

    // Each required lookup throws if the id is missing from the row layout, and the AsType variant
    // also fails if the view has a different class.
    holder.text = Utils.findRequiredViewAsType(view, R.id.item_text, "field 'text'", TextView.class);
    holder.cancel = Utils.findRequiredView(view, R.id.item_del, "field 'cancel'");
    holder.drag = Utils.findRequiredView(view, R.id.item_drag, "field 'drag'");
    holder.layout = Utils.findRequiredViewAsType(view, R.id.item_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextGroupSortListAdapter.ViewHolder holder = this.holder;
    // A second unbind call throws here because the first one already nulled the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.text = null;
    holder.cancel = null;
    holder.drag = null;
    holder.layout = null;
  }
}

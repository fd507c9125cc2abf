/*
 * Attaches the five views of a MessageListAdapter row holder (container, level label, content,
 * time and unread dot) and nulls them all on unbind. The holder reference is cleared first, so a
 * second unbind throws IllegalStateException.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.ViewHolder holder;

  @UiThread
  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // The container and the dot are fetched as plain Views with no type check. The three text
    // views must be TextView instances, or binding fails.
    holder.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    holder.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
    holder.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    holder.newDot = Utils.findRequiredView(source, R.id.new_dot, "field 'newDot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.layout = null;
    holder.text = null;
    holder.content = null;
    holder.time = null;
    holder.newDot = null;
  }
}

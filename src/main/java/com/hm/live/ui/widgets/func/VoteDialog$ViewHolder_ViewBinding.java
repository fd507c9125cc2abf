/*
 * Binds the eight TextView fields of VoteDialog.ViewHolder to child views of a given source view,
 * and later clears them. The constructor looks up each id in source and fails at once if a view is
 * absent or is not a TextView. Calling unbind nulls every field and works only once.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VoteDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, which is how a second call detects
   * that the bindings are gone.
   */
  private VoteDialog.ViewHolder holder;

  @UiThread
  public VoteDialog$ViewHolder_ViewBinding(VoteDialog.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing from source or the view is the wrong type, and names
    // the field in the message.
    holder.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    holder.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    holder.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
    holder.name4 = Utils.findRequiredViewAsType(source, R.id.name4, "field 'name4'", TextView.class);
    holder.vote1 = Utils.findRequiredViewAsType(source, R.id.vote1, "field 'vote1'", TextView.class);
    holder.vote2 = Utils.findRequiredViewAsType(source, R.id.vote2, "field 'vote2'", TextView.class);
    holder.vote3 = Utils.findRequiredViewAsType(source, R.id.vote3, "field 'vote3'", TextView.class);
    holder.vote4 = Utils.findRequiredViewAsType(source, R.id.vote4, "field 'vote4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteDialog.ViewHolder holder = this.holder;
    // A repeated unbind finds holder already null, skips this block and reaches the exception
    // below.
    if(holder != null) {
      this.holder = null;
      holder.name1 = null;
      holder.name2 = null;
      holder.name3 = null;
      holder.name4 = null;
      holder.vote1 = null;
      holder.vote2 = null;
      holder.vote3 = null;
      holder.vote4 = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}

/*
 * Connects a DamakuAdapter.ViewHolder to its single content TextView and clears it again on
 * unbind. The holder's own constructor creates this binding through ButterKnife.bind.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DamakuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DamakuAdapter.ViewHolder target;

  @UiThread
  public DamakuAdapter$ViewHolder_ViewBinding(DamakuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks item_content or that view is not a TextView.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'mContentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DamakuAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
  }
}

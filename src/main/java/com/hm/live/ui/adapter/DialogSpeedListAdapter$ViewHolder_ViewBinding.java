/*
 * Binding class for DialogSpeedListAdapter$ViewHolder. Its constructor requires an item_layout
 * view in the source, and unbind always throws IllegalStateException as if the bindings were
 * already cleared.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogSpeedListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public DialogSpeedListAdapter$ViewHolder_ViewBinding(DialogSpeedListAdapter$ViewHolder target, View source) {
    Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}

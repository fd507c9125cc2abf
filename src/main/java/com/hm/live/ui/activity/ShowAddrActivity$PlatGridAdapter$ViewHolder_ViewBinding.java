/*
 * Binds and unbinds the single text view of the platform grid row holder. The constructor looks up
 * R.id.item_text in the row view and stores it on the holder, and unbind clears that reference
 * again.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ShowAddrActivity$PlatGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowAddrActivity.PlatGridAdapter.ViewHolder target;

  @UiThread
  public ShowAddrActivity$PlatGridAdapter$ViewHolder_ViewBinding(ShowAddrActivity.PlatGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAddrActivity.PlatGridAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}

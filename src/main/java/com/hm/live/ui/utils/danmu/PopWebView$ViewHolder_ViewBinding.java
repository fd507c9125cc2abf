/*
 * Requires a menu_btn view in the source and then throws, so construction never returns an
 * instance, and unbind always throws.
 */
package com.hm.live.ui.utils.danmu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopWebView$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public PopWebView$ViewHolder_ViewBinding(PopWebView$ViewHolder target, View source) {
    // The result is discarded, but the lookup still throws if menu_btn is missing.
    Utils.findRequiredView(source, R.id.menu_btn, "field 'mMenuBtn'");
    // The holder has no field to receive the view
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}

/*
 * Binds the holder's out_layout frame from a source view, and unbind releases it.
 */
package com.hm.live.ui.utils.danmu;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopWebView$WebViewHolder_ViewBinding implements Unbinder {
  private PopWebView$WebViewHolder target;

  @UiThread
  public PopWebView$WebViewHolder_ViewBinding(PopWebView$WebViewHolder target, View source) {
    // The target is kept so that unbind can clear the same holder's field later.
    this.target = target;

    // Throws unless out_layout exists and is a FrameLayout.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target before the field means that any later unbind call fails with
    // IllegalStateException.
    PopWebView$WebViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}

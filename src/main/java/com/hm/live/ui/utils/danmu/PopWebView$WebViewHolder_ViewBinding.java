package com.hm.live.ui.utils.danmu;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopWebView$WebViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public PopWebView$WebViewHolder_ViewBinding(PopWebView$WebViewHolder target, View source) {
    // Throws unless out_layout exists and is a FrameLayout. The result goes only into a local.
    FrameLayout layout = Utils.findRequiredViewAsType(source, R.id.out_layout, "field 'frameLayout'", FrameLayout.class);
    // The holder has no field to receive the view
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target is kept, so unbind always throws.
    throw new IllegalStateException("Bindings already cleared.");
  }
}

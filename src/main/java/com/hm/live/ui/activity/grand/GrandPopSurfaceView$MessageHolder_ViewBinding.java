/*
 * Binds the MessageHolder's text, close and bg fields to views under source, and clears all three
 * on unbind. text must be an AutoText and bg a LinearLayout at their IDs, while close accepts any
 * View.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.AutoText;

public class GrandPopSurfaceView$MessageHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.MessageHolder target;

  @UiThread
  public GrandPopSurfaceView$MessageHolder_ViewBinding(GrandPopSurfaceView.MessageHolder target,
      View source) {
    this.target = target;

    // AutoText is a custom widget. The lookup casts to it and throws IllegalStateException if
    // message_text holds another class.
    target.text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'text'", AutoText.class);
    target.close = Utils.findRequiredView(source, R.id.message_close_btn, "field 'close'");
    target.bg = Utils.findRequiredViewAsType(source, R.id.message_bg, "field 'bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.MessageHolder target = this.target;
    // Throws if unbind already ran, since target was set to null then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.close = null;
    target.bg = null;
  }
}

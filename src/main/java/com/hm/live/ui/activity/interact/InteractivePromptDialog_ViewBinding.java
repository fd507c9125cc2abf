/*
 * Binds InteractivePromptDialog's message view and its two footer layouts from the inflated layout
 * during ButterKnife.bind, and clears them on unbind.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractivePromptDialog_ViewBinding implements Unbinder {
  private InteractivePromptDialog target;

  @UiThread
  public InteractivePromptDialog_ViewBinding(InteractivePromptDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent, so the layout must contain all three views.
    target.mResultTextView = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'mResultTextView'", TextView.class);
    target.mOneLayout = Utils.findRequiredView(source, R.id.dialog_one_btn_layout, "field 'mOneLayout'");
    target.mTwoLayout = Utils.findRequiredView(source, R.id.dialog_two_btn_layout, "field 'mTwoLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractivePromptDialog target = this.target;
    // This guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultTextView = null;
    target.mOneLayout = null;
    target.mTwoLayout = null;
  }
}

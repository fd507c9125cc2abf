/*
 * Binds InteractiveJoinResultDialog's message view from its inflated layout during
 * ButterKnife.bind and nulls it on unbind.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveJoinResultDialog_ViewBinding implements Unbinder {
  private InteractiveJoinResultDialog target;

  @UiThread
  public InteractiveJoinResultDialog_ViewBinding(InteractiveJoinResultDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks text_result or if that view is not a TextView.
    target.mResultTextView = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'mResultTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveJoinResultDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultTextView = null;
  }
}

/*
 * Fills InteractiveDialog's two bound fields from the inflated content view when ButterKnife.bind
 * is called, and clears them again on unbind.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveDialog_ViewBinding implements Unbinder {
  private InteractiveDialog target;

  @UiThread
  public InteractiveDialog_ViewBinding(InteractiveDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this lookup throw, with the field named in
    // the message.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.resolution_radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.btnLayout = Utils.findRequiredView(source, R.id.dialog_btn_layout, "field 'btnLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveDialog target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.btnLayout = null;
  }
}

/*
 * Butter Knife view binding for CreatePngsNameActivity. It fills the name and share fields and
 * routes debounced clicks on the set button to set(). unbind clears both fields and the click
 * listener.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreatePngsNameActivity_ViewBinding implements Unbinder {
  private CreatePngsNameActivity target;

  /**
   * Kept so unbind can remove the set button's click listener.
   */
  private View viewSetBtn;

  @UiThread
  public CreatePngsNameActivity_ViewBinding(final CreatePngsNameActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.share_check, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
    viewSetBtn = view;
    // Rapid repeat taps are debounced, so a double tap cannot submit the same entry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePngsNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCheckBox = null;

    // Removing the listener drops its reference to the activity before the view reference is
    // cleared.
    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
  }
}

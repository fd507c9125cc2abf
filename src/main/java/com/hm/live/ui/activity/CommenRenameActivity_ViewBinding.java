/*
 * Binds the edit field of CommenRenameActivity by id and routes clicks on the set button to rename
 * through a debouncing listener. unbind clears the field and removes the listener, and throws if
 * the bindings were already cleared.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CommenRenameActivity_ViewBinding implements Unbinder {
  private CommenRenameActivity target;

  private View setBtnView;

  @UiThread
  public CommenRenameActivity_ViewBinding(final CommenRenameActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", EditText.class);
    // Only the button's click is bound, not a field, so the view is kept just so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'rename'");
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rename();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommenRenameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;

    // Removing the listener stops the button from holding a reference to the activity after
    // unbind.
    setBtnView.setOnClickListener(null);
    setBtnView = null;
  }
}

/*
 * Binds RenameActivity's name field and sends clicks on the set button to rename. The button view
 * is kept only so unbind can detach its listener. unbind nulls the field and listener and throws
 * if called a second time.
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

public class RenameActivity_ViewBinding implements Unbinder {
  private RenameActivity target;

  private View setBtnView;

  @UiThread
  public RenameActivity_ViewBinding(final RenameActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", EditText.class);
    // The button has no field of its own, only the click method.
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
    RenameActivity target = this.target;
    // target is nulled first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;

    setBtnView.setOnClickListener(null);
    setBtnView = null;
  }
}

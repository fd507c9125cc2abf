/*
 * Binds CostActivity's views by resource id into its fields and wires the two buttons:
 * result_set_btn calls set() and get_btn calls click(). Both are wrapped in
 * DebouncingOnClickListener. unbind nulls every bound field and detaches both listeners, and a
 * second unbind throws. After unbind, the activity's bound fields are null.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CostActivity_ViewBinding implements Unbinder {
  private CostActivity target;

  /**
   * Kept so that unbind can remove the listener after the target's fields are cleared.
   */
  private View resultSetBtnView;
  private View getBtnView;

  @UiThread
  public CostActivity_ViewBinding(final CostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from the layout, so
    // every id here must exist.
    target.mResultLayout = Utils.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
    target.mResultTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mResultTitle'", TextView.class);
    target.mResultDesc = Utils.findRequiredViewAsType(source, R.id.result_desc, "field 'mResultDesc'", TextView.class);
    // One lookup serves both the field cast and the click wiring.
    view = Utils.findRequiredView(source, R.id.result_set_btn, "field 'mResultButton' and method 'set'");
    target.mResultButton = Utils.castView(view, R.id.result_set_btn, "field 'mResultButton'", Button.class);
    resultSetBtnView = view;
    // The debouncing listener drops a repeat click that arrives before it re-arms, so a double tap
    // triggers set() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_btn, "field 'mButton' and method 'click'");
    target.mButton = Utils.castView(view, R.id.get_btn, "field 'mButton'", Button.class);
    getBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CostActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultLayout = null;
    target.mResultTitle = null;
    target.mResultDesc = null;
    target.mResultButton = null;
    target.mEditText = null;
    target.mButton = null;

    // Detaching the listeners drops their reference to the activity.
    resultSetBtnView.setOnClickListener(null);
    resultSetBtnView = null;
    getBtnView.setOnClickListener(null);
    getBtnView = null;
  }
}

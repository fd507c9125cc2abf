/*
 * Binds FunctionUsbActivity's image, description text and button fields to their layout views and
 * routes clicks on the function button and the buy button to the activity's two handlers. unbind
 * later clears the fields and detaches both listeners.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class FunctionUsbActivity_ViewBinding implements Unbinder {
  private FunctionUsbActivity target;

  /**
   * Kept only so unbind can detach the listener from the function button; the buy button has no
   * field on the activity.
   */
  private View viewFunctionButton;

  private View viewBuyButton;

  @UiThread
  public FunctionUsbActivity_ViewBinding(final FunctionUsbActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.func_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.function_desc, "field 'mTextView'", TextView.class);
    // One lookup feeds both the mButton field and its click listener; findRequiredView throws if
    // the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.function_btn, "field 'mButton' and method 'clickFucktion'");
    target.mButton = Utils.castView(view, R.id.function_btn, "field 'mButton'", Button.class);
    viewFunctionButton = view;
    // The debouncing listener ignores a repeat click that arrives before its debounce resets, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFucktion();
      }
    });
    view = Utils.findRequiredView(source, R.id.function_buy_btn, "method 'clickBuy'");
    viewBuyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionUsbActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call fails here instead
    // of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mButton = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewFunctionButton.setOnClickListener(null);
    viewFunctionButton = null;
    viewBuyButton.setOnClickListener(null);
    viewBuyButton = null;
  }
}

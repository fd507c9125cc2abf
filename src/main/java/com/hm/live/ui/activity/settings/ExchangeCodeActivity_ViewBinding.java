/*
 * Binds ExchangeCodeActivity's tag text, edit field and get button from the given root. It wires
 * the get and scan buttons to click() and clickScan() through debouncing listeners. The scan
 * button is kept only for its listener and has no field on the activity. unbind clears the fields
 * and listeners once, and throws IllegalStateException on a second call.
 */
package com.hm.live.ui.activity.settings;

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

public class ExchangeCodeActivity_ViewBinding implements Unbinder {
  private ExchangeCodeActivity target;

  private View getButtonView;

  private View scanButtonView;

  @UiThread
  public ExchangeCodeActivity_ViewBinding(ExchangeCodeActivity target, View view) {
    this.target = target;

    target.mTagText = Utils.findRequiredViewAsType(view, R.id.tag_text, "field 'mTagText'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(view, R.id.edit, "field 'mEditText'", EditText.class);
    View getBtn = Utils.findRequiredView(view, R.id.get_btn, "field 'mButton' and method 'click'");
    target.mButton = Utils.castView(getBtn, R.id.get_btn, "field 'mButton'", Button.class);
    getButtonView = getBtn;
    getBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    // Its description names only the method, since no activity field holds this view.
    View scanBtn = Utils.findRequiredView(view, R.id.scan_btn, "method 'clickScan'");
    scanButtonView = scanBtn;
    scanBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ExchangeCodeActivity target = this.target;
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.mTagText = null;
    target.mEditText = null;
    target.mButton = null;

    // The listeners are removed so later clicks no longer reach the activity.
    getButtonView.setOnClickListener(null);
    getButtonView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}

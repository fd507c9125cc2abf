/*
 * Butter Knife binding for UnRegisterActivity. The constructor finds the text, checkbox and
 * continue button, wires set_btn to set() and protocol_text to clickProtocol(), and unbind undoes
 * all of it.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class UnRegisterActivity_ViewBinding implements Unbinder {
  private UnRegisterActivity target;

  private View setBtnView;

  private View protocolTextView;

  @UiThread
  public UnRegisterActivity_ViewBinding(final UnRegisterActivity target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'mCheckBox'", CheckBox.class);
    View view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    // The view found for the click is also cast to Button for the field, failing if it is another
    // type.
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    // protocol_text is looked up only for its click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.protocol_text, "method 'clickProtocol'");
    protocolTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProtocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnRegisterActivity target = this.target;
    // Throws when the bindings were already cleared, so unbind can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mCheckBox = null;
    target.mButton = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    setBtnView.setOnClickListener(null);
    setBtnView = null;
    protocolTextView.setOnClickListener(null);
    protocolTextView = null;
  }
}

/*
 * Wires the views of InputAddZerotechActivity into its fields with ButterKnife and sends taps on
 * the set button to its set() method. The constructor fills every field from the given root view
 * and keeps the button in setButton, so that unbind() can later clear the same fields and detach
 * the listener. unbind() must follow the constructor and may run only once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddZerotechActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind() has run, and that null is how a second unbind() call is detected
   * and rejected.
   */
  private InputAddZerotechActivity target;

  private View setButton;

  @UiThread
  public InputAddZerotechActivity_ViewBinding(final InputAddZerotechActivity target, View source) {
    this.target = target;

    target.mIpTextView = Utils.findRequiredViewAsType(source, R.id.text_ip, "field 'mIpTextView'", TextView.class);
    target.mRb1CheckedLayout = Utils.findRequiredView(source, R.id.rb1_checked_layout, "field 'mRb1CheckedLayout'");
    target.mIpEditText = Utils.findRequiredViewAsType(source, R.id.edit_ip, "field 'mIpEditText'", EditText.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mPortEditText = Utils.findRequiredViewAsType(source, R.id.edit_port, "field 'mPortEditText'", EditText.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    // One view serves two bindings: it is cast to Button for mButton and also receives the click
    // listener below. A missing id or a view of the wrong type throws here, at bind time.
    View view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    setButton = view;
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
    InputAddZerotechActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIpTextView = null;
    target.mRb1CheckedLayout = null;
    target.mIpEditText = null;
    target.mRadioGroup = null;
    target.mPortEditText = null;
    target.mEditText = null;
    target.mButton = null;

    setButton.setOnClickListener(null);
    setButton = null;
  }
}

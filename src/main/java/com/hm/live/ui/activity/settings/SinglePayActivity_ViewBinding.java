/*
 * Butter Knife binding for SinglePayActivity. The constructor looks up each annotated view in the
 * source view and assigns it to the activity's fields, failing if one is missing or of the wrong
 * type, and wires set_btn to set(). unbind must be called once; it clears the fields and the click
 * listener.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SinglePayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SinglePayActivity target;

  private View setBtnView;

  @UiThread
  public SinglePayActivity_ViewBinding(final SinglePayActivity target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescTextView'", TextView.class);
    target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'mValueTextView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'set'");
    target.mSetBtn = view;
    setBtnView = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a double
    // tap does not open the confirm popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    target.protocolCheck = Utils.findRequiredViewAsType(source, R.id.user_protocol_check, "field 'protocolCheck'", CheckBox.class);
    target.protocolText = Utils.findRequiredViewAsType(source, R.id.user_protocol_text, "field 'protocolText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mDescTextView = null;
    target.mValueTextView = null;
    target.mSetBtn = null;
    target.protocolCheck = null;
    target.protocolText = null;

    setBtnView.setOnClickListener(null);
    setBtnView = null;
  }
}

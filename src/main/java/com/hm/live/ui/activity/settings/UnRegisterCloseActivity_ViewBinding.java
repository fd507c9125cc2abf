/*
 * Connects UnRegisterCloseActivity to its layout. The constructor finds each required view by id,
 * casts it into the matching activity field, and attaches debouncing click listeners that call
 * set() and clickProtocol(). unbind() reverses this once by clearing the fields and detaching the
 * listeners.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class UnRegisterCloseActivity_ViewBinding implements Unbinder {
  private UnRegisterCloseActivity target;

  /**
   * Kept so unbind() can detach the click listener. The same set_btn view is also stored in the
   * mButton field.
   */
  private View viewSetBtn;

  private View viewProtocolText;

  @UiThread
  public UnRegisterCloseActivity_ViewBinding(final UnRegisterCloseActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mImageView'", SimpleDraweeView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.top_name, "field 'mNameText'", TextView.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.top_desc, "field 'mDescTextView'", TextView.class);
    target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'mMoneyTextView'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'mCheckBox'", CheckBox.class);
    // set_btn is both a bound field and a click target, so it is looked up once as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    viewSetBtn = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_text, "method 'clickProtocol'");
    viewProtocolText = view;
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
    UnRegisterCloseActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNameText = null;
    target.mDescTextView = null;
    target.mMoneyTextView = null;
    target.mCheckBox = null;
    target.mButton = null;

    // Detaching the listeners removes the views' references to the activity through these click
    // handlers.
    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
    viewProtocolText.setOnClickListener(null);
    viewProtocolText = null;
  }
}

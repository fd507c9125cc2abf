/*
 * Fills InteractiveChangeDialog's two view lists from the inflated layout and clears them on
 * unbind. Every lookup is required, and each list is built in id order so its positions match
 * dialog_rb0..dialog_rb8. unbind may run once; a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveChangeDialog_ViewBinding implements Unbinder {
  private InteractiveChangeDialog target;

  @UiThread
  public InteractiveChangeDialog_ViewBinding(InteractiveChangeDialog target, View source) {
    // Held so unbind can reach the dialog's fields and detect a repeated call.
    this.target = target;

    // A required lookup fails if its id is missing from the layout, so each list holds all nine
    // views in id order.
    target.mTextViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_rb0_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb1_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb2_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb3_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb4_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb5_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb6_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb7_text, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_rb8_text, "field 'mTextViews'", TextView.class));
    target.mRbs = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.dialog_rb0, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb1, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb2, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb3, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb4, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb5, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb6, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb7, "field 'mRbs'"), 
        Utils.findRequiredView(source, R.id.dialog_rb8, "field 'mRbs'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveChangeDialog target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to the views.
    target.mTextViews = null;
    target.mRbs = null;
  }
}

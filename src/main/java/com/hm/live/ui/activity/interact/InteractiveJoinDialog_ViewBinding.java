/*
 * Binds InteractiveJoinDialog's six single views and its two lists of nine from whichever join
 * layout was inflated, and nulls them all on unbind. Both the vertical and the horizontal layout
 * must therefore define every id used here, or the lookup throws.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveJoinDialog_ViewBinding implements Unbinder {
  private InteractiveJoinDialog target;

  @UiThread
  public InteractiveJoinDialog_ViewBinding(InteractiveJoinDialog target, View source) {
    this.target = target;

    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mCodeEditText'", EditText.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mNameEditText'", EditText.class);
    target.mTestRoomTag = Utils.findRequiredView(source, R.id.text_test_room_tag, "field 'mTestRoomTag'");
    target.mTestRoomTextView = Utils.findRequiredViewAsType(source, R.id.text_test_room, "field 'mTestRoomTextView'", TextView.class);
    target.rbs = Utils.findRequiredView(source, R.id.dialog_rbs, "field 'rbs'");
    target.tagRb = Utils.findRequiredView(source, R.id.tag_rb, "field 'tagRb'");
    // Both lists are built in id order from 0 to 8, so list index i is option rb i and its label
    // rb i text. Every lookup is required, so no entry is null and each list holds nine views.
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
    // selectIndex(), getSelectedIndex() and hideRadioButton() all index into this list, and the
    // constructor's visibleCount check runs over it as well.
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
    InteractiveJoinDialog target = this.target;
    // Unbinding a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeEditText = null;
    target.mNameEditText = null;
    target.mTestRoomTag = null;
    target.mTestRoomTextView = null;
    target.rbs = null;
    target.tagRb = null;
    // After unbind, the dialog's lists and views are null, so its methods must not run again on
    // this binding.
    target.mTextViews = null;
    target.mRbs = null;
  }
}

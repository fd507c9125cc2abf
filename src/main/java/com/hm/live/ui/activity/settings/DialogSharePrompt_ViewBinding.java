/*
 * Binds DialogSharePrompt's four annotated views from the given root. It routes clicks on the
 * right and left buttons to right() and left() through debouncing listeners, which drop a click
 * that arrives too soon after another. unbind reverses this once: it clears the fields and
 * listeners, and throws if it is called again.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogSharePrompt_ViewBinding implements Unbinder {
  private DialogSharePrompt target;

  private View rightButtonView;

  private View leftButtonView;

  @UiThread
  public DialogSharePrompt_ViewBinding(DialogSharePrompt target, View view) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(view, R.id.prompt_title, "field 'mTitleText'", TextView.class);
    target.mMsgText = Utils.findRequiredViewAsType(view, R.id.prompt_msg, "field 'mMsgText'", TextView.class);
    // The description names both the field and the method, so a missing view reports both of its
    // uses.
    View rightBtn = Utils.findRequiredView(view, R.id.prompt_btn_right, "field 'mRightBtn' and method 'right'");
    target.mRightBtn = Utils.castView(rightBtn, R.id.prompt_btn_right, "field 'mRightBtn'", Button.class);
    rightButtonView = rightBtn;
    rightBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right();
      }
    });
    View leftBtn = Utils.findRequiredView(view, R.id.prompt_btn_left, "field 'mLeftBtn' and method 'left'");
    target.mLeftBtn = Utils.castView(leftBtn, R.id.prompt_btn_left, "field 'mLeftBtn'", Button.class);
    leftButtonView = leftBtn;
    leftBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DialogSharePrompt target = this.target;
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared first, so a second unbind fails with IllegalStateException instead of
    // working on null views.
    this.target = null;
    target.mTitleText = null;
    target.mMsgText = null;
    target.mRightBtn = null;
    target.mLeftBtn = null;

    // Removing the listeners stops later clicks from calling into the activity.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}

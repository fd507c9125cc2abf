/*
 * Assigns DialogConflict's title, message and button fields by id from the given root view, and
 * makes the right button call clickBtn through a debouncing click listener; Utils throws if a
 * required view is missing or mistyped. unbind nulls those fields, removes the listener, and
 * throws if called again after target was cleared.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogConflict_ViewBinding implements Unbinder {
  private DialogConflict target;

  private View promptBtnRightView;

  @UiThread
  public DialogConflict_ViewBinding(final DialogConflict target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitleText'", TextView.class);
    target.mMsgText = Utils.findRequiredViewAsType(source, R.id.prompt_msg, "field 'mMsgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prompt_btn_right, "field 'mButton' and method 'clickBtn'");
    target.mButton = Utils.castView(view, R.id.prompt_btn_right, "field 'mButton'", Button.class);
    // Kept so unbind can remove the click listener attached just below.
    promptBtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogConflict target = this.target;
    // Nulling target before clearing fields makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mMsgText = null;
    target.mButton = null;

    promptBtnRightView.setOnClickListener(null);
    promptBtnRightView = null;
  }
}

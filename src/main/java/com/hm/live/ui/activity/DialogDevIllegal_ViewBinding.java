/*
 * Binds the prompt layout's title text, message text and right-hand button into a DialogDevIllegal
 * and sends taps on that button to its clickBtn method. unbind undoes every assignment and drops
 * the click listener.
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

public class DialogDevIllegal_ViewBinding implements Unbinder {
  private DialogDevIllegal target;

  private View clickedView;

  @UiThread
  public DialogDevIllegal_ViewBinding(DialogDevIllegal target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitleText'", TextView.class);
    target.mMsgText = Utils.findRequiredViewAsType(source, R.id.prompt_msg, "field 'mMsgText'", TextView.class);
    View view;
    // The button is looked up once as a plain View, so the same reference can be cast into mButton
    // and also kept in clickedView for removing the listener in unbind.
    view = Utils.findRequiredView(source, R.id.prompt_btn_right, "field 'mButton' and method 'clickBtn'");
    target.mButton = Utils.castView(view, R.id.prompt_btn_right, "field 'mButton'", Button.class);
    clickedView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps, so clickBtn is not run twice by
    // one double tap.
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
    DialogDevIllegal target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here instead
    // of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mMsgText = null;
    target.mButton = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}

/*
 * Binds DialogLoginPrompt's title and message text fields and its right button. It routes taps on
 * the right button to right and taps on the left button to left. unbind clears the three fields
 * and both listeners.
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

public class DialogLoginPrompt_ViewBinding implements Unbinder {
  private DialogLoginPrompt target;

  private View clickedView;

  private View clickedView2;

  @UiThread
  public DialogLoginPrompt_ViewBinding(DialogLoginPrompt target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitleText'", TextView.class);
    target.mMsgText = Utils.findRequiredViewAsType(source, R.id.prompt_msg, "field 'mMsgText'", TextView.class);
    View view;
    // The right button is fetched once, so the same view can fill mRightBtn and also be kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.prompt_btn_right, "field 'mRightBtn' and method 'right'");
    target.mRightBtn = Utils.castView(view, R.id.prompt_btn_right, "field 'mRightBtn'", Button.class);
    clickedView = view;
    // The debouncing listener drops rapid repeat taps, so one double tap cannot open the login
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right();
      }
    });
    // The left button has no field in the activity, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.prompt_btn_left, "method 'left'");
    clickedView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogLoginPrompt target = this.target;
    // target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mMsgText = null;
    target.mRightBtn = null;

    // Both buttons' listeners are removed so they no longer call into the released activity.
    clickedView.setOnClickListener(null);
    clickedView = null;
    clickedView2.setOnClickListener(null);
    clickedView2 = null;
  }
}

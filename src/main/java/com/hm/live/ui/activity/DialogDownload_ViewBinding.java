/*
 * Binds DialogDownload's progress bar, message text and two buttons from the layout. Taps on btn
 * are routed to click and taps on btn2 to click2. unbind clears all four fields and both
 * listeners.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogDownload_ViewBinding implements Unbinder {
  private DialogDownload target;

  private View clickedView;

  private View clickedView2;

  @UiThread
  public DialogDownload_ViewBinding(DialogDownload target, View source) {
    this.target = target;

    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_progressbar, "field 'mSeekBar'", ProgressBar.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.prompt_msg, "field 'mTextView'", TextView.class);
    View view;
    // Each button is fetched once as a View, then cast into its field and kept in a clickedView
    // slot, because unbind needs that view to remove the listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mButton' and method 'click'");
    target.mButton = Utils.castView(view, R.id.btn, "field 'mButton'", Button.class);
    clickedView = view;
    // The debouncing listener drops rapid repeat taps, so one double tap cannot start two
    // downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    // The same view variable is reused for btn2. Its reference has already been saved in
    // clickedView, so reusing it loses nothing.
    view = Utils.findRequiredView(source, R.id.btn2, "field 'mButton2' and method 'click2'");
    target.mButton2 = Utils.castView(view, R.id.btn2, "field 'mButton2'", Button.class);
    clickedView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDownload target = this.target;
    // Clearing target first makes a second unbind throw instead of touching listeners that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mTextView = null;
    target.mButton = null;
    target.mButton2 = null;

    // Both listeners are detached so the views no longer call back into the released activity.
    clickedView.setOnClickListener(null);
    clickedView = null;
    clickedView2.setOnClickListener(null);
    clickedView2 = null;
  }
}

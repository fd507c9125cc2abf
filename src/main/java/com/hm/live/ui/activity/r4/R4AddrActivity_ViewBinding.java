/*
 * Wires R4AddrActivity to its layout. The constructor looks up the five address text views and the
 * five buttons in the given root view, assigns the text views to the activity's fields, and routes
 * each button's clicks to the matching click method through a debouncing listener. The button
 * views are kept here so unbind can detach their listeners. unbind clears the activity fields and
 * may be called only once per binding.
 */
package com.hm.live.ui.activity.r4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class R4AddrActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private R4AddrActivity target;

  /**
   * These five button references are held only so unbind can remove the click listeners installed
   * here.
   */
  private View btnMlp;

  private View btnRelay;

  private View btnChannel0;

  private View btnChannel1;

  private View btnChannel2;

  @UiThread
  public R4AddrActivity_ViewBinding(final R4AddrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type, so a layout without these ids cannot be bound.
    target.mMlpTextView =  Utils.findRequiredViewAsType(source, R.id.text_mlp, "field 'mMlpTextView'", TextView.class);
    target.mRelayTextView =  Utils.findRequiredViewAsType(source, R.id.text_relay, "field 'mRelayTextView'", TextView.class);
    target.mChannelTextView0 =  Utils.findRequiredViewAsType(source, R.id.text_channel0, "field 'mChannelTextView0'", TextView.class);
    target.mChannelTextView1 =  Utils.findRequiredViewAsType(source, R.id.text_channel1, "field 'mChannelTextView1'", TextView.class);
    target.mChannelTextView2 =  Utils.findRequiredViewAsType(source, R.id.text_channel2, "field 'mChannelTextView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mlp, "method 'clickMlp'");
    btnMlp = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // finished handling the first one, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMlp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relay, "method 'clickRelay'");
    btnRelay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRelay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_channel0, "method 'clickChannel0'");
    btnChannel0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannel0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_channel1, "method 'clickChannel1'");
    btnChannel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannel1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_channel2, "method 'clickChannel2'");
    btnChannel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannel2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    R4AddrActivity target = this.target;
    // A second call throws instead of passing silently, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMlpTextView = null;
    target.mRelayTextView = null;
    target.mChannelTextView0 = null;
    target.mChannelTextView1 = null;
    target.mChannelTextView2 = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // anonymous listeners that capture the activity.
    btnMlp.setOnClickListener(null);
    btnMlp = null;
    btnRelay.setOnClickListener(null);
    btnRelay = null;
    btnChannel0.setOnClickListener(null);
    btnChannel0 = null;
    btnChannel1.setOnClickListener(null);
    btnChannel1 = null;
    btnChannel2.setOnClickListener(null);
    btnChannel2 = null;
  }
}

/*
 * Binds InputChannelActivity's three channel buttons. Each required view is cast to ImageView for
 * the activity's field and gets a debounced tap listener that calls the method of the same name.
 * unbind clears the fields and listeners again and throws if it runs twice.
 */
package com.hm.live.ui.activity.channel;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputChannelActivity_ViewBinding implements Unbinder {
  private InputChannelActivity target;

  /**
   * The uncast button views are kept so that unbind can remove their listeners.
   */
  private View rtmpView;

  private View srtView;

  private View srtHandView;

  @UiThread
  public InputChannelActivity_ViewBinding(InputChannelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_rtmp, "field 'rtmp' and method 'rtmp'");
    target.rtmp = Utils.castView(view, R.id.btn_rtmp, "field 'rtmp'", ImageView.class);
    rtmpView = view;
    // Debouncing drops repeat taps that arrive before the main thread re-enables clicks, so one
    // burst opens ChannelAddrActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rtmp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_srt, "field 'srt' and method 'srt'");
    target.srt = Utils.castView(view, R.id.btn_srt, "field 'srt'", ImageView.class);
    srtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.srt();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_srt_handout, "field 'srtHand' and method 'srtHand'");
    target.srtHand = Utils.castView(view, R.id.btn_srt_handout, "field 'srtHand'", ImageView.class);
    srtHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.srtHand();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtmp = null;
    target.srt = null;
    target.srtHand = null;

    // Listeners are detached through the stored views, because the activity's fields were already
    // nulled above.
    rtmpView.setOnClickListener(null);
    rtmpView = null;
    srtView.setOnClickListener(null);
    srtView = null;
    srtHandView.setOnClickListener(null);
    srtHandView = null;
  }
}

/*
 * Butter Knife binding for WifiEncoderAudioActivity. The constructor looks up the refresh layout
 * and seven text views by id into the activity's fields and routes set_btn clicks to set(); unbind
 * reverses all of it. findRequiredView and findRequiredViewAsType throw when an id is absent or
 * has the wrong view type, so the layout must contain every id used here.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class WifiEncoderAudioActivity_ViewBinding implements Unbinder {
  private WifiEncoderAudioActivity target;

  /**
   * Kept so that unbind can detach the listener from set_btn.
   */
  private View viewSetBtn;

  @UiThread
  public WifiEncoderAudioActivity_ViewBinding(WifiEncoderAudioActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    target.mAudioText = Utils.findRequiredViewAsType(source, R.id.text_audio, "field 'mAudioText'", TextView.class);
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'mCodeText'", TextView.class);
    target.mResamplingText = Utils.findRequiredViewAsType(source, R.id.text_resampling, "field 'mResamplingText'", TextView.class);
    target.mGainText = Utils.findRequiredViewAsType(source, R.id.text_gain, "field 'mGainText'", TextView.class);
    target.mEsText = Utils.findRequiredViewAsType(source, R.id.text_es, "field 'mEsText'", TextView.class);
    target.mInputText = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'mInputText'", TextView.class);
    target.mSamplingRateText = Utils.findRequiredViewAsType(source, R.id.text_sampling_rate, "field 'mSamplingRateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
    viewSetBtn = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // calls set() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiEncoderAudioActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mAudioText = null;
    target.mCodeText = null;
    target.mResamplingText = null;
    target.mGainText = null;
    target.mEsText = null;
    target.mInputText = null;
    target.mSamplingRateText = null;

    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
  }
}

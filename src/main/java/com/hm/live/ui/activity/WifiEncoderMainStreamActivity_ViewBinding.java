/*
 * Butter Knife binding for WifiEncoderMainStreamActivity. The constructor resolves each view id
 * into the activity's fields and attaches debouncing click listeners that call its handlers, for
 * example item_fps to setFps() and set_btn3 to setAudio(). Nine views get a listener, and each is
 * also held in a private field so unbind can detach it. unbind nulls every activity field, removes
 * those listeners, and throws if called twice. Both lookup helpers throw when an id is absent or
 * its view has the wrong type, so every id here must exist in the layout.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class WifiEncoderMainStreamActivity_ViewBinding implements Unbinder {
  private WifiEncoderMainStreamActivity target;

  /**
   * These private references are what unbind uses to reach the clickable views, since it nulls the
   * activity's fields before detaching listeners.
   */
  private View viewSetBtn1;

  private View viewSetBtn2;

  private View viewSetBtn3;

  private View viewItemFps;

  private View viewItemAudio;

  private View viewItemAudioInput;

  private View viewItemResolution;

  private View viewItemResampling;

  private View viewItemH26;

  @UiThread
  public WifiEncoderMainStreamActivity_ViewBinding(WifiEncoderMainStreamActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    // One lookup fills both the activity field and the private reference; the description string
    // names both for the exception text if the id is missing.
    view = Utils.findRequiredView(source, R.id.item_resolution, "field 'mItemResolution' and method 'setResolution'");
    target.mItemResolution = view;
    viewItemResolution = view;
    // A click that follows another within the debounce window is ignored, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResolution();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn1, "field 'mButton1' and method 'setResolutionParams'");
    target.mButton1 = view;
    viewSetBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResolutionParams();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn2, "field 'mButton2' and method 'setBCSs'");
    target.mButton2 = view;
    viewSetBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBCSs();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn3, "field 'mButton3' and method 'setAudio'");
    target.mButton3 = view;
    viewSetBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_audio, "field 'mItemAudio' and method 'audio'");
    target.mItemAudio = view;
    viewItemAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audio();
      }
    });
    target.mAudioText = Utils.findRequiredViewAsType(source, R.id.text_audio, "field 'mAudioText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_resampling, "field 'mItemResample' and method 'resample'");
    target.mItemResample = view;
    viewItemResampling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resample();
      }
    });
    target.mResampleText = Utils.findRequiredViewAsType(source, R.id.text_resampling, "field 'mResampleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_audio_input, "field 'mItemAudioInput' and method 'audioInput'");
    target.mItemAudioInput = view;
    viewItemAudioInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioInput();
      }
    });
    target.mAudioInputText = Utils.findRequiredViewAsType(source, R.id.text_audio_input, "field 'mAudioInputText'", TextView.class);
    target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.text_resolution, "field 'mResolutionTextView'", TextView.class);
    // Edit texts get no listener here, only a field.
    target.mRateEditText = Utils.findRequiredViewAsType(source, R.id.edit_rate, "field 'mRateEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_fps, "field 'mItemFps' and method 'setFps'");
    target.mItemFps = view;
    viewItemFps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFps();
      }
    });
    target.mH26TextView = Utils.findRequiredViewAsType(source, R.id.text_h26, "field 'mH26TextView'", TextView.class);
    target.mFpsEditText = Utils.findRequiredViewAsType(source, R.id.edit_fps, "field 'mFpsEditText'", EditText.class);
    target.mFpsTextView = Utils.findRequiredViewAsType(source, R.id.text_fps, "field 'mFpsTextView'", TextView.class);
    target.mGopEditText = Utils.findRequiredViewAsType(source, R.id.edit_gop, "field 'mGopEditText'", EditText.class);
    target.mContrasteEditText = Utils.findRequiredViewAsType(source, R.id.edit_contrast, "field 'mContrasteEditText'", EditText.class);
    target.mSaturationEditText = Utils.findRequiredViewAsType(source, R.id.edit_saturation, "field 'mSaturationEditText'", EditText.class);
    target.mBrightnessEditText = Utils.findRequiredViewAsType(source, R.id.edit_brightness, "field 'mBrightnessEditText'", EditText.class);
    target.mHueEditText = Utils.findRequiredViewAsType(source, R.id.edit_hue, "field 'mHueEditText'", EditText.class);
    // item_h26 is the only clickable view with no activity field; viewItemH26 is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.item_h26, "method 'setH26'");
    viewItemH26 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setH26();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and the null check
    // makes a repeat unbind throw.
    WifiEncoderMainStreamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mItemResolution = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mButton3 = null;
    target.mItemAudio = null;
    target.mAudioText = null;
    target.mItemResample = null;
    target.mResampleText = null;
    target.mItemAudioInput = null;
    target.mAudioInputText = null;
    target.mResolutionTextView = null;
    target.mRateEditText = null;
    target.mItemFps = null;
    target.mH26TextView = null;
    target.mFpsEditText = null;
    target.mFpsTextView = null;
    target.mGopEditText = null;
    target.mContrasteEditText = null;
    target.mSaturationEditText = null;
    target.mBrightnessEditText = null;
    target.mHueEditText = null;

    // Listeners are removed so the views stop holding the anonymous classes, which keep a
    // reference to the activity.
    viewItemResolution.setOnClickListener(null);
    viewItemResolution = null;
    viewSetBtn1.setOnClickListener(null);
    viewSetBtn1 = null;
    viewSetBtn2.setOnClickListener(null);
    viewSetBtn2 = null;
    viewSetBtn3.setOnClickListener(null);
    viewSetBtn3 = null;
    viewItemAudio.setOnClickListener(null);
    viewItemAudio = null;
    viewItemResampling.setOnClickListener(null);
    viewItemResampling = null;
    viewItemAudioInput.setOnClickListener(null);
    viewItemAudioInput = null;
    viewItemFps.setOnClickListener(null);
    viewItemFps = null;
    viewItemH26.setOnClickListener(null);
    viewItemH26 = null;
  }
}

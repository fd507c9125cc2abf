/*
 * Connects LivePlayerActivity to its inflated layout. The constructor looks up each required view
 * by id, stores it in the activity's package-visible fields, and attaches click listeners that
 * call the activity's handler methods. Views that get a listener are also kept here so unbind can
 * detach them. unbind must follow the constructor once; it nulls the activity's fields and
 * listeners, and a second call throws.
 */
package com.hm.live.ui.activity.liveplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LivePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LivePlayerActivity target;

  /**
   * This field and the six below hold every view given a click listener, kept only so unbind can
   * remove those listeners.
   */
  private View wifiImageView;

  private View wifiTextView;

  private View screenLiveButtonView;

  private View remoteScreenButtonView;

  private View remoteButtonView;

  private View phoneLiveButtonView;

  private View screenLiveView;

  @UiThread
  public LivePlayerActivity_ViewBinding(LivePlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout;
    // castView fails the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.wifi_img, "field 'mWifiImage' and method 'clickWifiImg'");
    target.mWifiImage = Utils.castView(view, R.id.wifi_img, "field 'mWifiImage'", ImageView.class);
    wifiImageView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifiImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_text, "field 'mWifiText' and method 'clickWifiText'");
    target.mWifiText = Utils.castView(view, R.id.wifi_text, "field 'mWifiText'", TextView.class);
    wifiTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifiText();
      }
    });
    // Plain View field, so no cast and no listener.
    target.rsLayout = Utils.findRequiredView(source, R.id.layout_remote_screen, "field 'rsLayout'");
    view = Utils.findRequiredView(source, R.id.disconnect_screen_live_btn, "field 'mScreenLiveBtn' and method 'disScreenLiveBtn'");
    target.mScreenLiveBtn = view;
    screenLiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disScreenLiveBtn();
      }
    });
    // findRequiredViewAsType combines lookup and cast for fields that have no click handler.
    target.mScreenLiveTextView = Utils.findRequiredViewAsType(source, R.id.screen_live_text, "field 'mScreenLiveTextView'", TextView.class);
    target.mScreenLiveImage = Utils.findRequiredViewAsType(source, R.id.image_screen_live, "field 'mScreenLiveImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_remote_screen, "field 'mRemoteScreenImage' and method 'remoteScreen'");
    target.mRemoteScreenImage = Utils.castView(view, R.id.btn_remote_screen, "field 'mRemoteScreenImage'", ImageView.class);
    remoteScreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remote, "field 'mRemoteImage' and method 'liveRemote'");
    target.mRemoteImage = Utils.castView(view, R.id.btn_remote, "field 'mRemoteImage'", ImageView.class);
    remoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_live, "field 'mPhoneLiveImage' and method 'livePhone'");
    target.mPhoneLiveImage = Utils.castView(view, R.id.btn_phone_live, "field 'mPhoneLiveImage'", ImageView.class);
    phoneLiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.livePhone();
      }
    });
    // Bound for its click only; the activity has no field for btn_screen_live.
    view = Utils.findRequiredView(source, R.id.btn_screen_live, "method 'liveScreen'");
    screenLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayerActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same nine fields the constructor set are nulled; the rsVip fields are not touched
    // because they are never assigned here.
    target.mWifiImage = null;
    target.mWifiText = null;
    target.rsLayout = null;
    target.mScreenLiveBtn = null;
    target.mScreenLiveTextView = null;
    target.mScreenLiveImage = null;
    target.mRemoteScreenImage = null;
    target.mRemoteImage = null;
    target.mPhoneLiveImage = null;

    // Each stored view's listener is set to null so a late click cannot reach the released
    // activity.
    wifiImageView.setOnClickListener(null);
    wifiImageView = null;
    wifiTextView.setOnClickListener(null);
    wifiTextView = null;
    screenLiveButtonView.setOnClickListener(null);
    screenLiveButtonView = null;
    remoteScreenButtonView.setOnClickListener(null);
    remoteScreenButtonView = null;
    remoteButtonView.setOnClickListener(null);
    remoteButtonView = null;
    phoneLiveButtonView.setOnClickListener(null);
    phoneLiveButtonView = null;
    screenLiveView.setOnClickListener(null);
    screenLiveView = null;
  }
}

/*
 * Connects MainActivity's inflated layout to the activity's view fields and click methods, using
 * ButterKnife's Unbinder contract. The constructor looks up each required id in source, stores
 * typed references on the activity, and attaches debounced listeners that forward taps to the
 * matching click method. Some views get both a field and a listener, some only a listener, and
 * every view with a listener is also kept in this object. unbind may run only once: it clears each
 * activity field the constructor set and detaches each listener, so afterwards the views no longer
 * reach the activity.
 */
package com.hm.live.ui.activity.ver2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;
import com.hm.live.ui.widgets.ScrollViewPager;
import com.hm.live.ui.widgets.mzbanner.MZBannerView;

/**
 * One instance serves one bind of one activity; it holds the activity and every view with a
 * listener from construction until unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here is what marks the
   * bindings as already released.
   */
  private MainActivity activity;

  /**
   * This and the View fields that follow each keep a view whose click listener the constructor
   * set, so unbind can remove it; for many of them this is the only stored reference.
   */
  private View screenFileView;

  private View screenSettingsView;

  private View usbView;

  private View meetingView;

  private View messageLayoutView;

  private View topImageView;

  private View phoneView;

  private View phoneFileView;

  private View phoneSettingsView;

  private View screenView;

  private View vvsView;

  private View vvsVerticalView;

  private View directorView;

  private View directorVerticalView;

  private View douyinView;

  private View remoteView;

  private View usbSettingsView;

  private View dkView;

  private View listView;

  private View phoneLiveView;

  private View driftView;

  private View settingsLayoutView;

  /**
   * Must run on the main thread because it reads views and sets listeners. Each lookup throws
   * IllegalStateException if the id is absent from source, so a layout lacking any one of these
   * ids fails the whole bind here rather than on a later click.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    // Reused for each view that needs a listener, so one object can be stored both on the activity
    // and in a binding field.
    View view;
    activity.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // findRequiredViewAsType also checks the class: if the view under viewpager is not a
    // ScrollViewPager it throws instead of returning.
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollViewPager.class);
    // The quoted description is used only in error text; if btn_screen_file is missing, the
    // exception message names both mScreenFile and clickScreenFile.
    view = Utils.findRequiredView(source, R.id.btn_screen_file, "field 'mScreenFile' and method 'clickScreenFile'");
    activity.mScreenFile = view;
    screenFileView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the clicked view, so of two taps on any of these buttons within the same frame
    // only the first reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the constructor's activity parameter, not the field, so it keeps
        // calling the activity until unbind detaches it.
        activity.clickScreenFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_screen_settings, "field 'mScreenSettings' and method 'clickScreenSettings'");
    activity.mScreenSettings = view;
    screenSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickScreenSettings();
      }
    });
    activity.mScreenTextView = Utils.findRequiredViewAsType(source, R.id.btn_screen_text, "field 'mScreenTextView'", TextView.class);
    activity.mScreenTimeText = Utils.findRequiredViewAsType(source, R.id.btn_screen_time, "field 'mScreenTimeText'", TextView.class);
    activity.mDouyinImg = Utils.findRequiredViewAsType(source, R.id.btn_douyin_img, "field 'mDouyinImg'", ImageView.class);
    activity.mDouyinText = Utils.findRequiredViewAsType(source, R.id.btn_douyin_text, "field 'mDouyinText'", TextView.class);
    activity.mRemoteBtnText = Utils.findRequiredViewAsType(source, R.id.btn_remote_text, "field 'mRemoteBtnText'", TextView.class);
    // mBtnUsb and usbView are the same object, so a change made through the activity field affects
    // the view whose listener is bound here.
    view = Utils.findRequiredView(source, R.id.btn_usb, "field 'mBtnUsb' and method 'clickUsb'");
    activity.mBtnUsb = view;
    usbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickUsb();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_meeting, "field 'mMeetingBtn' and method 'clickMeeting'");
    activity.mMeetingBtn = view;
    meetingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickMeeting();
      }
    });
    // Typed as plain View, so any widget class under this id is accepted without a cast check.
    activity.mSettingsDot = Utils.findRequiredView(source, R.id.settings_newdot, "field 'mSettingsDot'");
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout' and method 'clickMessage'");
    activity.mMessageLayout = view;
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickMessage();
      }
    });
    activity.mMessageDot = Utils.findRequiredView(source, R.id.message_newdot, "field 'mMessageDot'");
    // Looked up untyped first so the same object can be cast for the field and still be kept as a
    // View for listener removal.
    view = Utils.findRequiredView(source, R.id.top_image, "field 'mImageView' and method 'clickTopImage'");
    // castView throws IllegalStateException carrying the field description if top_image is not a
    // SimpleDraweeView.
    activity.mImageView = Utils.castView(view, R.id.top_image, "field 'mImageView'", SimpleDraweeView.class);
    topImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickTopImage();
      }
    });
    activity.mBlueV = Utils.findRequiredView(source, R.id.top_bluev, "field 'mBlueV'");
    activity.mTopVip = Utils.findRequiredViewAsType(source, R.id.top_vip, "field 'mTopVip'", TextView.class);
    activity.mTabsUp = Utils.findRequiredView(source, R.id.tabs_up, "field 'mTabsUp'");
    activity.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    activity.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
    activity.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    activity.mTopView2 = Utils.findRequiredView(source, R.id.top_view2, "field 'mTopView2'");
    activity.mTopView3 = Utils.findRequiredView(source, R.id.top_view3, "field 'mTopView3'");
    activity.mDkLayout = Utils.findRequiredView(source, R.id.layout_dk, "field 'mDkLayout'");
    // From here on views get only a listener: the activity holds no field for them, so the binding
    // field is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'clickPhone'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_file, "method 'clickPhoneFile'");
    phoneFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPhoneFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_settings, "method 'clickPhoneSettings'");
    phoneSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPhoneSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_screen, "method 'clickScreen'");
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vvs, "method 'clickVVS'");
    vvsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickVVS();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vvs_vertical, "method 'clickVVSVertical'");
    vvsVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickVVSVertical();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_director, "method 'clickDirector'");
    directorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDirector();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_director_vertical, "method 'clickDirectorVertical'");
    directorVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDirectorVertical();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_douyin, "method 'clickDouyin'");
    douyinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDouyin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remote, "method 'clickRemote'");
    remoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb_settings, "method 'clickUsbSettings'");
    usbSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickUsbSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dk, "method 'clickDK'");
    dkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDK();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list, "method 'clickList'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickList();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_live, "method 'clickPhoneLive'");
    phoneLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPhoneLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drift, "method 'clickDrift'");
    driftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDrift();
      }
    });
    // Any new click binding needs its own field above and a matching detach in unbind, or its
    // listener stays on the view after release.
    view = Utils.findRequiredView(source, R.id.settings_layout, "method 'clickSettings'");
    settingsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSettings();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides this to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the rest of the work, making any second
    // call fail fast.
    MainActivity activity = this.activity;
    // A second unbind lands here, because the first one already set the field to null.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Clears exactly the activity fields the constructor assigned; a field added to the
    // constructor must also be cleared here or the activity keeps the view after release.
    activity.mAppBarLayout = null;
    activity.mViewPager = null;
    activity.mScreenFile = null;
    activity.mScreenSettings = null;
    activity.mScreenTextView = null;
    activity.mScreenTimeText = null;
    activity.mDouyinImg = null;
    activity.mDouyinText = null;
    activity.mRemoteBtnText = null;
    activity.mBtnUsb = null;
    activity.mMeetingBtn = null;
    activity.mSettingsDot = null;
    activity.mMessageLayout = null;
    activity.mMessageDot = null;
    activity.mImageView = null;
    activity.mBlueV = null;
    activity.mTopVip = null;
    activity.mTabsUp = null;
    activity.mTabStrip = null;
    activity.mMZBanner = null;
    activity.mTopView = null;
    activity.mTopView2 = null;
    activity.mTopView3 = null;
    activity.mDkLayout = null;

    // Removing each listener drops the object that captures the activity, so the view no longer
    // keeps the activity reachable through it.
    screenFileView.setOnClickListener(null);
    screenFileView = null;
    screenSettingsView.setOnClickListener(null);
    screenSettingsView = null;
    usbView.setOnClickListener(null);
    usbView = null;
    meetingView.setOnClickListener(null);
    meetingView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    topImageView.setOnClickListener(null);
    topImageView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    phoneFileView.setOnClickListener(null);
    phoneFileView = null;
    phoneSettingsView.setOnClickListener(null);
    phoneSettingsView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    vvsView.setOnClickListener(null);
    vvsView = null;
    vvsVerticalView.setOnClickListener(null);
    vvsVerticalView = null;
    directorView.setOnClickListener(null);
    directorView = null;
    directorVerticalView.setOnClickListener(null);
    directorVerticalView = null;
    douyinView.setOnClickListener(null);
    douyinView = null;
    remoteView.setOnClickListener(null);
    remoteView = null;
    usbSettingsView.setOnClickListener(null);
    usbSettingsView = null;
    dkView.setOnClickListener(null);
    dkView = null;
    listView.setOnClickListener(null);
    listView = null;
    phoneLiveView.setOnClickListener(null);
    phoneLiveView = null;
    driftView.setOnClickListener(null);
    driftView = null;
    // None of these fields is null at this point: the constructor set them all, and if it threw,
    // no binding object exists to unbind.
    settingsLayoutView.setOnClickListener(null);
    settingsLayoutView = null;
  }
}

/*
 * Connects MainActivity's inflated layout to its view fields and click methods under ButterKnife's
 * Unbinder contract. The constructor finds each required id in source, assigns typed references on
 * the activity, and attaches debounced listeners that call the matching click method. Views that
 * carry a listener are also kept in this object's own fields, whether or not the activity holds
 * them too. unbind may run only once; it nulls the activity fields it set and removes every
 * listener, so the views stop referencing the activity.
 */
package com.hm.live.ui.activity.ver3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.mzbanner.MZBannerView;

/**
 * Holds the activity and each view with a listener between construction and unbind; since unbind
 * rejects a second call, an instance is used for a single bind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; unbind tests it to detect a repeated call.
   */
  private MainActivity activity;

  /**
   * This and the View fields below keep the views given listeners in the constructor, so unbind
   * can detach them; several exist nowhere else in the binding.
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

  private View kuaishouView;

  private View moreLiveView;

  private View remoteView;

  private View usbSettingsView;

  private View dkView;

  private View listView;

  private View phoneLiveView;

  private View driftView;

  private View settingsLayoutView;

  /**
   * Must be called on the main thread. Every lookup is required: an id missing from source throws
   * IllegalStateException at once, so a layout without, say, btn_kuaishou cannot be bound at all.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    // Scratch reference reused per listener view, letting one object be placed on the activity and
    // in a binding field.
    View view;
    // Untyped lookup, so phoneLayout accepts whatever widget class the layout uses for
    // btn_phone_layout.
    activity.phoneLayout = Utils.findRequiredView(source, R.id.btn_phone_layout, "field 'phoneLayout'");
    // The description string only feeds the error message; a missing btn_screen_file reports both
    // mScreenFile and clickScreenFile.
    view = Utils.findRequiredView(source, R.id.btn_screen_file, "field 'mScreenFile' and method 'clickScreenFile'");
    activity.mScreenFile = view;
    screenFileView = view;
    // All DebouncingOnClickListener instances share one enabled flag that is re-enabled by a post
    // to the view, so a burst of taps across these buttons in one frame runs only the first
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, so the activity stays reachable from
        // this view until unbind removes the listener.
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
    // findRequiredViewAsType also checks the class and throws if btn_screen_text is not a
    // TextView.
    activity.mScreenTextView = Utils.findRequiredViewAsType(source, R.id.btn_screen_text, "field 'mScreenTextView'", TextView.class);
    activity.mScreenTimeText = Utils.findRequiredViewAsType(source, R.id.btn_screen_time, "field 'mScreenTimeText'", TextView.class);
    activity.mRemoteBtnText = Utils.findRequiredViewAsType(source, R.id.btn_remote_text, "field 'mRemoteBtnText'", TextView.class);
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
    // A plain View reference with no class check.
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
    // Found as a View first, so the cast result goes to the activity while the same object is kept
    // uncast for listener removal.
    view = Utils.findRequiredView(source, R.id.top_image, "field 'mImageView' and method 'clickTopImage'");
    // Throws IllegalStateException naming mImageView if top_image is not a SimpleDraweeView.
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
    activity.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
    activity.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    activity.mTopView3 = Utils.findRequiredView(source, R.id.top_view3, "field 'mTopView3'");
    activity.mDkLayout = Utils.findRequiredView(source, R.id.layout_dk, "field 'mDkLayout'");
    // Views from here on are bound only for clicks; the activity has no field for them, so these
    // binding fields are the sole references unbind can use.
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
    // Like each listener-only view, this one needs its field, this listener and the detach in
    // unbind kept together when changed.
    view = Utils.findRequiredView(source, R.id.btn_kuaishou, "method 'clickKuaishou'");
    kuaishouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickKuaishou();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_morelive, "method 'clickMoreLive'");
    moreLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickMoreLive();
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
    // Last click binding; adding another requires a matching field and a matching detach in
    // unbind.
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
   * CallSuper obliges overriding subclasses to call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be nulled before clearing begins, making a repeated call
    // fail at the check below.
    MainActivity activity = this.activity;
    // Reached on the second and any later call, since the first call set the field to null.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulls exactly the activity fields the constructor assigned; any new field bound above needs
    // a matching line here.
    activity.phoneLayout = null;
    activity.mScreenFile = null;
    activity.mScreenSettings = null;
    activity.mScreenTextView = null;
    activity.mScreenTimeText = null;
    activity.mRemoteBtnText = null;
    activity.mBtnUsb = null;
    activity.mMeetingBtn = null;
    activity.mSettingsDot = null;
    activity.mMessageLayout = null;
    activity.mMessageDot = null;
    activity.mImageView = null;
    activity.mBlueV = null;
    activity.mTopVip = null;
    activity.mMZBanner = null;
    activity.mTopView = null;
    activity.mTopView3 = null;
    activity.mDkLayout = null;

    // Detaching each listener releases the object that captured the activity, so the view no
    // longer keeps the activity alive through it.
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
    kuaishouView.setOnClickListener(null);
    kuaishouView = null;
    moreLiveView.setOnClickListener(null);
    moreLiveView = null;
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
    // No field here can be null, because the constructor set every one and a failed constructor
    // leaves no binding to call unbind on.
    settingsLayoutView.setOnClickListener(null);
    settingsLayoutView = null;
  }
}

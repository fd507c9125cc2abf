/*
 * Wires the settings screen's layout into a WifiEncoderSettingsActivity. The constructor looks up
 * each required view under the given root, stores it in the activity's fields, and attaches
 * debounced click listeners that call the matching activity method. Views that get a listener are
 * also kept in this object's own fields so that unbind can detach them later. The constructor must
 * run on the UI thread before the activity touches its views, and unbind may be called once, after
 * which the activity's bound fields are null.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class WifiEncoderSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which also marks the binding as released so a
   * second unbind throws.
   */
  private WifiEncoderSettingsActivity target;

  /**
   * Each viewX field keeps a view that got a click listener, only so that unbind can remove that
   * listener. Views bound only to activity fields are not kept here.
   */
  private View viewTextName;

  private View viewRtspCopy;

  private View viewHttpCopy;

  private View viewVideoShowItem;

  private View viewAudioSet;

  private View viewOsdSet;

  private View viewNetSet;

  private View viewMainStreamSet;

  private View viewReboot;

  private View viewReset;

  private View viewRtmp;

  private View viewUpgrade;

  /**
   * Every lookup is required. A missing id makes the lookup throw with the quoted description
   * naming the field and/or method, so a layout lacking any of these ids fails here instead of
   * leaving a null field.
   */
  @UiThread
  public WifiEncoderSettingsActivity_ViewBinding(WifiEncoderSettingsActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    View view;
    // text_name is both a field and the click target for clickName. It is found once as a plain
    // View, cast to TextView for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.text_name, "field 'mNameTextView' and method 'clickName'");
    target.mNameTextView = Utils.castView(view, R.id.text_name, "field 'mNameTextView'", TextView.class);
    viewTextName = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls clickName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickName();
      }
    });
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mVersionTextView'", TextView.class);
    target.mIdTextView = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'mIdTextView'", TextView.class);
    // Bound as a plain View with no type check, unlike the TextView fields around it. mNewVersion
    // below is handled the same way.
    target.mVersionNewView = Utils.findRequiredView(source, R.id.text_version_new, "field 'mVersionNewView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    target.mTextStateInput = Utils.findRequiredViewAsType(source, R.id.text_state_input, "field 'mTextStateInput'", TextView.class);
    target.mTextStateMainStream = Utils.findRequiredViewAsType(source, R.id.text_state_main, "field 'mTextStateMainStream'", TextView.class);
    target.mTextStateMainLive = Utils.findRequiredViewAsType(source, R.id.text_state_main_live, "field 'mTextStateMainLive'", TextView.class);
    target.mTextAddrCopyLayout = Utils.findRequiredViewAsType(source, R.id.text_addr_copy_lay, "field 'mTextAddrCopyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_rtsp_copy_tv, "field 'mTextRtspCopyTV' and method 'copyRtspAddr'");
    target.mTextRtspCopyTV = Utils.castView(view, R.id.text_rtsp_copy_tv, "field 'mTextRtspCopyTV'", TextView.class);
    viewRtspCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyRtspAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_http_copy_tv, "field 'mTextHttpCopyTV' and method 'copyHttpAddr'");
    target.mTextHttpCopyTV = Utils.castView(view, R.id.text_http_copy_tv, "field 'mTextHttpCopyTV'", TextView.class);
    viewHttpCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyHttpAddr();
      }
    });
    target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
    target.mNewVersion = Utils.findRequiredView(source, R.id.upgrade_new, "field 'mNewVersion'");
    // From here on, the item views are only click targets. The description names only a method,
    // and nothing is stored in the activity.
    view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
    viewVideoShowItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_audio_set, "method 'clickAudio'");
    viewAudioSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_osd_set, "method 'clickOSD'");
    viewOsdSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOSD();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_net_set, "method 'clickNet'");
    viewNetSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNet();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mainstream_set, "method 'clickMainStream'");
    viewMainStreamSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainStream();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reboot, "method 'clickReboot'");
    viewReboot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReboot();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reset, "method 'clickReset'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_rtmp, "method 'clickRtmp'");
    viewRtmp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRtmp();
      }
    });
    // Every click target follows the same pattern. Adding one needs a field here, a lookup with a
    // listener, and a matching detach in unbind.
    view = Utils.findRequiredView(source, R.id.item_upgrade, "method 'upgrade'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiEncoderSettingsActivity target = this.target;
    // target is cleared right after this check, so a second call finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to the view tree. Activity code that reads
    // them after unbind will see null.
    target.mTopView = null;
    target.mNameTextView = null;
    target.mVersionTextView = null;
    target.mIdTextView = null;
    target.mVersionNewView = null;
    target.mRefreshLayout = null;
    target.mTextStateInput = null;
    target.mTextStateMainStream = null;
    target.mTextStateMainLive = null;
    target.mTextAddrCopyLayout = null;
    target.mTextRtspCopyTV = null;
    target.mTextHttpCopyTV = null;
    target.mVideoShowDesc = null;
    target.mNewVersion = null;

    // The listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity through the constructor's target parameter.
    viewTextName.setOnClickListener(null);
    viewTextName = null;
    viewRtspCopy.setOnClickListener(null);
    viewRtspCopy = null;
    viewHttpCopy.setOnClickListener(null);
    viewHttpCopy = null;
    viewVideoShowItem.setOnClickListener(null);
    viewVideoShowItem = null;
    viewAudioSet.setOnClickListener(null);
    viewAudioSet = null;
    viewOsdSet.setOnClickListener(null);
    viewOsdSet = null;
    viewNetSet.setOnClickListener(null);
    viewNetSet = null;
    viewMainStreamSet.setOnClickListener(null);
    viewMainStreamSet = null;
    viewReboot.setOnClickListener(null);
    viewReboot = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewRtmp.setOnClickListener(null);
    viewRtmp = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
  }
}

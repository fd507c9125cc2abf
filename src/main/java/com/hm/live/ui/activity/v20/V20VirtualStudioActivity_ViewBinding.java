/*
 * Binds the virtual studio screen's views into forty-seven fields of V20VirtualStudioActivity and
 * wires fourteen views to its click handlers, then reverses both in unbind. The constructor walks
 * the layout in a fixed order. For each id it looks up the view under the root, stores it in the
 * activity, and for clickable views keeps a private reference and attaches a debouncing listener
 * that calls one activity method. unbind nulls every activity field it assigned and detaches each
 * listener through those references. The constructor must complete before unbind, and unbind may
 * run only once.
 */
package com.hm.live.ui.activity.v20;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.HorizontalVolumeView;

public class V20VirtualStudioActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, or null once unbind has run. The null check in unbind relies on this
   * field alone.
   */
  private V20VirtualStudioActivity activity;

  /**
   * The fourteen fields from here down hold the clicked views. unbind needs them to remove
   * listeners, including those on views the activity has no field for, such as the beauty, audio,
   * exit, OS, video, mode and settings buttons.
   */
  private View upBtnView;

  private View playBtnView;

  private View recordBtnView;

  private View bgBtnView;

  private View hdmiOutView;

  private View dlnaView;

  private View cacheRecorderView;

  private View beautyView;

  private View audioView;

  private View exitView;

  private View osBtnView;

  private View videoBtnView;

  private View modeBtnView;

  private View settingsView;

  /**
   * Must run on the main thread. Any missing id makes the lookup throw IllegalStateException whose
   * message carries the quoted field or method name. Lookups after the failure do not run, while
   * fields set before it stay assigned.
   */
  @UiThread
  public V20VirtualStudioActivity_ViewBinding(V20VirtualStudioActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType also checks the view's class and throws when the layout declares, for
    // example, an ImageView where TextView is expected.
    activity.mTempTextView = Utils.findRequiredViewAsType(view, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    // This plain findRequiredView does no type check, because the field receives the view as a
    // generic View.
    activity.mBeautyBtnLayout = Utils.findRequiredView(view, R.id.beauty_btn_lyt, "field 'mBeautyBtnLayout'");
    activity.mDirectedRecyclerview = Utils.findRequiredViewAsType(view, R.id.directed_recyclerview, "field 'mDirectedRecyclerview'", RecyclerView.class);
    activity.mOsRecyclerView = Utils.findRequiredViewAsType(view, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
    activity.mPushInfoLayout = Utils.findRequiredView(view, R.id.push_layout, "field 'mPushInfoLayout'");
    activity.mBadNetTip = Utils.findRequiredViewAsType(view, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    activity.mBadNetTipIcon = Utils.findRequiredViewAsType(view, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    activity.mTimeText = Utils.findRequiredViewAsType(view, R.id.text_time, "field 'mTimeText'", TextView.class);
    activity.mDelayPublishText = Utils.findRequiredViewAsType(view, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    activity.mRecordAnimImageView = Utils.findRequiredViewAsType(view, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    activity.mBitText = Utils.findRequiredViewAsType(view, R.id.text_bit, "field 'mBitText'", TextView.class);
    activity.mInfoText1 = Utils.findRequiredViewAsType(view, R.id.text_info1, "field 'mInfoText1'", TextView.class);
    activity.mInfoText2 = Utils.findRequiredViewAsType(view, R.id.text_info2, "field 'mInfoText2'", TextView.class);
    activity.mOnlineText = Utils.findRequiredViewAsType(view, R.id.text_online, "field 'mOnlineText'", TextView.class);
    activity.mOutsideLayout = Utils.findRequiredViewAsType(view, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    activity.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    activity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", FrameLayout.class);
    activity.mLeftCtrlLayout = Utils.findRequiredView(view, R.id.left_ctrl_layout, "field 'mLeftCtrlLayout'");
    activity.mRightCtrlLayout = Utils.findRequiredView(view, R.id.right_ctrl_layout, "field 'mRightCtrlLayout'");
    activity.mOsBtnLyt = Utils.findRequiredView(view, R.id.os_btn_lyt, "field 'mOsBtnLyt'");
    activity.mVideoBtnLyt = Utils.findRequiredView(view, R.id.video_btn_lyt, "field 'mVideoBtnLyt'");
    // The up button's field is a plain View, so one lookup serves both the field and the listener,
    // and no cast is needed.
    View upBtn = Utils.findRequiredView(view, R.id.btn_up, "field 'mUpBtn' and method 'clickUp'");
    activity.mUpBtn = upBtn;
    upBtnView = upBtn;
    // The anonymous listener captures the constructor parameter activity, which shadows the field,
    // so nulling the field in unbind does not free it. A click arriving before the main thread
    // re-enables clicking after a previous click is dropped, so one tap calls clickUp once.
    upBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickUp();
      }
    });
    activity.mModeBtnLyt = Utils.findRequiredView(view, R.id.mode_btn_lyt, "field 'mModeBtnLyt'");
    activity.mPlayBtnLyt = Utils.findRequiredView(view, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    // The play button carries both an ImageView field and a click method. It is found once as View
    // for the listener, and castView confirms the ImageView type for the field.
    View playBtn = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    activity.mPlayBtn = Utils.castView(playBtn, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtnView = playBtn;
    playBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPlay();
      }
    });
    activity.mLeftInfoLayout = Utils.findRequiredView(view, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    activity.mRightInfoLayout = Utils.findRequiredView(view, R.id.right_info_layout, "field 'mRightInfoLayout'");
    activity.mRtspsTag = Utils.findRequiredViewAsType(view, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    activity.mRtmpTag = Utils.findRequiredViewAsType(view, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    activity.mRecordBtnLayout = Utils.findRequiredView(view, R.id.record_btn_lyt, "field 'mRecordBtnLayout'");
    // Same pattern as the play button. A layout that gives record_btn a non-ImageView type makes
    // castView throw here, after the play button is already bound.
    View recordBtn = Utils.findRequiredView(view, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    activity.mRecordBtn = Utils.castView(recordBtn, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = recordBtn;
    recordBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRecord();
      }
    });
    activity.mBgRecyclerView = Utils.findRequiredViewAsType(view, R.id.bg_recyclerview, "field 'mBgRecyclerView'", RecyclerView.class);
    activity.mBgBtnLyt = Utils.findRequiredView(view, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    // The background button also needs a cast to ImageView for mBgBtn. Its listener is attached
    // only after the cast succeeds.
    View bgBtn = Utils.findRequiredView(view, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    activity.mBgBtn = Utils.castView(bgBtn, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgBtnView = bgBtn;
    bgBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBgBtn();
      }
    });
    activity.mBottomPopView = Utils.findRequiredViewAsType(view, R.id.bottom_pop_view, "field 'mBottomPopView'", FrameLayout.class);
    activity.mBottomSourceLayout = Utils.findRequiredViewAsType(view, R.id.bottom_source_layout, "field 'mBottomSourceLayout'", LinearLayout.class);
    activity.mVideoFilterLayout = Utils.findRequiredView(view, R.id.videofilter_layout, "field 'mVideoFilterLayout'");
    activity.mVideoFilterBtn = Utils.findRequiredView(view, R.id.videofilter_btn, "field 'mVideoFilterBtn'");
    activity.mVideoFilterCheck = Utils.findRequiredView(view, R.id.videofilter_check, "field 'mVideoFilterCheck'");
    activity.mSourceLayout = Utils.findRequiredViewAsType(view, R.id.source_layout, "field 'mSourceLayout'", LinearLayout.class);
    activity.mLocalVolume = Utils.findRequiredViewAsType(view, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
    activity.mLocalUsbVolume = Utils.findRequiredViewAsType(view, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
    activity.mLoadingView = Utils.findRequiredView(view, R.id.loadding_layout, "field 'mLoadingView'");
    // The id bound here belongs to the HDMI-out layout. That same view becomes both the
    // mHDMIOutBtn field and the click target for clickHDMIOut.
    View hdmiOut = Utils.findRequiredView(view, R.id.hdmiout_btn_lyt, "field 'mHDMIOutBtn' and method 'clickHDMIOut'");
    activity.mHDMIOutBtn = hdmiOut;
    hdmiOutView = hdmiOut;
    hdmiOut.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickHDMIOut();
      }
    });
    View dlna = Utils.findRequiredView(view, R.id.dlna_btn_lyt, "field 'mDlnaBtn' and method 'clickDLNA'");
    activity.mDlnaBtn = dlna;
    dlnaView = dlna;
    dlna.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDLNA();
      }
    });
    // The cache recorder button's field is a plain View, so the looked-up view is assigned as is
    // and also receives the listener.
    View cacheRecorder = Utils.findRequiredView(view, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    activity.mCacheRecorderBtn = cacheRecorder;
    cacheRecorderView = cacheRecorder;
    cacheRecorder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickCacheRecorder();
      }
    });
    activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(view, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // This view is bound only for its click method. It gets no activity field, so beautyView is
    // the single reference unbind has to it. The separately bound mBeautyBtnLayout uses a
    // different id.
    View beauty = Utils.findRequiredView(view, R.id.beauty_btn, "method 'clickBeauty'");
    beautyView = beauty;
    beauty.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBeauty();
      }
    });
    View audio = Utils.findRequiredView(view, R.id.audio_btn, "method 'clickAudio'");
    audioView = audio;
    audio.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAudio();
      }
    });
    // Tapping the exit button routes to the activity's onBack, through the same debouncing as
    // every other button.
    View exit = Utils.findRequiredView(view, R.id.btn_exit, "method 'onBack'");
    exitView = exit;
    exit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBack();
      }
    });
    View osBtn = Utils.findRequiredView(view, R.id.os_btn, "method 'clickOSBtn'");
    osBtnView = osBtn;
    osBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickOSBtn();
      }
    });
    View videoBtn = Utils.findRequiredView(view, R.id.video_btn, "method 'clickVideoBtn'");
    videoBtnView = videoBtn;
    videoBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickVideoBtn();
      }
    });
    View modeBtn = Utils.findRequiredView(view, R.id.mode_btn, "method 'clickModeBtn'");
    modeBtnView = modeBtn;
    modeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickModeBtn();
      }
    });
    // The settings button is the last lookup. Reaching the end means every id in this class
    // resolved, so all fourteen listener fields are non-null when unbind runs.
    View settings = Utils.findRequiredView(view, R.id.settings_btn, "method 'clickSettingsBtn'");
    settingsView = settings;
    settings.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSettingsBtn();
      }
    });
  }

  /**
   * Subclasses that override this must call through, as CallSuper requires. A second call throws
   * IllegalStateException with "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled first, so the null check guards all clearing below
    // against a repeated unbind.
    V20VirtualStudioActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Every field the constructor assigned on the activity is nulled here. Any activity code that
    // runs after unbind must expect these fields to be null.
    target.mTempTextView = null;
    target.mBeautyBtnLayout = null;
    target.mDirectedRecyclerview = null;
    target.mOsRecyclerView = null;
    target.mPushInfoLayout = null;
    target.mBadNetTip = null;
    target.mBadNetTipIcon = null;
    target.mTimeText = null;
    target.mDelayPublishText = null;
    target.mRecordAnimImageView = null;
    target.mBitText = null;
    target.mInfoText1 = null;
    target.mInfoText2 = null;
    target.mOnlineText = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mLeftCtrlLayout = null;
    target.mRightCtrlLayout = null;
    target.mOsBtnLyt = null;
    target.mVideoBtnLyt = null;
    target.mUpBtn = null;
    target.mModeBtnLyt = null;
    target.mPlayBtnLyt = null;
    target.mPlayBtn = null;
    target.mLeftInfoLayout = null;
    target.mRightInfoLayout = null;
    target.mRtspsTag = null;
    target.mRtmpTag = null;
    target.mRecordBtnLayout = null;
    target.mRecordBtn = null;
    target.mBgRecyclerView = null;
    target.mBgBtnLyt = null;
    target.mBgBtn = null;
    target.mBottomPopView = null;
    target.mBottomSourceLayout = null;
    target.mVideoFilterLayout = null;
    target.mVideoFilterBtn = null;
    target.mVideoFilterCheck = null;
    target.mSourceLayout = null;
    target.mLocalVolume = null;
    target.mLocalUsbVolume = null;
    target.mLoadingView = null;
    target.mHDMIOutBtn = null;
    target.mDlnaBtn = null;
    target.mCacheRecorderBtn = null;
    target.mFilterSurfaceLyt = null;

    // Each listener holds the activity through the captured constructor parameter. Removing it
    // from its view and dropping the reference lets the activity be collected while the views live
    // on.
    upBtnView.setOnClickListener(null);
    upBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    bgBtnView.setOnClickListener(null);
    bgBtnView = null;
    hdmiOutView.setOnClickListener(null);
    hdmiOutView = null;
    dlnaView.setOnClickListener(null);
    dlnaView = null;
    cacheRecorderView.setOnClickListener(null);
    cacheRecorderView = null;
    beautyView.setOnClickListener(null);
    beautyView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    osBtnView.setOnClickListener(null);
    osBtnView = null;
    videoBtnView.setOnClickListener(null);
    videoBtnView = null;
    modeBtnView.setOnClickListener(null);
    modeBtnView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}

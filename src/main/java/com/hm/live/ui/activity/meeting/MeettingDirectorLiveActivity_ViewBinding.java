/*
 * Binds the live-meeting screen's views to fields of MeettingDirectorLiveActivity and routes
 * button clicks to its handler methods, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. The constructor looks up every view by id inside the given root view,
 * stores it on the activity and, for eleven clickable views, also keeps its own reference and
 * attaches a listener. unbind() reverses this: it clears each activity field, then detaches and
 * forgets those eleven listeners. The pair must run once each, in order: constructor first,
 * unbind() at most once, both on the UI thread.
 */
package com.hm.live.ui.activity.meeting;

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
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;

/**
 * Unbinder lets the caller release all bindings through one unbind() call without knowing which
 * fields or listeners this screen uses.
 */
public class MeettingDirectorLiveActivity_ViewBinding implements Unbinder {

  /**
   * Target of all field writes. It is non-null from construction until unbind() runs, and its null
   * value is what marks the binding as already cleared.
   */
  private MeettingDirectorLiveActivity activity;

  /**
   * Each of the eleven View fields holds a clicked view so that unbind() can remove its listener.
   * This is still needed when the activity field is cleared first, and for the mode button, which
   * has no activity field at all.
   */
  private View volumeBtnView;

  private View exitBtnView;

  private View logoBtnView;

  private View boardBtnView;

  private View hdmiOutBtnView;

  private View playBtnView;

  private View settingsBtnView;

  private View containerFullscreenBtnView;

  private View dlnaBtnView;

  private View cacheRecorderBtnView;

  private View modeBtnView;

  /**
   * Runs on the main thread, since it touches views and sets listeners. The lookups inside fail
   * with an exception when an id is missing from the layout or a view is not of the requested
   * class, so a layout change that drops or retypes one of these ids breaks screen creation here.
   */
  @UiThread
  public MeettingDirectorLiveActivity_ViewBinding(MeettingDirectorLiveActivity activity,
      View view) {
    // Stored before any lookup so that unbind() has its target even if it only needs to clear
    // fields.
    this.activity = activity;
    // The quoted string is only used in the error message when the lookup or type check fails, so
    // it should name the field and, for buttons, the handler method.
    activity.mTempTextView = Utils
            .findRequiredViewAsType(view, R.id.text_temp, "field 'mTempTextView'",
                    TextView.class);
    activity.mConnectTextView = Utils
        .findRequiredViewAsType(view, R.id.text_connect, "field 'mConnectTextView'",
            TextView.class);
    activity.mConnectImageView = Utils
        .findRequiredViewAsType(view, R.id.image_connect, "field 'mConnectImageView'",
            ImageView.class);
    // Looked up as a plain View with no class check, so any widget placed at this id is accepted.
    activity.mDirectedRecyclerview = Utils
        .findRequiredView(view, R.id.mode_layout, "field 'mDirectedRecyclerview'");
    activity.mOsRecyclerView = Utils
        .findRequiredViewAsType(view, R.id.os_recycleView, "field 'mOsRecyclerView'",
            RecyclerView.class);
    // The two bad-network tip groups are bound separately: the first as a single layout with one
    // icon and one bit-rate text, the second with three icons, three bit-rate texts and three tip
    // views numbered 1 to 3 in step.
    activity.mBadNetOneLayout = Utils
            .findRequiredView(view, R.id.bad_new_tips_one_layout, "field 'mBadNetOneLayout'");
    activity.mBadNetTipIcon = Utils
            .findRequiredViewAsType(view, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'",
                    ImageView.class);
    activity.mBitText = Utils
            .findRequiredViewAsType(view, R.id.text_bit, "field 'mBitText'", TextView.class);
    activity.mBadNetTwoLayout = Utils
            .findRequiredView(view, R.id.bad_network_tip_two_layout, "field 'mBadNetTwoLayout'");
    activity.mBadNetTipIcon1 = Utils
            .findRequiredViewAsType(view, R.id.bad_network_tip_icon1, "field 'mBadNetTipIcon1'",
                    ImageView.class);
    activity.mBadNetTipIcon2 = Utils
            .findRequiredViewAsType(view, R.id.bad_network_tip_icon2, "field 'mBadNetTipIcon2'",
                    ImageView.class);
    activity.mBadNetTipIcon3 = Utils
            .findRequiredViewAsType(view, R.id.bad_network_tip_icon3, "field 'mBadNetTipIcon3'",
                    ImageView.class);
    activity.mBitText1 = Utils
            .findRequiredViewAsType(view, R.id.text_bit1, "field 'mBitText1'", TextView.class);
    activity.mBitText2 = Utils
            .findRequiredViewAsType(view, R.id.text_bit2, "field 'mBitText2'", TextView.class);
    activity.mBitText3 = Utils
            .findRequiredViewAsType(view, R.id.text_bit3, "field 'mBitText3'", TextView.class);
    activity.mBadNetTwoLayoutTip1 = Utils
            .findRequiredView(view, R.id.bad_network_tip1, "field 'mBadNetTwoLayoutTip1'");
    activity.mBadNetTwoLayoutTip2 = Utils
            .findRequiredView(view, R.id.bad_network_tip2, "field 'mBadNetTwoLayoutTip2'");
    activity.mBadNetTwoLayoutTip3 = Utils
            .findRequiredView(view, R.id.bad_network_tip3, "field 'mBadNetTwoLayoutTip3'");
    activity.mBadNetTip = Utils
            .findRequiredViewAsType(view, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    activity.mTimeText = Utils
            .findRequiredViewAsType(view, R.id.text_time, "field 'mTimeText'", TextView.class);
    activity.mElecText = Utils
            .findRequiredViewAsType(view, R.id.text_electricity, "field 'mElecText'", TextView.class);
    activity.mDelayPublishText = Utils
            .findRequiredViewAsType(view, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    // Bound by class, so the view at this id must be an ImageView or a subclass, or binding fails.
    activity.mRecordAnimImageView = Utils
            .findRequiredViewAsType(view, R.id.record_anim_image, "field 'mRecordAnimImageView'",
                    ImageView.class);
    // Each clickable view follows the same three steps: look it up once, store it on the activity
    // and in this binding's own field, then attach a listener. Reusing the one looked-up instance
    // keeps the field, the listener and the later detach all on the same view.
    View volumeBtn = Utils.findRequiredView(view, R.id.volume_btn, "field 'mVolumeBtn' and method 'clickVolumeLockBtn'");
    activity.mVolumeBtn = volumeBtn;
    volumeBtnView = volumeBtn;
    // DebouncingOnClickListener drops a click that arrives before the re-enable posted to the main
    // thread after the previous click has run, so a fast double tap calls the handler once.
    volumeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures the constructor's activity parameter, not the field, so it keeps
        // the activity reachable until unbind() removes the listener.
        activity.clickVolumeLockBtn();
      }
    });
    activity.mInfoText = Utils.findRequiredViewAsType(view, R.id.text_info, "field 'mInfoText'", TextView.class);
    activity.mOutsideLayout = Utils.findRequiredViewAsType(view, R.id.container_outside_layout, "field 'mOutsideLayout'",
            FrameLayout.class);
    activity.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'mContainerLayout'",
            RelativeLayout.class);
    activity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", FrameLayout.class);
    // The exit button calls onBack() on click, so going back from this view goes through the same
    // handler the activity uses.
    View exitBtn = Utils.findRequiredView(view, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    activity.mExitBtn = exitBtn;
    exitBtnView = exitBtn;
    exitBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onBack();
      }
    });
    activity.mNameTextView = Utils
        .findRequiredViewAsType(view, R.id.text_name, "field 'mNameTextView'", TextView.class);
    activity.mLogoBtnLyt = Utils.findRequiredView(view, R.id.logo_btn_lyt, "field 'mLogoBtnLyt'");
    View logoBtn = Utils.findRequiredView(view, R.id.logo_btn, "field 'mLogoBtn' and method 'clickDirectedNextBtn'");
    activity.mLogoBtn = logoBtn;
    logoBtnView = logoBtn;
    logoBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Only this handler gets the clicked view passed through, so clickDirectedNextBtn must
        // take a View argument.
        activity.clickDirectedNextBtn(clickedView);
      }
    });
    activity.mLogoBtnTextView = Utils.findRequiredViewAsType(view, R.id.logo_btn_text, "field 'mLogoBtnTextView'",
            TextView.class);
    activity.mBoardLayout = Utils.findRequiredViewAsType(view, R.id.touchboard, "field 'mBoardLayout'",
            TouchBoardLayout.class);
    activity.mBoardLyt = Utils.findRequiredView(view, R.id.board_btn_lyt, "field 'mBoardLyt'");
    View boardBtn = Utils.findRequiredView(view, R.id.board_btn, "field 'mBoardBtn' and method 'board'");
    activity.mBoardBtn = boardBtn;
    boardBtnView = boardBtn;
    boardBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.board();
      }
    });
    activity.mHdmiOutBtnLyt = Utils.findRequiredView(view, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    View hdmiOutBtn = Utils.findRequiredView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    // Lookup and cast are split here. The listener is set on the untyped view, while the activity
    // field gets the ImageView cast, which fails with the field's name if the layout uses another
    // class.
    activity.mHdmiOutBtn = Utils.castView(hdmiOutBtn, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutBtnView = hdmiOutBtn;
    hdmiOutBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickHdmiOut();
      }
    });
    activity.mHdmiOutBtnText = Utils.findRequiredViewAsType(view, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'",
            TextView.class);
    // The play button is stored as a TextView, so the layout may use any TextView subclass, such
    // as Button, at this id.
    View playBtn = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    activity.mPlayBtn = Utils.castView(playBtn, R.id.play_btn, "field 'mPlayBtn'", TextView.class);
    playBtnView = playBtn;
    playBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickPlay();
      }
    });
    activity.mSettingsBtnLyt = Utils.findRequiredView(view, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    View settingsBtn = Utils.findRequiredView(view, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    activity.mSettingsBtn = Utils.castView(settingsBtn, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsBtnView = settingsBtn;
    settingsBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickSettingsBtn();
      }
    });
    activity.mSettingsBtnText = Utils.findRequiredViewAsType(view, R.id.settings_btn_text, "field 'mSettingsBtnText'",
            TextView.class);
    // The local volume layout holds two VolumeView meters, one bound to local_volume and one to
    // usb_volume. Both are custom widgets, so their class in the layout must match exactly or be a
    // subclass.
    activity.mLocalVolumeLayout = Utils.findRequiredView(view, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    activity.mLocalVolume = Utils.findRequiredViewAsType(view, R.id.local_volume, "field 'mLocalVolume'",
            VolumeView.class);
    activity.mLocalUsbVolume = Utils.findRequiredViewAsType(view, R.id.usb_volume, "field 'mLocalUsbVolume'",
            VolumeView.class);
    // The four side views and their dividers are bound as untyped Views in right, left, bottom,
    // top order, each followed by its divider.
    activity.mRightView = Utils.findRequiredView(view, R.id.right_view, "field 'mRightView'");
    activity.mRightViewDivide = Utils.findRequiredView(view, R.id.right_view_divide, "field 'mRightViewDivide'");
    activity.mLeftView = Utils.findRequiredView(view, R.id.left_view, "field 'mLeftView'");
    activity.mLeftViewDivide = Utils.findRequiredView(view, R.id.left_view_divide, "field 'mLeftViewDivide'");
    activity.mBottomView = Utils.findRequiredView(view, R.id.bottom_view, "field 'mBottomView'");
    activity.mBottomViewDivide = Utils.findRequiredView(view, R.id.bottom_view_divide, "field 'mBottomViewDivide'");
    activity.mTopView = Utils.findRequiredView(view, R.id.top_view, "field 'mTopView'");
    activity.mTopViewDivide = Utils.findRequiredView(view, R.id.top_view_divide, "field 'mTopViewDivide'");
    activity.mLoadingView = Utils.findRequiredView(view, R.id.loadding_layout, "field 'mLoadingView'");
    // The fullscreen button follows the same lookup, cast and listener pattern as the HDMI-out and
    // settings buttons.
    View containerFullscreenBtn = Utils.findRequiredView(view, R.id.container_fullscreen_btn, "field 'mContainerFullscreenBtn' and method 'clickContainerFullscreenBtn'");
    activity.mContainerFullscreenBtn = Utils.castView(containerFullscreenBtn, R.id.container_fullscreen_btn, "field 'mContainerFullscreenBtn'", ImageView.class);
    containerFullscreenBtnView = containerFullscreenBtn;
    containerFullscreenBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickContainerFullscreenBtn();
      }
    });
    activity.mHelpImageView = Utils.findRequiredViewAsType(view, R.id.help_image, "field 'mHelpImageView'",
            ImageView.class);
    activity.mLeftScrollView = Utils.findRequiredViewAsType(view, R.id.left_scroll, "field 'mLeftScrollView'",
            LinearLayout.class);
    activity.mRightScrollView = Utils.findRequiredViewAsType(view, R.id.right_scroll, "field 'mRightScrollView'",
            LinearLayout.class);
    View dlnaBtn = Utils.findRequiredView(view, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    activity.mDlnaBtn = dlnaBtn;
    dlnaBtnView = dlnaBtn;
    dlnaBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickDLNA();
      }
    });
    // mStartLoading and mLoadingView are bound to two different ids, start_loadding_layout and
    // loadding_layout.
    activity.mStartLoading = Utils.findRequiredView(view, R.id.start_loadding_layout, "field 'mStartLoading'");
    View cacheRecorderBtn = Utils.findRequiredView(view, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    activity.mCacheRecorderBtn = cacheRecorderBtn;
    cacheRecorderBtnView = cacheRecorderBtn;
    cacheRecorderBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickCacheRecorder();
      }
    });
    activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(view, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'",
            RelativeLayout.class);
    // The mode button is bound only for its click, with no activity field, so this binding's
    // modeBtnView is the only reference kept to it.
    View modeBtn = Utils.findRequiredView(view, R.id.mode_btn, "method 'clickmode'");
    modeBtnView = modeBtn;
    modeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.clickmode();
      }
    });
  }

  /**
   * A subclass that overrides unbind() must call this version, or the activity fields and
   * listeners stay set.
   */
  @CallSuper
  @Override
  public void unbind() {
    // The target is read into a local because the field is nulled next, and the clearing below
    // still needs it.
    MeettingDirectorLiveActivity pageLayout = this.activity;
    // A second call finds activity already null and throws, so each binding can be cleared only
    // once.
    if (pageLayout == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Cleared before the field writes, so even if a later step throws, the binding is already
    // marked as cleared.
    this.activity = null;
    // Each activity field set in the constructor is nulled here, so the activity no longer holds
    // views from the unbound layout. Code in the activity that runs after unbind() must expect
    // these fields to be null.
    pageLayout.mTempTextView = null;
    pageLayout.mConnectTextView = null;
    pageLayout.mConnectImageView = null;
    pageLayout.mDirectedRecyclerview = null;
    pageLayout.mOsRecyclerView = null;
    pageLayout.mBadNetOneLayout = null;
    pageLayout.mBadNetTipIcon = null;
    pageLayout.mBitText = null;
    pageLayout.mBadNetTwoLayout = null;
    pageLayout.mBadNetTipIcon1 = null;
    pageLayout.mBadNetTipIcon2 = null;
    pageLayout.mBadNetTipIcon3 = null;
    pageLayout.mBitText1 = null;
    pageLayout.mBitText2 = null;
    pageLayout.mBitText3 = null;
    pageLayout.mBadNetTwoLayoutTip1 = null;
    pageLayout.mBadNetTwoLayoutTip2 = null;
    pageLayout.mBadNetTwoLayoutTip3 = null;
    pageLayout.mBadNetTip = null;
    pageLayout.mTimeText = null;
    pageLayout.mElecText = null;
    pageLayout.mDelayPublishText = null;
    pageLayout.mRecordAnimImageView = null;
    pageLayout.mVolumeBtn = null;
    pageLayout.mInfoText = null;
    pageLayout.mOutsideLayout = null;
    pageLayout.mContainerLayout = null;
    pageLayout.mContainer = null;
    pageLayout.mExitBtn = null;
    pageLayout.mNameTextView = null;
    pageLayout.mLogoBtnLyt = null;
    pageLayout.mLogoBtn = null;
    pageLayout.mLogoBtnTextView = null;
    pageLayout.mBoardLayout = null;
    pageLayout.mBoardLyt = null;
    pageLayout.mBoardBtn = null;
    pageLayout.mHdmiOutBtnLyt = null;
    pageLayout.mHdmiOutBtn = null;
    pageLayout.mHdmiOutBtnText = null;
    pageLayout.mPlayBtn = null;
    pageLayout.mSettingsBtnLyt = null;
    pageLayout.mSettingsBtn = null;
    pageLayout.mSettingsBtnText = null;
    pageLayout.mLocalVolumeLayout = null;
    pageLayout.mLocalVolume = null;
    pageLayout.mLocalUsbVolume = null;
    pageLayout.mRightView = null;
    pageLayout.mRightViewDivide = null;
    pageLayout.mLeftView = null;
    pageLayout.mLeftViewDivide = null;
    pageLayout.mBottomView = null;
    pageLayout.mBottomViewDivide = null;
    pageLayout.mTopView = null;
    pageLayout.mTopViewDivide = null;
    pageLayout.mLoadingView = null;
    pageLayout.mContainerFullscreenBtn = null;
    pageLayout.mHelpImageView = null;
    pageLayout.mLeftScrollView = null;
    pageLayout.mRightScrollView = null;
    pageLayout.mDlnaBtn = null;
    pageLayout.mStartLoading = null;
    pageLayout.mCacheRecorderBtn = null;
    pageLayout.mFilterSurfaceLyt = null;

    // Removing each listener drops the anonymous listener and, through it, the captured activity.
    // Then each view field is nulled so this binding holds no views either. The order matches the
    // constructor's eleven clickable views.
    volumeBtnView.setOnClickListener(null);
    volumeBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    logoBtnView.setOnClickListener(null);
    logoBtnView = null;
    boardBtnView.setOnClickListener(null);
    boardBtnView = null;
    hdmiOutBtnView.setOnClickListener(null);
    hdmiOutBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    containerFullscreenBtnView.setOnClickListener(null);
    containerFullscreenBtnView = null;
    dlnaBtnView.setOnClickListener(null);
    dlnaBtnView = null;
    cacheRecorderBtnView.setOnClickListener(null);
    cacheRecorderBtnView = null;
    // The mode button is cleared only through this field, since the activity never held it.
    modeBtnView.setOnClickListener(null);
    modeBtnView = null;
  }
}

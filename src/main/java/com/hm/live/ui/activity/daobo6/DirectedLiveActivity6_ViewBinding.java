/*
 * Binds the views of DirectedLiveActivity6's layout to the activity's fields and routes their
 * clicks to its handler methods, then undoes all of it on request. The constructor looks up each
 * view by resource id in the given root view and assigns it to a field on the activity. For
 * clickable views it also keeps its own reference and installs a debouncing listener that calls
 * one activity method. unbind() is the matching teardown: it clears every activity field, removes
 * every listener and lets the binding be used only once. The constructor must run before unbind,
 * and unbind may run only once.
 */
package com.hm.live.ui.activity.daobo6;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.hm.live.ui.widgets.board.TouchBoardLayout;

/**
 * One instance serves one activity instance for one inflated layout; the private View fields below
 * exist only so unbind can later find and detach the click listeners this constructor installs.
 */
public class DirectedLiveActivity6_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards, which unbind uses to detect a
   * second call.
   */
  private DirectedLiveActivity6 target;

  /**
   * Each of these private View fields mirrors a view that got a click listener in the constructor.
   * Some duplicate an activity field, and a few (audioBtn, switchBtn) exist only here; unbind
   * relies on every one being non-null.
   */
  private View boardBtn;

  private View blackBtn;

  private View exitBtn;

  private View directedBtn;

  private View touchBtn;

  private View playBtn;

  private View shareScreenBtn;

  private View hdmiOutBtn;

  private View rtspSBtn;

  private View rtmpBtn;

  private View recordBtn;

  /**
   * Filled from the filter_pop_more view, not from a *_btn id, but handled exactly like the button
   * fields.
   */
  private View moreFilterView;

  private View skinBtn;

  private View settingsBtn;

  private View bgBtn;

  private View bgDelBtn;

  private View codeBtn;

  private View danmuBtn;

  private View transportBtn;

  private View fullscreenBtn;

  private View atmosphereBtn;

  private View dlnaBtn;

  private View cacheRecorderBtn;

  /**
   * The activity has no field for this view, so this reference is the only one unbind can use to
   * remove its listener.
   */
  private View audioBtn;

  private View switchBtn;

  /**
   * Must run on the main thread because it reads and changes views. Every lookup here is a
   * required one: if an id is not in the inflated layout, or a view has the wrong class, the
   * library call throws and binding stops partway, leaving later fields unset.
   */
  @UiThread
  public DirectedLiveActivity6_ViewBinding(DirectedLiveActivity6 target, View source) {
    this.target = target;

    // Reused scratch variable for each view that needs both a field assignment and a listener; it
    // is overwritten at each such step.
    View view;
    // The quoted description is used only to build the exception message when this id is missing
    // or the found view is not a TouchBoardLayout.
    target.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    target.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // The description names both the field and the handler, so a missing view reports both uses in
    // its error.
    view = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    // Assigned as a plain View with no cast, so the layout may use any view class for this id.
    target.mBoardBtn = view;
    boardBtn = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls the handler once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter, which the listener captures directly, not
        // through this.target; the listener keeps the activity reachable until unbind detaches it.
        target.clickBoard();
      }
    });
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    target.mOSRecycleView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOSRecycleView'", RecyclerView.class);
    target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
    target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    // Found once as a plain View so the same object can feed both the typed activity field and the
    // untyped private field used in unbind.
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    // castView checks that the view is an ImageView and throws with the given description if not;
    // the listener below is attached to the same object either way.
    target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlack();
      }
    });
    target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    target.mBadNetLayout = Utils.findRequiredView(source, R.id.bad_network_layout, "field 'mBadNetLayout'");
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mTransportText = Utils.findRequiredViewAsType(source, R.id.text_transport, "field 'mTransportText'", TextView.class);
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // The exit button goes to the activity's onBack rather than a click* method; it is stored
    // untyped.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    target.mExitBtn = view;
    exitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // The id describes a mode change while the field and handler talk about the directed button;
    // the mapping is kept exactly as written.
    view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    target.mDirectedBtn = Utils.castView(view, R.id.btn_change_os_mode, "field 'mDirectedBtn'", TextView.class);
    directedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike every other handler here, this one receives the clicked view as an argument.
        target.clickDirectedNextBtn(v);
      }
    });
    // Most controls follow one pattern: a container (*Lyt), the clickable icon, and a caption
    // (*Text). Only the icon gets a listener, so taps on the caption or container do nothing
    // unless the activity adds its own.
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    target.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
    target.mShareScreenBtn = Utils.castView(view, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
    shareScreenBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareScreen();
      }
    });
    target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    // A label for the rtsps control, bound with no listener.
    target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    target.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspSBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtspS();
      }
    });
    target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
    target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
    target.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
    rtmpBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtmp();
      }
    });
    // The rtmp control has a tag label here in place of a *Text caption.
    target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    // The container of the filter popup is bound without a listener; only the 'more' entry and the
    // list inside it are wired.
    target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
    view = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    target.mMoreFilterView = view;
    moreFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreFilter();
      }
    });
    // Only the view is bound here; any adapter or layout manager has to be set by the activity.
    target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    target.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkinBtn();
      }
    });
    target.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    target.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgBtn();
      }
    });
    target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // Has no container or caption of its own here; it sits after the background button's caption
    // and calls a separate handler.
    view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgDelBtn();
      }
    });
    // Stored untyped, like the other handler-only views that are not cast to ImageView.
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    target.mCodeBtn = view;
    codeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCodeBtn();
      }
    });
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    // Two HorizontalVolumeView instances are bound from separate ids; a failed type check on
    // either one throws.
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
    target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
    target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    // The id spelling 'loadding_layout' must match the layout resource exactly, or the lookup
    // throws.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    target.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmuBtn();
      }
    });
    target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    target.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
    target.mFullscreenBtn = Utils.castView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
    fullscreenBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullscreenBtn();
      }
    });
    target.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    // The atmosphere control breaks the usual pattern: its button and its caption are both bound
    // as plain View, with no cast.
    target.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    view = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    target.mAtmosphereBtn = view;
    atmosphereBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAtmosphereBtn();
      }
    });
    // Typed as View rather than TextView, so text calls need a cast in the activity.
    target.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // Bound from the id 'recycleview2' but checked as a ListView, so the layout must hold a
    // ListView there, not a RecyclerView.
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
    target.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mLeftNameTextView'", TextView.class);
    target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    target.mOsModeLayout = Utils.findRequiredViewAsType(source, R.id.osmode_layout, "field 'mOsModeLayout'", LinearLayout.class);
    target.mControlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    target.mHolderLayout = Utils.findRequiredViewAsType(source, R.id.holder_layout, "field 'mHolderLayout'", LinearLayout.class);
    target.mTopDivideView = Utils.findRequiredView(source, R.id.top_view_divide, "field 'mTopDivideView'");
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    // This and the cache recorder button below are wired without a cast, like the other untyped
    // buttons.
    view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    target.mDlnaBtn = view;
    dlnaBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDLNA();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    target.mCacheRecorderBtn = view;
    cacheRecorderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCacheRecorder();
      }
    });
    // The last field-only binding; the two lookups after it serve handlers only.
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // The description names only a method because the activity has no field for this view. The
    // container mAudioLyt is bound above, but the button inside it is reachable only through
    // audioBtn.
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
    // Like audio_btn, this view is bound only to route clicks to switchSwitch and keeps no
    // activity field.
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchSwitch'");
    switchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchSwitch();
      }
    });
  }

  /**
   * Tears down the bindings in one pass. A subclass that overrides this must call super, or the
   * fields and listeners set in the constructor stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared so the nulling below can still reach the
    // activity.
    DirectedLiveActivity6 target = this.target;
    // A second call finds target already null and throws here, before touching any view, so a
    // repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a call that fails partway through still counts as
    // unbound.
    this.target = null;

    // Every activity field set by the constructor is nulled, so the activity no longer refers to
    // the view tree. Code in the activity that touches these fields after unbind will see null.
    target.mBoardLayout = null;
    target.mBoardLyt = null;
    target.mBoardBtn = null;
    target.mTempTextView = null;
    target.mOSRecycleView = null;
    target.mDirectedRecyclerview = null;
    target.mAudioLyt = null;
    target.mBlackBtnLyt = null;
    target.mBlackBtn = null;
    target.mBlackBtnText = null;
    target.mBadNetLayout = null;
    target.mBadNetTip = null;
    target.mBadNetTipIcon = null;
    target.mTimeText = null;
    target.mElecText = null;
    target.mDelayPublishText = null;
    target.mRecordAnimImageView = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mTransportText = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mExitBtn = null;
    target.mDirectedBtn = null;
    target.mTouchBtnLyt = null;
    target.mTouchBtn = null;
    target.mTouchBtnText = null;
    target.mPlayBtnLyt = null;
    target.mPlayBtn = null;
    target.mPlayBtnText = null;
    target.mShareScreenBtnLyt = null;
    target.mShareScreenBtn = null;
    target.mShareScreenBtnText = null;
    target.mHdmiOutBtnLyt = null;
    target.mHdmiOutBtn = null;
    target.mHdmiOutBtnText = null;
    target.mLeftInfoLayout = null;
    target.mRtspsTag = null;
    target.mRtspSBtnLyt = null;
    target.mRtspSBtn = null;
    target.mRtspSBtnText = null;
    target.mRtmpBtnLyt = null;
    target.mRtmpBtn = null;
    target.mRtmpTag = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mFilterLayout = null;
    target.mMoreFilterView = null;
    target.mFilterRecycler = null;
    target.mSkinBtnLyt = null;
    target.mSkinBtn = null;
    target.mSkinBtnText = null;
    target.mSettingsBtnLyt = null;
    target.mSettingsBtn = null;
    target.mSettingsBtnText = null;
    target.mBgBtnLyt = null;
    target.mBgBtn = null;
    target.mBgBtnText = null;
    target.mBgDelBtn = null;
    target.mCodeBtn = null;
    target.mLocalVolumeLayout = null;
    target.mLocalVolume = null;
    target.mLocalUsbVolume = null;
    target.mLocalIcon = null;
    target.mLoadingView = null;
    target.mDanmuBtnLyt = null;
    target.mDanmuBtn = null;
    target.mDanmuBtnText = null;
    target.mTransportBtnLyt = null;
    target.mTransportBtn = null;
    target.mTransportBtnText = null;
    target.mFullscreenBtnLyt = null;
    target.mFullscreenBtn = null;
    target.mFullscreenBtnText = null;
    target.mAtmosphereLyt = null;
    target.mAtmosphereBtn = null;
    target.mAtmosphereBtnText = null;
    target.mDanmuStatusText = null;
    target.mDanmuContent = null;
    target.mRecyclerView = null;
    target.mGiftListView = null;
    target.mRefreshLayout = null;
    target.mLeftNameTextView = null;
    target.mBlackLayout = null;
    target.mOsModeLayout = null;
    target.mControlLayout = null;
    target.mHolderLayout = null;
    target.mTopDivideView = null;
    target.mTopView = null;
    target.mDlnaBtn = null;
    target.mCacheRecorderBtn = null;
    target.mFilterSurfaceLyt = null;

    // Removing each listener matters because each one holds the activity through the captured
    // constructor parameter; nulling the activity fields alone would leave those references in
    // place. Each private field is then nulled so this binding drops the view too.
    boardBtn.setOnClickListener(null);
    boardBtn = null;
    blackBtn.setOnClickListener(null);
    blackBtn = null;
    exitBtn.setOnClickListener(null);
    exitBtn = null;
    directedBtn.setOnClickListener(null);
    directedBtn = null;
    touchBtn.setOnClickListener(null);
    touchBtn = null;
    playBtn.setOnClickListener(null);
    playBtn = null;
    shareScreenBtn.setOnClickListener(null);
    shareScreenBtn = null;
    hdmiOutBtn.setOnClickListener(null);
    hdmiOutBtn = null;
    rtspSBtn.setOnClickListener(null);
    rtspSBtn = null;
    rtmpBtn.setOnClickListener(null);
    rtmpBtn = null;
    recordBtn.setOnClickListener(null);
    recordBtn = null;
    // Handled like the buttons, even though this view was bound from the filter popup rather than
    // a *_btn id.
    moreFilterView.setOnClickListener(null);
    moreFilterView = null;
    skinBtn.setOnClickListener(null);
    skinBtn = null;
    settingsBtn.setOnClickListener(null);
    settingsBtn = null;
    bgBtn.setOnClickListener(null);
    bgBtn = null;
    bgDelBtn.setOnClickListener(null);
    bgDelBtn = null;
    codeBtn.setOnClickListener(null);
    codeBtn = null;
    danmuBtn.setOnClickListener(null);
    danmuBtn = null;
    transportBtn.setOnClickListener(null);
    transportBtn = null;
    fullscreenBtn.setOnClickListener(null);
    fullscreenBtn = null;
    atmosphereBtn.setOnClickListener(null);
    atmosphereBtn = null;
    dlnaBtn.setOnClickListener(null);
    dlnaBtn = null;
    cacheRecorderBtn.setOnClickListener(null);
    cacheRecorderBtn = null;
    // These last two views have no activity field, so their listeners can be removed only through
    // these private references.
    audioBtn.setOnClickListener(null);
    audioBtn = null;
    switchBtn.setOnClickListener(null);
    // After this line the binding holds no views and no activity; it cannot be rebound and must be
    // replaced by a new instance for a new layout.
    switchBtn = null;
  }
}

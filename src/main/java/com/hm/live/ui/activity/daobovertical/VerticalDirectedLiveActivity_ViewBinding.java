/*
 * Connects the views of VerticalDirectedLiveActivity's layout to that activity's fields and click
 * handlers, and later undoes the link. The constructor looks up each view by resource id under the
 * given root view and stores it in the matching activity field, cast to the declared widget type
 * where one is given. For clickable views it also attaches a debouncing listener that forwards to
 * an activity method. Each clickable view is also kept in a private field of this binding, so
 * unbind can still detach its listener after the activity fields have been set to null. The
 * constructor must run first and on the UI thread; unbind may run once afterward, and a second
 * call throws.
 */
package com.hm.live.ui.activity.daobovertical;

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
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Implements Unbinder so the owner can hold the binding and call unbind when the activity's views
 * are torn down. The object has two states: bound after construction, and cleared after unbind.
 */
public class VerticalDirectedLiveActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run. unbind tests this for null to detect a
   * repeated call, so it is the only record of which state the binding is in.
   */
  private VerticalDirectedLiveActivity activity;

  /**
   * This field and the View fields after it each keep one clickable view. In most cases it is the
   * same object written into the activity's field; for the audio button it is held only here. They
   * let unbind reach the views and clear their listeners after the activity fields have been
   * nulled.
   */
  private View boardBtnView;

  private View leftPanelHandleView;

  private View blackBtnView;

  private View volumeLockBtnView;

  private View exitBtnView;

  private View directedBtnView;

  private View touchBtnView;

  private View playBtnView;

  private View shareScreenBtnView;

  private View hdmiOutBtnView;

  private View rtspsBtnView;

  private View rtmpBtnView;

  private View recordBtnView;

  private View moreFilterView;

  private View skinBtnView;

  private View settingsBtnView;

  private View bgBtnView;

  private View bgDelBtnView;

  private View codeBtnView;

  private View danmuBtnView;

  private View transportBtnView;

  private View fullscreenBtnView;

  private View atmosphereBtnView;

  private View leftNameCodeView;

  private View faceRecBtnView;

  private View dlnaBtnView;

  private View cacheRecorderBtnView;

  private View audioBtnView;

  /**
   * Runs every lookup against the view tree under view. If an id is missing from that tree, the
   * matching findRequiredView call throws IllegalStateException and names the field or method from
   * the quoted description. The constructor then stops there, with the earlier fields already
   * assigned and their listeners attached. Marked UiThread because it reads views and sets
   * listeners on them.
   */
  @UiThread
  public VerticalDirectedLiveActivity_ViewBinding(VerticalDirectedLiveActivity activity,
      View view) {
    this.activity = activity;

    // Scratch slot reused for each view that needs both a field and a listener, so the one
    // looked-up object can be cast, stored, remembered for unbind and given its listener without a
    // second lookup.
    View target;
    // findRequiredViewAsType finds the view and casts it in one step. A widget of the wrong type
    // in the layout raises IllegalStateException at bind time, with the description in the
    // message, rather than a ClassCastException at first use.
    activity.mBoardLayout = Utils.findRequiredViewAsType(view, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    activity.mBoardLyt = Utils.findRequiredView(view, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // The pattern repeated for each clickable view: look it up once, store it in the activity
    // field, keep the same reference in the binding's own field, then attach a listener. The
    // description names both the field and the method, so a missing id reports both.
    target = Utils.findRequiredView(view, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    activity.mBoardBtn = target;
    boardBtnView = target;
    // DebouncingOnClickListener routes clicks through doClick and ignores a click that arrives
    // before the previous debounced click has been released on the main thread, so a rapid double
    // tap triggers the activity method once. The listener captures the constructor's activity
    // parameter, not the field, so it keeps calling the activity until unbind removes it.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickBoard();
      }
    });
    activity.mTempTextView = Utils.findRequiredViewAsType(view, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    activity.mBottomView = Utils.findRequiredViewAsType(view, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
    activity.mRightView = Utils.findRequiredViewAsType(view, R.id.right_view, "field 'mRightView'", LinearLayout.class);
    target = Utils.findRequiredView(view, R.id.leftPanelHandle, "field 'mLeftPanelHanlde' and method 'clickHandle'");
    // Here the lookup and the cast are split. findRequiredView returns the plain View that is kept
    // for unbind, and castView checks that it is an ImageView before storing it in
    // mLeftPanelHanlde. A type mismatch throws IllegalStateException naming the leftPanelHandle
    // id.
    activity.mLeftPanelHanlde = Utils.castView(target, R.id.leftPanelHandle, "field 'mLeftPanelHanlde'", ImageView.class);
    leftPanelHandleView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickHandle();
      }
    });
    activity.mLeftSlidingDrawer = Utils.findRequiredViewAsType(view, R.id.leftPannel, "field 'mLeftSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    // Both recycler views are checked only as RecyclerView. If the two ids were swapped, each list
    // would land in the other field with no error, because the type check passes for either.
    activity.mDirectedRecyclerview = Utils.findRequiredViewAsType(view, R.id.directed_recyclerview, "field 'mDirectedRecyclerview'", RecyclerView.class);
    activity.mOsRecyclerView = Utils.findRequiredViewAsType(view, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
    activity.mAudioLyt = Utils.findRequiredView(view, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    activity.mBlackBtnLyt = Utils.findRequiredView(view, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    target = Utils.findRequiredView(view, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    activity.mBlackBtn = Utils.castView(target, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickBlack();
      }
    });
    activity.mBlackBtnText = Utils.findRequiredViewAsType(view, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    activity.mBadNetTip = Utils.findRequiredViewAsType(view, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    activity.mBadNetTipIcon = Utils.findRequiredViewAsType(view, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    activity.mPushInfoLayout = Utils.findRequiredView(view, R.id.push_layout, "field 'mPushInfoLayout'");
    activity.mTimeText = Utils.findRequiredViewAsType(view, R.id.text_time, "field 'mTimeText'", TextView.class);
    activity.mElecText = Utils.findRequiredViewAsType(view, R.id.text_electricity, "field 'mElecText'", TextView.class);
    activity.mDelayPublishText = Utils.findRequiredViewAsType(view, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    activity.mRecordAnimImageView = Utils.findRequiredViewAsType(view, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    activity.mVolumeLockLyt = Utils.findRequiredView(view, R.id.volume_lock_btn_lyt, "field 'mVolumeLockLyt'");
    target = Utils.findRequiredView(view, R.id.volume_lock_btn, "field 'mVolumeLockBtn' and method 'clickVolumeLockBtn'");
    activity.mVolumeLockBtn = Utils.castView(target, R.id.volume_lock_btn, "field 'mVolumeLockBtn'", ImageView.class);
    volumeLockBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickVolumeLockBtn();
      }
    });
    activity.mVolumeLockBtnText = Utils.findRequiredViewAsType(view, R.id.volume_lock_btn_text, "field 'mVolumeLockBtnText'", TextView.class);
    activity.mBitText = Utils.findRequiredViewAsType(view, R.id.text_bit, "field 'mBitText'", TextView.class);
    activity.mInfoText1 = Utils.findRequiredViewAsType(view, R.id.text_info1, "field 'mInfoText1'", TextView.class);
    activity.mInfoText2 = Utils.findRequiredViewAsType(view, R.id.text_info2, "field 'mInfoText2'", TextView.class);
    activity.mOnlineText = Utils.findRequiredViewAsType(view, R.id.text_online, "field 'mOnlineText'", TextView.class);
    activity.mOutsideLayout = Utils.findRequiredViewAsType(view, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    activity.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    activity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", FrameLayout.class);
    activity.mFocusView = Utils.findRequiredView(view, R.id.focus_img, "field 'mFocusView'");
    // The exit view goes into mExitBtn as a plain View with no cast, so the layout may declare any
    // widget type for it. Clicking it calls onBack on the activity.
    target = Utils.findRequiredView(view, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    activity.mExitBtn = target;
    exitBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBack();
      }
    });
    // Bound to the btn_change_os_mode id even though the field and handler are named for the
    // directed button. The resource id, not the names, decides which view this is.
    target = Utils.findRequiredView(view, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    activity.mDirectedBtn = target;
    directedBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other listeners here, this one passes the clicked view p0 on to its handler.
        // p0 is the same object as mDirectedBtn and directedBtnView.
        activity.clickDirectedNextBtn(p0);
      }
    });
    // The zoom control is checked as the app's VerticalSeekBar. Like the other typed lookups, a
    // different type in the layout fails here during construction rather than when the activity
    // first uses the field.
    activity.mZoomSeekBar = Utils.findRequiredViewAsType(view, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
    activity.mZoomSeekBarLyt = Utils.findRequiredView(view, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
    activity.mTouchBtnLyt = Utils.findRequiredView(view, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    target = Utils.findRequiredView(view, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    activity.mTouchBtn = Utils.castView(target, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickTouch();
      }
    });
    activity.mTouchBtnText = Utils.findRequiredViewAsType(view, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    activity.mPlayBtnLyt = Utils.findRequiredView(view, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    target = Utils.findRequiredView(view, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    activity.mPlayBtn = Utils.castView(target, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickPlay();
      }
    });
    activity.mPlayBtnText = Utils.findRequiredViewAsType(view, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    activity.mShareScreenBtnLyt = Utils.findRequiredView(view, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
    target = Utils.findRequiredView(view, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
    activity.mShareScreenBtn = Utils.castView(target, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
    shareScreenBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickShareScreen();
      }
    });
    activity.mShareScreenBtnText = Utils.findRequiredViewAsType(view, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    activity.mHdmiOutBtnLyt = Utils.findRequiredView(view, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    target = Utils.findRequiredView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    activity.mHdmiOutBtn = Utils.castView(target, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickHdmiOut();
      }
    });
    activity.mHdmiOutBtnText = Utils.findRequiredViewAsType(view, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    activity.mLeftInfoLayout = Utils.findRequiredView(view, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    activity.mRightInfoLayout = Utils.findRequiredView(view, R.id.right_info_layout, "field 'mRightInfoLayout'");
    activity.mRtspsTag = Utils.findRequiredViewAsType(view, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    activity.mRtspSBtnLyt = Utils.findRequiredView(view, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    target = Utils.findRequiredView(view, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    activity.mRtspSBtn = Utils.castView(target, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspsBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickRtspS();
      }
    });
    activity.mRtspSBtnText = Utils.findRequiredViewAsType(view, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
    activity.mRtmpBtnLyt = Utils.findRequiredView(view, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
    target = Utils.findRequiredView(view, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
    activity.mRtmpBtn = Utils.castView(target, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
    rtmpBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickRtmp();
      }
    });
    // The RTMP group binds a tag text and a button but no rtmp_btn_text view. The RTSPS group
    // above binds a tag, a button and a button text.
    activity.mRtmpTag = Utils.findRequiredViewAsType(view, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    activity.mRecordBtnLyt = Utils.findRequiredView(view, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    target = Utils.findRequiredView(view, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    activity.mRecordBtn = Utils.castView(target, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickRecord();
      }
    });
    activity.mRecordBtnText = Utils.findRequiredViewAsType(view, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    activity.mFilterLayout = Utils.findRequiredView(view, R.id.filter_pop_layout, "field 'mFilterLayout'");
    target = Utils.findRequiredView(view, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    activity.mMoreFilterView = target;
    moreFilterView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickMoreFilter();
      }
    });
    activity.mFilterRecycler = Utils.findRequiredViewAsType(view, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    activity.mSkinBtnLyt = Utils.findRequiredView(view, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    target = Utils.findRequiredView(view, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    activity.mSkinBtn = Utils.castView(target, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickSkinBtn();
      }
    });
    activity.mSkinBtnText = Utils.findRequiredViewAsType(view, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    activity.mSettingsBtnLyt = Utils.findRequiredView(view, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    target = Utils.findRequiredView(view, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    activity.mSettingsBtn = Utils.castView(target, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickSettingsBtn();
      }
    });
    activity.mSettingsBtnText = Utils.findRequiredViewAsType(view, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    activity.mBgBtnLyt = Utils.findRequiredView(view, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    target = Utils.findRequiredView(view, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    activity.mBgBtn = Utils.castView(target, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickBgBtn();
      }
    });
    activity.mBgBtnText = Utils.findRequiredViewAsType(view, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // The background-delete button gets its own id, field and listener. No _lyt or _text companion
    // view is looked up for it, unlike most buttons in this binding.
    target = Utils.findRequiredView(view, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    activity.mBgDelBtn = Utils.castView(target, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickBgDelBtn();
      }
    });
    // code_btn is stored as a plain View without a cast, as are the board, exit and several other
    // buttons. The activity sees only View methods on these fields unless it casts them itself.
    target = Utils.findRequiredView(view, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    activity.mCodeBtn = target;
    codeBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickCodeBtn();
      }
    });
    activity.mSourceLayout = Utils.findRequiredViewAsType(view, R.id.source_layout, "field 'mSourceLayout'", RelativeLayout.class);
    activity.mLocalVolumeLayout = Utils.findRequiredView(view, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    // The local and USB volume widgets are both HorizontalVolumeView. Swapping their ids would
    // silently swap which field each lands in, because both pass the same type check.
    activity.mLocalVolume = Utils.findRequiredViewAsType(view, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
    activity.mLocalUsbVolume = Utils.findRequiredViewAsType(view, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
    activity.mLocalIcon = Utils.findRequiredViewAsType(view, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    activity.mLoadingView = Utils.findRequiredView(view, R.id.loadding_layout, "field 'mLoadingView'");
    activity.mDanmuBtnLyt = Utils.findRequiredView(view, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    target = Utils.findRequiredView(view, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    activity.mDanmuBtn = Utils.castView(target, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickDanmuBtn();
      }
    });
    activity.mDanmuBtnText = Utils.findRequiredViewAsType(view, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    activity.mTransportBtnLyt = Utils.findRequiredView(view, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    target = Utils.findRequiredView(view, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    activity.mTransportBtn = Utils.castView(target, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickTransportBtn();
      }
    });
    activity.mTransportBtnText = Utils.findRequiredViewAsType(view, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    activity.mFullscreenBtnLyt = Utils.findRequiredView(view, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
    target = Utils.findRequiredView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
    activity.mFullscreenBtn = Utils.castView(target, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
    fullscreenBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickFullscreenBtn();
      }
    });
    activity.mFullscreenBtnText = Utils.findRequiredViewAsType(view, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    activity.mAtmosphereLyt = Utils.findRequiredView(view, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    target = Utils.findRequiredView(view, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    activity.mAtmosphereBtn = target;
    atmosphereBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickAtmosphereBtn();
      }
    });
    // mAtmosphereBtnText is found with findRequiredView, so it receives a plain View with no type
    // check. The other button text fields are checked as TextView.
    activity.mAtmosphereBtnText = Utils.findRequiredView(view, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    activity.mDanmuStatusText = Utils.findRequiredViewAsType(view, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    activity.mDanmuContent = Utils.findRequiredViewAsType(view, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // recycleview2 is checked as a ListView, not a RecyclerView, even though its id resembles the
    // RecyclerView id on the line before. The layout must declare a ListView-compatible widget
    // there or this line throws.
    activity.mGiftListView = Utils.findRequiredViewAsType(view, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    activity.mRefreshLayout = Utils.findRequiredView(view, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
    // mHWBtn and the neighbouring layout views are stored with no listener. Any click handling for
    // them is up to the activity, and unbind only nulls these fields.
    activity.mHWBtn = Utils.findRequiredView(view, R.id.hw_btn, "field 'mHWBtn'");
    activity.mLeftNameLayout = Utils.findRequiredView(view, R.id.left_name_layout, "field 'mLeftNameLayout'");
    target = Utils.findRequiredView(view, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
    activity.mLeftNameCode = target;
    leftNameCodeView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickLeftNameCode();
      }
    });
    activity.mLeftNameTextView = Utils.findRequiredViewAsType(view, R.id.left_name_text, "field 'mLeftNameTextView'", TextView.class);
    activity.mHelpImageView = Utils.findRequiredViewAsType(view, R.id.help_image, "field 'mHelpImageView'", ImageView.class);
    activity.mBlackLayout = Utils.findRequiredView(view, R.id.black_layout, "field 'mBlackLayout'");
    target = Utils.findRequiredView(view, R.id.face_rec_btn, "field 'mFaceRecBtn' and method 'clickFaceRec'");
    activity.mFaceRecBtn = target;
    faceRecBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickFaceRec();
      }
    });
    target = Utils.findRequiredView(view, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    activity.mDlnaBtn = target;
    dlnaBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickDLNA();
      }
    });
    activity.mRemoteLayout = Utils.findRequiredView(view, R.id.remote_btn_lyt, "field 'mRemoteLayout'");
    // The cache-recorder button follows the same store, remember and listen sequence. Its
    // reference is kept in cacheRecorderBtnView because the activity field is cleared before the
    // listeners are removed.
    target = Utils.findRequiredView(view, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    activity.mCacheRecorderBtn = target;
    cacheRecorderBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickCacheRecorder();
      }
    });
    activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(view, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // audio_btn is bound for its click only. No activity field receives it, so audioBtnView is the
    // only reference kept and the only way unbind can remove its listener. Its description names
    // just the method, and that is what a missing id reports.
    target = Utils.findRequiredView(view, R.id.audio_btn, "method 'clickAudio'");
    audioBtnView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickAudio();
      }
    });
  }

  /**
   * Clears every reference the constructor set, in two passes: first the activity's fields, then
   * the listeners on the views kept here. CallSuper requires any override to call this
   * implementation so both passes still run.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared at once while the method still has the
    // activity to null its fields.
    VerticalDirectedLiveActivity activity = this.activity;
    // A second call finds the field already null and throws, so unbind works once per binding. If
    // the constructor threw, no binding object exists to unbind.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other step, so a repeated call hits the check above instead of running
    // the clearing passes a second time.
    this.activity = null;

    // Nulling the activity's view fields drops its references into the view tree. Activity code
    // that reads these fields after unbind gets null and has to allow for it.
    activity.mBoardLayout = null;
    activity.mBoardLyt = null;
    activity.mBoardBtn = null;
    activity.mTempTextView = null;
    activity.mBottomView = null;
    activity.mRightView = null;
    activity.mLeftPanelHanlde = null;
    activity.mLeftSlidingDrawer = null;
    activity.mDirectedRecyclerview = null;
    activity.mOsRecyclerView = null;
    activity.mAudioLyt = null;
    activity.mBlackBtnLyt = null;
    activity.mBlackBtn = null;
    activity.mBlackBtnText = null;
    activity.mBadNetTip = null;
    activity.mBadNetTipIcon = null;
    activity.mPushInfoLayout = null;
    activity.mTimeText = null;
    activity.mElecText = null;
    activity.mDelayPublishText = null;
    activity.mRecordAnimImageView = null;
    activity.mVolumeLockLyt = null;
    activity.mVolumeLockBtn = null;
    activity.mVolumeLockBtnText = null;
    activity.mBitText = null;
    activity.mInfoText1 = null;
    activity.mInfoText2 = null;
    activity.mOnlineText = null;
    activity.mOutsideLayout = null;
    activity.mContainerLayout = null;
    activity.mContainer = null;
    activity.mFocusView = null;
    activity.mExitBtn = null;
    activity.mDirectedBtn = null;
    activity.mZoomSeekBar = null;
    activity.mZoomSeekBarLyt = null;
    activity.mTouchBtnLyt = null;
    activity.mTouchBtn = null;
    activity.mTouchBtnText = null;
    activity.mPlayBtnLyt = null;
    activity.mPlayBtn = null;
    activity.mPlayBtnText = null;
    activity.mShareScreenBtnLyt = null;
    activity.mShareScreenBtn = null;
    activity.mShareScreenBtnText = null;
    activity.mHdmiOutBtnLyt = null;
    activity.mHdmiOutBtn = null;
    activity.mHdmiOutBtnText = null;
    activity.mLeftInfoLayout = null;
    activity.mRightInfoLayout = null;
    activity.mRtspsTag = null;
    activity.mRtspSBtnLyt = null;
    activity.mRtspSBtn = null;
    activity.mRtspSBtnText = null;
    activity.mRtmpBtnLyt = null;
    activity.mRtmpBtn = null;
    activity.mRtmpTag = null;
    activity.mRecordBtnLyt = null;
    activity.mRecordBtn = null;
    activity.mRecordBtnText = null;
    activity.mFilterLayout = null;
    activity.mMoreFilterView = null;
    activity.mFilterRecycler = null;
    activity.mSkinBtnLyt = null;
    activity.mSkinBtn = null;
    activity.mSkinBtnText = null;
    activity.mSettingsBtnLyt = null;
    activity.mSettingsBtn = null;
    activity.mSettingsBtnText = null;
    activity.mBgBtnLyt = null;
    activity.mBgBtn = null;
    activity.mBgBtnText = null;
    activity.mBgDelBtn = null;
    activity.mCodeBtn = null;
    activity.mSourceLayout = null;
    activity.mLocalVolumeLayout = null;
    activity.mLocalVolume = null;
    activity.mLocalUsbVolume = null;
    activity.mLocalIcon = null;
    activity.mLoadingView = null;
    activity.mDanmuBtnLyt = null;
    activity.mDanmuBtn = null;
    activity.mDanmuBtnText = null;
    activity.mTransportBtnLyt = null;
    activity.mTransportBtn = null;
    activity.mTransportBtnText = null;
    activity.mFullscreenBtnLyt = null;
    activity.mFullscreenBtn = null;
    activity.mFullscreenBtnText = null;
    activity.mAtmosphereLyt = null;
    activity.mAtmosphereBtn = null;
    activity.mAtmosphereBtnText = null;
    activity.mDanmuStatusText = null;
    activity.mDanmuContent = null;
    activity.mRecyclerView = null;
    activity.mGiftListView = null;
    activity.mRefreshLayout = null;
    activity.mHWBtn = null;
    activity.mLeftNameLayout = null;
    activity.mLeftNameCode = null;
    activity.mLeftNameTextView = null;
    activity.mHelpImageView = null;
    activity.mBlackLayout = null;
    activity.mFaceRecBtn = null;
    activity.mDlnaBtn = null;
    activity.mRemoteLayout = null;
    activity.mCacheRecorderBtn = null;
    // Last activity field cleared. The audio button has no activity field, so nothing for it
    // appears in this pass.
    activity.mFilterSurfaceLyt = null;

    // Listeners are removed through the binding's own references because the activity fields are
    // already null at this point. Without this step, the listeners, which hold the activity, would
    // keep forwarding clicks to it for as long as the views live.
    boardBtnView.setOnClickListener(null);
    boardBtnView = null;
    leftPanelHandleView.setOnClickListener(null);
    leftPanelHandleView = null;
    blackBtnView.setOnClickListener(null);
    blackBtnView = null;
    volumeLockBtnView.setOnClickListener(null);
    volumeLockBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    directedBtnView.setOnClickListener(null);
    directedBtnView = null;
    touchBtnView.setOnClickListener(null);
    touchBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    shareScreenBtnView.setOnClickListener(null);
    shareScreenBtnView = null;
    hdmiOutBtnView.setOnClickListener(null);
    hdmiOutBtnView = null;
    rtspsBtnView.setOnClickListener(null);
    rtspsBtnView = null;
    rtmpBtnView.setOnClickListener(null);
    rtmpBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    moreFilterView.setOnClickListener(null);
    moreFilterView = null;
    skinBtnView.setOnClickListener(null);
    skinBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    bgBtnView.setOnClickListener(null);
    bgBtnView = null;
    bgDelBtnView.setOnClickListener(null);
    bgDelBtnView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    danmuBtnView.setOnClickListener(null);
    danmuBtnView = null;
    transportBtnView.setOnClickListener(null);
    transportBtnView = null;
    fullscreenBtnView.setOnClickListener(null);
    fullscreenBtnView = null;
    atmosphereBtnView.setOnClickListener(null);
    atmosphereBtnView = null;
    leftNameCodeView.setOnClickListener(null);
    leftNameCodeView = null;
    faceRecBtnView.setOnClickListener(null);
    faceRecBtnView = null;
    dlnaBtnView.setOnClickListener(null);
    dlnaBtnView = null;
    cacheRecorderBtnView.setOnClickListener(null);
    cacheRecorderBtnView = null;
    // The audio button has no activity field, so this is the only place its listener is cleared.
    // The reference is then dropped like the others, leaving the binding holding no views.
    audioBtnView.setOnClickListener(null);
    audioBtnView = null;
  }
}

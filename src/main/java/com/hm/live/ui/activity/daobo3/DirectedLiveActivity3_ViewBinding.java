/*
 * Connects the views of one inflated layout to the fields of a DirectedLiveActivity3, sends their
 * clicks to the activity's handler methods, and later undoes both. The constructor looks up each
 * id under the source view and stores the view in the matching activity field, casting it where
 * the field needs a concrete type. For each clickable id it also keeps a reference of its own and
 * installs a debouncing listener that calls a handler on the activity. unbind may be called only
 * once, after construction: it nulls every activity field set here, then detaches each listener
 * through the binding's own references. A missing or wrongly typed view makes the constructor
 * throw rather than leave a null field behind.
 */
package com.hm.live.ui.activity.daobo3;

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
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.board.TouchBoardLayout;
import com.hm.live.ui.widgets.drawer.MultiDirectionSlidingDrawer;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Holds the bound activity plus one View reference per installed listener. unbind needs these
 * references because it nulls the activity's fields before it detaches listeners, and the audio
 * button has no activity field at all.
 */
public class DirectedLiveActivity3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks it for null to reject a second call.
   */
  private DirectedLiveActivity3 target;

  /**
   * Same object as target.mBoardBtn. It is kept apart so its listener can still be removed after
   * unbind has nulled the activity field. The button references below follow the same pattern.
   */
  private View boardButton;

  private View moreFilterButton;

  private View rightPanelHandleButton;

  private View blackButton;

  private View guideViewButton;

  private View volumeLockButton;

  private View exitButton;

  private View directedButton;

  private View touchButton;

  private View playButton;

  private View shareScreenButton;

  private View hdmiOutButton;

  private View rtspsButton;

  private View rtmpButton;

  private View recordButton;

  private View skinButton;

  private View settingsButton;

  private View bgButton;

  private View bgDelButton;

  private View codeButton;

  private View danmuButton;

  private View transportButton;

  private View fullscreenButton;

  private View atmosphereButton;

  private View leftNameCodeButton;

  private View faceRecButton;

  private View dlnaButton;

  private View cacheRecorderButton;

  /**
   * The only listener reference with no matching activity field. Without it, the audio button's
   * listener could not be detached in unbind.
   */
  private View audioButton;

  /**
   * Must run on the main thread, because it walks the view tree and sets listeners. Every id is
   * searched for in source's subtree. The listeners capture the target parameter itself, not
   * this.target, so they keep calling the activity after this.target is nulled, until unbind
   * detaches them.
   */
  @UiThread
  public DirectedLiveActivity3_ViewBinding(DirectedLiveActivity3 target, View source) {
    this.target = target;

    // Scratch reference, reused for each id that needs both a listener on the plain view and a
    // typed cast for the field.
    View view;
    // Looks up the id and casts it in one step. The quoted description goes into the exception
    // message if the id is absent or the view has another type, so a layout without this id fails
    // here instead of with a null later.
    target.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    target.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // Bound as a plain View with no type check. The description names both the field and the
    // handler, so an error for a missing id points to every place that depends on it.
    target.mBoardBtn = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    boardButton = target.mBoardBtn;
    // DebouncingOnClickListener runs doClick only when no other debounced click is pending. A
    // second tap that arrives before the main thread re-enables clicks is dropped, and this holds
    // across every debounced listener, not only this button.
    boardButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity's handler with no arguments, so the handler cannot tell which view
        // was clicked.
        target.clickBoard();
      }
    });
    // Views bound without a listener only need their field set, and they get no reference here.
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
    target.mMoreFilterView = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    moreFilterButton = target.mMoreFilterView;
    moreFilterButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreFilter();
      }
    });
    // The filter list must be a RecyclerView. A layout that swaps in another list widget would
    // make this cast throw during construction.
    target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
    target.mLeftView = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'mLeftView'", LinearLayout.class);
    // A plain lookup comes first and a separate cast second: the listener works on the untyped
    // view, and the field needs the typed one. castView throws, using the field description, if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.rightPanelHandle, "field 'mRightPanelHanlde' and method 'clickHandle'");
    target.mRightPanelHanlde = Utils.castView(view, R.id.rightPanelHandle, "field 'mRightPanelHanlde'", ImageView.class);
    rightPanelHandleButton = target.mRightPanelHanlde;
    rightPanelHandleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle();
      }
    });
    // The drawer must be a MultiDirectionSlidingDrawer. A plain layout under this id would fail
    // the cast.
    target.mRightSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.rightPannel, "field 'mRightSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.directed_recyclerview, "field 'mDirectedRecyclerview'", RecyclerView.class);
    // Two distinct RecyclerView ids are bound to two separate fields. Swapping the ids in the
    // layout would silently swap what each field refers to.
    target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
    target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    // Same two-step pattern as the panel handle: one lookup serves the listener, and one cast
    // serves the ImageView field.
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackButton = target.mBlackBtn;
    blackButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlack();
      }
    });
    target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    // Bound as an untyped View, since only generic View operations can be applied to it through
    // this field.
    target.mBadNetLayout = Utils.findRequiredView(source, R.id.bad_network_layout, "field 'mBadNetLayout'");
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    // Status labels are bound as TextView so the activity can set their text directly. None of
    // them gets a listener.
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    // An ImageView made clickable. Any view can take a click listener, so the cast matters only
    // for the field's type.
    view = Utils.findRequiredView(source, R.id.guide_view, "field 'mGuideView' and method 'clickGuideView'");
    target.mGuideView = Utils.castView(view, R.id.guide_view, "field 'mGuideView'", ImageView.class);
    guideViewButton = target.mGuideView;
    guideViewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGuideView();
      }
    });
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mVolumeLockLyt = Utils.findRequiredView(source, R.id.volume_lock_btn_lyt, "field 'mVolumeLockLyt'");
    // The volume lock follows the button-plus-text pattern. The wrapper, icon and label are three
    // separate ids, and all three must be present.
    view = Utils.findRequiredView(source, R.id.volume_lock_btn, "field 'mVolumeLockBtn' and method 'clickVolumeLockBtn'");
    target.mVolumeLockBtn = Utils.castView(view, R.id.volume_lock_btn, "field 'mVolumeLockBtn'", ImageView.class);
    volumeLockButton = target.mVolumeLockBtn;
    volumeLockButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVolumeLockBtn();
      }
    });
    target.mVolumeLockBtnText = Utils.findRequiredViewAsType(source, R.id.volume_lock_btn_text, "field 'mVolumeLockBtnText'", TextView.class);
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mOnlineText = Utils.findRequiredViewAsType(source, R.id.text_online, "field 'mOnlineText'", TextView.class);
    // Three separate FrameLayout ids are each cast independently. Changing any of them to another
    // layout type in the XML breaks construction.
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // Bound untyped, so the focus view may be any widget type.
    target.mFocusView = Utils.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
    // No cast is done, so any widget type under this id is accepted. Only its click listener is
    // needed.
    target.mExitBtn = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    exitButton = target.mExitBtn;
    exitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.mDirectedBtn = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    directedButton = target.mDirectedBtn;
    directedButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The only handler here that is given the clicked view v. Changing that activity method's
        // parameter list breaks this call.
        target.clickDirectedNextBtn(v);
      }
    });
    // Must be a VerticalSeekBar. A stock SeekBar under this id would fail the cast.
    target.mZoomSeekBar = Utils.findRequiredViewAsType(source, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
    target.mZoomSeekBarLyt = Utils.findRequiredView(source, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    // Touch, play, share-screen, HDMI-out, RTSP-S, record, skin, settings, background, danmu,
    // transport and full-screen each follow this pattern: layout wrapper, ImageView button with a
    // listener, and in most cases a label TextView.
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchButton = target.mTouchBtn;
    touchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playButton = target.mPlayBtn;
    playButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    target.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
    target.mShareScreenBtn = Utils.castView(view, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
    shareScreenButton = target.mShareScreenBtn;
    shareScreenButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareScreen();
      }
    });
    target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    // Each wrapper, button and label id here must exist in the layout even if the feature is
    // hidden at run time, because every lookup is required.
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutButton = target.mHdmiOutBtn;
    hdmiOutButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    target.mRightInfoLayout = Utils.findRequiredView(source, R.id.right_info_layout, "field 'mRightInfoLayout'");
    // The RTSP-S group binds both a tag TextView and a button label.
    target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    target.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspsButton = target.mRtspSBtn;
    rtspsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtspS();
      }
    });
    target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
    target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
    target.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
    rtmpButton = target.mRtmpBtn;
    rtmpButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtmp();
      }
    });
    // Unlike its neighbours, the RTMP group binds a tag label and no separate button text view.
    target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordButton = target.mRecordBtn;
    recordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    target.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinButton = target.mSkinBtn;
    skinButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkinBtn();
      }
    });
    target.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsButton = target.mSettingsBtn;
    settingsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    target.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgButton = target.mBgBtn;
    bgButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgBtn();
      }
    });
    target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // The delete button has a listener and an ImageView field but no wrapper or label bound beside
    // it.
    view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelButton = target.mBgDelBtn;
    bgDelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgDelBtn();
      }
    });
    // Bound untyped, like the exit button. Only the listener and a plain View field are needed.
    target.mCodeBtn = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    codeButton = target.mCodeBtn;
    codeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCodeBtn();
      }
    });
    // Must be a RelativeLayout. The two VolumeView ids below must also be of that custom type, or
    // the cast throws.
    target.mSourceLayout = Utils.findRequiredViewAsType(source, R.id.source_layout, "field 'mSourceLayout'", RelativeLayout.class);
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
    target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", VolumeView.class);
    target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    // The id is used as it is spelled in the layout. Renaming it in the XML alone would break this
    // lookup.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    target.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuButton = target.mDanmuBtn;
    danmuButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmuBtn();
      }
    });
    target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportButton = target.mTransportBtn;
    transportButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    target.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
    target.mFullscreenBtn = Utils.castView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
    fullscreenButton = target.mFullscreenBtn;
    fullscreenButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullscreenBtn();
      }
    });
    target.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    target.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    // The atmosphere button is bound as a plain View with its listener, not cast to ImageView like
    // the other buttons.
    target.mAtmosphereBtn = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    atmosphereButton = target.mAtmosphereBtn;
    atmosphereButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAtmosphereBtn();
      }
    });
    // Uses the untyped lookup, so no TextView check is made here even though the neighbouring
    // button labels get one.
    target.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // recycleview2 is looked up as a ListView, unlike the RecyclerView bound just above. The cast
    // throws if the layout changes its type.
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
    target.mLeftNameLayout = Utils.findRequiredView(source, R.id.left_name_layout, "field 'mLeftNameLayout'");
    // Bound untyped, with a listener. mLeftNameTextView below is a separate TextView.
    target.mLeftNameCode = Utils.findRequiredView(source, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
    leftNameCodeButton = target.mLeftNameCode;
    leftNameCodeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLeftNameCode();
      }
    });
    target.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.left_name_text, "field 'mLeftNameTextView'", TextView.class);
    target.mHelpImageView = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'mHelpImageView'", ImageView.class);
    // Gets a field but no listener here, so clicks on it are not routed by this binding.
    target.mHWBtn = Utils.findRequiredView(source, R.id.hw_btn, "field 'mHWBtn'");
    target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    target.mFaceRecBtn = Utils.findRequiredView(source, R.id.face_rec_btn, "field 'mFaceRecBtn' and method 'clickFaceRec'");
    faceRecButton = target.mFaceRecBtn;
    faceRecButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFaceRec();
      }
    });
    target.mDlnaBtn = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    dlnaButton = target.mDlnaBtn;
    dlnaButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDLNA();
      }
    });
    target.mRemoteLayout = Utils.findRequiredView(source, R.id.remote_btn_lyt, "field 'mRemoteLayout'");
    // Bound untyped, with a listener. The recorder button has no wrapper or label bound beside it.
    target.mCacheRecorderBtn = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    cacheRecorderButton = target.mCacheRecorderBtn;
    cacheRecorderButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCacheRecorder();
      }
    });
    // Must be a RelativeLayout. It is the last field assignment before the field-less audio
    // button.
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // The description lists only the handler, since no activity field receives this view. Its sole
    // reference is audioButton.
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioButton = view;
    // Sets the listener on the local view rather than on audioButton, but both refer to the same
    // object.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
  }

  /**
   * Any override must call this, or the fields and listeners bound here are never released.
   */
  @Override
  @CallSuper
  public void unbind() {
    DirectedLiveActivity3 target = this.target;
    // A second call fails loudly. This works only because this.target is nulled immediately
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any cleanup, so a repeat call is rejected even if a later step throws.
    this.target = null;

    // Clears every activity field set in the constructor, so the activity no longer holds views of
    // this layout. Activity code that runs after unbind must expect these fields to be null.
    target.mBoardLayout = null;
    target.mBoardLyt = null;
    target.mBoardBtn = null;
    target.mTempTextView = null;
    target.mFilterLayout = null;
    target.mMoreFilterView = null;
    target.mFilterRecycler = null;
    target.mBottomView = null;
    target.mLeftView = null;
    target.mRightPanelHanlde = null;
    target.mRightSlidingDrawer = null;
    target.mDirectedRecyclerview = null;
    target.mOsRecyclerView = null;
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
    target.mGuideView = null;
    target.mRecordAnimImageView = null;
    target.mVolumeLockLyt = null;
    target.mVolumeLockBtn = null;
    target.mVolumeLockBtnText = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mOnlineText = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mFocusView = null;
    target.mExitBtn = null;
    target.mDirectedBtn = null;
    target.mZoomSeekBar = null;
    target.mZoomSeekBarLyt = null;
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
    target.mRightInfoLayout = null;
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
    target.mSourceLayout = null;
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
    target.mLeftNameLayout = null;
    target.mLeftNameCode = null;
    target.mLeftNameTextView = null;
    target.mHelpImageView = null;
    target.mHWBtn = null;
    target.mBlackLayout = null;
    target.mFaceRecBtn = null;
    target.mDlnaBtn = null;
    target.mRemoteLayout = null;
    target.mCacheRecorderBtn = null;
    target.mFilterSurfaceLyt = null;

    // Listeners are removed through the binding's own references because the activity fields were
    // just nulled. Each reference is non-null here, since the constructor either set all of them
    // or threw. Removing a listener also drops the anonymous listener that captured target, so the
    // view no longer keeps the activity reachable.
    boardButton.setOnClickListener(null);
    boardButton = null;
    moreFilterButton.setOnClickListener(null);
    moreFilterButton = null;
    rightPanelHandleButton.setOnClickListener(null);
    rightPanelHandleButton = null;
    blackButton.setOnClickListener(null);
    blackButton = null;
    guideViewButton.setOnClickListener(null);
    guideViewButton = null;
    volumeLockButton.setOnClickListener(null);
    volumeLockButton = null;
    exitButton.setOnClickListener(null);
    exitButton = null;
    directedButton.setOnClickListener(null);
    directedButton = null;
    touchButton.setOnClickListener(null);
    touchButton = null;
    playButton.setOnClickListener(null);
    playButton = null;
    shareScreenButton.setOnClickListener(null);
    shareScreenButton = null;
    hdmiOutButton.setOnClickListener(null);
    hdmiOutButton = null;
    rtspsButton.setOnClickListener(null);
    rtspsButton = null;
    rtmpButton.setOnClickListener(null);
    rtmpButton = null;
    recordButton.setOnClickListener(null);
    recordButton = null;
    skinButton.setOnClickListener(null);
    skinButton = null;
    settingsButton.setOnClickListener(null);
    settingsButton = null;
    bgButton.setOnClickListener(null);
    bgButton = null;
    bgDelButton.setOnClickListener(null);
    bgDelButton = null;
    codeButton.setOnClickListener(null);
    codeButton = null;
    danmuButton.setOnClickListener(null);
    danmuButton = null;
    transportButton.setOnClickListener(null);
    transportButton = null;
    fullscreenButton.setOnClickListener(null);
    fullscreenButton = null;
    atmosphereButton.setOnClickListener(null);
    atmosphereButton = null;
    leftNameCodeButton.setOnClickListener(null);
    leftNameCodeButton = null;
    faceRecButton.setOnClickListener(null);
    faceRecButton = null;
    dlnaButton.setOnClickListener(null);
    dlnaButton = null;
    cacheRecorderButton.setOnClickListener(null);
    cacheRecorderButton = null;
    // The audio button can only be reached through this reference, since there was no activity
    // field to clear for it above.
    audioButton.setOnClickListener(null);
    audioButton = null;
  }
}

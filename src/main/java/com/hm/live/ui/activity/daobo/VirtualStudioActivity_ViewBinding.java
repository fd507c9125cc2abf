/*
 * Wires a VirtualStudioActivity to the views under one root view and routes their taps to the
 * activity's handler methods. The constructor looks up each view by resource id below the source
 * view and stores it in an activity field, narrowing it to ImageView, TextView, RecyclerView and
 * other classes where the field needs that. For clickable views it also installs a debouncing
 * listener that calls the matching activity method. Each view that receives a listener is kept in
 * a private field here, so unbind can null the activity's fields, detach every listener it
 * installed and drop its own references. unbind may succeed once; a second call throws.
 */
package com.hm.live.ui.activity.daobo;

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

public class VirtualStudioActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private VirtualStudioActivity target;

  /**
   * Each field from here down holds a view that got a click listener in the constructor, kept so
   * unbind can remove that listener. The views bound only to a method (audio, watermark tip,
   * volume lock, background up and edit, exit) have no activity field, so these fields are their
   * only reference here.
   */
  private View boardButtonView;
  private View moreFilterButtonView;
  private View directedButtonView;
  private View blackButtonView;
  private View guideViewButton;
  private View screenBgUpButtonView;
  private View screenBgEditButtonView;
  private View bgButton2View;
  private View touchButtonView;
  private View playButtonView;
  private View shareScreenButtonView;
  private View hdmiOutButtonView;
  private View rtspsButtonView;
  private View rtmpButtonView;
  private View recordButtonView;
  private View flashlightButtonView;
  private View toggledCamButtonView;
  private View skinButtonView;
  private View settingsButtonView;
  private View bgButtonView;
  private View bgDeleteButtonView;
  private View codeButtonView;
  private View danmuButtonView;
  private View transportButtonView;
  private View fullscreenButtonView;
  private View atmosphereButtonView;
  private View leftNameCodeButtonView;
  private View rightPanelHandleView;
  private View faceRecButtonView;
  private View dlnaButtonView;
  private View cacheRecorderButtonView;
  private View audioButtonView;
  private View watermarkTipButtonView;
  private View volumeLockButtonView;
  private View bgUpButtonView;
  private View bgEditButtonView;
  private View exitButtonView;

  /**
   * Must run on the UI thread with source already holding the activity's layout. Each
   * Utils.findRequired call throws IllegalStateException when the id is absent under source; the
   * AsType and castView forms also throw when the view has another class. The quoted string names
   * the field and method for that message. A throw stops every later binding, so a layout edit
   * that drops or retypes one of these views fails here, at bind time.
   */
  @UiThread
  public VirtualStudioActivity_ViewBinding(VirtualStudioActivity target, View source) {
    // Kept so unbind can tell a live binding from a cleared one. The listeners below capture the
    // constructor parameter instead, so they still reach the activity after this field is nulled,
    // until unbind detaches them.
    this.target = target;

    // Lookups are independent of each other, so their order does not change the result. The one
    // exception is that a missing view stops all lookups after it.
    target.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    target.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // Shared scratch variable for views that need a listener. It is reassigned before each such
    // binding, so at any point it means only the view just looked up.
    View view;
    // The message names both the field and the method because one lookup serves both. The same
    // object goes into mBoardBtn as a plain View and into boardButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    target.mBoardBtn = view;
    boardButtonView = view;
    // DebouncingOnClickListener calls doClick from onClick and then ignores clicks until it
    // re-enables clicking with a runnable posted to the main thread, so a rapid double tap calls
    // clickBoard once. The library shares that flag across all such listeners, so taps on two of
    // these views in the same frame also yield a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, not this.target. The handler takes no
        // argument, so the tapped view is not passed on.
        target.clickBoard();
      }
    });
    // Display-only views get no listener and no private field; unbind only nulls them in the
    // activity.
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    // findRequiredView without a type returns a plain View, so no class check happens and the
    // activity field accepts any view class at this id.
    target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
    view = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    target.mMoreFilterView = view;
    moreFilterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMoreFilter();
      }
    });
    // Typed as RecyclerView, so the layout must use that class at this id or the lookup throws.
    target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
    target.mLeftView = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'mLeftView'", LinearLayout.class);
    target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.directed_recyclerview, "field 'mDirectedRecyclerview'", RecyclerView.class);
    // The id and the field name differ, so search by R.id.btn_change_os_mode when editing the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    target.mDirectedBtn = view;
    directedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the one handler that is passed p0, the tapped view itself, so
        // clickDirectedNextBtn can read or change that view directly.
        target.clickDirectedNextBtn(p0);
      }
    });
    target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recyclerview, "field 'mOsRecyclerView'", RecyclerView.class);
    // Only the audio container is stored in the activity. The audio button inside it is bound
    // further down by method only.
    target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    // This group binds a plain View container, an ImageView button and a TextView caption, and the
    // pattern repeats for most controls below.
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    // findRequiredView gives the untyped view used for the listener and the private field.
    // castView narrows that same object to ImageView for mBlackBtn and throws
    // IllegalStateException if the layout has another view class at this id.
    target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBlack();
      }
    });
    target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    // These status views are only shown or updated by the activity. None of them is clickable
    // through this binding.
    target.mWatermarkTip = Utils.findRequiredView(source, R.id.watermark_tip, "field 'mWatermarkTip'");
    target.mBadNetLayout = Utils.findRequiredView(source, R.id.bad_network_layout, "field 'mBadNetLayout'");
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guide_view, "field 'mGuideView' and method 'clickGuideView'");
    target.mGuideView = Utils.castView(view, R.id.guide_view, "field 'mGuideView'", ImageView.class);
    // guideViewButton holds the same object as mGuideView. unbind removes the listener through
    // this field, not through the activity's.
    guideViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGuideView();
      }
    });
    // A bare ImageView with no listener; any animation on it is driven from the activity.
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mOnlineText = Utils.findRequiredViewAsType(source, R.id.text_online, "field 'mOnlineText'", TextView.class);
    // The three containers are typed as FrameLayout, so changing any of them to another layout
    // class in the XML makes this type check throw.
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mScreenBgRecyclerView = Utils.findRequiredViewAsType(source, R.id.screen_bg_recyclerview, "field 'mScreenBgRecyclerView'", RecyclerView.class);
    // The full-screen background list has its own up and edit buttons, clickScreenBgUp and
    // clickScreenBgEdit. These are separate from the upBg and editBg buttons of the background
    // list bound near the end.
    view = Utils.findRequiredView(source, R.id.screen_bg_up_btn, "field 'mScreenBgBtn' and method 'clickScreenBgUp'");
    target.mScreenBgBtn = view;
    screenBgUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreenBgUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_bg_edit_btn, "field 'mScreenEditBtn' and method 'clickScreenBgEdit'");
    target.mScreenEditBtn = view;
    screenBgEditButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreenBgEdit();
      }
    });
    target.mScreenBgLayout = Utils.findRequiredView(source, R.id.fullscreen_bg_layout, "field 'mScreenBgLayout'");
    target.mDOSLayout = Utils.findRequiredView(source, R.id.dos_layout, "field 'mDOSLayout'");
    // bg_btn2 and the later bg_btn are separate views with separate handlers, clickBg2 and
    // clickBgBtn, and the layout must contain both.
    view = Utils.findRequiredView(source, R.id.bg_btn2, "field 'mBgBtn2' and method 'clickBg2'");
    target.mBgBtn2 = view;
    bgButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBg2();
      }
    });
    target.mBgRecyclerLayout = Utils.findRequiredView(source, R.id.bg_recyclerview_layout, "field 'mBgRecyclerLayout'");
    target.mBgRecyclerView = Utils.findRequiredViewAsType(source, R.id.bg_recyclerview, "field 'mBgRecyclerView'", RecyclerView.class);
    target.mFocusView = Utils.findRequiredView(source, R.id.focus_img, "field 'mFocusView'");
    // VerticalSeekBar is a custom class, so a layout that puts a plain SeekBar at R.id.vseekBar
    // fails the type check.
    target.mZoomSeekBar = Utils.findRequiredViewAsType(source, R.id.vseekBar, "field 'mZoomSeekBar'", VerticalSeekBar.class);
    target.mZoomSeekBarLyt = Utils.findRequiredView(source, R.id.zoom_seekbar_lyt, "field 'mZoomSeekBarLyt'");
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    // Same container, ImageView button and TextView caption triple as the groups above, with
    // clickShareScreen as the handler.
    target.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
    target.mShareScreenBtn = Utils.castView(view, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
    shareScreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareScreen();
      }
    });
    target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    // Two plain containers without listeners. Their field names mirror the ids left_info_layout
    // and right_info_layout.
    target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    target.mRightInfoLayout = Utils.findRequiredView(source, R.id.right_info_layout, "field 'mRightInfoLayout'");
    // This tag TextView is bound separately from the button caption mRtspSBtnText; both are
    // required and have distinct ids.
    target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    target.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRtspS();
      }
    });
    target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
    target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
    target.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
    rtmpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRtmp();
      }
    });
    // Unlike the groups around it, this one binds a tag TextView after the button and no caption
    // with a btn_text id.
    target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mFlashlightBtnLyt = Utils.findRequiredView(source, R.id.flashlight_btn_lyt, "field 'mFlashlightBtnLyt'");
    view = Utils.findRequiredView(source, R.id.flashlight_btn, "field 'mFlashlightBtn' and method 'clickFlashLight'");
    target.mFlashlightBtn = Utils.castView(view, R.id.flashlight_btn, "field 'mFlashlightBtn'", ImageView.class);
    flashlightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlashLight();
      }
    });
    target.mFlashlightBtnText = Utils.findRequiredViewAsType(source, R.id.flashlight_btn_text, "field 'mFlashlightBtnText'", TextView.class);
    target.mToggledCamBtnLyt = Utils.findRequiredView(source, R.id.toggled_cam_btn_lyt, "field 'mToggledCamBtnLyt'");
    view = Utils.findRequiredView(source, R.id.toggled_cam_btn, "field 'mToggledCamBtn' and method 'clickToggledCam'");
    target.mToggledCamBtn = Utils.castView(view, R.id.toggled_cam_btn, "field 'mToggledCamBtn'", ImageView.class);
    toggledCamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToggledCam();
      }
    });
    target.mToggledCamBtnText = Utils.findRequiredViewAsType(source, R.id.toggled_cam_btn_text, "field 'mToggledCamBtnText'", TextView.class);
    target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    target.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkinBtn();
      }
    });
    target.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    target.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBgBtn();
      }
    });
    target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // The delete button has no container or caption binding; only the ImageView and its
    // clickBgDelBtn listener are bound.
    view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDeleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBgDelBtn();
      }
    });
    // mCodeBtn is kept as a plain View, so any view class at R.id.code_btn satisfies this binding.
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    target.mCodeBtn = view;
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCodeBtn();
      }
    });
    // The id is source_layout but the field is mLeftLayout, so search by id when editing the XML.
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.source_layout, "field 'mLeftLayout'", LinearLayout.class);
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    // Two VolumeView instances with distinct ids. Both are required even if only one is shown at a
    // time.
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
    target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", VolumeView.class);
    target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    // Same triple as above, with clickDanmuBtn as the handler. The status and content TextViews
    // bound further down are separate views without listeners.
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    target.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDanmuBtn();
      }
    });
    target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    target.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
    target.mFullscreenBtn = Utils.castView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
    fullscreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullscreenBtn();
      }
    });
    target.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    target.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    view = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    // The atmosphere button is stored untyped, unlike the ImageView buttons around it.
    target.mAtmosphereBtn = view;
    atmosphereButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAtmosphereBtn();
      }
    });
    // Unlike the other captions, this one uses findRequiredView, so mAtmosphereBtnText gets a
    // plain View with no TextView check.
    target.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // The id recycleview2 is bound as a ListView, not a RecyclerView, and the type check enforces
    // that.
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    target.mLeftNameLayout = Utils.findRequiredView(source, R.id.left_name_layout, "field 'mLeftNameLayout'");
    view = Utils.findRequiredView(source, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
    target.mLeftNameCode = view;
    leftNameCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftNameCode();
      }
    });
    target.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.left_name_text, "field 'mLeftNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightPanelHandle, "field 'mRightPanelHanlde' and method 'clickHandle'");
    // The handle is narrowed to ImageView for the activity field, while the private field keeps
    // the same object for unbind.
    target.mRightPanelHanlde = Utils.castView(view, R.id.rightPanelHandle, "field 'mRightPanelHanlde'", ImageView.class);
    rightPanelHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandle();
      }
    });
    // The drawer is bound without a listener. Only its handle above has a click handler in this
    // binding.
    target.mRightSlidingDrawer = Utils.findRequiredViewAsType(source, R.id.rightPannel, "field 'mRightSlidingDrawer'", MultiDirectionSlidingDrawer.class);
    target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    // Face-rec, DLNA and cache-recorder buttons are all stored untyped in the activity, each with
    // its own no-argument handler.
    view = Utils.findRequiredView(source, R.id.face_rec_btn, "field 'mFaceRecBtn' and method 'clickFaceRec'");
    target.mFaceRecBtn = view;
    faceRecButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaceRec();
      }
    });
    view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    target.mDlnaBtn = view;
    dlnaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDLNA();
      }
    });
    target.mRemoteLayout = Utils.findRequiredView(source, R.id.remote_btn_lyt, "field 'mRemoteLayout'");
    view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    target.mCacheRecorderBtn = view;
    cacheRecorderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCacheRecorder();
      }
    });
    // Typed as RelativeLayout, so the container class in the layout must match.
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // Method-only binding: no activity field receives this view, so audioButtonView is the only
    // reference kept here.
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAudio();
      }
    });
    // Method-only as well. The watermark tip view bound earlier as mWatermarkTip is a different id
    // from this button.
    view = Utils.findRequiredView(source, R.id.btn_watermark_tip, "method 'clickWatermarkBtn'");
    watermarkTipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWatermarkBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_lock_btn, "method 'clickVolumeLockBtn'");
    volumeLockButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVolumeLockBtn();
      }
    });
    // These two buttons call upBg and editBg, not the clickScreenBgUp and clickScreenBgEdit
    // handlers bound to the screen_bg buttons earlier.
    view = Utils.findRequiredView(source, R.id.bg_recyclerview_bg_up_btn, "method 'upBg'");
    bgUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_recyclerview_bg_edit_btn, "method 'editBg'");
    bgEditButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBg();
      }
    });
    // The exit view calls onBack with no argument. It is the last lookup, so it is bound only if
    // every earlier lookup succeeded.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onBack'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before clearing it, so the rest of the method still reaches the
    // activity while a repeated call sees null and throws on the next line.
    VirtualStudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before anything else means that even if a later step throws, the binding
    // counts as cleared and cannot be unbound again.
    this.target = null;

    // Clearing the activity's view fields lets the view tree be collected even while the activity
    // object lives on. Activity code that runs after unbind and reads these fields gets null.
    target.mBoardLayout = null;
    target.mBoardLyt = null;
    target.mBoardBtn = null;
    target.mTempTextView = null;
    target.mFilterLayout = null;
    target.mMoreFilterView = null;
    target.mFilterRecycler = null;
    target.mBottomView = null;
    target.mLeftView = null;
    target.mDirectedRecyclerview = null;
    target.mDirectedBtn = null;
    target.mOsRecyclerView = null;
    target.mAudioLyt = null;
    target.mBlackBtnLyt = null;
    target.mBlackBtn = null;
    target.mBlackBtnText = null;
    target.mWatermarkTip = null;
    target.mBadNetLayout = null;
    target.mBadNetTip = null;
    target.mBadNetTipIcon = null;
    target.mTimeText = null;
    target.mElecText = null;
    target.mDelayPublishText = null;
    target.mGuideView = null;
    target.mRecordAnimImageView = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mOnlineText = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mScreenBgRecyclerView = null;
    target.mScreenBgBtn = null;
    target.mScreenEditBtn = null;
    target.mScreenBgLayout = null;
    target.mDOSLayout = null;
    target.mBgBtn2 = null;
    target.mBgRecyclerLayout = null;
    target.mBgRecyclerView = null;
    target.mFocusView = null;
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
    target.mFlashlightBtnLyt = null;
    target.mFlashlightBtn = null;
    target.mFlashlightBtnText = null;
    target.mToggledCamBtnLyt = null;
    target.mToggledCamBtn = null;
    target.mToggledCamBtnText = null;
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
    target.mLeftLayout = null;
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
    target.mLeftNameLayout = null;
    target.mLeftNameCode = null;
    target.mLeftNameTextView = null;
    target.mRightPanelHanlde = null;
    target.mRightSlidingDrawer = null;
    target.mBlackLayout = null;
    target.mFaceRecBtn = null;
    target.mDlnaBtn = null;
    target.mRemoteLayout = null;
    target.mCacheRecorderBtn = null;
    target.mFilterSurfaceLyt = null;

    // Each listener is an anonymous object holding the activity, so detaching it cuts the path
    // from a surviving view back to the activity. These fields are non-null here because a
    // constructor that throws never yields a binding on which unbind could be called.
    boardButtonView.setOnClickListener(null);
    // For every held view the order is the same: listener off, then the field nulled.
    boardButtonView = null;
    moreFilterButtonView.setOnClickListener(null);
    moreFilterButtonView = null;
    directedButtonView.setOnClickListener(null);
    directedButtonView = null;
    blackButtonView.setOnClickListener(null);
    blackButtonView = null;
    guideViewButton.setOnClickListener(null);
    guideViewButton = null;
    screenBgUpButtonView.setOnClickListener(null);
    screenBgUpButtonView = null;
    screenBgEditButtonView.setOnClickListener(null);
    screenBgEditButtonView = null;
    bgButton2View.setOnClickListener(null);
    bgButton2View = null;
    touchButtonView.setOnClickListener(null);
    touchButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    shareScreenButtonView.setOnClickListener(null);
    shareScreenButtonView = null;
    hdmiOutButtonView.setOnClickListener(null);
    hdmiOutButtonView = null;
    rtspsButtonView.setOnClickListener(null);
    rtspsButtonView = null;
    rtmpButtonView.setOnClickListener(null);
    rtmpButtonView = null;
    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
    flashlightButtonView.setOnClickListener(null);
    flashlightButtonView = null;
    toggledCamButtonView.setOnClickListener(null);
    toggledCamButtonView = null;
    skinButtonView.setOnClickListener(null);
    skinButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
    bgButtonView.setOnClickListener(null);
    bgButtonView = null;
    bgDeleteButtonView.setOnClickListener(null);
    bgDeleteButtonView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    danmuButtonView.setOnClickListener(null);
    danmuButtonView = null;
    transportButtonView.setOnClickListener(null);
    transportButtonView = null;
    fullscreenButtonView.setOnClickListener(null);
    fullscreenButtonView = null;
    atmosphereButtonView.setOnClickListener(null);
    atmosphereButtonView = null;
    leftNameCodeButtonView.setOnClickListener(null);
    leftNameCodeButtonView = null;
    rightPanelHandleView.setOnClickListener(null);
    rightPanelHandleView = null;
    faceRecButtonView.setOnClickListener(null);
    faceRecButtonView = null;
    dlnaButtonView.setOnClickListener(null);
    dlnaButtonView = null;
    cacheRecorderButtonView.setOnClickListener(null);
    cacheRecorderButtonView = null;
    // The method-only views are cleared here as well. The activity never had fields for them, so
    // this is the only place their listeners are removed.
    audioButtonView.setOnClickListener(null);
    audioButtonView = null;
    watermarkTipButtonView.setOnClickListener(null);
    watermarkTipButtonView = null;
    volumeLockButtonView.setOnClickListener(null);
    volumeLockButtonView = null;
    bgUpButtonView.setOnClickListener(null);
    bgUpButtonView = null;
    bgEditButtonView.setOnClickListener(null);
    bgEditButtonView = null;
    // After this step the binding holds no view or activity references, and any further unbind
    // throws before touching a view.
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}

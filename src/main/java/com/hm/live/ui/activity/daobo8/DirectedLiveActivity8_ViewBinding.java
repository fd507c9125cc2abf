/*
 * Binds the views of DirectedLiveActivity8's layout to the activity's fields and wires button
 * clicks to its handler methods, using ButterKnife's lookup helpers. The constructor takes the
 * activity and a root view, finds each id under that root, checks its type, stores it on the
 * activity, and for clickable ids attaches a debouncing listener that calls the matching activity
 * method. Each clickable view is also kept in a private field of this binder so that unbind() can
 * detach its listener later. The binder owns the wiring from construction until unbind() is called
 * exactly once, after which it holds no references.
 */
package com.hm.live.ui.activity.daobo8;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * Unbinder implementation for one activity instance: create it once the layout is in place, and
 * call unbind() when the views should no longer be reachable from the activity.
 */
public class DirectedLiveActivity8_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; unbind() uses null here as the sign that
   * bindings were already cleared and throws on a second call.
   */
  private DirectedLiveActivity8 target;

  /**
   * Views that carry a click listener are kept here as plain View references, separate from the
   * activity's typed fields, so unbind() can remove their listeners even after the activity fields
   * have been nulled.
   */
  private View boardBtnView;

  private View blackBtnView;

  private View exitBtnView;

  private View directedBtnView;

  private View touchBtnView;

  private View playBtnView;

  private View shareScreenBtnView;

  private View hdmiOutBtnView;

  private View rtspSBtnView;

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

  private View dlnaBtnView;

  private View cacheRecorderBtnView;

  /**
   * Paired with switchBtnView below: these ids bind only a click method and have no activity
   * field, so this binder's field is the only stored reference to them.
   */
  private View audioBtnView;

  private View switchBtnView;

  /**
   * The constructor has to run on the main thread, because it looks up views and attaches
   * listeners. Every lookup below is "required": if an id is absent under source, or its view has
   * the wrong class, the lookup throws, and construction stops at that point. If the constructor
   * returns normally, every private listener-view field is therefore non-null, which is what
   * unbind() relies on.
   */
  @UiThread
  public DirectedLiveActivity8_ViewBinding(DirectedLiveActivity8 target, View source) {
    // Stored before any lookup, so this.target is set even if a later lookup throws, but the
    // listeners capture the constructor parameter rather than this field.
    this.target = target;

    // Reused scratch variable. Each clickable id is found into it once, then assigned to the
    // activity field, saved in the binder field, and given a listener.
    View view;
    // findRequiredViewAsType combines the lookup and the class check. The quoted description only
    // ends up in the exception message, so a missing view is reported by its field name.
    target.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    target.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // The description names both the field and the handler method, so a failed lookup reports both
    // uses of the id.
    view = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    // Stored with no cast, so the activity field receives the view as a plain View.
    target.mBoardBtn = view;
    boardBtnView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its re-enable has been
    // posted back to the main thread. The enabled flag is shared by all such listeners, so a quick
    // tap on a second button in the same frame is ignored as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous class captures the target parameter, so the view's listener keeps the
        // activity reachable until unbind() clears it.
        target.clickBoard();
      }
    });
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    target.mOSRecycleView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOSRecycleView'", RecyclerView.class);
    target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
    target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    // Same lookup-then-cast pattern as the other typed buttons: the untyped view goes to
    // blackBtnView for later listener removal, while castView checks it is an ImageView before it
    // is assigned to the activity field.
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    // castView throws if the view is not an ImageView, which aborts construction before the
    // listener is attached.
    target.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackBtnView = view;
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
    // These three nested containers are looked up separately, and each must be a FrameLayout for
    // the cast to succeed.
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // The exit button's handler is onBack, so the debounce also applies to leaving the screen.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    target.mExitBtn = view;
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // Stored as a TextView while the raw view is kept for the listener. It is the one handler in
    // this binder that receives the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    target.mDirectedBtn = Utils.castView(view, R.id.btn_change_os_mode, "field 'mDirectedBtn'", TextView.class);
    directedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked View on to the handler; every other handler here takes no argument.
        target.clickDirectedNextBtn(v);
      }
    });
    // Each button block below follows one order: the wrapping layout, then the button with its
    // listener, then its label text. Only the button goes into a binder field.
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchBtnView = view;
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
    playBtnView = view;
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
    shareScreenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareScreen();
      }
    });
    target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    // Same triple as the other buttons: the layout, the ImageView button wired to clickHdmiOut,
    // and the TextView label.
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    // The RTSPS tag is bound before the RTSPS button block. A missing rtsps_tag id fails
    // construction at this point, before the RTSPS listener is attached.
    target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    target.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspSBtnView = view;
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
    rtmpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtmp();
      }
    });
    // The RTMP block binds a tag TextView instead of a button label, unlike the neighbouring
    // button blocks.
    target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    // The filter popup block binds a plain layout, a "more" view wired to clickMoreFilter, and a
    // RecyclerView that must really be a RecyclerView.
    target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
    // Stored untyped in both the activity field and moreFilterView.
    view = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    target.mMoreFilterView = view;
    moreFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreFilter();
      }
    });
    target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    target.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinBtnView = view;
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
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    // Background button block. Its delete button has no layout or label of its own and is bound
    // straight after.
    target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    target.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgBtn();
      }
    });
    target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // Wired to clickBgDelBtn and cast to ImageView. bgDelBtnView keeps the untyped view so
    // unbind() can clear its listener.
    view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    target.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgDelBtn();
      }
    });
    // The code button is stored as a plain View on the activity, with no class check, and wired to
    // clickCodeBtn.
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    target.mCodeBtn = view;
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCodeBtn();
      }
    });
    // Volume section: an untyped layout, two HorizontalVolumeView widgets (local and USB) that
    // fail construction if their ids hold another class, and an icon ImageView.
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
    target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
    target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    // The id spelling loadding_layout must match the layout resource exactly, otherwise this
    // required lookup throws.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    target.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmuBtn();
      }
    });
    target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    // Transport, fullscreen and atmosphere blocks repeat the layout/button/label pattern. Among
    // them, only atmosphere keeps its button and label untyped.
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportBtnView = view;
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
    fullscreenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullscreenBtn();
      }
    });
    target.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    target.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    view = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    // Stored as a plain View, so no class is enforced for the atmosphere button.
    target.mAtmosphereBtn = view;
    atmosphereBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAtmosphereBtn();
      }
    });
    // Unlike the other label fields, this uses findRequiredView with no type argument, so any view
    // class under this id is accepted.
    target.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // The class check follows the field, not the id name: recycleview2 must hold a ListView here,
    // or castView throws during construction.
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
    target.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mLeftNameTextView'", TextView.class);
    target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    // osmode_layout must be a LinearLayout and holder_layout a ScrollView. A different view class
    // under either id fails construction.
    target.mOsModeLayout = Utils.findRequiredViewAsType(source, R.id.osmode_layout, "field 'mOsModeLayout'", LinearLayout.class);
    target.mControlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    target.mHolderLayout = Utils.findRequiredViewAsType(source, R.id.holder_layout, "field 'mHolderLayout'", ScrollView.class);
    target.mHolderCLayout = Utils.findRequiredViewAsType(source, R.id.holder_container_layout, "field 'mHolderCLayout'", LinearLayout.class);
    target.mTopDivideView = Utils.findRequiredView(source, R.id.top_view_divide, "field 'mTopDivideView'");
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    // DLNA and cache-recorder buttons are stored untyped on the activity and also in binder fields
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    target.mDlnaBtn = view;
    dlnaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDLNA();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    target.mCacheRecorderBtn = view;
    cacheRecorderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCacheRecorder();
      }
    });
    // Must be a RelativeLayout; the typed lookup throws otherwise.
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // Method-only binding: the description names just the handler because no activity field
    // receives this view. audioBtnView is its only stored reference.
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
    // Method-only binding for the switch button, wired to switchSwitch. Like the audio button, it
    // is stored only in switchBtnView.
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchSwitch'");
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchSwitch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the clearing below can still reach the activity after
    // this.target has been set to null.
    DirectedLiveActivity8 target = this.target;
    // A second unbind() call finds target already null and fails fast instead of nulling the
    // activity's fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, the binder counts as unbound.
    this.target = null;

    // Nulling every bound activity field drops the activity's references to the view tree. Code in
    // the activity that touches these fields after unbind() will see null.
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
    target.mHolderCLayout = null;
    target.mTopDivideView = null;
    target.mTopView = null;
    target.mDlnaBtn = null;
    target.mCacheRecorderBtn = null;
    target.mFilterSurfaceLyt = null;

    // Removing the listeners breaks the path from each view back to the activity that the captured
    // target creates. Each field is then nulled so the binder holds no views either. These calls
    // assume the fields are non-null, which holds after a completed constructor.
    boardBtnView.setOnClickListener(null);
    boardBtnView = null;
    blackBtnView.setOnClickListener(null);
    blackBtnView = null;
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
    rtspSBtnView.setOnClickListener(null);
    rtspSBtnView = null;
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
    dlnaBtnView.setOnClickListener(null);
    dlnaBtnView = null;
    cacheRecorderBtnView.setOnClickListener(null);
    cacheRecorderBtnView = null;
    // The audio and switch buttons have no activity field to null, so clearing their listeners
    // here is the only cleanup they receive.
    audioBtnView.setOnClickListener(null);
    audioBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
  }
}

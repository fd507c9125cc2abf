/*
 * Connects a V88Vertical4LDirectedLiveActivity to its inflated layout. The constructor looks up
 * each required view in the source view by resource id and writes it into the activity's fields,
 * casting where a concrete widget class is declared. It also attaches debounced click listeners
 * that forward to the activity's handler methods. Every view that receives a listener is also kept
 * in this object's own fields, so unbind() can detach it later. The constructor runs once per
 * binding; unbind() then nulls the activity's view fields, removes each listener, and throws if
 * called a second time.
 */
package com.hm.live.ui.activity.v88;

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
 * Implements ButterKnife's Unbinder. One instance belongs to one activity: it is created with that
 * activity and its root view, and it has no further use once unbind() has run.
 */
public class V88Vertical4LDirectedLiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from the constructor until the first unbind(), which
   * nulls it and relies on that null to reject a repeated call.
   */
  private V88Vertical4LDirectedLiveActivity target;

  /**
   * Each View field from here down holds a view that received a click listener. They are kept here
   * because unbind() nulls the activity fields before removing listeners. Two of the buttons
   * (audio, switch) also have no activity field at all, so these references are the only way to
   * reach their listeners.
   */
  private View boardButton;

  private View blackButton;

  private View exitButton;

  private View touchButton;

  private View playButton;

  private View shareScreenButton;

  private View hdmiOutButton;

  private View rtspsButton;

  private View rtmpButton;

  private View recordButton;

  /**
   * Holds filter_pop_more, the one click view in the filter popup group; it is the same object as
   * target.mMoreFilterView.
   */
  private View moreFilterView;

  private View skinButton;

  private View settingsButton;

  private View bgButton;

  private View bgDelButton;

  private View codeButton;

  private View danmuButton;

  private View transportButton;

  private View fullscreenButton;

  private View atmosphereButton;

  /**
   * Holds left_name_code, which is bound to both target.mLeftNameCode and the clickLeftNameCode
   * handler.
   */
  private View leftNameCode;

  private View dlnaButton;

  private View cacheRecorderButton;

  /**
   * Only reference this object keeps to audio_btn. The activity has no field for it; its mAudioLyt
   * holds the different id audio_btn_lyt.
   */
  private View audioButton;

  /**
   * Only reference this object keeps to switch_btn, which is bound to a handler and no field.
   */
  private View switchButton;

  /**
   * Must run on the main thread because it reads the view tree and sets listeners. Each lookup is
   * a required one, so an id missing from source makes the constructor throw
   * IllegalStateException. A typed lookup also throws when the view has another class. The quoted
   * description string names the field or method in that exception's message.
   */
  @UiThread
  public V88Vertical4LDirectedLiveActivity_ViewBinding(V88Vertical4LDirectedLiveActivity target,
      View source) {
    // Stored first so unbind() can later reach the activity fields assigned below.
    this.target = target;

    // findRequiredViewAsType is a required lookup followed by a checked cast. For example,
    // R.id.touchboard must resolve to a TouchBoardLayout or the constructor fails here.
    target.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    // A plain findRequiredView applies no cast, so the field is a View and any widget class in the
    // layout satisfies it.
    target.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both. If board_btn is absent, the error message mentions clickBoard as well as mBoardBtn.
    View boardBtnView = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    target.mBoardBtn = boardBtnView;
    // A second reference to the same view, needed because unbind() nulls target.mBoardBtn before
    // it removes listeners.
    boardButton = boardBtnView;
    // DebouncingOnClickListener calls doClick only if no other debounced click is still pending;
    // it re-enables clicks on the next main-thread pass. The enable flag is shared by all
    // instances, so two fast taps on different buttons in this layout produce one handler call.
    // The anonymous class captures target, so the view keeps the activity reachable until unbind()
    // removes the listener.
    boardBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is ignored; the activity method takes no arguments.
        target.clickBoard();
      }
    });
    // Views with no handler are only looked up and stored on the activity. This object keeps no
    // copy of them, since unbind() has no listener to remove from them.
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    target.mOSRecycleView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOSRecycleView'", RecyclerView.class);
    target.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
    target.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    target.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    View blackBtnView = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    // The raw View is looked up once, then cast separately. The activity field needs an ImageView,
    // while the kept reference and the listener only need View, so the same object serves all
    // three.
    target.mBlackBtn = Utils.castView(blackBtnView, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackButton = blackBtnView;
    blackBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlack();
      }
    });
    target.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    // Two indicator groups are bound here. The first is bad_new_tips_one_layout with one icon and
    // one text. The second is bad_network_tip_two_layout with three numbered icon, text and tip
    // views.
    target.mBadNetOneLayout = Utils.findRequiredView(source, R.id.bad_new_tips_one_layout, "field 'mBadNetOneLayout'");
    target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mBadNetTwoLayout = Utils.findRequiredView(source, R.id.bad_network_tip_two_layout, "field 'mBadNetTwoLayout'");
    target.mBadNetTipIcon1 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon1, "field 'mBadNetTipIcon1'", ImageView.class);
    target.mBadNetTipIcon2 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon2, "field 'mBadNetTipIcon2'", ImageView.class);
    target.mBadNetTipIcon3 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon3, "field 'mBadNetTipIcon3'", ImageView.class);
    target.mBitText1 = Utils.findRequiredViewAsType(source, R.id.text_bit1, "field 'mBitText1'", TextView.class);
    target.mBitText2 = Utils.findRequiredViewAsType(source, R.id.text_bit2, "field 'mBitText2'", TextView.class);
    target.mBitText3 = Utils.findRequiredViewAsType(source, R.id.text_bit3, "field 'mBitText3'", TextView.class);
    // The three tip views are plain Views with no cast, unlike their numbered icons and texts.
    target.mBadNetTwoLayoutTip1 = Utils.findRequiredView(source, R.id.bad_network_tip1, "field 'mBadNetTwoLayoutTip1'");
    target.mBadNetTwoLayoutTip2 = Utils.findRequiredView(source, R.id.bad_network_tip2, "field 'mBadNetTwoLayoutTip2'");
    target.mBadNetTwoLayoutTip3 = Utils.findRequiredView(source, R.id.bad_network_tip3, "field 'mBadNetTwoLayoutTip3'");
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    target.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mTransportText = Utils.findRequiredViewAsType(source, R.id.text_transport, "field 'mTransportText'", TextView.class);
    // All three of these ids are cast to FrameLayout. Changing any of them to another ViewGroup
    // class in the layout makes this constructor throw.
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // The exit button's field stays an uncast View; its clicks go to onBack().
    View exitBtnView = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    target.mExitBtn = exitBtnView;
    exitButton = exitBtnView;
    exitBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    // The same pattern repeats for each remaining button group: an uncast layout, a button cast to
    // ImageView and wired to a click method, and a TextView label bound afterwards.
    View touchBtnView = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(touchBtnView, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchButton = touchBtnView;
    touchBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    View playBtnView = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(playBtnView, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playButton = playBtnView;
    playBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    target.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
    View shareScreenBtnView = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
    target.mShareScreenBtn = Utils.castView(shareScreenBtnView, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
    shareScreenButton = shareScreenBtnView;
    shareScreenBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareScreen();
      }
    });
    target.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    View hdmiOutBtnView = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(hdmiOutBtnView, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutButton = hdmiOutBtnView;
    hdmiOutBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    target.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    // The rtsps group binds a tag TextView in addition to its button text.
    target.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    target.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    View rtspsBtnView = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    target.mRtspSBtn = Utils.castView(rtspsBtnView, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspsButton = rtspsBtnView;
    rtspsBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtspS();
      }
    });
    target.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
    target.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
    View rtmpBtnView = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
    target.mRtmpBtn = Utils.castView(rtmpBtnView, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
    rtmpButton = rtmpBtnView;
    rtmpBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRtmp();
      }
    });
    // Unlike the other groups, rtmp binds a tag TextView and no button text.
    target.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    View recordBtnView = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(recordBtnView, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordButton = recordBtnView;
    recordBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    // The filter popup binds its container, a click view for clickMoreFilter, and a RecyclerView.
    // Only the click view gets a kept reference.
    target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
    View moreFilterBtnView = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    target.mMoreFilterView = moreFilterBtnView;
    moreFilterView = moreFilterBtnView;
    moreFilterBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreFilter();
      }
    });
    target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    target.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    View skinBtnView = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    target.mSkinBtn = Utils.castView(skinBtnView, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinButton = skinBtnView;
    skinBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkinBtn();
      }
    });
    target.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    View settingsBtnView = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(settingsBtnView, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsButton = settingsBtnView;
    settingsBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    // clickBgBtn and clickBgDelBtn go to two separate views. bg_del_btn has no layout or text
    // binding of its own.
    View bgBtnView = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    target.mBgBtn = Utils.castView(bgBtnView, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgButton = bgBtnView;
    bgBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgBtn();
      }
    });
    target.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    View bgDelBtnView = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    target.mBgDelBtn = Utils.castView(bgDelBtnView, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelButton = bgDelBtnView;
    bgDelBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBgDelBtn();
      }
    });
    // code_btn is stored uncast, with no surrounding layout or label, and forwards to
    // clickCodeBtn.
    View codeBtnView = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    target.mCodeBtn = codeBtnView;
    codeButton = codeBtnView;
    codeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCodeBtn();
      }
    });
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    // Both volume ids, local_volume and local_usb_volume, must be HorizontalVolumeView elements in
    // the layout for these casts to succeed.
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
    target.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
    target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    target.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    View danmuBtnView = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    target.mDanmuBtn = Utils.castView(danmuBtnView, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuButton = danmuBtnView;
    danmuBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmuBtn();
      }
    });
    target.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    View transportBtnView = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(transportBtnView, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportButton = transportBtnView;
    transportBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    target.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
    View fullscreenBtnView = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
    target.mFullscreenBtn = Utils.castView(fullscreenBtnView, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
    fullscreenButton = fullscreenBtnView;
    fullscreenBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullscreenBtn();
      }
    });
    target.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    target.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    // atmosphere_btn is stored uncast, like the board and code buttons.
    View atmosphereBtnView = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    target.mAtmosphereBtn = atmosphereBtnView;
    atmosphereButton = atmosphereBtnView;
    atmosphereBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAtmosphereBtn();
      }
    });
    // Looked up without a type, unlike the other button text fields. The field is therefore a
    // View, and atmosphere_btn_text may be any widget class.
    target.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    target.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    target.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    // recycleview is cast to RecyclerView but recycleview2 to ListView. The cast follows the
    // element class in the layout, not the similarity of the ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
    // left_name_code is an uncast View that both fills a field and forwards clicks to
    // clickLeftNameCode.
    View leftNameCodeView = Utils.findRequiredView(source, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
    target.mLeftNameCode = leftNameCodeView;
    leftNameCode = leftNameCodeView;
    leftNameCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLeftNameCode();
      }
    });
    target.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mLeftNameTextView'", TextView.class);
    target.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    // osmode_layout and holder_container_layout must be LinearLayout elements; the other layouts
    // in this run are stored uncast.
    target.mOsModeLayout = Utils.findRequiredViewAsType(source, R.id.osmode_layout, "field 'mOsModeLayout'", LinearLayout.class);
    target.mControlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    target.mHolderLayout = Utils.findRequiredView(source, R.id.holder_layout, "field 'mHolderLayout'");
    target.mHolderCLayout = Utils.findRequiredViewAsType(source, R.id.holder_container_layout, "field 'mHolderCLayout'", LinearLayout.class);
    target.mTopDivideView = Utils.findRequiredView(source, R.id.top_view_divide, "field 'mTopDivideView'");
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    // dlna_btn, and btn_cache_recorder below, are uncast Views with handlers and no label
    // bindings.
    View dlnaBtnView = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    target.mDlnaBtn = dlnaBtnView;
    dlnaButton = dlnaBtnView;
    dlnaBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDLNA();
      }
    });
    target.mStartLoading = Utils.findRequiredView(source, R.id.start_loadding_layout, "field 'mStartLoading'");
    View cacheRecorderBtnView = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    target.mCacheRecorderBtn = cacheRecorderBtnView;
    cacheRecorderButton = cacheRecorderBtnView;
    cacheRecorderBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCacheRecorder();
      }
    });
    // filter_surface_container must be a RelativeLayout in the layout.
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // This lookup and the next bind a method only, so their descriptions name no field. The sole
    // references to these views are audioButton and switchButton, which unbind() needs.
    View audioBtnView = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioButton = audioBtnView;
    audioBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
    View switchBtnView = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchSwitch'");
    switchButton = switchBtnView;
    switchBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler here is switchSwitch(); the target call is bound the same way as the click
        // methods above.
        target.switchSwitch();
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this implementation. Otherwise the activity fields
   * and the listeners holding the activity stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be nulled right away while the rest of the method still writes
    // through the reference.
    V88Vertical4LDirectedLiveActivity target = this.target;
    // On a second call target is already null, so this throws before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field resets. If a later step throws, the object is already marked
    // unbound, and a retry fails at the check above instead of running twice.
    this.target = null;

    // Each activity field set by the constructor is nulled, so the activity no longer points at
    // views of this layout. Activity code that reads these fields after unbind() gets null.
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
    target.mBadNetOneLayout = null;
    target.mBadNetTipIcon = null;
    target.mBitText = null;
    target.mBadNetTwoLayout = null;
    target.mBadNetTipIcon1 = null;
    target.mBadNetTipIcon2 = null;
    target.mBadNetTipIcon3 = null;
    target.mBitText1 = null;
    target.mBitText2 = null;
    target.mBitText3 = null;
    target.mBadNetTwoLayoutTip1 = null;
    target.mBadNetTwoLayoutTip2 = null;
    target.mBadNetTwoLayoutTip3 = null;
    target.mBadNetTip = null;
    target.mTimeText = null;
    target.mElecText = null;
    target.mDelayPublishText = null;
    target.mRecordAnimImageView = null;
    target.mInfoText = null;
    target.mTransportText = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mExitBtn = null;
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
    target.mLeftNameCode = null;
    target.mLeftNameTextView = null;
    target.mBlackLayout = null;
    target.mOsModeLayout = null;
    target.mControlLayout = null;
    target.mHolderLayout = null;
    target.mHolderCLayout = null;
    target.mTopDivideView = null;
    target.mTopView = null;
    target.mDlnaBtn = null;
    target.mStartLoading = null;
    target.mCacheRecorderBtn = null;
    target.mFilterSurfaceLyt = null;

    // Listeners are removed after the fields are cleared. Each listener captured the activity, so
    // removing it breaks the reference from the view back to the activity. After a completed
    // constructor none of these fields is null, so no null check is made before
    // setOnClickListener(null).
    boardButton.setOnClickListener(null);
    boardButton = null;
    blackButton.setOnClickListener(null);
    blackButton = null;
    exitButton.setOnClickListener(null);
    exitButton = null;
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
    moreFilterView.setOnClickListener(null);
    moreFilterView = null;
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
    leftNameCode.setOnClickListener(null);
    leftNameCode = null;
    dlnaButton.setOnClickListener(null);
    dlnaButton = null;
    cacheRecorderButton.setOnClickListener(null);
    cacheRecorderButton = null;
    // These two buttons are reachable only through this object's fields, since the activity has no
    // field for them.
    audioButton.setOnClickListener(null);
    audioButton = null;
    // The last kept reference is dropped here. After this, the binding holds no views and no
    // activity, and it cannot be reused.
    switchButton.setOnClickListener(null);
    switchButton = null;
  }
}

/*
 * Binds the views of V88HorizontalDirectedLiveActivity's layout to that activity's fields, wires
 * click handlers, and later undoes both. The constructor looks up each id inside the given source
 * view and writes the result straight into an activity field. For each clickable view it also
 * keeps its own reference, so the listener can be removed later. Each listener forwards a click to
 * one activity method through the library's debouncing wrapper. unbind() must follow a completed
 * constructor and may run only once: it nulls the activity's view fields, then detaches the
 * listeners, and a second call throws.
 */
package com.hm.live.ui.activity.v88;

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
 * Holds the target activity between construction and unbind, plus one View reference per
 * click-bound view. Those references exist so unbind can clear the listeners, since some clickable
 * views (audio_btn, switch_btn) have no activity field at all.
 */
public class V88HorizontalDirectedLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind treats null here as the already-cleared
   * marker. The click listeners do not read this field: they capture the constructor parameter of
   * the same name, which shadows it inside the constructor.
   */
  private V88HorizontalDirectedLiveActivity activity;

  /**
   * This and the View fields below each hold a view that received a click listener, so unbind can
   * detach it. Each is written once in the constructor and nulled in unbind, and unbind
   * dereferences them without null checks.
   */
  private View boardButton;

  private View blackButton;

  private View exitButton;

  private View directedButton;

  private View touchButton;

  private View playButton;

  private View shareScreenButton;

  private View hdmiOutButton;

  private View rtspsButton;

  private View rtmpButton;

  private View recordButton;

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

  private View leftNameCodeView;

  private View dlnaButton;

  private View cacheRecorderButton;

  /**
   * audio_btn and switch_btn are bound only for clicks, with no activity field, so this field and
   * switchButton are the only references unbind has to them.
   */
  private View audioButton;

  private View switchButton;

  /**
   * Must run on the main thread because it touches views and sets listeners. Each lookup searches
   * the subtree of source; a missing id or a wrong view class throws IllegalStateException with
   * the quoted description text. Fields assigned before the failing lookup stay set on the
   * activity.
   */
  @UiThread
  public V88HorizontalDirectedLiveActivity_ViewBinding(V88HorizontalDirectedLiveActivity activity,
      View source) {
    // Kept so unbind can reach the activity later; the lookups below write into the parameter
    // directly.
    this.activity = activity;

    // findRequiredViewAsType checks both presence and class, and the string is used only in the
    // error text. For example, if R.id.touchboard is not a TouchBoardLayout, the exception names
    // field 'mBoardLayout'.
    activity.mBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'mBoardLayout'", TouchBoardLayout.class);
    activity.mBoardLyt = Utils.findRequiredView(source, R.id.board_btn_lyt, "field 'mBoardLyt'");
    // Scratch variable reused for each clickable view. The view is looked up once, assigned to the
    // activity field (cast where that field is narrower than View), kept in a binding field, then
    // given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.board_btn, "field 'mBoardBtn' and method 'clickBoard'");
    // Assigned uncast, so this compiles only if the activity's mBoardBtn field is typed View or
    // wider; mBlackBtn below goes through castView instead.
    activity.mBoardBtn = view;
    boardButton = view;
    // DebouncingOnClickListener calls doClick only while its enabled flag is set, then clears it
    // until a posted main-thread task sets it again. That flag is shared by every instance, so a
    // quick tap on a second debounced button in the same window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // activity here is the captured constructor parameter, not the field, so nulling the field
        // in unbind does not stop this call; only removing the listener does.
        activity.clickBoard();
      }
    });
    // The three lookups that follow each require a distinct id, and the two RecyclerView ids must
    // both resolve to RecyclerView instances or construction stops here.
    activity.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    activity.mOSRecycleView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOSRecycleView'", RecyclerView.class);
    activity.mDirectedRecyclerview = Utils.findRequiredViewAsType(source, R.id.mode_recycleView, "field 'mDirectedRecyclerview'", RecyclerView.class);
    activity.mAudioLyt = Utils.findRequiredView(source, R.id.audio_btn_lyt, "field 'mAudioLyt'");
    activity.mBlackBtnLyt = Utils.findRequiredView(source, R.id.black_btn_lyt, "field 'mBlackBtnLyt'");
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'mBlackBtn' and method 'clickBlack'");
    // castView re-checks the already found view against ImageView and returns it cast, or throws
    // naming 'mBlackBtn'. blackButton keeps the uncast reference for unbind.
    activity.mBlackBtn = Utils.castView(view, R.id.black_btn, "field 'mBlackBtn'", ImageView.class);
    blackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBlack();
      }
    });
    activity.mBlackBtnText = Utils.findRequiredViewAsType(source, R.id.black_btn_text, "field 'mBlackBtnText'", TextView.class);
    // bad_new_tips_one_layout and every bad_network_tip* id are bound as required views, so the
    // layout must contain each of them; none is optional.
    activity.mBadNetOneLayout = Utils.findRequiredView(source, R.id.bad_new_tips_one_layout, "field 'mBadNetOneLayout'");
    activity.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    activity.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    activity.mBadNetTwoLayout = Utils.findRequiredView(source, R.id.bad_network_tip_two_layout, "field 'mBadNetTwoLayout'");
    activity.mBadNetTipIcon1 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon1, "field 'mBadNetTipIcon1'", ImageView.class);
    activity.mBadNetTipIcon2 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon2, "field 'mBadNetTipIcon2'", ImageView.class);
    activity.mBadNetTipIcon3 = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon3, "field 'mBadNetTipIcon3'", ImageView.class);
    activity.mBitText1 = Utils.findRequiredViewAsType(source, R.id.text_bit1, "field 'mBitText1'", TextView.class);
    activity.mBitText2 = Utils.findRequiredViewAsType(source, R.id.text_bit2, "field 'mBitText2'", TextView.class);
    activity.mBitText3 = Utils.findRequiredViewAsType(source, R.id.text_bit3, "field 'mBitText3'", TextView.class);
    activity.mBadNetTwoLayoutTip1 = Utils.findRequiredView(source, R.id.bad_network_tip1, "field 'mBadNetTwoLayoutTip1'");
    activity.mBadNetTwoLayoutTip2 = Utils.findRequiredView(source, R.id.bad_network_tip2, "field 'mBadNetTwoLayoutTip2'");
    activity.mBadNetTwoLayoutTip3 = Utils.findRequiredView(source, R.id.bad_network_tip3, "field 'mBadNetTwoLayoutTip3'");
    activity.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    activity.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    activity.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    activity.mDelayPublishText = Utils.findRequiredViewAsType(source, R.id.text_delay_publish, "field 'mDelayPublishText'", TextView.class);
    activity.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    activity.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    activity.mTransportText = Utils.findRequiredViewAsType(source, R.id.text_transport, "field 'mTransportText'", TextView.class);
    // Each of the three FrameLayout lookups throws if its id belongs to another view class, since
    // the type is checked as well as presence.
    activity.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    activity.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    activity.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // The exit view's clicks call onBack() on the activity, and the view is stored uncast as a
    // plain View.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'mExitBtn' and method 'onBack'");
    activity.mExitBtn = view;
    exitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    activity.mDirectedBtn = Utils.castView(view, R.id.btn_change_os_mode, "field 'mDirectedBtn'", TextView.class);
    directedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The only handler here that receives the clicked view: v is the btn_change_os_mode view
        // itself, the same object that was just stored in mDirectedBtn.
        activity.clickDirectedNextBtn(v);
      }
    });
    // Many buttons from here on share one pattern: a *_btn_lyt container field, the clickable
    // *_btn cast to ImageView with a listener, and a *_btn_text TextView. Each of the three is a
    // separate required lookup.
    activity.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    activity.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickTouch();
      }
    });
    activity.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    activity.mPlayBtnLyt = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLyt'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    activity.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickPlay();
      }
    });
    activity.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    activity.mShareScreenBtnLyt = Utils.findRequiredView(source, R.id.share_screen_btn_lyt, "field 'mShareScreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.share_screen_btn, "field 'mShareScreenBtn' and method 'clickShareScreen'");
    activity.mShareScreenBtn = Utils.castView(view, R.id.share_screen_btn, "field 'mShareScreenBtn'", ImageView.class);
    shareScreenButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickShareScreen();
      }
    });
    activity.mShareScreenBtnText = Utils.findRequiredViewAsType(source, R.id.share_screen_btn_text, "field 'mShareScreenBtnText'", TextView.class);
    activity.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    activity.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickHdmiOut();
      }
    });
    activity.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    activity.mLeftInfoLayout = Utils.findRequiredView(source, R.id.left_info_layout, "field 'mLeftInfoLayout'");
    // rtsps_tag is bound before its button group, and the rtmp group binds rtmp_tag in place of a
    // *_btn_text label. Order among these lookups does not matter because each is independent.
    activity.mRtspsTag = Utils.findRequiredViewAsType(source, R.id.rtsps_tag, "field 'mRtspsTag'", TextView.class);
    activity.mRtspSBtnLyt = Utils.findRequiredView(source, R.id.rtsps_btn_lyt, "field 'mRtspSBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtsps_btn, "field 'mRtspSBtn' and method 'clickRtspS'");
    activity.mRtspSBtn = Utils.castView(view, R.id.rtsps_btn, "field 'mRtspSBtn'", ImageView.class);
    rtspsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRtspS();
      }
    });
    activity.mRtspSBtnText = Utils.findRequiredViewAsType(source, R.id.rtsps_btn_text, "field 'mRtspSBtnText'", TextView.class);
    activity.mRtmpBtnLyt = Utils.findRequiredView(source, R.id.rtmp_btn_lyt, "field 'mRtmpBtnLyt'");
    view = Utils.findRequiredView(source, R.id.rtmp_btn, "field 'mRtmpBtn' and method 'clickRtmp'");
    activity.mRtmpBtn = Utils.castView(view, R.id.rtmp_btn, "field 'mRtmpBtn'", ImageView.class);
    rtmpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRtmp();
      }
    });
    activity.mRtmpTag = Utils.findRequiredViewAsType(source, R.id.rtmp_tag, "field 'mRtmpTag'", TextView.class);
    // The record group follows the container, ImageView button, and TextView label pattern. Its
    // button listener calls clickRecord() with no arguments.
    activity.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    activity.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    recordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRecord();
      }
    });
    activity.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    activity.mFilterLayout = Utils.findRequiredView(source, R.id.filter_pop_layout, "field 'mFilterLayout'");
    // filter_pop_more is stored uncast, so mMoreFilterView must be typed View or wider. Its click
    // calls clickMoreFilter().
    view = Utils.findRequiredView(source, R.id.filter_pop_more, "field 'mMoreFilterView' and method 'clickMoreFilter'");
    activity.mMoreFilterView = view;
    moreFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickMoreFilter();
      }
    });
    activity.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_pop_recyclerview, "field 'mFilterRecycler'", RecyclerView.class);
    activity.mSkinBtnLyt = Utils.findRequiredView(source, R.id.skin_btn_lyt, "field 'mSkinBtnLyt'");
    view = Utils.findRequiredView(source, R.id.skin_btn, "field 'mSkinBtn' and method 'clickSkinBtn'");
    activity.mSkinBtn = Utils.castView(view, R.id.skin_btn, "field 'mSkinBtn'", ImageView.class);
    skinButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSkinBtn();
      }
    });
    activity.mSkinBtnText = Utils.findRequiredViewAsType(source, R.id.skin_btn_text, "field 'mSkinBtnText'", TextView.class);
    activity.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    activity.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSettingsBtn();
      }
    });
    activity.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    activity.mBgBtnLyt = Utils.findRequiredView(source, R.id.bg_btn_lyt, "field 'mBgBtnLyt'");
    view = Utils.findRequiredView(source, R.id.bg_btn, "field 'mBgBtn' and method 'clickBgBtn'");
    activity.mBgBtn = Utils.castView(view, R.id.bg_btn, "field 'mBgBtn'", ImageView.class);
    bgButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBgBtn();
      }
    });
    activity.mBgBtnText = Utils.findRequiredViewAsType(source, R.id.bg_btn_text, "field 'mBgBtnText'", TextView.class);
    // bg_del_btn has no container or label of its own; it is a second clickable next to bg_btn,
    // with its own listener and binding field.
    view = Utils.findRequiredView(source, R.id.bg_del_btn, "field 'mBgDelBtn' and method 'clickBgDelBtn'");
    activity.mBgDelBtn = Utils.castView(view, R.id.bg_del_btn, "field 'mBgDelBtn'", ImageView.class);
    bgDelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickBgDelBtn();
      }
    });
    // code_btn is stored uncast and has no container or text field bound.
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'clickCodeBtn'");
    activity.mCodeBtn = view;
    codeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickCodeBtn();
      }
    });
    // The two HorizontalVolumeView lookups check the widget class, so putting another view type
    // under either id makes construction throw.
    activity.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    activity.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", HorizontalVolumeView.class);
    activity.mLocalUsbVolume = Utils.findRequiredViewAsType(source, R.id.local_usb_volume, "field 'mLocalUsbVolume'", HorizontalVolumeView.class);
    activity.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.local_icon, "field 'mLocalIcon'", ImageView.class);
    activity.mLoadingView = Utils.findRequiredView(source, R.id.loadding_layout, "field 'mLoadingView'");
    activity.mDanmuBtnLyt = Utils.findRequiredView(source, R.id.danmu_btn_lyt, "field 'mDanmuBtnLyt'");
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmuBtn'");
    activity.mDanmuBtn = Utils.castView(view, R.id.danmu_btn, "field 'mDanmuBtn'", ImageView.class);
    danmuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDanmuBtn();
      }
    });
    activity.mDanmuBtnText = Utils.findRequiredViewAsType(source, R.id.danmu_btn_text, "field 'mDanmuBtnText'", TextView.class);
    activity.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    activity.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickTransportBtn();
      }
    });
    activity.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    activity.mFullscreenBtnLyt = Utils.findRequiredView(source, R.id.fullscreen_btn_lyt, "field 'mFullscreenBtnLyt'");
    view = Utils.findRequiredView(source, R.id.fullscreen_btn, "field 'mFullscreenBtn' and method 'clickFullscreenBtn'");
    activity.mFullscreenBtn = Utils.castView(view, R.id.fullscreen_btn, "field 'mFullscreenBtn'", ImageView.class);
    fullscreenButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickFullscreenBtn();
      }
    });
    activity.mFullscreenBtnText = Utils.findRequiredViewAsType(source, R.id.fullscreen_btn_text, "field 'mFullscreenBtnText'", TextView.class);
    activity.mAtmosphereLyt = Utils.findRequiredView(source, R.id.atmosphere_btn_lyt, "field 'mAtmosphereLyt'");
    view = Utils.findRequiredView(source, R.id.atmosphere_btn, "field 'mAtmosphereBtn' and method 'clickAtmosphereBtn'");
    activity.mAtmosphereBtn = view;
    atmosphereButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAtmosphereBtn();
      }
    });
    // Fetched without a type check, unlike the other *_btn_text fields, which are checked as
    // TextView; the activity field only needs to accept a View.
    activity.mAtmosphereBtnText = Utils.findRequiredView(source, R.id.atmosphere_btn_text, "field 'mAtmosphereBtnText'");
    activity.mDanmuStatusText = Utils.findRequiredViewAsType(source, R.id.danmu_status, "field 'mDanmuStatusText'", TextView.class);
    activity.mDanmuContent = Utils.findRequiredViewAsType(source, R.id.danmu_content, "field 'mDanmuContent'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // recycleview2 must resolve to a ListView; findRequiredViewAsType throws if the layout puts a
    // RecyclerView there.
    activity.mGiftListView = Utils.findRequiredViewAsType(source, R.id.recycleview2, "field 'mGiftListView'", ListView.class);
    activity.mRefreshLayout = Utils.findRequiredView(source, R.id.refresh_btn_lyt, "field 'mRefreshLayout'");
    // left_name_code is both an activity field and a click target, and its clicks call
    // clickLeftNameCode().
    view = Utils.findRequiredView(source, R.id.left_name_code, "field 'mLeftNameCode' and method 'clickLeftNameCode'");
    activity.mLeftNameCode = view;
    leftNameCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickLeftNameCode();
      }
    });
    activity.mLeftNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mLeftNameTextView'", TextView.class);
    activity.mBlackLayout = Utils.findRequiredView(source, R.id.black_layout, "field 'mBlackLayout'");
    // mOsModeLayout and mHolderCLayout must be LinearLayouts and mHolderLayout a ScrollView. These
    // type checks happen at bind time, not when the activity first uses the fields.
    activity.mOsModeLayout = Utils.findRequiredViewAsType(source, R.id.osmode_layout, "field 'mOsModeLayout'", LinearLayout.class);
    activity.mControlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    activity.mHolderLayout = Utils.findRequiredViewAsType(source, R.id.holder_layout, "field 'mHolderLayout'", ScrollView.class);
    activity.mHolderCLayout = Utils.findRequiredViewAsType(source, R.id.holder_container_layout, "field 'mHolderCLayout'", LinearLayout.class);
    activity.mTopDivideView = Utils.findRequiredView(source, R.id.top_view_divide, "field 'mTopDivideView'");
    activity.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    view = Utils.findRequiredView(source, R.id.dlna_btn, "field 'mDlnaBtn' and method 'clickDLNA'");
    activity.mDlnaBtn = view;
    dlnaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickDLNA();
      }
    });
    activity.mStartLoading = Utils.findRequiredView(source, R.id.start_loadding_layout, "field 'mStartLoading'");
    view = Utils.findRequiredView(source, R.id.btn_cache_recorder, "field 'mCacheRecorderBtn' and method 'clickCacheRecorder'");
    activity.mCacheRecorderBtn = view;
    cacheRecorderButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickCacheRecorder();
      }
    });
    activity.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    // The description has only a method part because no activity field is assigned. audioButton is
    // the sole stored reference, needed so unbind can remove the listener. mAudioLyt above is a
    // different id.
    view = Utils.findRequiredView(source, R.id.audio_btn, "method 'clickAudio'");
    audioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickAudio();
      }
    });
    // Same pattern as audio_btn: no activity field, only a listener that calls switchSwitch().
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchSwitch'");
    switchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.switchSwitch();
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this, or the activity fields and listeners stay
   * set. It must run only after a completed constructor and only once; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any clearing, so a second call fails at the
    // check instead of clearing again.
    V88HorizontalDirectedLiveActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // After this block the activity sees null in each view field, so any activity code that
    // dereferences them after unbinding throws NullPointerException.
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

    // Clearing listeners is what actually cuts clicks off: each anonymous listener holds the
    // activity, so a view still alive elsewhere would otherwise keep calling into it.
    boardButton.setOnClickListener(null);
    boardButton = null;
    blackButton.setOnClickListener(null);
    blackButton = null;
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
    leftNameCodeView.setOnClickListener(null);
    leftNameCodeView = null;
    dlnaButton.setOnClickListener(null);
    dlnaButton = null;
    cacheRecorderButton.setOnClickListener(null);
    cacheRecorderButton = null;
    // audio_btn and switch_btn are referenced only through these binding fields, so these are the
    // only lines that remove their listeners.
    audioButton.setOnClickListener(null);
    audioButton = null;
    switchButton.setOnClickListener(null);
    switchButton = null;
  }
}

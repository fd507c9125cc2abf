/*
 * Connects the views of a ConferenceActivity2 layout to that activity's fields and to its click
 * and touch handlers, and later undoes that link. The constructor looks up each view by id inside
 * source and narrows the type where the activity's field needs it. It stores the view on target
 * and, for interactive views, installs a listener that forwards to a target method. Every view
 * that gets a listener is also kept in a private field here, so unbind can detach the listener
 * even when the activity holds no field for that view. The constructor runs once on the UI thread
 * after the layout exists, and unbind runs once afterwards; a second unbind throws.
 */
package com.hm.live.ui.activity.conference;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

/**
 * Implementing ButterKnife's Unbinder lets the owner release every binding made here through the
 * single unbind call.
 */
public class ConferenceActivity2_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind sets it to null, and a null value is how a
   * repeated unbind is detected.
   */
  private ConferenceActivity2 target;

  /**
   * Each private View field holds one view that was given a listener, so unbind can remove that
   * listener without going through target.
   */
  private View viewContainerFullscreenBtn;

  private View viewTouchBtn;

  private View viewPlayBtn;

  private View viewRecordBtn;

  private View viewSettingsBtn;

  private View viewHdmiOutBtn;

  private View viewDanmuBtn;

  private View viewDirectedBtn;

  private View viewTransportBtn;

  /**
   * From here down, the switch, volume lock, code, exit, ctrl and touch-layout views get no field
   * on the activity, so these references are the only ones this class keeps for them.
   */
  private View viewSwitchBtn;

  private View viewVolumeLockBtn;

  private View viewCodeBtn;

  private View viewExitBtn;

  private View viewCtrlBtn;

  private View viewTouchLayout;

  /**
   * Every listed id must exist in source. findRequiredView throws IllegalStateException, quoting
   * the description string, when an id is absent. The typed lookups and castView also throw when
   * the view is not of the requested class. A layout edit that drops or retypes a view therefore
   * fails here at bind time rather than later as a null or a bad cast. Fields on target are
   * assigned directly, so they cannot be private.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public ConferenceActivity2_ViewBinding(final ConferenceActivity2 target, View source) {
    this.target = target;

    // Scratch slot reused for each view that gets a listener. Each view is copied into its own
    // private field before the slot is overwritten, because unbind needs the view after the
    // constructor ends.
    View view;
    // The quoted strings such as "field 'mViewPager'" serve only to build the exception message on
    // failure; they do not affect the lookup.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pageview, "field 'mViewPager'", ViewPager.class);
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mRightView = Utils.findRequiredView(source, R.id.right_view, "field 'mRightView'");
    target.mRightViewDivide = Utils.findRequiredView(source, R.id.right_view_divide, "field 'mRightViewDivide'");
    target.mLeftView = Utils.findRequiredView(source, R.id.left_view, "field 'mLeftView'");
    target.mLeftViewDivide = Utils.findRequiredView(source, R.id.left_view_divide, "field 'mLeftViewDivide'");
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mBottomViewDivide = Utils.findRequiredView(source, R.id.bottom_view_divide, "field 'mBottomViewDivide'");
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    target.mTopViewDivide = Utils.findRequiredView(source, R.id.top_view_divide, "field 'mTopViewDivide'");
    target.mTopLocalView = Utils.findRequiredViewAsType(source, R.id.top_local_view, "field 'mTopLocalView'", FrameLayout.class);
    target.mTopLocalBgMark = Utils.findRequiredView(source, R.id.top_local_view_mark, "field 'mTopLocalBgMark'");
    target.mOsRecyclerView = Utils.findRequiredViewAsType(source, R.id.os_recycleView, "field 'mOsRecyclerView'", RecyclerView.class);
    target.mModeRecyclerView = Utils.findRequiredViewAsType(source, R.id.mode_recycler, "field 'mModeRecyclerView'", RecyclerView.class);
    target.mLocalModeRecyclerView = Utils.findRequiredViewAsType(source, R.id.local_mode_recyclerview, "field 'mLocalModeRecyclerView'", RecyclerView.class);
    target.mLocalContainerLayout = Utils.findRequiredViewAsType(source, R.id.local_container_layout, "field 'mLocalContainerLayout'", RelativeLayout.class);
    target.mMainContainerLayout = Utils.findRequiredViewAsType(source, R.id.main_container_layout, "field 'mMainContainerLayout'", RelativeLayout.class);
    // One view serves both a field and a method, so it is found once untyped and then narrowed to
    // ImageView by castView for the field. The untyped reference is the one kept for the listener.
    view = Utils.findRequiredView(source, R.id.container_fullscreen_btn, "field 'mContainerFullscreenBtn' and method 'clickContainerFullscreenBtn'");
    target.mContainerFullscreenBtn = Utils.castView(view, R.id.container_fullscreen_btn, "field 'mContainerFullscreenBtn'", ImageView.class);
    viewContainerFullscreenBtn = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click, it ignores clicks on any view using it until the main thread re-enables the
    // flag, so a quick double tap calls clickContainerFullscreenBtn once and cannot also fire
    // another button in the same moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContainerFullscreenBtn();
      }
    });
    target.mTopNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTopNameTextView'", TextView.class);
    target.mCodeView = Utils.findRequiredView(source, R.id.code_btn_lyt, "field 'mCodeView'");
    target.mBitText = Utils.findRequiredViewAsType(source, R.id.text_bit, "field 'mBitText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mInfoText'", TextView.class);
    target.mContainerInfoLayout = Utils.findRequiredView(source, R.id.container_info_layout, "field 'mContainerInfoLayout'");
    target.mTransportText = Utils.findRequiredViewAsType(source, R.id.text_transport, "field 'mTransportText'", TextView.class);
    target.mBadNetLayout = Utils.findRequiredView(source, R.id.bad_network_layout, "field 'mBadNetLayout'");
    target.mBadNetTip = Utils.findRequiredViewAsType(source, R.id.bad_network_tip, "field 'mBadNetTip'", TextView.class);
    target.mBadNetTipIcon = Utils.findRequiredViewAsType(source, R.id.bad_network_tip_icon, "field 'mBadNetTipIcon'", ImageView.class);
    // VerticalSeekBar and VolumeView are app widgets; the typed lookup succeeds only if the view
    // in the layout is that class or a subclass of it.
    target.mSysVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.sys_vseekBar, "field 'mSysVolumeSeekBar'", VerticalSeekBar.class);
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    // Same pattern as the fullscreen button: find once, cast for the field, keep the raw view for
    // unbind, and forward debounced clicks to clickTouch.
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    viewTouchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLayout = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLayout'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    viewPlayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    target.mPlayBtnText = Utils.findRequiredViewAsType(source, R.id.play_btn_text, "field 'mPlayBtnText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeText'", TextView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.text_electricity, "field 'mElecText'", TextView.class);
    target.mTempTextView = Utils.findRequiredViewAsType(source, R.id.text_temp, "field 'mTempTextView'", TextView.class);
    target.mRecordAnimImageView = Utils.findRequiredViewAsType(source, R.id.record_anim_image, "field 'mRecordAnimImageView'", ImageView.class);
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn' and method 'clickRecord'");
    target.mRecordBtn = Utils.castView(view, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    viewRecordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mCtrlLyt = Utils.findRequiredView(source, R.id.ctrl_btn_lyt, "field 'mCtrlLyt'");
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    viewSettingsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    viewHdmiOutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    // mDanmuBtn is assigned the raw View without castView, so any view class under danmu_btn is
    // accepted and no cast failure is possible here.
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmu'");
    target.mDanmuBtn = view;
    viewDanmuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmu();
      }
    });
    target.mDanmuRecyclerView = Utils.findRequiredViewAsType(source, R.id.danmu_recycleview, "field 'mDanmuRecyclerView'", RecyclerView.class);
    // The view under id btn_change_os_mode feeds both the field mDirectedBtn and the handler
    // clickDirectedNextBtn.
    view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    target.mDirectedBtn = view;
    viewDirectedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This is the only click handler in the class that receives the clicked view; the others
        // are called with no arguments.
        target.clickDirectedNextBtn(v);
      }
    });
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    viewTransportBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    // The switch button is bound only for its handler; the lookup description names a method and
    // no field, and only viewSwitchBtn keeps the view.
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchLocalMode'");
    viewSwitchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchLocalMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_lock_btn, "method 'clickAudio'");
    viewVolumeLockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_btn, "method 'clickCode'");
    viewCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCode();
      }
    });
    // The exit button routes to onBack through the same debounced click path as the other buttons;
    // it is not tied to the system back key.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onBack'");
    viewExitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ctrl_btn, "method 'clickCtrl'");
    viewCtrlBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCtrl();
      }
    });
    // The touch layout gets a plain OnTouchListener with no debouncing, so every MotionEvent on it
    // reaches the activity.
    view = Utils.findRequiredView(source, R.id.onTouchLyt, "method 'onTouchTouchLayout'");
    viewTouchLayout = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The handler's boolean goes straight back to the framework. True marks the event as
        // consumed. False on ACTION_DOWN means this view gets no further events of that gesture,
        // and the view's own onTouchEvent handling runs.
        return target.onTouchTouchLayout(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets this.target be cleared before any field is touched. A second
    // call then sees null and throws IllegalStateException.
    ConferenceActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned on target are nulled here. Handler-only views such
    // as the exit or ctrl button have no field on target and are handled further down.
    target.mViewPager = null;
    target.mFilterSurfaceLyt = null;
    target.mOutsideLayout = null;
    target.mContainerLayout = null;
    target.mContainer = null;
    target.mRightView = null;
    target.mRightViewDivide = null;
    target.mLeftView = null;
    target.mLeftViewDivide = null;
    target.mBottomView = null;
    target.mBottomViewDivide = null;
    target.mTopView = null;
    target.mTopViewDivide = null;
    target.mTopLocalView = null;
    target.mTopLocalBgMark = null;
    target.mOsRecyclerView = null;
    target.mModeRecyclerView = null;
    target.mLocalModeRecyclerView = null;
    target.mLocalContainerLayout = null;
    target.mMainContainerLayout = null;
    target.mContainerFullscreenBtn = null;
    target.mTopNameTextView = null;
    target.mCodeView = null;
    target.mBitText = null;
    target.mInfoText = null;
    target.mContainerInfoLayout = null;
    target.mTransportText = null;
    target.mBadNetLayout = null;
    target.mBadNetTip = null;
    target.mBadNetTipIcon = null;
    target.mSysVolumeSeekBar = null;
    target.mLocalVolumeLayout = null;
    target.mLocalVolume = null;
    target.mTouchBtnLyt = null;
    target.mTouchBtn = null;
    target.mTouchBtnText = null;
    target.mPlayBtnLayout = null;
    target.mPlayBtn = null;
    target.mPlayBtnText = null;
    target.mTimeText = null;
    target.mElecText = null;
    target.mTempTextView = null;
    target.mRecordAnimImageView = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mCtrlLyt = null;
    target.mSettingsBtnLyt = null;
    target.mSettingsBtn = null;
    target.mSettingsBtnText = null;
    target.mHdmiOutBtnLyt = null;
    target.mHdmiOutBtn = null;
    target.mHdmiOutBtnText = null;
    target.mDanmuBtn = null;
    target.mDanmuRecyclerView = null;
    target.mDirectedBtn = null;
    target.mTransportBtnLyt = null;
    target.mTransportBtn = null;
    target.mTransportBtnText = null;

    // Each anonymous listener captures target, so clearing it removes the last link from these
    // views to the activity. The constructor assigns every private view field before returning, so
    // none of them can be null when unbind is reached.
    viewContainerFullscreenBtn.setOnClickListener(null);
    viewContainerFullscreenBtn = null;
    viewTouchBtn.setOnClickListener(null);
    viewTouchBtn = null;
    viewPlayBtn.setOnClickListener(null);
    viewPlayBtn = null;
    viewRecordBtn.setOnClickListener(null);
    viewRecordBtn = null;
    viewSettingsBtn.setOnClickListener(null);
    viewSettingsBtn = null;
    viewHdmiOutBtn.setOnClickListener(null);
    viewHdmiOutBtn = null;
    viewDanmuBtn.setOnClickListener(null);
    viewDanmuBtn = null;
    viewDirectedBtn.setOnClickListener(null);
    viewDirectedBtn = null;
    viewTransportBtn.setOnClickListener(null);
    viewTransportBtn = null;
    viewSwitchBtn.setOnClickListener(null);
    viewSwitchBtn = null;
    viewVolumeLockBtn.setOnClickListener(null);
    viewVolumeLockBtn = null;
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;
    viewExitBtn.setOnClickListener(null);
    viewExitBtn = null;
    viewCtrlBtn.setOnClickListener(null);
    viewCtrlBtn = null;
    // The touch layout was given an OnTouchListener, so it is cleared with
    // setOnTouchListener(null); setOnClickListener(null) would leave the touch listener in place.
    viewTouchLayout.setOnTouchListener(null);
    viewTouchLayout = null;
  }
}

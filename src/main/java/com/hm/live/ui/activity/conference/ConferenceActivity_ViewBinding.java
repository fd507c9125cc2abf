/*
 * Connects the conference screen's views to the activity's fields and routes its buttons and touch
 * area to the activity's handler methods, then reverses all of that on unbind. The constructor
 * looks up each view by resource id inside the given source view. It stores the view in the
 * activity and keeps every view that received a listener in a private field of its own. unbind()
 * may run once after construction: it clears the activity's fields, detaches every listener from
 * the kept views and drops those references. A second call throws.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.VolumeView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;

public class ConferenceActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being filled. unbind sets it to null, and that null is the only marker
   * that the bindings are cleared, which is why a second unbind fails.
   */
  private ConferenceActivity target;

  /**
   * This field and the ones below hold each view that got a listener, so unbind can detach it
   * later. Six of them (switch, volume lock, code, exit, ctrl and the touch layout) have no field
   * on the activity, so these fields are the only lasting reference to those views.
   */
  private View containerFullscreenBtnView;

  private View touchBtnView;

  private View playBtnView;

  private View recordBtnView;

  private View settingsBtnView;

  private View hdmiOutBtnView;

  private View danmuBtnView;

  private View directedBtnView;

  private View transportBtnView;

  private View switchBtnView;

  private View volumeLockBtnView;

  private View codeBtnView;

  private View exitBtnView;

  private View ctrlBtnView;

  private View touchLayoutView;

  /**
   * The lint suppression covers the touch listener set at the end, which hands events to the
   * activity without a performClick call. The UiThread rule means the constructor must run on the
   * main thread, because it touches views.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ConferenceActivity_ViewBinding(final ConferenceActivity target, View source) {
    // Each listener captures the final parameter target, not this field. Nulling the field in
    // unbind therefore does not silence the listeners, so unbind must remove each one explicitly.
    this.target = target;

    // This one local is reused for every view that gets a listener. Each block saves it into its
    // own private field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not the given class. The quoted text names the field in that message. Lookups run in
    // order, so a failure partway leaves the earlier fields already set on the activity while the
    // caller receives no binding object.
    target.mFilterSurfaceLyt = Utils.findRequiredViewAsType(source, R.id.filter_surface_container, "field 'mFilterSurfaceLyt'", RelativeLayout.class);
    target.mOutsideLayout = Utils.findRequiredViewAsType(source, R.id.container_outside_layout, "field 'mOutsideLayout'", FrameLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // This lookup uses plain findRequiredView with no type check, so any View subclass is accepted
    // at these ids.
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
    // Views that have both a field and a handler are found once and then checked with castView.
    // Their description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.container_fullscreen_btn, "field 'mContainerFullscreenBtn' and method 'clickContainerFullscreenBtn'");
    target.mContainerFullscreenBtn = Utils.castView(view, R.id.container_fullscreen_btn, "field 'mContainerFullscreenBtn'", ImageView.class);
    containerFullscreenBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts after a click. A fast double tap therefore reaches clickContainerFullscreenBtn
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.mSysVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.sys_vseekBar, "field 'mSysVolumeSeekBar'", VerticalSeekBar.class);
    target.mLocalVolumeLayout = Utils.findRequiredView(source, R.id.local_volume_layout, "field 'mLocalVolumeLayout'");
    target.mLocalVolume = Utils.findRequiredViewAsType(source, R.id.local_volume, "field 'mLocalVolume'", VolumeView.class);
    target.mTouchBtnLyt = Utils.findRequiredView(source, R.id.touch_btn_lyt, "field 'mTouchBtnLyt'");
    view = Utils.findRequiredView(source, R.id.touch_btn, "field 'mTouchBtn' and method 'clickTouch'");
    target.mTouchBtn = Utils.castView(view, R.id.touch_btn, "field 'mTouchBtn'", ImageView.class);
    touchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTouch();
      }
    });
    target.mTouchBtnText = Utils.findRequiredViewAsType(source, R.id.touch_btn_text, "field 'mTouchBtnText'", TextView.class);
    target.mPlayBtnLayout = Utils.findRequiredView(source, R.id.play_btn_lyt, "field 'mPlayBtnLayout'");
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'clickPlay'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mCtrlLyt = Utils.findRequiredView(source, R.id.ctrl_btn_lyt, "field 'mCtrlLyt'");
    target.mSettingsBtnLyt = Utils.findRequiredView(source, R.id.settings_btn_lyt, "field 'mSettingsBtnLyt'");
    view = Utils.findRequiredView(source, R.id.settings_btn, "field 'mSettingsBtn' and method 'clickSettingsBtn'");
    target.mSettingsBtn = Utils.castView(view, R.id.settings_btn, "field 'mSettingsBtn'", ImageView.class);
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSettingsBtn();
      }
    });
    target.mSettingsBtnText = Utils.findRequiredViewAsType(source, R.id.settings_btn_text, "field 'mSettingsBtnText'", TextView.class);
    target.mHdmiOutBtnLyt = Utils.findRequiredView(source, R.id.hdmiout_btn_lyt, "field 'mHdmiOutBtnLyt'");
    view = Utils.findRequiredView(source, R.id.hdmiout_btn, "field 'mHdmiOutBtn' and method 'clickHdmiOut'");
    target.mHdmiOutBtn = Utils.castView(view, R.id.hdmiout_btn, "field 'mHdmiOutBtn'", ImageView.class);
    hdmiOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHdmiOut();
      }
    });
    target.mHdmiOutBtnText = Utils.findRequiredViewAsType(source, R.id.hdmiout_btn_text, "field 'mHdmiOutBtnText'", TextView.class);
    // mDanmuBtn is assigned the raw view without castView, so whatever view type sits at danmu_btn
    // is accepted.
    view = Utils.findRequiredView(source, R.id.danmu_btn, "field 'mDanmuBtn' and method 'clickDanmu'");
    target.mDanmuBtn = view;
    danmuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDanmu();
      }
    });
    target.mDanmuRecyclerView = Utils.findRequiredViewAsType(source, R.id.danmu_recycleview, "field 'mDanmuRecyclerView'", RecyclerView.class);
    // This view is stored in mDirectedBtn, but its handler is clickDirectedNextBtn. Unlike the
    // other handlers, it receives the clicked view p0.
    view = Utils.findRequiredView(source, R.id.btn_change_os_mode, "field 'mDirectedBtn' and method 'clickDirectedNextBtn'");
    target.mDirectedBtn = view;
    directedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDirectedNextBtn(p0);
      }
    });
    target.mTransportBtnLyt = Utils.findRequiredView(source, R.id.transport_btn_lyt, "field 'mTransportBtnLyt'");
    view = Utils.findRequiredView(source, R.id.transport_btn, "field 'mTransportBtn' and method 'clickTransportBtn'");
    target.mTransportBtn = Utils.castView(view, R.id.transport_btn, "field 'mTransportBtn'", ImageView.class);
    transportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTransportBtn();
      }
    });
    target.mTransportBtnText = Utils.findRequiredViewAsType(source, R.id.transport_btn_text, "field 'mTransportBtnText'", TextView.class);
    // switch_btn has only a method binding, so the activity gets no field for it. switchBtnView is
    // kept purely so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'switchLocalMode'");
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLocalMode();
      }
    });
    // The volume-lock button has only a method binding and calls clickAudio.
    view = Utils.findRequiredView(source, R.id.volume_lock_btn, "method 'clickAudio'");
    volumeLockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAudio();
      }
    });
    // code_btn triggers clickCode. The surrounding layout code_btn_lyt was bound earlier as
    // mCodeView.
    view = Utils.findRequiredView(source, R.id.code_btn, "method 'clickCode'");
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    // The exit button calls the activity's own onBack() method.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onBack'");
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ctrl_btn, "method 'clickCtrl'");
    ctrlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCtrl();
      }
    });
    // The touch layout gets an OnTouchListener rather than a click listener, so it sees every
    // MotionEvent (down, move, up) without debouncing.
    view = Utils.findRequiredView(source, R.id.onTouchLyt, "method 'onTouchTouchLayout'");
    touchLayoutView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's boolean result is returned as is. Returning true consumes the event, so
        // the view's own touch handling does not run for it.
        return target.onTouchTouchLayout(p0, p1);
      }
    });
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind must call this version, or the fields
   * and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target is set
    // to null.
    ConferenceActivity target = this.target;
    // Calling unbind a second time throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field the constructor set is cleared. From here on, any activity code that
    // reads one of these fields gets null.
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

    // Each listener holds the activity, so leaving it on the view would keep the activity
    // reachable. Removing it also stops later clicks from calling into an unbound activity.
    containerFullscreenBtnView.setOnClickListener(null);
    containerFullscreenBtnView = null;
    touchBtnView.setOnClickListener(null);
    touchBtnView = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    hdmiOutBtnView.setOnClickListener(null);
    hdmiOutBtnView = null;
    danmuBtnView.setOnClickListener(null);
    danmuBtnView = null;
    directedBtnView.setOnClickListener(null);
    directedBtnView = null;
    transportBtnView.setOnClickListener(null);
    transportBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    volumeLockBtnView.setOnClickListener(null);
    volumeLockBtnView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    ctrlBtnView.setOnClickListener(null);
    ctrlBtnView = null;
    // The touch layout's listener is removed with setOnTouchListener(null), the same way it was
    // attached, instead of setOnClickListener.
    touchLayoutView.setOnTouchListener(null);
    touchLayoutView = null;
  }
}
